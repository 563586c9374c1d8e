/*
 * Sends one new delivery address to the cloud service and returns the service's response unchanged
 * as the task result, with the activity and callback handed to the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class AddNewDeliveryAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private DeliverAddress deliverAddress;

    public AddNewDeliveryAddressTask(Activity activity, DeliverAddress deliverAddress, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.deliverAddress = deliverAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {

        // The address object is the same reference stored by the constructor, so edits made to it
        // after the task is built but before this runs are included in what is sent.
        CloudResponse response = DNCloudService.addNewDeliveryAddress(deliverAddress);
        return response;
    }
}
