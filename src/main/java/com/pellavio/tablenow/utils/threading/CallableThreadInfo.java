/*
 * Pairs a Callable with an optional Workable callback; finishJob stores the value the Callable
 * produced for getResult() and then, if a callback was given, passes that value on.
 */
package com.pellavio.tablenow.utils.threading;

import com.pellavio.utils.offline.threading.Workable;

import java.util.concurrent.Callable;

public class CallableThreadInfo<V> {

    private Callable<V> callable;

    private Workable<V> workAfterRun;

    private V result;

    public CallableThreadInfo(Callable<V> callable){
        this.callable = callable;
    }

    public CallableThreadInfo(Callable<V> callable, Workable<V> workAfterRun){
        this.callable = callable;
        this.workAfterRun = workAfterRun;
    }

    public Callable<V> getCallable(){
        return callable;
    }

    /**
     * Null until finishJob runs.
     */
    public V getResult(){
        return result;
    }

    public void finishJob(V result){
        this.result = result;
        if(workAfterRun != null) workAfterRun.work(result);
    }
}
