/*
 * Pairs a Callable with its stored result and an optional callback. MultiThreadExecutorManager
 * submits the callable and later calls finishJob, which records the value and then runs the
 * callback on the calling thread.
 */
package com.pellavio.utils.offline.threading;

import java.util.concurrent.Callable;

public class CallableThreadInfo<V> {

    private Callable<V> callable;
    private Workable<V> workAfterRun;
    private V result;

    public CallableThreadInfo(Callable<V> callable) {
        this.callable = callable;
    }

    public CallableThreadInfo(Callable<V> callable, Workable<V> workAfterRun) {
        this.callable = callable;
        this.workAfterRun = workAfterRun;
    }

    public Callable<V> getCallable() {
        return callable;
    }

    /**
     * Null until finishJob runs, and stays null if the task failed before finishing.
     */
    public V getResult(){
        return result;
    }

    /**
     * Result is saved before the callback runs, so getResult inside the callback already returns
     * the new value.
     */
    public void finishJob(V result) {
        this.result = result;
        if (workAfterRun != null)
            workAfterRun.work(result);
    }
}
