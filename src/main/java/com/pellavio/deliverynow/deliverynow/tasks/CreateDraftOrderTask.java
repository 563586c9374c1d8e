/*
 * Asks the cloud service to create a draft order for one restaurant id and returns the resulting
 * order response to the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class CreateDraftOrderTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private String resId;
    /**
     * Forwarded as is. It is the only value besides the restaurant id that shapes the draft
     * request.
     */
    private boolean isFromRestaurant;

    public CreateDraftOrderTask(Activity activity, String resId, boolean isFromRestaurant, OnAsyncTaskCallBack<OrderResponse> callBack) {
        super(activity, callBack);
        this.resId = resId;
        this.isFromRestaurant = isFromRestaurant;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... params) {
        // Returns whatever the service gives, including any error response, without inspecting it.
        OrderResponse response = DNCloudService.createDraftOrder(resId,isFromRestaurant);
        return response;
    }
}
