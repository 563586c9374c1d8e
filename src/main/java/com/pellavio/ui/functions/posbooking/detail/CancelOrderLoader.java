/*
 * Background task that asks the cloud service to cancel one POS order, using the order id given at
 * construction, and hands the CloudResponse to whatever callback the caller sets.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class CancelOrderLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

    private String orderId;

    public CancelOrderLoader(Activity context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        return CloudService.posCancelOrder(orderId);
    }
}
