/*
 * Edits an existing check-in with two cloud calls run in order on the background thread. It first
 * begins the edit, and only if that call returns an OK HTTP status does it send the new details.
 * The caller receives whichever response came last.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class EditCheckInTask extends BaseAsyncTask<Void, Void, CloudResponse> {

	private String mResId;
	private String mCheckInId;
	private String mAction;
	private String mSocial;
	private boolean isSync;
	private String mText;
	private boolean hasPhoto;

	public EditCheckInTask(Activity activity, String mResId, String mCheckInId, String mAction, String mSocial,
	        boolean isSync, String mText, boolean hasPhoto, OnAsyncTaskCallBack<CloudResponse> mOnAsyncTaskCallBack) {
		super(activity, mOnAsyncTaskCallBack);

		this.mResId = mResId;
		this.mCheckInId = mCheckInId;
		this.mAction = mAction;
		this.mSocial = mSocial;
		this.isSync = isSync;
		this.mText = mText;
		this.hasPhoto = hasPhoto;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// Example: if beginEditCheckin returns null or a non-OK status, that value is returned and
		// editCheckinDetail is never called.
		CloudResponse response = CloudService.beginEditCheckin(mCheckInId, mResId);
		if (response != null && response.isHttpStatusOK()) {
			// Replaces the begin response, so a failure at this step is what gets reported.
			response = CloudService
			        .editCheckinDetail(mResId, mCheckInId, mAction, mSocial, isSync, mText, hasPhoto);
		}
		return response;
	}

}
