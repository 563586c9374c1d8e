/*
 * Fetches restaurants related to a given context from the cloud service, using a caller-built
 * parameter object. The caller also chooses whether the loading-task base shows loading.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.RequestRelatedPlacesParam;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetRelatedPlacesTask extends BaseLoadingAsyncTask<Void, Void, ListResDeliveryResponse> {

    private RequestRelatedPlacesParam param;

    public GetRelatedPlacesTask(Activity activity, RequestRelatedPlacesParam param, boolean showLoading, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity, callBack);
        this.param = param;
        // Runs after the base constructor, so the caller's flag replaces any default the base
        // class set there.
        setShowLoading(showLoading);
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... params) {
        ListResDeliveryResponse response = DNCloudService.getRelatedDeliveryRes(param);
        return response;
    }
}
