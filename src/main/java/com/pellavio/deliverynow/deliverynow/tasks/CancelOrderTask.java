/*
 * Asks the cloud service to cancel one order and returns the raw response. The constructor used
 * decides whether a cancel option goes with the request.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class CancelOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    /**
     * Stays null when the three-argument constructor is used, and that null is what selects the
     * single-argument cancel call below.
     */
    private Property cancelOption;

    public CancelOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
    }

    public CancelOrderTask(Activity activity, String orderId, Property cancelOption, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
        this.cancelOption = cancelOption;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {

        // A null option picks the overload that takes only the order id. Any non-null option is
        // forwarded with the id, so both constructors end in exactly one service call.
        if (cancelOption == null) {
            return DNCloudService.cancelOrder(orderId);
        } else {
            return DNCloudService.cancelOrder(orderId, cancelOption);
        }
    }
}
