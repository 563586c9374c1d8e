/*
 * Deletes one saved user address by id through CloudService.removeUserAddress on a
 * BaseLoadingAsyncTask, giving it the callback.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class RemoveUserAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String addressId;
    public RemoveUserAddressTask(Activity activity, String addressId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.addressId = addressId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The id is sent unchecked; a null id reaches the service as is.
        return CloudService.removeUserAddress(addressId);
    }
}
