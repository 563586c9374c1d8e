/*
 * Fetches the global express-now system alert for a city and master root id, and returns the same
 * alert response type as the delivery alert task.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;

public class GetGlobalExpressNowSystemAlertTask extends BaseLoadingAsyncTask<Void, Void, DeliveryAlertResponse> {

    private String cityId;
    private String masterRootId;

    public GetGlobalExpressNowSystemAlertTask(Activity activity, String cityId, String masterRootId, OnAsyncTaskCallBack<DeliveryAlertResponse> callBack) {
        super(activity, callBack);
        this.cityId = cityId;
        this.masterRootId = masterRootId;
    }

    @Override
    protected DeliveryAlertResponse doInBackgroundOverride(Void... params) {
        // Only this service method differs from the delivery alert task. The city and root ids are
        // passed in the same order.
        DeliveryAlertResponse response = DNCloudService.getGlobalExpressNowSystemAlert(cityId, masterRootId);
        return response;
    }
}
