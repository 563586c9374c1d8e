/*
 * Background task that fetches one POS order's detail from the cloud service for the order id
 * given at construction. POSOrderDI runs it and gets the POSOrderDetailReponse through its
 * callback.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.response.POSOrderDetailReponse;

public class POSOrderDetailLoader extends BaseLoadingAsyncTask<Object,Object,POSOrderDetailReponse> {
    private String orderId;
    public POSOrderDetailLoader(Activity context,String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected POSOrderDetailReponse doInBackgroundOverride(Object... objects) {
        return CloudService.getPOSOrderDetail(orderId);
    }
}
