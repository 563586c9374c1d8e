/*
 * Pages through places tagged with one hashtag in one city. It sends a request count and the id of
 * the next item to continue from, and reports the response through the supplied callback.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListPlaceHashTagResponse;

public class ListPlaceHashTagTask extends
		BaseAsyncTask<Void, Void, ListPlaceHashTagResponse> {
	private String hashTagId;
	/**
	 * Kept as a String and passed to the service without being parsed here.
	 */
	private String requestCount;
	private String cityId;
	/**
	 * Paging cursor for the request; each further page needs a new task built with the cursor for
	 * that page.
	 */
	private String nextItemId;

	public ListPlaceHashTagTask(Activity activity,
			OnAsyncTaskCallBack<ListPlaceHashTagResponse> callBack,
			String hashTagId, String requestCount, String cityId,
			String nextItemId) {
		super(activity, callBack);
		this.hashTagId = hashTagId;
		this.requestCount = requestCount;
		this.cityId = cityId;
		this.nextItemId = nextItemId;
	}

	@Override
	protected ListPlaceHashTagResponse doInBackgroundOverride(Void... params) {
		return CloudService.getListPlaceHashTag(hashTagId, requestCount,
				cityId, nextItemId);
	}

}
