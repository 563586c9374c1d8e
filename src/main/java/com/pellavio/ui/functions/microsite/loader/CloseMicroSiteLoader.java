/*
 * Background task with a loading indicator that sends a close-microsite request for one restaurant
 * id and yields the CloudResponse.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class CloseMicroSiteLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String resId;

    public CloseMicroSiteLoader(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        // The resId fixed in the constructor is the only input; the params array is ignored.
        return CloudService.closeMicroSiteResponse(resId);
    }
}
