/*
 * Fetches one express order by id off the main thread. doInBackgroundOverride calls
 * DNCloudService.getExpressNowOrder with the id given to the constructor, and the result goes to
 * the callback passed to the base task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;

public class GetExpressNowOrderTask extends BaseAsyncTask<Void,Void,ExpressNowOrderResponse> {

	private String expressNowOrderId;

	public GetExpressNowOrderTask(Activity activity, String expressNowOrderId, OnAsyncTaskCallBack<ExpressNowOrderResponse> callBack) {
		super(activity, callBack);
		this.expressNowOrderId = expressNowOrderId;
	}

	@Override
	protected ExpressNowOrderResponse doInBackgroundOverride(Void... params) {
		return DNCloudService.getExpressNowOrder(expressNowOrderId);
	}
}
