package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.ui.functions.microsite.loader.AroundPlaceGalleryLoader;
import com.pellavio.ui.functions.microsite.loader.RestaurantNearByGaleryResponse;

/**
 * The places around a place, for a place page opened offline: they are not kept on the device.
 */
public class AroundPlaceGalleryOfflineLoader extends AroundPlaceGalleryLoader {

    public AroundPlaceGalleryOfflineLoader(Activity activity, double lat, double lgn, String resId, String categoryId) {
        super(activity, lat, lgn, resId, categoryId);
    }

    @Override
    protected RestaurantNearByGaleryResponse doInBackgroundOverride(Object... params) {
        // Nothing of this part of the page is kept on the device, so offline it stays empty.
        return null;
    }
}
