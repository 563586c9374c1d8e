/*
 * Fetches the global delivery system alert for a city and master root id from the cloud service,
 * and returns the alert response through the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;

public class GetGlobalDeliverySystemAlertTask extends BaseLoadingAsyncTask<Void, Void, DeliveryAlertResponse> {

    private String cityId;
    private String masterRootId;

    public GetGlobalDeliverySystemAlertTask(Activity activity, String cityId, String masterRootId, OnAsyncTaskCallBack<DeliveryAlertResponse> callBack) {
        super(activity, callBack);
        this.cityId = cityId;
        this.masterRootId = masterRootId;
    }

    @Override
    protected DeliveryAlertResponse doInBackgroundOverride(Void... params) {
        // Uses the delivery alert endpoint. The express-now alert task has the same fields and
        // shape but calls a different service method.
        DeliveryAlertResponse response = DNCloudService.getGlobalDeliverySystemAlert(cityId, masterRootId);
        return response;
    }
}
