/*
 * Runs one feedback submission off the UI thread. The constructor stores the customer's name,
 * email, phone, message, address and the trial checkbox flag. The background step passes all of
 * them, after a fixed string literal, to CloudService.sendFeedback in a single call. Its
 * CloudResponse is the task's result, which the caller receives through the callback it sets.
 */
package com.pellavio.ui.functions.mainscreen.account.contact;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ContactCounselingLoader extends BaseLoadingAsyncTask<Object,Object,CloudResponse>{
    private String custommerName;
    private String custommerEmail;
    private String custommerPhone;
    private String custommerContent;
    private String custommerAddres;
    /**
     * Passed through unchanged as the last argument of sendFeedback.
     */
    private boolean tryPOS ;

    public ContactCounselingLoader(Activity ownerActivity, String custommerName, String custommerEmail, String custommerPhone, String custommerContent, String custommerAddres,boolean tryPOS) {
        super(ownerActivity);
        this.custommerName = custommerName;
        this.custommerEmail = custommerEmail;
        this.custommerPhone = custommerPhone;
        this.custommerContent = custommerContent;
        this.custommerAddres =custommerAddres;
        this.tryPOS = tryPOS;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.sendFeedback("Foody",custommerName,custommerEmail,custommerPhone,custommerContent,custommerAddres,tryPOS);
    }
}
