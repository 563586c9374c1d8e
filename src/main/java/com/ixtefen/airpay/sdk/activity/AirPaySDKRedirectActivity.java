/*
 * Launches without animation and, in onCreate, posts the partner, user, auth-method token, order
 * id and request time to get_auth_method. If the returned method name is "otp" it opens the OTP
 * screen; otherwise it opens the card-verification screen with the returned credit auth data. It
 * then finishes itself so the next screen takes over. The card screen forwards its result to this
 * activity's caller. On an error response or transport failure it shows a toast and finishes
 * through finishActivityWithError.
 */
package com.ixtefen.airpay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixtefen.airpay.sdk.activity.base.AirPaySDKBaseActivity;
import com.ixtefen.airpay.sdk.helper.AirPayErrorMessageDisplayHelper;
import com.ixtefen.airpay.sdk.network.request.AirPayRequest;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestImpl;
import com.ixtefen.airpay.sdk.network.request.AirPayRequestResponseListener;
import com.ixtefen.airpay.sdk.network.response.AirPayAuthMethodResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;

import org.json.JSONObject;

public class AirPaySDKRedirectActivity extends AirPaySDKBaseActivity {

	/**
	 * Both overloads differ only in the status bar colour extra; without it, onCreate reads -1.
	 */
	public static void navigateForResult(Activity fromActivity, String partnerId, String signature, String userToken, String authMethodToken, int requestCode, String partnerOrderId, long requestTime) {
		Intent intent = AirPaySDKBaseActivity.composeBasicIntent(fromActivity, partnerId, signature, userToken, authMethodToken, AirPaySDKRedirectActivity.class);
		intent.putExtra("request_time_extra", requestTime);
		intent.putExtra("partner_order_id_extra", partnerOrderId);
		
		// setFlags replaces any flags already on the intent with just NO_ANIMATION.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		fromActivity.startActivityForResult(intent, requestCode);
	}
	
	public static void navigateForResult(Activity fromActivity, String partnerId, String signature, String userToken, String authMethodToken, int requestCode, String partnerOrderId, long requestTime, int statusBarColor) {
		Intent intent = AirPaySDKBaseActivity.composeBasicIntent(fromActivity, partnerId, signature, userToken, authMethodToken, AirPaySDKRedirectActivity.class);
		intent.putExtra("partner_order_id_extra", partnerOrderId);
		intent.putExtra("status_bar_color_extra", statusBarColor);
		intent.putExtra("request_time_extra", requestTime);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		fromActivity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String partnerOrderId = getIntent().getStringExtra("partner_order_id_extra");
		statusBarColor = getIntent().getIntExtra("status_bar_color_extra", -1);
		// A missing extra yields -1, which is sent as-is in request_time.
		long requestTime = getIntent().getLongExtra("request_time_extra", -1);
		sendGetAuthMethodRequest(partnerOrderId, requestTime);
	}
	
	/**
	 * -1 means no colour was supplied; it is passed only to the OTP screen.
	 */
	private int statusBarColor = -1;
	
	private void sendGetAuthMethodRequest(String partnerOrderId, long requestTime) {
		String bodyRequest = generateRequestBody(partnerOrderId, requestTime);

		//Sending the request
		AirPayRequest<AirPayAuthMethodResponse> request = new AirPayRequestImpl<AirPayAuthMethodResponse>();
		_displayOp();
		request.sendRequest(this, "https://api.gateway.example/payment_gateway/sdk/get_auth_method", bodyRequest, getAuthMethodResponse, AirPayAuthMethodResponse.class, "POST", mUserToken);
	}
	
	private AirPayRequestResponseListener getAuthMethodResponse = new AirPayRequestResponseListener() {

		@Override
		public void onRequestResponse(AirPayBaseResponse response) {
			_hideOp();
			if (response.isSuccess()) {

				if(response instanceof AirPayAuthMethodResponse) {
					String authMethodName = ((AirPayAuthMethodResponse)response).getAirPayAthMethodData().getName();
					// Case-insensitive match; a null or any other name falls through to the card
					// screen.
					if("otp".equalsIgnoreCase(authMethodName)) {
						//OTP
						AirPayBankOptActivity.navigateForwardResult(AirPaySDKRedirectActivity.this, mPartnerId, mSignature, mUserToken, statusBarColor);
					} else {
						//credit card
						AirPayCreditCardActivity.navigateForwardResult(AirPaySDKRedirectActivity.this, mPartnerId, mSignature, mUserToken, mAuthMethodToken, ((AirPayAuthMethodResponse)response).getAirPayAthMethodData().getCreditAuthRequest());
					}
					// Finishing right after starting the next screen keeps this invisible launcher
					// off the back stack.
					AirPaySDKRedirectActivity.this.finish();
				}
			} else {
				
				String errorMessage = AirPayErrorMessageDisplayHelper.getErrorMsg(AirPaySDKRedirectActivity.this, response.getCode());
				Toast.makeText(AirPaySDKRedirectActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				// The code is stored before finishActivityWithError runs.
				mErrorCode = response.getCode();
				AirPaySDKRedirectActivity.this.finishActivityWithError();
			}
		}
		
		@Override
		public void onRequestFailure() {
			_hideOp();
			String errorMessage = AirPayErrorMessageDisplayHelper.getErrorMsg(AirPaySDKRedirectActivity.this, 10001);
			Toast.makeText(AirPaySDKRedirectActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			// Unlike the error-response branch, mErrorCode is not updated here.
			AirPaySDKRedirectActivity.this.finishActivityWithError();
		}
	};
	
	/**
	 * With mPartnerId "7" and requestTime 1000 this gives partner_id 7 and request_time 1000; a
	 * non-numeric id throws at parseInt, leaving the body "{}".
	 */
	private String generateRequestBody(String partnerOrderId, long requestTime) {
		JSONObject jsonObject = new JSONObject();
		try {
			int partnerIdInt = Integer.parseInt(mPartnerId);
			jsonObject.put("partner_id", partnerIdInt);
			jsonObject.put("user_token", mUserToken);
			jsonObject.put("auth_method_token", mAuthMethodToken);
			jsonObject.put("partner_order_id", partnerOrderId);
			jsonObject.put("request_time", requestTime);
			jsonObject.put("signature", mSignature);
		} catch (Exception e) {
			
		}
		return jsonObject.toString();
	}
	
	@Override
	protected void finishActivityWithError() {
		super.finishActivityWithError();
		// Suppresses the exit animation, matching the NO_ANIMATION used on entry.
		overridePendingTransition(0, 0);
	}
	
}
