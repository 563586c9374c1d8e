/*
 * Logs a user in by picking a LoginCloudService call from the request's login type, compared by
 * getName() strings, and returns a UserProfileResponse through the base loading task and callback
 * with a logging-in message. For the foody type it tries to encrypt the password first. facebook
 * and facebook_sms share one token call, Gmail reuses that call under its own type name, and
 * clone_user clones by token. Any other type fetches the profile by token.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.LoginRequest.LoginType;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.utils.FUtils;

public class LoginTask extends BaseLoadingAsyncTask<Void, Void, UserProfileResponse>{
	private LoginRequest loginRequest;
	public LoginTask(Activity activity, LoginRequest loginRequest, OnAsyncTaskCallBack<UserProfileResponse> callBack) {
		super(activity, callBack, FUtils.getString(R.string.MSG_LOGGING));
		this.loginRequest = loginRequest;
	}
	@Override
	protected UserProfileResponse doInBackgroundOverride(Void... params) {
		UserProfileResponse result;
		if(loginRequest.loginType.getName().equals(LoginType.foody.getName())){
			String passEncript = "";
			boolean isEncript = false;
			try {
				passEncript = LoginUtils.encryptUserPassWord(loginRequest.password);
				isEncript = true;
			} catch (Exception e) {
				// If encryption throws, the plain password fills the encrypted slot and isEncript
				// stays false; that false flag is what the service receives.
				passEncript = loginRequest.password;
			}
			// The inputs are the same either way; isFoodyApp only chooses which of the two service
			// methods is called.
			if(ApplicationConfigs.getInstance().isFoodyApp()) {
				result = LoginCloudService.loginEncrypt3_62(loginRequest.username, loginRequest.password, passEncript, isEncript);
			} else {
				result = LoginCloudService.loginEncrypt3_82(loginRequest.username, loginRequest.password, passEncript, isEncript);
			}
		}else if(loginRequest.loginType.getName().equals(LoginType.facebook.getName()) || loginRequest.loginType.getName().equals(LoginType.facebook_sms.getName())){
			result = LoginCloudService.loginFacebookToken(loginRequest.loginType.getName(), loginRequest.facebookAccesstoken);
		}else if(loginRequest.loginType.getName().equals(LoginType.clone_user.getName())){
			result = LoginCloudService.cloneLoginUser(loginRequest.userToken);			
		}else if(loginRequest.loginType.getName().equals(LoginType.Gmail.getName())){
			result  = LoginCloudService.loginFacebookToken(LoginType.Gmail.getName(),loginRequest.userToken);
		}
		else if(ApplicationConfigs.getInstance().isFoodyApp()) {
			result = LoginCloudService.getUserProfileByToken(loginRequest.userToken);
		}else{
			result = LoginCloudService.getUserProfileByToken_83(loginRequest.userToken);
		}

		return result;
	}
}
