/*
 * Fetches the user's bank account from the payment cloud service in the background and hands the
 * response to the BaseLoadingAsyncTask base class.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.payment.cloud.response.BankAccountResponse;

public class GetBankAccountTask extends BaseLoadingAsyncTask<Void, Void, BankAccountResponse> {

    public GetBankAccountTask(Activity activity) {
        super(activity);
    }

    @Override
    protected BankAccountResponse doInBackgroundOverride(Void... params) {
        return PaymentCloudService.getBankAccount();
    }
}
