/*
 * Base async task that builds one result from several sub-requests run on a worker pool.
 * doInBackgroundOverride creates a fresh executor manager, gets an empty result from
 * getResultInstance and hands it to doBackGround. In doBackGround the subclass queues callables
 * with addTaskInfo and then calls execute. Both cancel callbacks shut the pool down.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;

public abstract class BaseAsynTaskMultilRequest<P, Progress, Result> extends BaseAsyncTask<P, Progress, Result> {

    private MultiThreadExecutorManager multiThreadExecutorManager;

    public BaseAsynTaskMultilRequest(Activity activity) {
        super(activity);
    }

    public BaseAsynTaskMultilRequest(Activity activity, OnAsyncTaskCallBack<Result> listener) {
        super(activity, listener);
    }

    @Override
    protected final Result doInBackgroundOverride(P... params) {
        // A new manager is created on every background run, so addTaskInfo and execute work only
        // after this point, inside doBackGround.
        multiThreadExecutorManager = new MultiThreadExecutorManager();
        final Result result = getResultInstance();
        doBackGround(result);
        return result;
    }

    protected abstract Result getResultInstance();

    protected abstract void doBackGround(Result result);

    protected void execute() {
        // The worker count is the task count capped at five: getSize 3 gives 3 workers, and
        // getSize 12 gives 5.
        int numThreadWorker = Math.min(getSize(), 5);
        multiThreadExecutorManager.execute(numThreadWorker);
    }

    protected abstract int getSize();

    protected <D> CallableThreadInfo<D> addTaskInfo(CallableThreadInfo<D> callableThreadInfo) {
        multiThreadExecutorManager.addCallableThreadInfo(callableThreadInfo);
        return callableThreadInfo;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The manager exists only once doInBackgroundOverride has run, so a task cancelled before
        // that point has nothing to shut down.
        if (multiThreadExecutorManager != null) {
            multiThreadExecutorManager.shutDown();
        }
    }

    @Override
    protected void onCancelled(final Result result) {
        super.onCancelled(result);
        if (multiThreadExecutorManager != null) {
            multiThreadExecutorManager.shutDown();
        }
    }

}
