/*
 * Background task that fetches a further page of the user's rewards from
 * CloudService.getUseRewardLoadMore, using the id given at construction. The RewardsResponse is
 * delivered through the OnAsyncTaskCallBack passed to the base task.
 */
package com.pellavio.ui.functions.accountbalance.rewards.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.accountbalance.rewards.response.RewardsResponse;

public class RewardLoadMoreLoader extends BaseAsyncTask<Object,Object, RewardsResponse> {
    private String nextItemId;

    public RewardLoadMoreLoader(Activity contex, OnAsyncTaskCallBack<RewardsResponse> iLoaderData, String id) {
        super(contex, iLoaderData);
        nextItemId = id;
    }


    @Override
    protected RewardsResponse doInBackgroundOverride(Object... params) {
        return CloudService.getUseRewardLoadMore(nextItemId);
    }
}
