/*
 * Requests the user's login sessions from LoginCloudService, starting from nextItemId. Built on
 * BaseAsyncTask rather than the loading variant, with the result going to the supplied callback.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.ListLoginSessionResponse;

public class GetListLoginSessionTask extends BaseAsyncTask<Void, Void, ListLoginSessionResponse>{

	/**
	 * Forwarded unchanged to getListLoginSession; a null or empty value is not checked here.
	 */
	private String nextItemId;
	
	public GetListLoginSessionTask(Activity context,  String nextItemId, OnAsyncTaskCallBack<ListLoginSessionResponse> callBack) {
		super(context, callBack);
		this.nextItemId=nextItemId;
	}

	@Override
	protected ListLoginSessionResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.getListLoginSession(nextItemId);
	}

}
