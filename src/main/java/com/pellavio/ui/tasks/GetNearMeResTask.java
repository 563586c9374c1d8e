/*
 * Fetches nearby restaurants for a domain and type within a radius of a point. The constructor
 * records nine search values, and doInBackgroundOverride passes all of them, in constructor order,
 * to CloudService.getNearbyRestaurantList and returns its response unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;

/**
 * Get place near me
 */
public class GetNearMeResTask extends BaseAsyncTask<Void, Void, SearchResultRestaurantResponse> {

    private String domainId;
    private String resTypeId;
    /**
     * Unlike the radius, the coordinates are kept as text and reach the service exactly as the
     * caller formatted them.
     */
    private String lat;
    private String lng;
    /**
     * A numeric radius whose unit is given separately in unitStr; neither is checked here.
     */
    private double radius;
    private String unitStr;
    private String sortType;
    private String cardOnly;
    private String nextItemId;

    public GetNearMeResTask(Activity context, String domainId, String resTypeId, String lat, String lng,
                            double radius, String unitStr, String sortType, String cardOnly, String nextItemId, OnAsyncTaskCallBack<SearchResultRestaurantResponse> callBack) {
        super(context, callBack);

        this.domainId = domainId;
        this.resTypeId = resTypeId;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        this.unitStr = unitStr;
        this.sortType = sortType;
        this.cardOnly = cardOnly;
        this.nextItemId = nextItemId;
    }

    @Override
    protected SearchResultRestaurantResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getNearbyRestaurantList(domainId, resTypeId, lat, lng, radius, unitStr, sortType, cardOnly, nextItemId);
    }
}
