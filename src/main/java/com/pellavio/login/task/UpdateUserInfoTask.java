/*
 * Saves the given user's info to the cloud, showing a saving text while loading. On an OK response
 * it copies the same LoginUser into UserManager's local data and shows a success alert; otherwise
 * it shows a failure dialog built from the response. The optional click listener is attached to
 * the success alert only.
 */
package com.pellavio.login.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.FUtils;

public class UpdateUserInfoTask extends BaseLoadingAsyncTask<String, Void, CloudResponse> {
    private LoginUser loginUser;
    private DialogInterface.OnClickListener clickListener;

    /**
     * Takes effect only if called before onPostExecuteOverride reads the listener; otherwise it
     * stays null.
     */
    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UpdateUserInfoTask(Activity activity, LoginUser loginUser) {
        super(activity);
        setLoadingText(FUtils.getString(R.string.TEXT_SAVING));
        this.loginUser = loginUser;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(String... params) {
        return LoginCloudService.updateUserInfo(loginUser);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        super.onPostExecuteOverride(cloudResponse);
        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
            // The local copy is updated from the object that was sent, not from anything in the
            // response.
            UserManager.getInstance().updateLocalUserInfo(loginUser);
            AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_SUCCESS), clickListener);
        } else {
            // A null response also lands here, with an empty title and the failure text.
            AlertDialogUtils.showAlertCloudDialog(activity, cloudResponse, "", FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_FAILED));
        }
    }
}
