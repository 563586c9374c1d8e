/*
 * Reads the recently viewed restaurants from the local cache on a background thread. BaseAsyncTask
 * passes the result, which may be null, to the given callback.
 */
package com.pellavio.ui.functions.homescreen.search;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.utils.CacheUtils;

public class RestaurantsViewedAsyncTask extends BaseAsyncTask<Void, Void, ListRestaurantResponse> {

    public RestaurantsViewedAsyncTask(Activity activity,
                                      OnAsyncTaskCallBack<ListRestaurantResponse> callback) {
        super(activity, callback);
    }

    @Override
    protected ListRestaurantResponse doInBackgroundOverride(Void... params) {
        ListRestaurantResponse viewedRestaurants = null;
        try {
            // Any exception from the cache read is caught here, so callers see only a null or a
            // loaded response.
            viewedRestaurants = CacheUtils.getRecentViewedRestaurant2();
        } catch (Exception e) {
            // a failed cache read yields a null result
        }
        return viewedRestaurants;
    }
}
