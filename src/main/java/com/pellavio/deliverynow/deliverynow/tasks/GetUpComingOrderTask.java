/*
 * Fetches an upcoming order on a background thread through DNCloudService.getUpComingOrder. It
 * extends BaseAsyncTask, not the loading variant used by most tasks here. Two constructors decide
 * which identifier is filled in, and one call sends all three fields.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class GetUpComingOrderTask extends BaseAsyncTask<Void, Void, OrderResponse> {
    private String resId;
    private String brandId;
    /**
     * Only the resId constructor sets this, so it stays false when the brandId constructor is
     * used.
     */
    private boolean isFromRes;

    /**
     * brandId stays null here, so only resId and isFromRes carry values to the cloud call.
     */
    public GetUpComingOrderTask(Activity activity, String resId, boolean isFromRes, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.resId = resId;
        this.isFromRes = isFromRes;
    }

    /**
     * resId stays null and isFromRes stays false, so the request carries only brandId.
     */
    public GetUpComingOrderTask(Activity activity, String brandId, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.brandId = brandId;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        // All three fields are sent on every run; the fields the chosen constructor skipped go out
        // as null or false.
        return DNCloudService.getUpComingOrder(resId, brandId, isFromRes);
    }
}
