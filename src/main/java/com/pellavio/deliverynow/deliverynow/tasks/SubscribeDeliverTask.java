/*
 * Turns a delivery subscription on or off for one id through DNCloudService.subcriberDelivery on a
 * background thread. Unlike the other tasks, its constructor passes no callback to the base class,
 * and it uses Object type parameters.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class SubscribeDeliverTask extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private boolean isFromRestaurant;
    private String id;
    /**
     * true or false is forwarded unchanged to choose between subscribing and unsubscribing.
     */
    private boolean subcribe;

    public SubscribeDeliverTask(Activity activity, boolean isFromRestaurant, String id, boolean subcribe) {
        super(activity);
        this.isFromRestaurant = isFromRestaurant;
        this.id = id;
        this.subcribe = subcribe;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        // The objects arguments are ignored; only the three fields set in the constructor reach
        // the cloud call.
        return DNCloudService.subcriberDelivery(isFromRestaurant, id, subcribe);
    }
}
