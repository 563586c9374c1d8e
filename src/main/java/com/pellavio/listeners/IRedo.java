package com.pellavio.listeners;

import android.os.AsyncTask;

/**
 * A screen whose loading task can be made again and retried after a failure.
 */
public interface IRedo<Params, Progress, Result> {

    AsyncTask<Params, Progress, Result> getTask();

    AsyncTask<Params, Progress, Result> initTask();

    void retry();
}
