/*
 * Background task with a loading indicator that asks the service to hide or unhide one place. It
 * returns the service response.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class HidePlaceTask extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String resId;
    /**
     * One class serves both directions: the boolean from the constructor is passed unchanged to
     * CloudService.hidePlace.
     */
    private boolean hide;

    public HidePlaceTask(Activity activity, String resId, boolean isHide) {
        super(activity);
        this.resId = resId;
        this.hide = isHide;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        return CloudService.hidePlace(resId, hide);
    }
}
