/*
 * Asks CloudService.completePOSOrderdish to act on a single order id and returns the CloudResponse
 * it produces.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class POSComplteOrderTask extends BaseLoadingAsyncTask<Object, Object, CloudResponse>{

    private String orderId;

    public POSComplteOrderTask(Activity context,String orderId) {
        super(context);
        this.orderId = orderId;
    }

    /**
     * The order id is fixed at construction and the params passed to the task are ignored.
     */
    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.completePOSOrderdish(orderId);
    }

}
