/*
 * Starts a new background task for each sendRequest call, passing the return class's name so the
 * reply can later be parsed into that response type.
 */
package com.ixtefen.airpay.sdk.network.request;

import android.content.Context;

import com.ixtefen.airpay.sdk.network.background.AirPayRequestAsync;

public class AirPayRequestImpl<T> implements AirPayRequest<T> {

	@Override
	public void sendRequest(Context context, String url, String requestData, AirPayRequestResponseListener onTaskDoneListener, Class<T> returnClassName, String requestType, String userToken) {
		new AirPayRequestAsync(context, url, requestData, onTaskDoneListener, returnClassName.getName(), requestType, userToken).execute();
	}
}
