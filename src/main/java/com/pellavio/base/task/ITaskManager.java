package com.pellavio.base.task;

/**
 * Runs a screen's tasks and cancels those still running when the screen is destroyed.
 */
public interface ITaskManager {

    /**
     * Runs the task on the serial executor, after the tasks started before it.
     */
    <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params);

    /**
     * Runs the task on the thread pool, in parallel with the others.
     */
    <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params);

    /**
     * Cancels every task that is still running.
     */
    void destroy();
}
