/*
 * Uses a coupon by sending the program id, coupon id and code to CloudService.useEcoupon, and
 * returns the CloudResponse through the callback.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class UseEcouponTask extends BaseLoadingAsyncTask<String, Void, CloudResponse> {

    private String programId;
    private String code , couponId;

    /**
     * The constructor takes code first and programId last, the reverse of the order used when
     * calling the service.
     */
    public UseEcouponTask(Activity context, String code, OnAsyncTaskCallBack<CloudResponse> callBack, String couponId , String programId) {
        super(context, callBack);
        this.code = code;
        this.couponId = couponId;
        this.programId = programId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(String... voids) {
        // The arguments are reordered to programId, couponId, code, and the String varargs are
        // ignored.
        return CloudService.useEcoupon(programId, couponId, this.code);
    }
}
