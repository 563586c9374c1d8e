/*
 * Fetches the shipping fee for an express delivery. One ExpressNowRequest is kept from
 * construction and passed to DNCloudService.getExpressNowShipFee when the task runs. The
 * ExpressNowShipFeeResponse returned is the task result, and the callback goes to the base loading
 * task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests.ExpressNowRequest;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowShipFeeResponse;

public class GetExpressNowShipTask extends BaseLoadingAsyncTask<Void, Void, ExpressNowShipFeeResponse> {

    /**
     * Holds the caller's request by reference, so changes the caller makes to it before the task
     * runs reach the service call.
     */
    private ExpressNowRequest expressNowRequest;

    public GetExpressNowShipTask(Activity activity, ExpressNowRequest expressNowRequest, OnAsyncTaskCallBack<ExpressNowShipFeeResponse> callBack) {
        super(activity, callBack);
        this.expressNowRequest = expressNowRequest;
    }

    @Override
    protected ExpressNowShipFeeResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getExpressNowShipFee(expressNowRequest);
    }
}
