/*
 * Background task that fetches street statistics for one city from the cloud service. The city id
 * is fixed at construction and is read when the base task runs doInBackgroundOverride.
 */
package com.pellavio.ui.views.countries.cities.districs.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;

public class StreetLoader extends BaseLoadingAsyncTask<Object, Void, StreetofCityStatsResponse> {

    private String cityId;

    public StreetLoader(Activity activity, String cityId) {
        super(activity);
        this.cityId = cityId;
    }

    @Override
    protected StreetofCityStatsResponse doInBackgroundOverride(Object[] param) {
        return CloudService.getStreetStatsCity(cityId);
    }
}
