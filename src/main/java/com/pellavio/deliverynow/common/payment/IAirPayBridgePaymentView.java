/*
 * Declares the AirPay wallet operations that a payment screen offers to its list rows: account
 * checks, passcode and OTP steps, linking and removing the wallet, fetching the user token,
 * account info and a signature, and opening the settings. Every method returns nothing and hands
 * its result to an OnAsyncTaskCallBack typed to the response it produces.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.payment.airpay.IAirPaySignature;
import com.pellavio.payment.cloud.response.AirPayAccountInfoResponse;
import com.pellavio.payment.cloud.response.AirPaySignatureResponse;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;

public interface IAirPayBridgePaymentView {
    void checkAirPayAccount(boolean isShowDialog, OnAsyncTaskCallBack<AirPayPaymentDetailResponse> callback);
    /**
     * Overload that takes an explicit user token; the other overload takes none.
     */
    void checkAirPayAccount(String userToken, boolean isShowDialog, OnAsyncTaskCallBack<AirPayPaymentDetailResponse> callback);


    void openCheckPasscodeAirPayPayment(OnAsyncTaskCallBack<CloudResponse> callback);

    void openCheckOTPAirPayPayment(final String passcode, final String userToken, OnAsyncTaskCallBack<CloudResponse> callback);

    void removeAirPayLinkWallet(final boolean isShowDialog, OnAsyncTaskCallBack<CloudResponse> callback);

    void openLinkAirPayWallet(OnAsyncTaskCallBack<CloudResponse> callback);

    void getAirPayUserToken(final boolean isShowDialog, OnAsyncTaskCallBack<AirPayTokenResponse> taskCallBack);

    void getAirPayAccountInfo(final boolean isShowDialog, OnAsyncTaskCallBack<AirPayAccountInfoResponse> taskCallBack);

    void getAirPaySignature(IAirPaySignature paySignature, final boolean isShowDialog, OnAsyncTaskCallBack<AirPaySignatureResponse> taskCallBack);

    /**
     * ItemAirPayPickerHolder calls this with a null callback, so implementations must accept null
     * here.
     */
    void onOpenAirPaySetting(OnAsyncTaskCallBack<CloudResponse> callback);
}
