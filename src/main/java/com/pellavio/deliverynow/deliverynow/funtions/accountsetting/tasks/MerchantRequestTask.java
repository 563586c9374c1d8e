/*
 * Submits a merchant delivery request. The MerChantRequest given at construction is passed to
 * DNCloudService.deliveryMerchantRequest, and the resulting OrderResponse is returned through the
 * loading base task, which also receives the listener. The request object is set once in the
 * constructor and is read only when the work runs.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.MerChantRequest;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class MerchantRequestTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private MerChantRequest merChantRequest;

    public MerchantRequestTask(Activity context, MerChantRequest merChantRequest, OnAsyncTaskCallBack<OrderResponse> listener) {
        super(context, listener);
        this.merChantRequest = merChantRequest;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.deliveryMerchantRequest(merChantRequest);
    }

}
