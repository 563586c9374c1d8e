/*
 * Loads one page of a user's saved photo collection for a given category. It is started from an
 * Activity as a BaseAsyncTask, and its doInBackgroundOverride makes a single CloudService call
 * using the values captured by the constructor.
 */
package com.pellavio.ui.functions.userprofile.fragment.photo.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class UserProfilePhotoCollectionSavedLoader extends
		BaseAsyncTask<Object, Object, CollectionResponse> {

	private String userId;
	private String nextItemId;
	private String category;

	public UserProfilePhotoCollectionSavedLoader(Activity activity,
			String userId, String category, String nextItemId) {
		super(activity);

		this.userId = userId;
		this.nextItemId = nextItemId;
		this.category = category;
	}

	@Override
	protected CollectionResponse doInBackgroundOverride(Object[] params) {
		// The item id is the paging cursor; the fixed string "5" is passed unchanged as the last
		// argument.
		return CloudService.getPhotoCollectionSaveByUser(userId, category,
				nextItemId, "5");
	}
}
