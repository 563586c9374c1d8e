/*
 * Sends an edited delivery address to the cloud service on a background thread, using the loading
 * variant of the base task, and returns the CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class EditAddressUserTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private DeliverAddress deliverAddress;

    public EditAddressUserTask(Activity activity, DeliverAddress deliverAddress, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.deliverAddress = deliverAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... parames) {
        // The DeliverAddress given at construction is sent unchanged, and the task reads no
        // execute parameters.
        return CloudService.editUserAddress(deliverAddress);
    }

}
