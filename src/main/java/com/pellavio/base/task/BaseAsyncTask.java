package com.pellavio.base.task;

import android.app.Activity;

import com.pellavio.utils.FUtils;

/**
 * Async task bound to an activity: the result is delivered only while the activity is not
 * finished.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends BaseBackgroundAsyncTask<Params, Progress, Result> {

    protected Activity activity;

    public BaseAsyncTask() {
        super();
    }

    /**
     * Without a callback nobody else waits for the result, so the task is marked to be cancelled
     * with the screen that runs it.
     */
    public BaseAsyncTask(Activity activity) {
        super();
        this.activity = activity;
        setNeedDestroy(true);
    }

    public BaseAsyncTask(Activity activity, OnAsyncTaskCallBack<Result> onAsyncTaskCallBack) {
        super(onAsyncTaskCallBack);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * A task without an activity is always valid; else it is valid while the activity is alive.
     */
    @Override
    protected boolean isValidTask() {
        return activity == null || !FUtils.checkActivityFinished(activity);
    }
}
