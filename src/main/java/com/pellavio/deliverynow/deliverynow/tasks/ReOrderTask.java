/*
 * Asks DNCloudService.reOrder to place an existing order again, by order id, on a background
 * thread under the loading base task, and returns a plain CloudResponse.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ReOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    public ReOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
    }
    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // orderId is passed as given, with no local check that it is non-null or non-empty.
        return DNCloudService.reOrder(orderId);
    }
}
