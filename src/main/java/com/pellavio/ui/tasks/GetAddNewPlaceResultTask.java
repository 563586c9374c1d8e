/*
 * Posts a new Restaurant to the cloud service on a background thread and returns the
 * PostNewRestaurantResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.model.Restaurant;

/**
 * The progress type is String, but no progress is published here.
 */
public class GetAddNewPlaceResultTask extends BaseAsyncTask<Void, String, PostNewRestaurantResponse> {
	private Restaurant res;
	private boolean hasPhoto;

	public GetAddNewPlaceResultTask(Activity activity, Restaurant res, boolean hasPhoto, OnAsyncTaskCallBack<PostNewRestaurantResponse> callBack) {
		super(activity, callBack);
		this.res = res;
		this.hasPhoto = hasPhoto;
	}

	@Override
	protected PostNewRestaurantResponse doInBackgroundOverride(Void... params) {
		// The restaurant and hasPhoto are forwarded as given, with no checks in this task.
		return CloudService.postNewRestaurant(res, hasPhoto);
	}

}
