package com.pellavio.base.task;

/**
 * Callback of an async task; both methods run on the main thread.
 *
 * @param <Result> type of the task's result
 */
public interface OnAsyncTaskCallBack<Result> {

    /**
     * Called before the work starts, only while the task's screen is still alive.
     */
    default void onPreExecute() {
    }

    /**
     * Called with the result once the work is done; the result may be null when the request
     * failed.
     */
    void onPostExecute(Result result);
}
