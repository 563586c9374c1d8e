/*
 * Task that sends the old and new password to DNCloudService.changePassword and returns its
 * CloudResponse. The listener is handed to the loading base task, and both passwords are fixed
 * when the task is constructed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ChangePasswordTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String oldPassword;
    private String newPassword;

    public ChangePasswordTask(Activity context, String oldPassword, String newPassword, OnAsyncTaskCallBack<CloudResponse> listener) {
        super(context, listener);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.changePassword(oldPassword,newPassword);
    }
}
