/*
 * Runs the feedback report as a background task: the parameter object captured at construction is
 * sent through DNCloudService.reportDelivery, and the response is returned for the base class to
 * hand to the callback's onPostExecute.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;

public class FeedBackTask extends BaseLoadingAsyncTask<Void, Void, ReportDeliveryResponse> {
    private FeedBackRequestParam feedBackRequestParam;
    public FeedBackTask(Activity activity, FeedBackRequestParam feedBackRequestParam, OnAsyncTaskCallBack<ReportDeliveryResponse> onAsyncTaskCallback) {
        super(activity, onAsyncTaskCallback);
        this.feedBackRequestParam = feedBackRequestParam;
    }

    @Override
    protected ReportDeliveryResponse doInBackgroundOverride(Void[] voids) {
        return DNCloudService.reportDelivery(feedBackRequestParam);
    }
}
