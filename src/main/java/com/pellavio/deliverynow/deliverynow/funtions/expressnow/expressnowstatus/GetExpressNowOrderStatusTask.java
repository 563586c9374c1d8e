/*
 * A background task that asks DNCloudService for an express-now order's status by id. The response
 * is returned from doInBackgroundOverride, and the interactor's OnAsyncTaskCallBack receives it in
 * onPostExecute.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;

public class GetExpressNowOrderStatusTask extends BaseAsyncTask<Void, Void, ExpressNowOrderResponse> {

    private String expressNowOrderId;

    public GetExpressNowOrderStatusTask(Activity activity, String expressNowOrderId, OnAsyncTaskCallBack<ExpressNowOrderResponse> callback) {
        super(activity, callback);
        this.expressNowOrderId = expressNowOrderId;
    }

    @Override
    protected ExpressNowOrderResponse doInBackgroundOverride(Void... voids) {
        // Runs off the main thread, so the blocking service call does not freeze the UI.
        return DNCloudService.getExpressNowOrderStatus(expressNowOrderId);
    }
}
