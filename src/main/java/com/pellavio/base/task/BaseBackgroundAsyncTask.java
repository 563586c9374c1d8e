package com.pellavio.base.task;

import android.os.AsyncTask;

/**
 * Root of the app's async tasks: the work runs in doInBackgroundOverride off the main thread, and
 * the result reaches onPostExecuteOverride and then the callback on the main thread. Without a
 * screen the task is always valid, so its result is always delivered.
 */
public abstract class BaseBackgroundAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected OnAsyncTaskCallBack<Result> onAsyncTaskCallBack;
    private boolean needDestroy;

    public BaseBackgroundAsyncTask() {
    }

    public BaseBackgroundAsyncTask(OnAsyncTaskCallBack<Result> onAsyncTaskCallBack) {
        this.onAsyncTaskCallBack = onAsyncTaskCallBack;
    }

    /**
     * Returns this task, so that it can be started in the same statement.
     */
    public BaseBackgroundAsyncTask<Params, Progress, Result> setCallBack(OnAsyncTaskCallBack<Result> onAsyncTaskCallBack) {
        this.onAsyncTaskCallBack = onAsyncTaskCallBack;
        return this;
    }

    public OnAsyncTaskCallBack<Result> getCallBack() {
        return onAsyncTaskCallBack;
    }

    /**
     * Marks the task to be cancelled when the task manager that runs it is destroyed; tasks not
     * marked run to the end and hand their result to their callback.
     */
    public void setNeedDestroy(boolean needDestroy) {
        this.needDestroy = needDestroy;
    }

    public boolean isNeedDestroy() {
        return needDestroy;
    }

    /**
     * Whether the result may still be delivered; subclasses bound to a screen check it is alive.
     */
    protected boolean isValidTask() {
        return true;
    }

    /**
     * Runs on the thread pool, so several tasks run in parallel instead of one after another.
     * Without arguments the task gets no array (null): a raw-typed caller's empty Object[] would
     * not cast to the task's own parameter type.
     */
    @SuppressWarnings("unchecked")
    public AsyncTask<Params, Progress, Result> executeTaskMultiMode(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.length == 0 ? null : params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isValidTask()) {
            onPreExecuteOverride();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return doInBackgroundOverride(params);
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (!isCancelled() && isValidTask()) {
            onPostExecuteOverride(result);
        }
    }

    protected void onPreExecuteOverride() {
        if (onAsyncTaskCallBack != null) {
            onAsyncTaskCallBack.onPreExecute();
        }
    }

    protected abstract Result doInBackgroundOverride(Params... params);

    protected void onPostExecuteOverride(Result result) {
        if (onAsyncTaskCallBack != null) {
            onAsyncTaskCallBack.onPostExecute(result);
        }
    }
}
