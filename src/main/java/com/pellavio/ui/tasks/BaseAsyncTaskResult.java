/*
 * Base for background tasks bound to an Activity that take and publish plain Objects. The task
 * counts as valid only while that activity has not finished.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.utils.UtilFuntions;

public abstract class BaseAsyncTaskResult<Result> extends BaseBackgroundAsyncTask<Object, Object, Result> {
    protected Activity activity;

    public BaseAsyncTaskResult(Activity activity) {
        // This form has no callback. After chaining to the two-argument constructor, it also flags
        // the task for destruction.
        this(activity, null);
        setNeedDestroy(true);
    }

    public BaseAsyncTaskResult(Activity activity, OnAsyncTaskCallBack<Result> onAsyncTaskCallBack) {
        super(onAsyncTaskCallBack);
        this.activity = activity;
    }

    @Override
    protected final boolean isValidTask() {
        return !UtilFuntions.checkActivityFinished(activity);
    }
}
