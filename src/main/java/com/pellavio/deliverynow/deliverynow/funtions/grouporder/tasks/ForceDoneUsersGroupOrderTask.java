/*
 * Background loading task that marks users of a group order as done through
 * DNCloudService.forceDoneUsers and returns a CloudResponse.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ForceDoneUsersGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    private String userIds;

    public ForceDoneUsersGroupOrderTask(Activity activity, String orderId, String userIds,
                                        OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
        this.userIds = userIds;
    }

    /**
     * userIds is a single String that is sent as is; nothing here splits or joins ids.
     */
    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.forceDoneUsers(orderId, userIds);
    }
}
