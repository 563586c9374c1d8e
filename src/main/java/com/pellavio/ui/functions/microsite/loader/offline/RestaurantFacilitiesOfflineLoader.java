package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.ui.functions.microsite.loader.RestaurantFacilitiesLoader;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * A place's facilities, read from its copy kept on the device.
 */
public class RestaurantFacilitiesOfflineLoader extends RestaurantFacilitiesLoader {

    public RestaurantFacilitiesOfflineLoader(Activity activity, String restaurantId) {
        super(activity, restaurantId);
    }

    @Override
    protected RestaurantFacilitiesResponse doInBackgroundOverride(Object... params) {
        return MicrositeOfflineManager.getInstance().getRestaurantFacilities(restaurantId);
    }
}
