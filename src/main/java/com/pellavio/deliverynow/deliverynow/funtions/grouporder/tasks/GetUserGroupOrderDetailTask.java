/*
 * Loads the detail of one group order by its id in a loading-style background task and returns the
 * GroupOrderResponse to the callback. The constructors differ in whether a callback is given and
 * in how the loading indicator is set.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class GetUserGroupOrderDetailTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private String orderId;
    private boolean showLoading = false;

    /**
     * No callback and no setShowLoading call, so loading follows the base class default.
     */
    public GetUserGroupOrderDetailTask(Activity context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    public GetUserGroupOrderDetailTask(Activity context, String orderId, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(context, callBack);
        this.orderId = orderId;
        // showLoading still holds its field default of false here, so this constructor turns
        // loading off.
        setShowLoading(showLoading);
    }

    public GetUserGroupOrderDetailTask(Activity context, boolean showLoading, String orderId, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(context, callBack);
        this.showLoading = showLoading;
        this.orderId = orderId;
        // The caller's flag decides whether loading is shown.
        setShowLoading(showLoading);
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.getUserGroupOrderDetailTask(orderId);
    }
}
