/*
 * Provides static calls to the payment back end, each of which builds a CloudRequest, hands it to
 * CloudDispatcher with a newly created response object, and returns that response. Most calls
 * return null without dispatching when CommonGlobalData has no logged-in user. The two
 * payment-setting calls skip that check and instead add the user-token header only when
 * UserManager has a user. The card-removal, bank-transfer and direct-pay calls build their URLs on
 * CommonApiConfigs.getApiUrl; the rest use getFormatLinkPaymentApi. Callers must check the
 * returned response, since the shown code never inspects it.
 */
package com.pellavio.payment.cloud;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.cloud.response.AirPayAccountInfoResponse;
import com.pellavio.payment.cloud.response.AirPaySignatureResponse;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.payment.cloud.response.BankAccountResponse;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class PaymentCloudService {
    /**
     * No login check is made here. The path segment comes from paymentUrlType and the query value
     * from paidOptionEnum.getName(), so type "abc" with option name "X" yields
     * "<api>/user/abc/directpay?type=X". Prepared params are copied in list order.
     */
    public static CloudResponse postPaymentRequest(PaymentRequest paymentRequest) {
        final String FORMAT_LINK_PAYMENT = "%s/user/%s/directpay?type=%s";

        CloudRequest request = new CloudRequest();
        CloudResponse response = new CloudResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getApiUrl(), paymentRequest.paymentUrlType, paymentRequest.paidOptionEnum.getName());
        request.setURL(url);
        request.setMethod("POST");
        if (!ValidUtil.isListEmpty(paymentRequest.params)) {
            for (CloudRequestParam param : paymentRequest.params) {
                request.addRequestParameter(param);
            }
        }
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * Fetches bank-transfer details with a GET request carrying no parameters.
     */
    public static BankAccountResponse getBankAccount(){
        if(CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.5");
        String url = String.format("%s/foody/bank_transfer", CommonApiConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("GET");
        BankAccountResponse response = new BankAccountResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * Reports a bank transfer, and its reply is parsed as a BankAccountResponse. A null or empty
     * bankType or note leaves out the Type or Note parameter instead of sending a blank value.
     */
    public static CloudResponse postPaymentWithBankCard(String bankType, String note){
        if(CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.5");
        String url = String.format("%s/foody/bank_transfer/notify", CommonApiConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");

        if(!TextUtils.isEmpty(bankType))
            request.addRequestParameter("Type", bankType);

        if(!TextUtils.isEmpty(note))
            request.addRequestParameter("Note", note);

        BankAccountResponse response = new BankAccountResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * Deletes a saved card by sending only its cardId, and returns null when there is no login or
     * no card.
     */
    public static CloudResponse removeCCard(CyberCard ccard){
        if(CommonGlobalData.getInstance().getLoginUser() == null || ccard == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.9");
        String url = String.format("%s/user/ccard/delete", CommonApiConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");

        request.addRequestParameter("CardId", ccard.cardId);

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * The Default value sent is the opposite of ccard.isDefault, so a card whose flag is stale
     * locally is toggled the wrong way; a card with isDefault true sends "no".
     */
    public static CloudResponse reSettingDefaultCCard(CyberCard ccard){
        if(CommonGlobalData.getInstance().getLoginUser() == null || ccard == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.10");
        String url = String.format("%s/user/ccard/setting", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("POST");

        request.addRequestParameter("CardId", ccard.cardId);
        // Toggle the card's current default state
        if(ccard.isDefault) {
            request.addRequestParameter("Default", "no");
        }else{
            request.addRequestParameter("Default", "yes");
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * The type is inserted into the query string as given, without encoding, and a response is
     * always returned, even for anonymous users.
     */
    public static PaymentSettingResponse getPaymentSetting(String type) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.13");

        String url = String.format("%s/user/payment/setting?type=%s", CommonApiConfigs.getFormatLinkPaymentApi(), type);
        request.setURL(url);
        request.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        PaymentSettingResponse response = new PaymentSettingResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Builds a nested parameter tree: PaymentSetting holds a Type child and a PaidOption child
     * carrying Id, Confirm, Default and MinimumAmount as attributes. When param is null the
     * request is still posted with no body parameters at all.
     */
    public static CloudResponse updatePaymentSetting(PaidOptionSetting param, String type) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.14");

        String url = String.format("%s/user/payment/setting", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("POST");
        if (param != null) {
            CloudRequestParam paymentSetting = new CloudRequestParam();
            paymentSetting.setParamName("PaymentSetting");
            paymentSetting.addChild(new CloudRequestParam("Type", type));

            CloudRequestParam paidOption = new CloudRequestParam();
            paidOption.setParamName("PaidOption");
            paidOption.addAttribute(new CloudRequestParam("Id", param.getId()));
            paidOption.addAttribute(new CloudRequestParam("Confirm", param.getConfirm()));
            paidOption.addAttribute(new CloudRequestParam("Default", param.getStrDefault()));
            // The minimum amount is the only numeric field, so it is converted to text with
            // String.valueOf before being attached.
            paidOption.addAttribute(new CloudRequestParam("MinimumAmount", String.valueOf(param.getMinimumAmountValue())));

            paymentSetting.addChild(paidOption);

            request.addRequestParameter(paymentSetting);
        }
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Requests the user's PayNow balance with a parameterless GET request.
     */
    public static AccountBalanceResponse getPayNowBalance() {
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.16");
        String url = String.format("%s/user/paynow/myBalance", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("GET");

        AccountBalanceResponse response = new AccountBalanceResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * The device id passes through FUtils.encodeXmlSpecialCharacter before sending. UserId is read
     * from the login user, which the guard above ensures is not null.
     */
    public static AirPayTokenResponse getAirPayToken(String airpayDeviceId) {
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.26");
        String url = String.format("%s/user/airpay/token", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("POST");
        request.addRequestParameter("AirpayDeviceId", FUtils.encodeXmlSpecialCharacter(airpayDeviceId));
        request.addRequestParameter("UserId", CommonGlobalData.getInstance().getLoginUser().getId());

        AirPayTokenResponse response = new AirPayTokenResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * Sends the AirPay user token through the same encoder to remove it on the server.
     */
    public static CloudResponse removeAirPayToken(String airpayUserToken) {
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.27");
        String url = String.format("%s/user/airpay/token/remove", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("POST");
        request.addRequestParameter("UserToken", FUtils.encodeXmlSpecialCharacter(airpayUserToken));

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * The content to be signed passes through the encoder, and the signature comes back in
     * AirPaySignatureResponse.
     */
    public static AirPaySignatureResponse getAirpaySignature(String content) {
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.28");
        String url = String.format("%s/user/airpay/signature", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("POST");
        request.addRequestParameter("Content", FUtils.encodeXmlSpecialCharacter(content));


        AirPaySignatureResponse response = new AirPaySignatureResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    /**
     * Unlike the other AirPay calls, deviceId is added as given without the encoder. UserId is
     * added only when LoginUtils.isLogin() is true and is read from UserManager rather than from
     * CommonGlobalData.
     */
    public static AirPayAccountInfoResponse getAirPayAccountInfo(String deviceId) {
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;

        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.29");
        String url = String.format("%s/user/airpay/account/info", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        request.setMethod("POST");
        request.addRequestParameter("AirpayDeviceId", deviceId);
        if(LoginUtils.isLogin())
            request.addRequestParameter("UserId", UserManager.getInstance().getLoginUser().getId());
        AirPayAccountInfoResponse response = new AirPayAccountInfoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }
}
