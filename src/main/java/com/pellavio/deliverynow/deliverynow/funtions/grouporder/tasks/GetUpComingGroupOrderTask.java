/*
 * Fetches upcoming group orders from the cloud service on a background thread and hands the
 * GroupOrderResponse to the callback given at construction. The constructor chosen decides which
 * of the restaurant and brand filters are set. Any filter left unset stays null and is passed to
 * the service as null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class GetUpComingGroupOrderTask extends BaseAsyncTask<Void, Void, GroupOrderResponse> {
    private String resId;
    private String brandId;
    private boolean isFromRes;

    //Get order doesn't have brand id
    public GetUpComingGroupOrderTask(Activity context, String resId, boolean isFromRes, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(context, callBack);
        this.resId = resId;
        this.isFromRes = isFromRes;
    }

    //Get order has brand id
    public GetUpComingGroupOrderTask(Activity context, String resId, String brandId,boolean isFromRes, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(context, callBack);
        this.resId = resId;
        this.isFromRes = isFromRes;
        this.brandId = brandId;
    }

    //Get order by brand id only
    public GetUpComingGroupOrderTask(Activity context, String brandId, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        // Only brandId is set here, so resId stays null when the request runs.
        super(context, callBack);
        this.brandId = brandId;
    }

    //Get order all
    public GetUpComingGroupOrderTask(Activity context, OnAsyncTaskCallBack callBack) {
        // Neither filter is set, so both resId and brandId reach the service as null.
        super(context, callBack);
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        // Runs off the main thread and forwards whatever the constructor left null unchanged.
        return DNCloudService.getUpComingGroupOrder(resId, brandId);
    }
}
