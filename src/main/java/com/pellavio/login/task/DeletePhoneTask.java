/*
 * Deletes one stored phone entry by id via LoginCloudService, showing a localized deleting text
 * while loading; no callback is passed to the base task.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.R;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.FUtils;

public class DeletePhoneTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	private String phoneId;
	public DeletePhoneTask(Activity activity, String phoneId) {
		super(activity);
		// The loading text is set in the constructor so it is in place before the task is
		// executed.
		this.setLoadingText(FUtils.getString(R.string.TEXT_DELETING));
		this.phoneId = phoneId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.deletePhone(phoneId);		
	}

}
