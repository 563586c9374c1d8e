/*
 * Asks CloudService.getUserCouponsFromProgram for the coupons under a given program code and
 * delivers the ProgramResponse to the callback. It has the same shape as GetEcouponCodeTask.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;

public class GetUserCouponsFromProgramTask extends BaseLoadingAsyncTask<String, Void, ProgramResponse> {
    private String code;

    public GetUserCouponsFromProgramTask(Activity activity, String code, OnAsyncTaskCallBack<ProgramResponse> callBack) {
        super(activity, callBack);
        this.code = code;
    }

    @Override
    protected ProgramResponse doInBackgroundOverride(String... params) {
        // The String varargs are ignored; only the code given to the constructor reaches the
        // service call.
        return CloudService.getUserCouponsFromProgram(code);
    }
}
