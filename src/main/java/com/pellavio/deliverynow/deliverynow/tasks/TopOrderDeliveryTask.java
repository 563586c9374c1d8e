package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;

/**
 * Loads the most ordered dishes of a restaurant.
 */
public class TopOrderDeliveryTask extends BaseAsyncTask<Object, Void, TopOrderDeliveryResponse> {

    private String resId;

    public TopOrderDeliveryTask(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected TopOrderDeliveryResponse doInBackgroundOverride(Object... params) {
        return DNCloudService.getTopOrderDelivery(resId);
    }
}
