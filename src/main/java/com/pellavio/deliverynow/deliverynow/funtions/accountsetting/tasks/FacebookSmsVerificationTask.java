/*
 * Task that passes the access token given at construction to DNCloudService.verifyPhoneNumber and
 * returns its PhoneVerifyResponse. Unlike the other tasks here, it is built without a callback
 * listener; only the activity reaches the base class.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class FacebookSmsVerificationTask extends BaseLoadingAsyncTask<Void, Void, PhoneVerifyResponse> {

    private String accessToken;

    public FacebookSmsVerificationTask(Activity context, String accessToken) {
        super(context);
        this.accessToken = accessToken;
    }

    @Override
    protected PhoneVerifyResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.verifyPhoneNumber(accessToken);
    }
}
