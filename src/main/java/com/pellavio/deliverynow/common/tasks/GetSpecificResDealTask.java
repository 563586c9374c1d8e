package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;

/**
 * Loads the delivery deals of one restaurant, known by its restaurant id or its delivery id.
 */
public class GetSpecificResDealTask extends BaseAsyncTask<Void, Void, DeliveryDealResponse> {

    private String resId;
    private boolean isFromRes;

    public GetSpecificResDealTask(Activity activity, String resId, boolean isFromRes, OnAsyncTaskCallBack<DeliveryDealResponse> callBack) {
        super(activity, callBack);
        this.resId = resId;
        this.isFromRes = isFromRes;
    }

    @Override
    protected DeliveryDealResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getSpecificResDeal(resId, isFromRes);
    }
}
