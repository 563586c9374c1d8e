/*
 * Deletes a stored card through the payment cloud service in the background. The result is
 * delivered to an optional callback through the BaseLoadingAsyncTask base class.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CyberCard;
import com.pellavio.payment.cloud.PaymentCloudService;

public class RemoveCCardTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private CyberCard cyberCard;
    public RemoveCCardTask(Activity activity, @NonNull CyberCard cyberCard) {
        super(activity);
        this.cyberCard = cyberCard;
    }

    /**
     * The card is kept and sent as-is; this task does not change it locally.
     */
    public RemoveCCardTask(Activity activity, @NonNull CyberCard cyberCard, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.cyberCard = cyberCard;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return PaymentCloudService.removeCCard(cyberCard);
    }
}
