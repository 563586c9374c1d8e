/*
 * Background task that loads the feature photos of one restaurant as a ListUserPhotoResponse.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;

public class FeatureLoader extends BaseAsyncTask<Object, Object, ListUserPhotoResponse> {
    /**
     * Protected rather than private so subclasses can reuse the id when they replace the loading
     * step.
     */
    protected String resId;

    public FeatureLoader(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected ListUserPhotoResponse doInBackgroundOverride(Object... params) {
        return CloudService.getFeaturePhoto(resId);
    }
}
