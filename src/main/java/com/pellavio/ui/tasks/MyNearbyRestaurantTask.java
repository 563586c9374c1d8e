/*
 * Fetches one page of restaurants near a given position from CloudService.getNearbyRestaurantList.
 * All search settings are fixed at construction and passed through unchanged, and the callback
 * goes to the base task.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;

public class MyNearbyRestaurantTask extends BaseAsyncTask<Void, Void, SearchResultRestaurantResponse> {

    private String domainId;
    private String resTypeId;
    private String currentLat;
    private String currentLng;
    private double radius;
    private String unitStr;
    private String sortType;
    private String cardOnly;
    private String nextItemId;

    /**
     * Coordinates stay strings and radius is a double with a separate unit string; none of them
     * are checked or converted here.
     */
    public MyNearbyRestaurantTask(Activity activity, String domainId, String resTypeId, String currentLat, String currentLng, double radius, String unitStr, String sortType, String cardOnly, String nextItemId, OnAsyncTaskCallBack<SearchResultRestaurantResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.domainId = domainId;
        this.resTypeId = resTypeId;
        this.currentLat = currentLat;
        this.currentLng = currentLng;
        this.radius = radius;
        this.unitStr = unitStr;
        this.sortType = sortType;
        this.cardOnly = cardOnly;
        this.nextItemId = nextItemId;
    }

    @Override
    protected SearchResultRestaurantResponse doInBackgroundOverride(Void... voids) {
        // Argument order must match getNearbyRestaurantList exactly, since most parameters are
        // strings and a swap would still compile.
        return CloudService.getNearbyRestaurantList(domainId, resTypeId, currentLat, currentLng, radius, unitStr, sortType, cardOnly, nextItemId);
    }
}
