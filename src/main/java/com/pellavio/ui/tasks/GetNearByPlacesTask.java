/*
 * Fetches places around a point for a category group and type, optionally tied to a restaurant id.
 * The coordinates are stored as doubles and turned into text only when
 * CloudService.getRestaurantAround is called.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;

public class GetNearByPlacesTask extends BaseAsyncTask<Void, Void, RestaurantAroundResponse> {

	private String categoryGroup;
	private String type;
	private double lat;
	private double lng;
	private String nextItemId;
	private String resId;
	/**
	 * The callback comes before resId here, unlike the usual last position.
	 */
	public GetNearByPlacesTask(Activity context, String categoryGroup, String type, double lat, double lng, String nextItemId, OnAsyncTaskCallBack<RestaurantAroundResponse> callBack, String resId) {
		super(context, callBack);
		this.lat = lat;
		this.lng = lng;
		this.nextItemId = nextItemId;
		this.categoryGroup = categoryGroup;
		this.type = type;
		this.resId = resId;
	}

	@Override
	protected RestaurantAroundResponse doInBackgroundOverride(Void... voids) {
		// String.valueOf on a double uses Double.toString, so 10.75 becomes "10.75" but 0.0005
		// becomes "5.0E-4".
		return CloudService.getRestaurantAround(categoryGroup, type, String.valueOf(lat), String.valueOf(lng), nextItemId, resId);

	}
}
