/*
 * Posts a favourite-address flag for one address id to the cloud service and returns the raw
 * response, with the callback handed to the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ChangeAvatarTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String addressId;
    /**
     * Held as a String, not a boolean, and forwarded untouched. The constructor takes it before
     * the address id, and the service call uses that same order.
     */
    private String isBookMark;

    public ChangeAvatarTask(Activity activity, String isBookMark, String addressId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.addressId = addressId;
        this.isBookMark = isBookMark;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {

        CloudResponse response = DNCloudService.postFavouriteAddress(isBookMark, addressId);
        return response;
    }
}
