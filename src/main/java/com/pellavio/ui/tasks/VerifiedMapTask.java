/*
 * Sends a map verification request for one restaurant on a background thread and returns the
 * CloudResponse to the callback held by BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class VerifiedMapTask extends BaseAsyncTask<Void, Void, CloudResponse> {
    private String resId;

    public VerifiedMapTask(Activity activity, String resId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.resId = resId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // The restaurant id is the only input, passed exactly as given.
        return CloudService.verifiedRestaurantMap(resId);
    }
}
