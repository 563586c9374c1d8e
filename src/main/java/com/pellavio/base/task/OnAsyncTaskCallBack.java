package com.pellavio.base.task;

/**
 * Callback of an async task; both methods run on the main thread.
 *
 * @param <Result> type of the task's result
 */
public abstract class OnAsyncTaskCallBack<Result> {

    /**
     * Called before the work starts, only while the task's screen is still alive; nothing by
     * default.
     */
    public void onPreExecute() {
    }

    /**
     * Called with the result once the work is done; the result may be null when the request
     * failed.
     */
    public abstract void onPostExecute(Result result);
}
