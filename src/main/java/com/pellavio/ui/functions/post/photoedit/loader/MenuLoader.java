/*
 * Loads a page of a restaurant's menu in the background, asking the cloud service for 10 items
 * after nextItemId. The endpoint depends on whether a usable POS service is configured.
 */
package com.pellavio.ui.functions.post.photoedit.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.POSService;

public class MenuLoader extends BaseAsyncTask<Void, Void, RestaurantMenuResponse> {
    private String resId;
    private String nextItemId;

    public MenuLoader(Activity activity, String resId, String nextItemId) {
        super(activity);
        this.resId = resId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected RestaurantMenuResponse doInBackgroundOverride(Void... params) {
        CountryService countryService = GlobalData.getInstance().getSecondServiceInfo(POSService.SERVICENAME);

        String url = null;
        // instanceof is false for null, so url stays null when no secondary service info exists.
        if (countryService instanceof POSService) {
            countryService = (POSService) countryService;
           url = ((POSService) countryService).getUrl();
        }

        // Both conditions must hold. No POS service, or a POS entry with an empty URL, falls back
        // to the other endpoint.
        if (GlobalData.getInstance().hasPOSService() && !TextUtils.isEmpty(url)) {
            return CloudService.getRestaurantMenu30_14(resId, 10, nextItemId);
        } else {
            return CloudService.getRestaurantMenu_2_85(resId, 10, nextItemId);
        }
    }
}
