/*
 * Sends an order update to the cloud service, forwarding the stored OrderRequest and the
 * isCheckUpdate flag to DNCloudService.updateOrder and handing the OrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class UpdateOrderTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private OrderRequest orderRequest;
    private boolean isCheckUpdate;



    /**
     * The request object is kept by reference, so changes made to it before the task runs reach
     * the call.
     */
    public UpdateOrderTask(Activity activity,  OrderRequest orderRequest, boolean isCheckUpdate ,OnAsyncTaskCallBack<OrderResponse> callBack) {
        super(activity, callBack);
        this.orderRequest = orderRequest;
        this.isCheckUpdate = isCheckUpdate;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.updateOrder(orderRequest, isCheckUpdate);
    }
}
