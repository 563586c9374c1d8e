/*
 * Fetches the group uploader data for mResId from the cloud service on a background thread and
 * returns the GroupUploaderResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;

/**
 * The progress type is String, but no progress is published here.
 */
public class GetHeaderUploadPhotoAsyncTask extends
        BaseAsyncTask<Void, String, GroupUploaderResponse> {

	private String mResId;

	public GetHeaderUploadPhotoAsyncTask(Activity activity, String resId,
	        OnAsyncTaskCallBack<GroupUploaderResponse> callBack) {
		super(activity, callBack);
		this.mResId = resId;
	}

	@Override
	protected GroupUploaderResponse doInBackgroundOverride(Void... params) {
		return CloudService.getGroupUploader(mResId);
	}
}
