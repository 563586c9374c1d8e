/*
 * Fetches the account balance from a caller-supplied API link with the loading display turned off.
 * On success it writes the balance into the globally held login user, saves that user to the
 * serialized cache file and publishes a RefreshAccountBalanceEvent. These steps run in
 * onPostExecuteOverride after the base class's own handling.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.LoginConfigs;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.events.RefreshAccountBalanceEvent;
import com.pellavio.utils.SerializableManager;

public class GetAccountBalanceTask extends BaseLoadingAsyncTask<Void, Void, AccountBalanceResponse>{
	private String apiLink;
	public GetAccountBalanceTask(Activity activity, String api){
		super(activity);
		this.setShowLoading(false);
		this.apiLink = api;
	}

	@Override
	protected AccountBalanceResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.getUserAccountBalance(apiLink);
	}
	@Override
	protected void onPostExecuteOverride(AccountBalanceResponse cloudResponse) {
		super.onPostExecuteOverride(cloudResponse);
		// All four checks must pass: a null or non-OK response, a missing balance or no logged-in
		// user leaves the cached user untouched and publishes no event.
		if(cloudResponse != null && cloudResponse.isHttpStatusOK() && cloudResponse.getAccountBalance() != null && CommonGlobalData.getInstance().getLoginUser() != null){
			CommonGlobalData.getInstance().getLoginUser().setAccountBalance(cloudResponse.getAccountBalance());
			String fileCache = LoginConfigs.getLoginUserSerCacheFile();
			// The save follows the field update, so the cache file holds the new balance before
			// the event is published.
			SerializableManager.saveSerializable(CommonGlobalData.getInstance().getLoginUser(), fileCache);
			DefaultEventManager.getInstance().publishEvent(new RefreshAccountBalanceEvent(null));
		}
	}
}
