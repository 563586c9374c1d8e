/*
 * Background task that fetches the gallery of places around a coordinate for one restaurant and
 * category, through a single CloudService call.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class AroundPlaceGalleryLoader extends BaseAsyncTask<Object, Object, RestaurantNearByGaleryResponse> {
   private double lat;
    private double lgn;
    protected String resId;
    private String categoryId;

    /**
     * The latE6 and lgnE6 arguments are stored in lat and lgn exactly as given, with no scaling.
     */
    public AroundPlaceGalleryLoader(Activity activity, double latE6, double lgnE6, String resId, String categoryId) {
        super(activity);
        this.lat = latE6;
        this.lgn = lgnE6;
        this.resId = resId;
        this.categoryId = categoryId;
    }

    @Override
    protected RestaurantNearByGaleryResponse doInBackgroundOverride(Object... params) {
        // All four stored values go straight to the service call; the parsed
        // RestaurantNearByGaleryResponse becomes the task result.
        return CloudService.getRestaurantNearByGallery(lat, lgn, resId, categoryId);
    }
}
