package com.pellavio.base.task;

/**
 * Runs a screen's tasks and, when the screen is destroyed, cancels those still running that are
 * marked to end with it.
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
     * Cancels the running tasks that are marked to end with their screen.
     */
    void destroy();
}
