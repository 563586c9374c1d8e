/*
 * Loads the full detail of one order from the cloud service. The three constructors differ in
 * whether a callback is set and how the base loading flag is set.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class GetDetailOrderTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private String orderId;
    /**
     * Defaults to false. The callback-only constructor passes this default to setShowLoading, so
     * on that path loading is always turned off.
     */
    private boolean showLoading = false;

    /**
     * Calls the base constructor without a callback and never calls setShowLoading, so the base
     * class's own default applies.
     */
    public GetDetailOrderTask(Activity activity, String orderId) {
        super(activity);
        this.orderId = orderId;
    }

    public GetDetailOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<OrderResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
        setShowLoading(showLoading);
    }

    public GetDetailOrderTask(Activity activity, boolean showLoading, String orderId, OnAsyncTaskCallBack<OrderResponse> callBack) {
        super(activity, callBack);
        this.showLoading = showLoading;
        this.orderId = orderId;
        // Stores the caller's flag and also hands it to the base class. This is the only
        // constructor that can enable loading.
        setShowLoading(showLoading);
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... params) {
        OrderResponse response = DNCloudService.getDetailOrder(orderId);
        return response;
    }
}
