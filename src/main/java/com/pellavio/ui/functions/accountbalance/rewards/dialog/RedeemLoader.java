/*
 * Background task that asks CloudService to redeem points for the month string given at
 * construction and returns the raw CloudResponse. Callers handle the result by overriding
 * onPostExecuteOverride.
 */
package com.pellavio.ui.functions.accountbalance.rewards.dialog;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class RedeemLoader extends BaseAsyncTask<Object,Object,CloudResponse> {
    private String month;
    public RedeemLoader(Activity activity,String month) {
        super(activity);
        this.month = month;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return CloudService.redeemRepoint(month);
    }
}
