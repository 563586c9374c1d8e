package com.pellavio.base.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the tasks it started, so that destroy can cancel those not finished yet that are marked
 * to end with their screen (setNeedDestroy).
 */
public class TaskManager implements ITaskManager {

    private final List<BaseBackgroundAsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    @SafeVarargs
    @Override
    public final <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        if (task == null) {
            return;
        }
        addTask(task);
        task.execute(params);
    }

    @SafeVarargs
    @Override
    public final <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        if (task == null) {
            return;
        }
        addTask(task);
        task.executeTaskMultiMode(params);
    }

    private synchronized void addTask(BaseBackgroundAsyncTask<?, ?, ?> task) {
        // Finished tasks are dropped here so the list does not grow with each request.
        Iterator<BaseBackgroundAsyncTask<?, ?, ?>> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getStatus() == AsyncTask.Status.FINISHED) {
                iterator.remove();
            }
        }
        tasks.add(task);
    }

    @Override
    public synchronized void destroy() {
        for (BaseBackgroundAsyncTask<?, ?, ?> task : tasks) {
            if (task.isNeedDestroy() && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        tasks.clear();
    }
}
