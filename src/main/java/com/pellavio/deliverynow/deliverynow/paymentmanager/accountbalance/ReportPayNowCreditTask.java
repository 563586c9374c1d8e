/*
 * Sends the credit problem report in the background. The constructor stores the note, and
 * doInBackgroundOverride posts it through DNCloudService.reportPayNow and returns the
 * CloudResponse for the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ReportPayNowCreditTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{

    private String note;

    public ReportPayNowCreditTask(Activity context, String note, OnAsyncTaskCallBack<CloudResponse> callback) {
        super(context, callback);
        this.note = note;
    }


    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.reportPayNow(this.note);
    }
}
