/*
 * Loads the latest reviews from the cloud service on a background thread, using the city, domain,
 * next-item id and scope given at construction, and returns the ListLatestReviewResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLatestReviewResponse;

public class GetLatestReviewTask extends BaseAsyncTask<Void, Void, ListLatestReviewResponse> {
	private String mCityId;
	private String mDomainId;
	/**
	 * Forwarded unchanged, null included, as the third argument of getLatestReview.
	 */
	private String mNextItemId;
	private String mScope;
	
	public GetLatestReviewTask(Activity activity, String cityId, String domainId, String nextItemId, String scope, 
			OnAsyncTaskCallBack<ListLatestReviewResponse> onAsyncTaskCallBack){
		super(activity, onAsyncTaskCallBack);
		this.mCityId = cityId;
		this.mDomainId = domainId;
		this.mNextItemId = nextItemId;
		this.mScope = scope;
	}

	@Override
	protected ListLatestReviewResponse doInBackgroundOverride(Void... params) {
	
		// Arguments follow constructor order: city, domain, next item, then scope.
		return CloudService.getLatestReview(mCityId, mDomainId, mNextItemId, mScope);
	}

}
