/*
 * Deletes one photo from a check-in through the cloud service on a background thread and returns
 * the CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeletePhotoCheckInTask extends BaseAsyncTask<Void, Void, CloudResponse> {

	private String mResId;
	private String mCheckInId;
	private String mPhotoId;

	public DeletePhotoCheckInTask(Activity activity, String resId, String checkInId, String photoId,
	        OnAsyncTaskCallBack<CloudResponse> callBack) {
		super(activity, callBack);

		mResId = resId;
		mCheckInId = checkInId;
		mPhotoId = photoId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// The three ids are passed in constructor order: mResId, then check-in id, then photo id.
		// None of them is checked for null here.
		return CloudService.deleteCheckinPhoto(mResId, mCheckInId, mPhotoId);
	}

}
