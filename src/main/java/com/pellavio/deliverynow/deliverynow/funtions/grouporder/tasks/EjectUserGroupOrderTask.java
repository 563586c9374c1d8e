/*
 * Background loading task that removes a user from a group order through
 * DNCloudService.ejectUserGroupOrder and returns a GroupOrderResponse.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class EjectUserGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private String orderId;
    private String userId;

    public EjectUserGroupOrderTask(Activity activity,
                                   String orderId, String userId,
                                   OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
        this.userId = userId;
    }

    /**
     * The order id goes first and the user id second, the same order the constructor takes them
     * in; swapping them would send the ids to the wrong parameters.
     */
    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.ejectUserGroupOrder(this.orderId, this.userId);
    }
}
