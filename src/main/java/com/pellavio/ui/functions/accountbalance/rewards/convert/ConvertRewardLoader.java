/*
 * Background task that calls the reward conversion service and hands its CloudResponse to the
 * caller's onPostExecuteOverride; it keeps no state of its own.
 */
package com.pellavio.ui.functions.accountbalance.rewards.convert;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ConvertRewardLoader extends BaseAsyncTask<Object, Object, CloudResponse> {

    public ConvertRewardLoader(Activity activity) {
        super(activity);
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] params) {
        return CloudService.convertReward();
    }
}
