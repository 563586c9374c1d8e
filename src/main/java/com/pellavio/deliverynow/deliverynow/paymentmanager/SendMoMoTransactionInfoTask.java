/*
 * A background task that sends a MoMo order id, token and phone number to the server through
 * DNCloudService.sendMoMoTransactionInfo. The constructor only stores the three values and hands
 * the activity and callback to BaseLoadingAsyncTask. The CloudResponse returned from
 * doInBackgroundOverride is the task's result.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class SendMoMoTransactionInfoTask extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String orderId;
    private String momoToken;
    private String phone;

    public SendMoMoTransactionInfoTask(Activity activity, String oid, String token, String phone, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = oid;
        this.momoToken = token;
        this.phone = phone;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] objects) {
        return DNCloudService.sendMoMoTransactionInfo(orderId, momoToken, phone);
    }
}
