/*
 * Pages through user reviews tagged with one hashtag in one city. The callback gets a
 * ListUserReviewResponse.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;

public class ListReviewHashTagTask extends
		BaseAsyncTask<Void, Void, ListUserReviewResponse> {

	private String hashTagId;
	private String cityId;
	/**
	 * Cursor that picks the page to fetch. A later page needs a new task created with the next
	 * cursor.
	 */
	private String nextItemId;

	public ListReviewHashTagTask(Activity activity,
			OnAsyncTaskCallBack<ListUserReviewResponse> callBack,
			String hashTagId, String cityId, String nextItemId) {
		super(activity, callBack);
		this.hashTagId = hashTagId;
		this.cityId = cityId;
		this.nextItemId = nextItemId;
	}

	@Override
	protected ListUserReviewResponse doInBackgroundOverride(Void... params) {
		return CloudService.getListReviewHashTag(hashTagId, cityId,
				nextItemId);
	}

}
