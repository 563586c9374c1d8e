/*
 * Runs one background delivery-discount request for a list of Restaurant objects. It hands the
 * resulting DeliveryDiscountResponse back through the BaseAsyncTaskResult base class, which is
 * built with the Activity.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.dispatcher.DeliveryDiscountResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

import java.util.List;

public class DeliveryDiscountLoader extends BaseAsyncTaskResult<DeliveryDiscountResponse> {
	private List<Restaurant> array;
    public DeliveryDiscountLoader (Activity activity, List<Restaurant> array) {
        super(activity);
        this.array = array;
    }


    @Override
    protected DeliveryDiscountResponse doInBackgroundOverride(Object... params) {
        // The params argument is ignored; only the list given to the constructor is sent, and it
        // is held by reference rather than copied.
        return CloudService.getDeliDiscount2(array);
    }
}
