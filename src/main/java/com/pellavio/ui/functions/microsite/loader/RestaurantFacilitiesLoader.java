/*
 * Background task that fetches the facilities list of one restaurant and yields a
 * RestaurantFacilitiesResponse.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;

public class RestaurantFacilitiesLoader extends BaseAsyncTask<Object, Object, RestaurantFacilitiesResponse> {
    /**
     * Protected, and named restaurantId unlike the resId fields of sibling loaders; subclasses can
     * read it.
     */
    protected String restaurantId;

    public RestaurantFacilitiesLoader(Activity activity, String restaurantId) {
        super(activity);
        this.restaurantId = restaurantId;
    }

    @Override
    protected RestaurantFacilitiesResponse doInBackgroundOverride(Object... params) {
        return CloudService.getRestaurantFacilities(restaurantId);
    }
}
