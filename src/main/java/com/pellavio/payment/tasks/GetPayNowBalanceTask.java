/*
 * Fetches the pay-now account balance in the background without a loading indicator. On a
 * successful response it stores the balance on the logged-in user, writes the user to the login
 * cache file, and publishes a RefreshAccountBalanceEvent so that other screens can redraw.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.LoginConfigs;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.events.RefreshAccountBalanceEvent;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.utils.SerializableManager;

public class GetPayNowBalanceTask extends BaseLoadingAsyncTask<Void, Void, AccountBalanceResponse> {

    public GetPayNowBalanceTask(Activity activity) {
        super(activity);
        setShowLoading(false);
    }

    @Override
    protected AccountBalanceResponse doInBackgroundOverride(Void... params) {
        return PaymentCloudService.getPayNowBalance();
    }

    @Override
    protected void onPostExecuteOverride(AccountBalanceResponse accountBalanceResponse) {
        // The base class handling runs first; the local update follows.
        super.onPostExecuteOverride(accountBalanceResponse);

        // A null response, a non-OK status, a missing balance, or no logged-in user all skip the
        // update and the event.
        if (accountBalanceResponse != null) {
            if (accountBalanceResponse.isHttpStatusOK()) {
                if (accountBalanceResponse.getAccountBalance() != null
                        && CommonGlobalData.getInstance().getLoginUser() != null) {
                    CommonGlobalData.getInstance().getLoginUser().setDeliveryAccountBalance(accountBalanceResponse.getAccountBalance());
                    String cacheFile = LoginConfigs.getLoginUserSerCacheFile();
                    // The whole user object is saved, so the new balance survives a restart
                    // through the login cache file.
                    SerializableManager.saveSerializable(CommonGlobalData.getInstance().getLoginUser(), cacheFile);

                    // update account balance in info user
                    RefreshAccountBalanceEvent refreshAccountBalanceEvent = new RefreshAccountBalanceEvent(null);
                    // Published only after the cache write, and the event carries no balance of
                    // its own.
                    DefaultEventManager.getInstance().publishEvent(refreshAccountBalanceEvent);

                }
            }
        }
    }
}
