/*
 * Sends an edited delivery address to the cloud service and returns the raw response. The address
 * object is kept by reference from construction until the request runs.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class EditAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private DeliverAddress deliverAddress;

    public EditAddressTask(Activity activity, DeliverAddress deliverAddress, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.deliverAddress = deliverAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {

        // Uses the edit endpoint rather than the add endpoint, which is the only difference from
        // adding a new delivery address.
        CloudResponse response = DNCloudService.editDeliveryAddress(deliverAddress);
        return response;
    }
}
