/*
 * Fetches the incoming express orders from the cloud service as an async task and passes the
 * response to the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;

public class GetInComingExpressNowTask extends BaseAsyncTask<Void, Void, ListExpressNowOrderResponse> {


	public GetInComingExpressNowTask(Activity context, OnAsyncTaskCallBack<ListExpressNowOrderResponse> callBack) {
		super(context, callBack);
	}

	@Override
	protected ListExpressNowOrderResponse doInBackgroundOverride(Void... voids) {
		// The service response is returned unchanged, with no filtering or error handling here, so
		// handling a null or failed result falls to the callback.
		return DNCloudService.getInComingExpressNow();
	}
}
