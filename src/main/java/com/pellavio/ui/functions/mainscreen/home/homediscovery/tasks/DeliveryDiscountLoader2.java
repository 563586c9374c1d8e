/*
 * Does the same background discount request as DeliveryDiscountLoader, but over RestaurantModel
 * items from the search recent list. It calls CloudService.getDeliDiscount instead of
 * getDeliDiscount2 and returns the DeliveryDiscountResponse through BaseAsyncTaskResult.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.dispatcher.DeliveryDiscountResponse;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

import java.util.List;

public class DeliveryDiscountLoader2 extends BaseAsyncTaskResult<DeliveryDiscountResponse> {
    private List<RestaurantModel> array;
    public DeliveryDiscountLoader2 (Activity activity, List<RestaurantModel> array) {
        super(activity);
        this.array = array;

    }


    @Override
    protected DeliveryDiscountResponse doInBackgroundOverride(Object... params) {
        // The params argument is unused; the request uses only the list stored by the constructor.
        return CloudService.getDeliDiscount(array);
    }
}
