/*
 * Asks the payment cloud service to re-set a stored card's default setting. After an HTTP OK it
 * flips the card's confirmPwd flag, so the in-memory card matches the toggled server state.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CyberCard;
import com.pellavio.payment.R;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.utils.FUtils;

public class ReSettingDefaultCCardTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private CyberCard cyberCard;

    /**
     * This constructor sets a loading text but hides the indicator, so the text stays unused
     * unless shown again. The callback constructor below sets neither option.
     */
    public ReSettingDefaultCCardTask(Activity activity, @NonNull CyberCard cyberCard) {
        super(activity);
        this.cyberCard = cyberCard;
        setLoadingText(FUtils.getString(R.string.TEXT_SETTING));
        setShowLoading(false);
    }

    public ReSettingDefaultCCardTask(Activity activity, @NonNull CyberCard cyberCard, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.cyberCard = cyberCard;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return PaymentCloudService.reSettingDefaultCCard(cyberCard);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        super.onPostExecuteOverride(cloudResponse);
        if(cloudResponse!=null && cloudResponse.isHttpStatusOK()){
            // The flag is changed in place on the passed card, so callers holding the same object
            // see it. Running the task twice flips the flag back.
            cyberCard.confirmPwd = !cyberCard.confirmPwd;
        }
    }
}
