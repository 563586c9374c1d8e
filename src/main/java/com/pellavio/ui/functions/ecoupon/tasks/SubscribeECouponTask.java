/*
 * Subscribes to a coupon program at a given merchant by calling CloudService.subscribeECoupon with
 * the program and merchant ids. The resulting CloudResponse is returned to the callback.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class SubscribeECouponTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String programId;
    private String merchantId;

    public SubscribeECouponTask(Activity activity, String programId, String merchantId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.programId = programId;
        this.merchantId = merchantId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The ids are passed as programId then merchantId, the same order as the constructor takes
        // them.
        return CloudService.subscribeECoupon(programId, this.merchantId);
    }
}
