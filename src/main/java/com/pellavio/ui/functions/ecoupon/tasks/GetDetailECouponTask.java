/*
 * Fetches the details of one coupon program with CloudService.getDetailECoupon and delivers the
 * ProgramResponse to the callback.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;

public class GetDetailECouponTask extends BaseLoadingAsyncTask<Void, Void, ProgramResponse> {

    private String programCouponId;

    public GetDetailECouponTask(Activity context, String programId, OnAsyncTaskCallBack<ProgramResponse> callBack) {
        super(context, callBack);
        // The constructor parameter programId is stored under the name programCouponId; both names
        // hold the same value.
        this.programCouponId = programId;
        // This is called right after super, so the loading flag is already false before the task
        // can run. The other loading tasks in this package leave the flag alone.
        setShowLoading(false);
    }

    @Override
    protected ProgramResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getDetailECoupon(this.programCouponId);
    }
}
