package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.ManagerCloudRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task whose request carries the task's id, so that cancelling the task also closes the
 * request's connection.
 */
public abstract class BaseAsyncCanCancelTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int idTask = NEXT_ID.getAndIncrement();

    public BaseAsyncCanCancelTask(Activity activity, OnAsyncTaskCallBack<Result> callBack) {
        super(activity, callBack);
    }

    public int getIdTask() {
        return idTask;
    }

    /**
     * Gives the task a fixed id in place of its own; set it before the task runs.
     */
    public void setIdTask(int idTask) {
        this.idTask = idTask;
    }

    /**
     * Stops the task, so that its result is never delivered, and closes its connection.
     */
    public void cancel() {
        cancel(true);
        ManagerCloudRequest.getInstance().cancel(idTask);
    }
}
