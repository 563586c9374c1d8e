/*
 * Background task that asks CloudService for the policy of one bank card at one restaurant. It
 * uses the card id and restaurant id given at construction and returns the service response as the
 * task result.
 */
package com.pellavio.ui.functions.microsite.dialog.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.BankCardPolicyResponse;

public class BankCardPolicyLoader extends BaseAsyncTask<Void, Void, BankCardPolicyResponse> {
    private String bankCradId;
    private String resId;

    public BankCardPolicyLoader(Activity activity, String bankCradId, String resId) {
        super(activity);
        this.bankCradId = bankCradId;
        this.resId = resId;
    }

    @Override
    protected BankCardPolicyResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getBankCardPolicy(bankCradId, resId);
    }
}
