/*
 * Fetches a shipper's location from DNCloudService for the shipper id given at construction, as
 * the doInBackgroundOverride step of a BaseAsyncTask. The Activity and the callback that receives
 * the ShipperLocationResponse are passed on to the base class.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class UpdateShipperLocationTask extends BaseAsyncTask<Void, Void, ShipperLocationResponse> {


    private String shipperId;

    public UpdateShipperLocationTask(Activity context, String shipperId, OnAsyncTaskCallBack<ShipperLocationResponse> itemCallBack) {
        super(context, itemCallBack);
        this.shipperId = shipperId;
    }

    @Override
    protected ShipperLocationResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.getShipperLocation(shipperId);
    }
}
