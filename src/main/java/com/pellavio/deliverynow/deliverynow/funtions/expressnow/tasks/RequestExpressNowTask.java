/*
 * Places an express delivery order. The ExpressNowRequest kept from construction is sent to
 * DNCloudService.requestExpressNow in doInBackgroundOverride. The ExpressNowOrderResponse returned
 * becomes the task result for the callback handed to the base loading task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests.ExpressNowRequest;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;

public class RequestExpressNowTask extends BaseLoadingAsyncTask<Void, Void, ExpressNowOrderResponse> {

    private ExpressNowRequest expressNowRequest;

    public RequestExpressNowTask(Activity activity, ExpressNowRequest expressNowRequest, OnAsyncTaskCallBack<ExpressNowOrderResponse> callBack) {
        super(activity, callBack);
        this.expressNowRequest = expressNowRequest;
    }

    @Override
    protected ExpressNowOrderResponse doInBackgroundOverride(Void... voids) {
        // The request is sent as stored; this task neither checks it nor retries after a failed
        // response.
        return DNCloudService.requestExpressNow(expressNowRequest);
    }
}
