/*
 * Fetches a page of the user's saved addresses by sending a page size and a cursor to
 * CloudService. One constructor sets the page size; the other keeps the default.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UserAddressResponse;

public class GetListUserAddressTask extends BaseAsyncTask<Void, Void, UserAddressResponse> {

	/**
	 * Default page size of 20. The field initializer runs before either constructor body, so the
	 * three-argument constructor keeps 20 and the four-argument one replaces it.
	 */
	private int totalRequest = 20;
	private String nextItemId;

	public GetListUserAddressTask(Activity context, int totalRequest, String nextItemId, OnAsyncTaskCallBack<UserAddressResponse> callBack) {
		super(context, callBack);
		this.totalRequest = totalRequest;
		this.nextItemId = nextItemId;
	}

	public GetListUserAddressTask(Activity context, String nextItemId, OnAsyncTaskCallBack<UserAddressResponse> callBack) {
		super(context, callBack);
		this.nextItemId = nextItemId;
	}


	@Override
	protected UserAddressResponse doInBackgroundOverride(Void... voids) {
		return CloudService.getListUserAddress(totalRequest, nextItemId);
	}
}
