/*
 * Calls the server logout, then clears the local session, broadcasts a logout state, runs the
 * optional callback and deletes the offline cache directory. The local steps run whatever the
 * server call returned.
 */
package com.pellavio.login.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginState;
import com.pellavio.login.LoginConfigs;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.Callback;
import com.pellavio.utils.FUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class LogoutTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	private ProgressDialog dialog;
	private Callback callback;

	public LogoutTask(Activity activity, Callback callback){
		super(activity);
		this.callback = callback;
		setLoadingText(FUtils.getString(R.string.MSG_LOGGING_OUT));
	}
	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.userLogout();
	}
	@Override
	protected void onPostExecuteOverride(CloudResponse cloudResponse) {
		// The response is not checked, so local logout goes ahead even when the server call failed
		// or returned null.
		super.onPostExecuteOverride(cloudResponse);
		try {
			// The session is cleared first, so anything reacting to the broadcast or callback runs
			// after the local session is gone.
			UserManager.getInstance().clearSession();
			Intent intent = new Intent(LoginConstants.ACTION_LOGIN_RESPONSE);
			intent.putExtra("status", LoginState.STATE_LOGOUT);
			activity.sendBroadcast(intent);

			if(callback!= null){
				callback.onSuccess();
			}

			// Clear Cache Offline
			try {
				// The inner try keeps a failed cache delete away from the outer handler; by then
				// the broadcast and callback have already run.
				File cFile = new File(LoginConfigs.getCacheOfflineListDir());
				if(cFile.exists()){
					FileUtils.forceDelete(cFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
