/*
 * Loads one page of a user's photos through a BaseAsyncTask. The user id, paging cursor and video
 * flag are fixed when the task is built, and one CloudService call uses them.
 */
package com.pellavio.ui.functions.userprofile.fragment.photo.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;

public class UserProfilePhotosLoader extends
		BaseAsyncTask<Object, Object, ListUserPhotoResponse> {

	private String userId;
	private String nextItemId;
	private boolean hasVideo;

	public UserProfilePhotosLoader(Activity activity, String userId,
			String nextItemId, boolean hasVideo) {
		super(activity);

		this.userId = userId;
		this.nextItemId = nextItemId;
		this.hasVideo = hasVideo;
	}

	@Override
	protected ListUserPhotoResponse doInBackgroundOverride(Object[] params) {
		// The hasVideo flag is passed straight to the cloud call, along with the fixed string "20"
		// and the cursor.
		return CloudService.getListUserPhoto(userId, "20", nextItemId, hasVideo);
	}
}
