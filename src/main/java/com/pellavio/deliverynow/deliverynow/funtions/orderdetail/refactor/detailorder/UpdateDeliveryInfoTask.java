/*
 * Background task that sends an order's new contact phone to the cloud service and hands the
 * CloudResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class UpdateDeliveryInfoTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    private String phone;

    public UpdateDeliveryInfoTask(Activity activity, String orderId, String phone, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
        this.phone = phone;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // Runs off the main thread with the id and phone fixed at construction.
        return DNCloudService.updateOrderDeliveryInfo(orderId, phone);
    }

}
