/*
 * Runs a batch of queued callables on a fresh fixed-size thread pool and delivers each result back
 * to its CallableThreadInfo. Callers queue work with addCallableThreadInfo, then call execute,
 * which blocks until every task has finished or failed and then shuts the pool down. Tasks run in
 * parallel, but results are collected in queue order on the calling thread, so callbacks fire one
 * by one in that order. The queue is not cleared by execute; calling it again reruns the same work
 * unless clearCallableThreadInfo is called in between.
 */
package com.pellavio.utils.offline.threading;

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

    private final List<CallableThreadInfo> callableThreadInfos = new ArrayList<>();
    private ExecutorService executorService;

    /**
     * Returns the live list, so changes made through it affect what execute runs.
     */
    public List<CallableThreadInfo> getCallableThreadInfos() {
        return callableThreadInfos;
    }

    public void addCallableThreadInfo(@NonNull CallableThreadInfo callableThreadInfo) {
        callableThreadInfos.add(callableThreadInfo);
    }

    public void clearCallableThreadInfo() {
        callableThreadInfos.clear();
    }

    /**
     * An empty queue does nothing and creates no pool; poolSize must be positive or
     * Executors.newFixedThreadPool throws.
     */
    public void execute(int poolSize) {
        if (!ValidUtil.isListEmpty(callableThreadInfos)) {
            executorService = Executors.newFixedThreadPool(poolSize);
            List<Future> futureList = new ArrayList<>();
            // Futures are added in queue order so index i in futureList matches index i in
            // callableThreadInfos below.
            for (CallableThreadInfo threadInfo : callableThreadInfos) {
                Future future = executorService.submit(threadInfo.getCallable());
                futureList.add(future);
            }

            // future.get blocks, so with three tasks where the first is slowest, the second and
            // third callbacks wait until the first has finished.
            for (int i = 0; i < futureList.size(); i++) {
                try {
                    Future future = futureList.get(i);
                    CallableThreadInfo callableThreadInfo = callableThreadInfos.get(i);
                    Object result = future.get();
                    callableThreadInfo.finishJob(result);
                } catch (Exception ex) {
                    FLog.e(MultiThreadExecutorManager.class.getSimpleName(), Log.getStackTraceString(ex));
                }
            }
            shutDown();
        }
    }

    /**
     * shutdown only stops new submissions; any exception here is swallowed.
     */
    public void shutDown() {
        try {
            if (executorService != null)
                executorService.shutdown();
        } catch (Exception ex) {

        }
    }

}
