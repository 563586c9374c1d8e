/*
 * Background task that requests a page of a restaurant's Facebook posts and passes the parsed page
 * to a listener when it finishes.
 */
package com.pellavio.ui.functions.microsite;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.common.model.News;
import com.pellavio.configs.AppConfigs;
import com.pellavio.listeners.IWorker;

import java.util.List;

public class NewsFacebookCaller extends BaseAsyncTask<String, String, NewsResponse> {
	private NewsListener mNewsListener;

	public NewsFacebookCaller(Activity activity, NewsListener listener) {
		super(activity);
		this.mNewsListener = listener;
	}

	/**
	 * Takes exactly three parameters in this order: restaurant id, request count and next item id.
	 * They go into the URL as given, for example
	 * ".../restaurant/123/social?network=facebook&requestCount=10&nextItemId=0".
	 */
	@Override
	protected NewsResponse doInBackgroundOverride(String... object) {
		String resId = object[0];
		String requestCount = object[1];
		String nextItemId = object[2];
		NewsResponse res = null;
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setURL(String.format(
				"%s/restaurant/%s/social?network=facebook&requestCount=%s&nextItemId=%s",
				AppConfigs.getApiUrl(), resId, requestCount, nextItemId));
		cloudRequest.setMethod("GET");
		res = new NewsResponse();
		// The dispatcher is handed res to fill, and res is returned whether or not the request
		// succeeded.
		CloudDispatcher.getInstance().dispatch(cloudRequest, res);
		return res;
	};

	@Override
	protected void onPostExecuteOverride(NewsResponse result) {
		// Forwards the post list, the paging cursor for the next request and both counts in a
		// single call.
		mNewsListener.updateNews(result.getNewsList(),
				result.getNextItemId(), result.getTotalCount(),
				result.getResultCount());
	};

	public static interface NewsListener extends IWorker {
		public void updateNews(List<News> newslist, String nextIte_id,
				int totalCount, int resultCount);
	}
}
