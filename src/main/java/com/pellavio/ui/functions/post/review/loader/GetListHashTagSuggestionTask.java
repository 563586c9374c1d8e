/*
 * Requests hashtag suggestions that match a keyword and passes the ListHashTagResponse to the
 * callback given to the base task.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.post.review.model.ListHashTagResponse;

public class GetListHashTagSuggestionTask extends
		BaseAsyncTask<Void, Void, ListHashTagResponse> {

	private String keyword;

	public GetListHashTagSuggestionTask(Activity activity, String keyword,
			OnAsyncTaskCallBack<ListHashTagResponse> callBack) {
		// The callback goes to the base class, which is where the result is delivered.
		super(activity, callBack);
		this.keyword = keyword;
	}

	@Override
	protected ListHashTagResponse doInBackgroundOverride(Void... params) {
		return CloudService.getListHashTagSuggestionResponse(keyword);
	}

}
