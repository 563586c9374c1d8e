/*
 * Posts a check-in with a note for mResId to the cloud service on a background thread. It sends
 * whether a photo is attached and whether to share to Facebook, and returns the
 * PostRestaurantCheckInResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;

public class GetCheckInIdTask extends
        BaseAsyncTask<Void, Void, PostRestaurantCheckInResponse> {
	private String mResId;
	private String mCheckInNote;
	private boolean hasPhoto;
	/**
	 * Forwarded as the last argument of postCheckinRestaurantToFb, and not read anywhere else in
	 * this task.
	 */
	private boolean isShareFacebook;

	public GetCheckInIdTask(Activity activity, String resId,
	        String checkinNote, boolean hasPhoto, boolean isShareFacebook,
	        OnAsyncTaskCallBack<PostRestaurantCheckInResponse> callBack) {
		super(activity, callBack);
		this.mResId = resId;
		this.mCheckInNote = checkinNote;
		this.hasPhoto = hasPhoto;
		this.isShareFacebook = isShareFacebook;
	}

	@Override
	protected PostRestaurantCheckInResponse doInBackgroundOverride(Void... params) {
		// All four values are passed in constructor order, and no execute parameters are read.
		return CloudService.postCheckinRestaurantToFb(mResId, mCheckInNote,
		        hasPhoto, isShareFacebook);
	}

}
