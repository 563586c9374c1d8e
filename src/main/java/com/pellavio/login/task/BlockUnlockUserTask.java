/*
 * Sends a block or unlock request for one user to LoginCloudService under a loading task, with the
 * callback handed to the base task, and yields the raw CloudResponse.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.cloud.LoginCloudService;

public class BlockUnlockUserTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	/**
	 * Passed unchanged to blockUnlockUser together with userId; the one service call covers both
	 * directions.
	 */
	private boolean block;
	private String userId;
	public BlockUnlockUserTask(Activity activity, OnAsyncTaskCallBack<CloudResponse> callBack, String userId, boolean block) {
		super(activity, callBack);
		this.block = block;
		this.userId = userId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.blockUnlockUser(userId, block);		
	}

}
