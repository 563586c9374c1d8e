/*
 * Sends a bookmark change for one saved address through DNCloudService.postFavouriteAddress on a
 * background thread, and returns the plain CloudResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class PostFavouriteAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String addressId;
    /**
     * Held as a String rather than a boolean and passed through without conversion, so the caller
     * must supply the form the cloud call expects.
     */
    private String isBookMark;
    /**
     * isBookMark comes before addressId, both here and in the cloud call; swapping the two String
     * arguments would still compile.
     */
    public PostFavouriteAddressTask(Activity activity, String isBookMark, String addressId,
                                    OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.addressId = addressId;
        this.isBookMark = isBookMark;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.postFavouriteAddress(isBookMark, addressId);
    }
}
