/*
 * Fetches the user's cyber cards from a caller-supplied API link with the loading display turned
 * off. On an OK response it stores the cards on the global login user and saves that user again to
 * the serialized cache file.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.login.LoginConfigs;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.utils.SerializableManager;

public class GetCyberCardTask extends BaseLoadingAsyncTask<Void, Void, CyberCardResponse>{
	private String apiLink;
	public GetCyberCardTask(Activity activity, String api){
		super(activity);
		this.setShowLoading(false);
		this.apiLink = api;
	}

	@Override
	protected CyberCardResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.getUserCyberCard(apiLink);
	}
	@Override
	protected void onPostExecuteOverride(CyberCardResponse cloudResponse) {
		super.onPostExecuteOverride(cloudResponse);
		// getCards() is not checked here, so any OK response replaces the user's cards with
		// whatever it returns. A null or failed response, or no logged-in user, leaves the cache
		// unchanged.
		if(cloudResponse != null && cloudResponse.isHttpStatusOK() && CommonGlobalData.getInstance().getLoginUser() != null){
			CommonGlobalData.getInstance().getLoginUser().setCyberCards(cloudResponse.getCards());
			String fileCache = LoginConfigs.getLoginUserSerCacheFile();
			SerializableManager.saveSerializable(CommonGlobalData.getInstance().getLoginUser(), fileCache);
		}
	}
}
