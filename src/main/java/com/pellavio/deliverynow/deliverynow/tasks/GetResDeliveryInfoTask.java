/*
 * Fetches delivery info for one id on a background thread by calling
 * DNCloudService.getResDeliveryInfo, and returns a ResDeliveryInfoResponse as the task result for
 * the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;

public class GetResDeliveryInfoTask extends BaseLoadingAsyncTask<Void, Void, ResDeliveryInfoResponse> {
    private String resId;
    private boolean isFromRes;
    /**
     * setShowLoading runs after super() so that each caller decides whether this task shows the
     * loading indicator, rather than relying on the base class setting.
     */
    public GetResDeliveryInfoTask(Activity activity, String resId, boolean isFromRes, boolean showLoading,
                                  OnAsyncTaskCallBack<ResDeliveryInfoResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.resId = resId;
        this.isFromRes = isFromRes;
        this.setShowLoading(showLoading);

    }

    @Override
    protected ResDeliveryInfoResponse doInBackgroundOverride(Void... voids) {
        // resId and isFromRes go to the cloud call unchanged, with no local check for null or
        // empty ids.
        return DNCloudService.getResDeliveryInfo(resId, isFromRes);
    }
}
