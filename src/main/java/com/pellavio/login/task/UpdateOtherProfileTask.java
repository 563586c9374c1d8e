/*
 * Sends the given user's profile changes to the cloud service. On success it reloads the user
 * profile through UserManager and shows a success alert; otherwise it shows the cloud error
 * dialog. Both alerts are skipped when the activity has already finished.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.FUtils;

public class UpdateOtherProfileTask extends BaseLoadingAsyncTask<String, Void, CloudResponse>{
	private LoginUser loginUser;
	public UpdateOtherProfileTask(Activity activity, LoginUser loginUser, OnAsyncTaskCallBack<CloudResponse> callback) {
		super(activity, callback);
		this.setLoadingText(FUtils.getString(R.string.TEXT_UPDATING));
		this.loginUser = loginUser;
	}
	@Override
	protected CloudResponse doInBackgroundOverride(String... params) {
		return LoginCloudService.updateUserOtherProfile(loginUser);
	}
	@Override
	protected void onPostExecuteOverride(CloudResponse cloudResponse) {
		super.onPostExecuteOverride(cloudResponse);
		// A null response takes the else branch, so showAlertCloudDialog can receive null.
		if(cloudResponse != null && cloudResponse.isHttpStatusOK()){
			// The profile reload is not tied to the activity check, so it runs even when the
			// screen has finished.
			UserManager.getInstance().loadUserProfile(null, false, null);
			Activity ac = activity;
			if(!FUtils.checkActivityFinished(activity)){
				String msg = FUtils.getString(R.string.PROFILEACCOUNTACTIVITY_UPDATESUCCESS);
				AlertDialogUtils.showAlert(ac, msg);
			}
		}else{
			Activity ac = activity;
			if(!FUtils.checkActivityFinished(activity)){
				AlertDialogUtils.showAlertCloudDialog(ac, cloudResponse);
			}
		}
	}
	
}
