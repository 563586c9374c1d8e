/*
 * Joins a group order through the cloud service behind a loading task. It sends an order id and an
 * order code, and returns the GroupOrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class JoinGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private String orderId;
    private String orderCode;

    public JoinGroupOrderTask(Activity activity, OnAsyncTaskCallBack<GroupOrderResponse> onJoinGroupOrderCallBack, String orderId, String orderCode){
        super(activity, onJoinGroupOrderCallBack);
        this.orderId = orderId;
        this.orderCode = orderCode;
    }

    public JoinGroupOrderTask(Activity activity, OnAsyncTaskCallBack<GroupOrderResponse> onJoinGroupOrderCallBack, String orderCode){
        // Joins by code alone by passing a null orderId to the main constructor, and that null is
        // forwarded to the service unchanged.
        this(activity, onJoinGroupOrderCallBack, null, orderCode);
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.joinGroupOrder(orderId, orderCode);
    }

}
