/*
 * Deletes one e-coupon by id through CloudService.deleteECoupon on the loading-task base, and
 * passes the resulting CloudResponse to the supplied callback.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteECouponTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String ecouponId;

    public DeleteECouponTask(Activity activity, String ecouponId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.ecouponId = ecouponId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // The id comes only from the constructor and is sent as given; this class does not check
        // it for null or empty.
        return CloudService.deleteECoupon(ecouponId);
    }
}
