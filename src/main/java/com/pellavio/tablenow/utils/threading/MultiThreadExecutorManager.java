/*
 * Runs a batch of queued CallableThreadInfo jobs on a fixed thread pool and delivers each result
 * back in queue order. Jobs are added with addCallableThreadInfo. execute submits them all, then
 * blocks the calling thread on each Future in turn, and shuts the pool down at the end.
 */
package com.pellavio.tablenow.utils.threading;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MultiThreadExecutorManager {

    /**
     * The list is kept after execute, so a second execute reruns every job unless
     * clearCallableThreadInfo is called first.
     */
    private final List<CallableThreadInfo> callableThreadInfos = new ArrayList<>();

    private ExecutorService executorService;

    public void addCallableThreadInfo(@NonNull CallableThreadInfo callableThreadInfo){
        callableThreadInfos.add(callableThreadInfo);
    }

    public void clearCallableThreadInfo(){
        callableThreadInfos.clear();
    }

    public void execute(int poolSize){

        if(ValidUtil.isListEmpty(callableThreadInfos)) return;

        executorService = Executors.newFixedThreadPool(poolSize);

        List<Future> futureList = new ArrayList<>();

        for(CallableThreadInfo threadInfo : callableThreadInfos){

            Future future = executorService.submit(threadInfo.getCallable());

            futureList.add(future);
        }

        // Index i pairs each Future with the job it came from; a job whose get() throws is logged
        // and gets no finishJob call, so its result stays as it was.
        for(int i = 0 ; i < futureList.size() ; i++) {

            try {
                Future future = futureList.get(i);
                CallableThreadInfo callableThreadInfo = callableThreadInfos.get(i);
                callableThreadInfo.finishJob(future.get());
            } catch (Exception e) {
                FLog.e("MultiThreadExecutorManager",Log.getStackTraceString(e));
            }
        }

        shutDown();
    }

    public void shutDown(){
        try {
            if(executorService != null) executorService.shutdown();
        } catch (Exception e){

        }
    }
}
