/*
 * Result-typed background task that fetches the POS information of one restaurant as a
 * RestaurantPOSInfoResponse.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSInfoResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class POSInfoLoader extends BaseAsyncTaskResult<RestaurantPOSInfoResponse> {

    private String resId;
    public POSInfoLoader(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected RestaurantPOSInfoResponse doInBackgroundOverride(Object... objects) {
        // Only the stored resId is used; the varargs parameters are ignored.
        return CloudService.getPosInfo(resId);
    }
}
