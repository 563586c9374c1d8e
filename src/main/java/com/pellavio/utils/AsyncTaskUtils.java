/*
 * Restarts a comment-loading task for pull-to-refresh. When InternetOptions reports a connection,
 * it cancels the IRedo's current task if that task is not finished, then executes a fresh task
 * from initTask.
 */
package com.pellavio.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.listeners.IRedo;

public class AsyncTaskUtils {

    private static void stopExecuter(AsyncTask<Void, Void, CommentResponse> executer){
        // Null and finished tasks are skipped, and cancel(true) may interrupt a task that is
        // running.
        if(executer != null && !executer.getStatus().equals(AsyncTask.Status.FINISHED)){
            executer.cancel(true);
        }
    }

    private static void refreshData(AsyncTask<Void, Void, CommentResponse> executer, IRedo iRedo){
        stopExecuter(executer);

        iRedo.initTask().execute();
    }

    public static void tryToPullRefresh(Activity activity, IRedo iRedo) {
        InternetOptions internetOptions = new InternetOptions(activity);
        // With no connection nothing happens, and any running task is left alone.
        if (internetOptions.isConnected())
            refreshData(iRedo.getTask(), iRedo);
    }
}
