/*
 * Uploads the account details held in a LoginUser through DNCloudService.updateAccount and returns
 * the CloudResponse. Like the password change, it uses the loading base task, with the listener
 * handed to its constructor and the user fixed at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class UpdateAccountTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private LoginUser loginUser;

    public UpdateAccountTask(Activity context, LoginUser loginUser, OnAsyncTaskCallBack<CloudResponse> listener) {
        super(context, listener);
        this.loginUser = loginUser;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.updateAccount(loginUser);
    }
}
