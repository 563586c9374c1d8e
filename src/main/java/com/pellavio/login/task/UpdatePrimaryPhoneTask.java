/*
 * Marks one phone entry as primary via LoginCloudService.updatePhonePrimary, showing an updating
 * text while loading; no callback is given to the base task.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.R;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.FUtils;

public class UpdatePrimaryPhoneTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	/**
	 * The id of the phone entry to promote, sent without checks.
	 */
	private String phoneId;
	public UpdatePrimaryPhoneTask(Activity activity, String phoneId) {
		super(activity);
		this.setLoadingText(FUtils.getString(R.string.TEXT_UPDATING));
		this.phoneId = phoneId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.updatePhonePrimary(phoneId);		
	}

}
