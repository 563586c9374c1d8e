/*
 * Loads a restaurant's current facilities by calling CloudService.getRestaurantFacilities in the
 * background step of a base async task, with the restaurant id fixed at construction.
 * FacilitiesServicesFragment creates a new task for each load and receives the response through
 * the callback it sets.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;

public class LoadFacilitiesTask extends BaseAsyncTask<Void, Void, RestaurantFacilitiesResponse> {
    String restaurantId;

    public LoadFacilitiesTask(Activity activity, String restaurantId) {
        super(activity);
        this.restaurantId = restaurantId;
    }

    @Override
    protected RestaurantFacilitiesResponse doInBackgroundOverride(Void... params) {
        return CloudService.getRestaurantFacilities(restaurantId);
    }
}
