/*
 * Background task that posts the active status of one restaurant to the service and returns the
 * CloudResponse.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class PostMicrositeActiveLoader extends BaseAsyncTask<Object, Object, CloudResponse> {

    private String mResId;
    public PostMicrositeActiveLoader(Activity activity, String resId) {
        super(activity);
        mResId = resId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.postRestaurantActive(mResId);
    }
}
