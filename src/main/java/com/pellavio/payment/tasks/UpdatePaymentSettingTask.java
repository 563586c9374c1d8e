/*
 * Sends an updated PaidOptionSetting for one service type to the payment cloud service and reports
 * the response through the callback.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.payment.cloud.PaymentCloudService;

public class UpdatePaymentSettingTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private PaidOptionSetting paidOptionSetting;
    /**
     * Defaults to "deliverynow"; it is read only when the background work starts.
     */
    private String type = "deliverynow";

    public UpdatePaymentSettingTask(Activity activity, PaidOptionSetting paidOptionSetting, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);

        this.paidOptionSetting = paidOptionSetting;
    }

    public String getType() {
        return type;
    }

    /**
     * Must be called before the task executes to take effect.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return PaymentCloudService.updatePaymentSetting(paidOptionSetting,type);
    }
}
