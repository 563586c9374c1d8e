/*
 * Sends a staff tip for one order as a background loading task and hands back the raw cloud
 * response.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class TipLoader extends BaseLoadingAsyncTask<Object,Object,CloudResponse> {
    private String orderId;
    private int tip;

    public TipLoader(Activity activity, String orderId, int tip) {
        super(activity);
        this.orderId = orderId;
        this.tip = tip;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        return DNCloudService.tipForStaff(orderId,tip);
    }

}
