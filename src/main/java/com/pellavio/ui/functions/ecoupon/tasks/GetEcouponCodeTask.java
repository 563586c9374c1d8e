/*
 * Sends a coupon code to CloudService.scanEcoupon and returns the resulting ProgramResponse to the
 * callback.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;

public class GetEcouponCodeTask extends BaseLoadingAsyncTask<String, Void, ProgramResponse> {
    private String code;

    public GetEcouponCodeTask(Activity activity, String code, OnAsyncTaskCallBack<ProgramResponse> callBack) {
        super(activity, callBack);
        this.code = code;
    }

    @Override
    protected ProgramResponse doInBackgroundOverride(String... params) {
        // The task is typed with String params, but the varargs are ignored and the code stored by
        // the constructor is sent.
        return CloudService.scanEcoupon(code);
    }
}
