package com.pellavio.base.task;

import com.pellavio.eventmanager.NextActionEventListener;

/**
 * Callback of an async task; both methods run on the main thread.
 * <p>
 * It is also a NextActionEventListener, so work that ends with a next action (such as the unread
 * count of the notification task) can hand its result to a task callback: nextAction passes the
 * data on to onPostExecute.
 *
 * @param <Result> type of the task's result
 */
public abstract class OnAsyncTaskCallBack<Result> implements NextActionEventListener {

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

    @SuppressWarnings("unchecked")
    @Override
    public void nextAction(Object data) {
        onPostExecute((Result) data);
    }
}
