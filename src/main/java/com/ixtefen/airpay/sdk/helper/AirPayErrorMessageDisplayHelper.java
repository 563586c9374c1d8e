/*
 * Turns a numeric error code into a user-facing message from the SDK's string resources. Code 0
 * gives an empty string, and any code other than 0, 200, 307 or 10000 falls back to the generic
 * unknown-error string.
 */
package com.ixtefen.airpay.sdk.helper;

import android.content.Context;

import com.ixtefen.airpay.sdk.R;

public class AirPayErrorMessageDisplayHelper {
	public static String getErrorMsg(Context context, int errorCode) {
		String errorMsg;
		
		if(errorCode == 0) {
			errorMsg = "";  
		} else if(errorCode == 200) {
			errorMsg = context.getResources().getString(R.string.airpay_label_payment_password_verify_fail_title);
		} else if(errorCode == 307) {
			errorMsg = context.getResources().getString(R.string.airpay_error_otp_limit_exceeded);
		} else if(errorCode == 10000) {
			errorMsg = context.getResources().getString(R.string.airpay_network_unavailable);
		} else {
			errorMsg = context.getResources().getString(R.string.airpay_error_unknow);
		}
		
		return errorMsg;
	}
}
