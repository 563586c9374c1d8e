/*
 * Fetches place details for one restaurant id through CloudService.getPlace in the background step
 * of a loading async task. The id is fixed when the task is constructed.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;

public class GetPlaceInfoTask extends BaseLoadingAsyncTask<Object, Object, PlaceReponse> {
    private String resId;

    public GetPlaceInfoTask(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected PlaceReponse doInBackgroundOverride(Object... params) {
        return CloudService.getPlace(resId);
    }
}
