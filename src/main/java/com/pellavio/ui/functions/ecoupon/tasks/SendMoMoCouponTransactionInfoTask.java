/*
 * Sends MoMo payment details to the cloud. The PaymentRequest, MoMo token and phone number
 * captured at construction are passed to CloudService.sendMoMoTransactionInfo, and its
 * CloudResponse goes to the callback.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.payment.PaymentRequest;

public class SendMoMoCouponTransactionInfoTask extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

	private PaymentRequest paymentRequest;
	private String momoToken;
	private String phone;

	public SendMoMoCouponTransactionInfoTask(Activity activity, PaymentRequest paymentRequest, String momoToken, String phone, OnAsyncTaskCallBack<CloudResponse> asyncTaskCallBack) {
		super(activity, asyncTaskCallBack);
		this.paymentRequest = paymentRequest;
		this.momoToken = momoToken;
		this.phone = phone;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Object[] params) {
		return CloudService.sendMoMoTransactionInfo(this.paymentRequest, this.momoToken, this.phone);
	}

}
