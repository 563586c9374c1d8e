/*
 * Background task that loads the user's rewards through CloudService.getUserRewards, passing the
 * id given at construction. The RewardsResponse is delivered through the OnAsyncTaskCallBack
 * handed to the base task.
 */
package com.pellavio.ui.functions.accountbalance.rewards.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.accountbalance.rewards.response.RewardsResponse;

public class RewardLoader extends BaseAsyncTask<Object,Object, RewardsResponse> {
    private  String nextItemId;

    public RewardLoader(Activity mActivity, OnAsyncTaskCallBack<RewardsResponse> iLoadData,String id) {
        super(mActivity, iLoadData);
        this.nextItemId = id;
    }

    @Override
    protected RewardsResponse doInBackgroundOverride(Object... params) {
        return CloudService.getUserRewards(nextItemId);
    }
}
