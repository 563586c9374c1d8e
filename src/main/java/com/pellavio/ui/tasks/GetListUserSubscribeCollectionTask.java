/*
 * Fetches a page of users following a collection. It has the same shape as the like-list task but
 * calls CloudService.getFollowsCollection with the collection id, request count and cursor, and
 * returns the response as is.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;

/**
 * Get list users who follow a collection
 */
public class GetListUserSubscribeCollectionTask extends BaseAsyncTask<Void, Void, FriendListResponse> {

	private String mCollectionId;
	/**
	 * A count held as text and not validated; whatever the caller passes, including null, goes
	 * into the call.
	 */
	private String mRequestCount;
	private String mNextItemId;

	public GetListUserSubscribeCollectionTask(Activity context, String collectionId, String requestCount, String nextItemId, OnAsyncTaskCallBack<FriendListResponse> callBack) {
		super(context, callBack);
		mCollectionId = collectionId;
		mRequestCount = requestCount;
		mNextItemId = nextItemId;
	}

	@Override
	protected FriendListResponse doInBackgroundOverride(Void... voids) {
		return CloudService.getFollowsCollection(mCollectionId, mRequestCount, mNextItemId);
	}
}
