/*
 * Deletes one saved delivery address by id through DNCloudService.removeDeliveryAddress on a
 * background thread, and returns the CloudResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class RemoveDeliveryAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String addressId;

    public RemoveDeliveryAddressTask(Activity activity, String addressId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.addressId = addressId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The id captured at construction is sent unchanged, and the server's reply is the task's
        // only result.
        return DNCloudService.removeDeliveryAddress(addressId);
    }
}
