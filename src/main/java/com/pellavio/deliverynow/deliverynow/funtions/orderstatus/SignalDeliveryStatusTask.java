/*
 * Sends one order's delivery-status signal, either "positive" or "negative", to DNCloudService as
 * an async task whose CloudResponse goes to the given callback. The factories fix the value, the
 * constructor stores it with the order id, and doInBackgroundOverride passes both to
 * signalDeliveryStatus.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class SignalDeliveryStatusTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String orderId;
    private String value;

    public static SignalDeliveryStatusTask newInstancePositive(Activity activity, String orderId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        SignalDeliveryStatusTask task = new SignalDeliveryStatusTask(activity, orderId, "positive", callBack);
        return task;
    }

    /**
     * Same as the positive factory except the value is "negative".
     */
    public static SignalDeliveryStatusTask newInstanceNegative(Activity activity, String orderId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        SignalDeliveryStatusTask task = new SignalDeliveryStatusTask(activity, orderId, "negative", callBack);
        return task;
    }

    /**
     * Public, so callers can pass any value string; nothing here checks it against the two the
     * factories use.
     */
    public SignalDeliveryStatusTask(Activity activity, String orderId, String value, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
        this.value = value;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... args) {
        return DNCloudService.signalDeliveryStatus(orderId, value);
    }
}
