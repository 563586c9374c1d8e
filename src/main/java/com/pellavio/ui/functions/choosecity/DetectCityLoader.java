/*
 * Wraps one CloudService.detectCurrentLocation call for a latitude and longitude fixed at
 * construction as the body of a BaseLoadingAsyncTask; the presenter that creates it sets the
 * callback for the CityDetectionResponse.
 */
package com.pellavio.ui.functions.choosecity;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CityDetectionResponse;

class DetectCityLoader extends BaseLoadingAsyncTask<Object, Object, CityDetectionResponse> {

    private double lat;
    private double lng;

    public DetectCityLoader(Activity context, double lat, double lng) {
        super(context);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected CityDetectionResponse doInBackgroundOverride(Object... params) {
        return CloudService.detectCurrentLocation(lat, lng);
    }
}
