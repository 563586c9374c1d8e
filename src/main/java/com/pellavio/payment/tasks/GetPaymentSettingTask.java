/*
 * Loads the payment settings for one service type. On a valid response it merges them into the
 * logged-in user under that type and saves the user to the login cache file. The type defaults to
 * "deliverynow" and is read during the background call and again in the post-execute step.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.login.LoginConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.SerializableManager;

public class GetPaymentSettingTask extends BaseAsyncTask<Void, Void, PaymentSettingResponse> {

    /**
     * The same value keys both the server request and the user's stored settings, so it must be
     * set before the task runs.
     */
    private String type = "deliverynow";

    public GetPaymentSettingTask(Activity activity, OnAsyncTaskCallBack<PaymentSettingResponse> callBack) {
        super(activity, callBack);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected PaymentSettingResponse doInBackgroundOverride(Void... voids) {
        return PaymentCloudService.getPaymentSetting(type);
    }

    @Override
    protected void onPostExecuteOverride(PaymentSettingResponse paymentSettingResponse) {
        super.onPostExecuteOverride(paymentSettingResponse);

        // If there is no logged-in user, the call on it throws, and so does a failing save. Either
        // way the exception is caught and only printed, and the callback result from super is
        // unaffected.
        try {
            if (CloudUtils.isResponseValid(paymentSettingResponse)) {
                UserManager.getInstance().getLoginUser().addPaymentSettings(type,paymentSettingResponse.getPaymentSetting());

                String cacheFile = LoginConfigs.getLoginUserSerCacheFile();
                SerializableManager.saveSerializable(UserManager.getInstance().getLoginUser(), cacheFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
