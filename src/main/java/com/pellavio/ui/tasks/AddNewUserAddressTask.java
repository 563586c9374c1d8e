/*
 * Sends a new delivery address to the cloud service on a background thread, using the loading
 * variant of the base task, and returns the CloudResponse, whose type matches the callback passed
 * to the base class.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class AddNewUserAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private DeliverAddress deliverAddress;

    public AddNewUserAddressTask(Activity activity, DeliverAddress deliverAddress, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.deliverAddress = deliverAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... parames) {
        // The address stored at construction is sent as is, and no execute parameters are read.
        return CloudService.addNewUserAddress(deliverAddress);
    }
}
