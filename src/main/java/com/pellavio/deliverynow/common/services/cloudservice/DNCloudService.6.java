package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetail;
import com.pellavio.deliverynow.common.responses.CountryResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.GetNotificationDeviceSettingTask;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.airpay.AirPayTransaction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import java.util.List;

/**
 * Static helpers that each build one CloudRequest, run it synchronously through CloudDispatcher
 * and return the filled response object. A login token header is added only when a user is logged
 * in; otherwise the request goes out without it.
 */
public class DNCloudService {
    public static OrderResponse getUpComingOrder(String resId, String brandId, boolean isRes){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.35");
        String url = String.format("%s/user/order/upcoming", AppConfigs.getApiDeliveryNowUrl());

        // The brandId is appended to the URL string directly rather than added as a parameter, so
        // it goes out exactly as given.
        if(!TextUtils.isEmpty(brandId)){
            url += ("?brandId=" + brandId);
        }

        // The same id is sent under the name resId or deliveryId, depending on isRes.
        if(!TextUtils.isEmpty(resId)){
            if(isRes){
                cloudRequest.addRequestParameter("resId", resId);
            }else{
                cloudRequest.addRequestParameter("deliveryId", resId);
            }
        }

        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ListOrderResponse getInComingOrder(String type){
        return getInComingOrder(type, null);
    }

    /**
     * This uses the same endpoint and api number as getUpComingOrder, but sends brandId as a
     * parameter and parses a list response.
     */
    public static ListOrderResponse getInComingOrder(String type, String brandId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.35");
        String url = String.format("%s/user/order/upcoming", AppConfigs.getApiDeliveryNowUrl());

        if(!TextUtils.isEmpty(brandId)){
            cloudRequest.addRequestParameter("brandId", brandId);
        }

        if(!TextUtils.isEmpty(type)){
            cloudRequest.addRequestParameter("type", type);
        }

        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        ListOrderResponse response = new ListOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse tipForStaff(String orderId, int tip){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.38");
        String url = String.format("%s/delivery/tip", AppConfigs.getApiDeliveryNowUrl());

        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }


        // Order is sent as an element with an Id attribute, and Tip as a sibling value.
        cloudRequest.add1AttributeRequestParameter("Order", "Id", orderId);
        cloudRequest.addRequestParameter("Tip", String.valueOf(tip));

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ListResDeliveryResponse getRecentOrder(int requestCount, String nextItemId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.37");
        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // requestCount is always put in the query. nextItemId is appended only for pages after the
        // first.
        String url = String.format("%s/user/delivery/recentOrder?requestCount=%s", AppConfigs.getApiDeliveryNowUrl(), requestCount);
        if(!TextUtils.isEmpty(nextItemId)){
            url += ("&nextItemId=" + nextItemId);
        }
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ListResDeliveryResponse getBranchesDelivery(String deliveryId, int requestCount, String nextItemId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.34");
        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // deliveryId is placed in the path as given; a null value becomes the text "null".
        String url = String.format("%s/delivery/%s/branches?requestCount=%d", AppConfigs.getApiDeliveryNowUrl(), deliveryId, requestCount);
        if(!TextUtils.isEmpty(nextItemId)){
            url += ("&nextItemId=" + nextItemId);
        }
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CountryResponse getDeliveryStatisticsCityAndCategory(){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.40");
        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/deliverynow/stats", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CountryResponse response = new CountryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CountryResponse getStatisticsBrand(String brandId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.47");
        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/delivery/brand/%s/stats", AppConfigs.getApiDeliveryNowUrl(), brandId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CountryResponse response = new CountryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static GetNotificationDeviceSettingTask.NotificationSettingResponse getNotificationDeviceSetting(){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.17");
        String deviceId = DNGlobalData.getInstance().getDeviceId();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", loginUser.getAuthorizedToken());
        }
        // The push service is keyed by device id rather than user, so the token header is optional
        // here.
        String url = String.format("%s/device/%s/setting", CommonApiConfigs.getApiPushUrl(), deviceId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        GetNotificationDeviceSettingTask.NotificationSettingResponse response = new GetNotificationDeviceSettingTask.NotificationSettingResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse updateNotificationSetting(boolean receivepush, List<String> citypush) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.7");
        String deviceId = DNGlobalData.getInstance().getDeviceId();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", loginUser.getAuthorizedToken());
        }
        String url = String.format("%s/device/%s/setting", CommonApiConfigs.getApiPushUrl(), deviceId);
        cloudRequest.setURL(url);
        cloudRequest.addRequestParameter("ReceivePush", receivepush ? "YES" : "NO");
        // The cities are joined with commas and no trailing separator, so ["1","2"] becomes "1,2".
        StringBuilder citiesStr = new StringBuilder();
        if (!ValidUtil.isListEmpty(citypush)) {
            for (int i = 0; i < citypush.size(); i++) {
                citiesStr.append(citypush.get(i));
                if (i < citypush.size() - 1) {
                    citiesStr.append(",");
                }
            }
        }
        // An empty or null city list still sends CityPush, as an empty parameter.
        if(!TextUtils.isEmpty(citiesStr.toString())){
            cloudRequest.addRequestParameter("CityPush", citiesStr.toString());
        }else{
            cloudRequest.addEmptyRequestParameter("CityPush");
        }
        cloudRequest.setMethod("POST");
        // The return type is declared as CloudResponse, but a NotificationSettingResponse is built
        // so the reply is parsed as settings.
        GetNotificationDeviceSettingTask.NotificationSettingResponse response = new GetNotificationDeviceSettingTask.NotificationSettingResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse subcriberDelivery(boolean isRestaurant, String deliveryId, boolean subcribe) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.39");

        // Restaurants and delivery places use different path prefixes; the same id is inserted
        // into either one.
        if(isRestaurant){
            cloudRequest.setURL(String.format("%s/restaurant/%s/subscribe", AppConfigs.getApiDeliveryNowUrl(), deliveryId));
        }else{
            cloudRequest.setURL(String.format("%s/delivery/%s/subscribe", AppConfigs.getApiDeliveryNowUrl(), deliveryId));
        }

        cloudRequest.addRequestParameter("Action", subcribe ? "subscribe" : "unsubscribe");
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static DeliveryDealResponse getSpecificResDeal(String resId, boolean isFromRes) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.41");
        // This defaults to the delivery path and is replaced by the restaurant path when isFromRes
        // is true. No token header is sent.
        String url = String.format("%s/delivery/%s/deal", AppConfigs.getApiDeliveryNowUrl(), resId);
        if(isFromRes){
            url = String.format("%s/restaurant/%s/deal", AppConfigs.getApiDeliveryNowUrl(), resId);
        }
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        DeliveryDealResponse response = new DeliveryDealResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ListTransactionResponse getTransactionHistory(String cardId, String type, int requestCount, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.22");
        // The card id is XML-escaped before it is inserted into the path.
        String url = String.format("%s/user/ccard/%s/transaction/monthly",
                CommonApiConfigs.getFormatLinkPaymentApi(), FUtils.encodeXmlSpecialCharacter(cardId));
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        // An empty type falls back to "deliverynow".
        cloudRequest.addRequestParameter("type", ValidUtil.isTextEmpty(type) ? "deliverynow" : type);
        if(!ValidUtil.isTextEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }
        // A requestCount of zero or below leaves the page size to the server.
        if(requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        }

        ListTransactionResponse response = new ListTransactionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }
    public static CloudResponse postConfirmOrder(String detailAction, String type){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.5");
        // detailAction is used as the full URL as given, with no base URL prepended.
        cloudRequest.setURL(detailAction);
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.addRequestParameter("Value", type);
        cloudRequest.setMethod("POST");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deleteNotification(String notificationId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.19");
        String url = String.format("%s/user/notification/%s/delete", CommonApiConfigs.getApiPushUrl(), notificationId);
        cloudRequest.setURL(url);
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse signalDeliveryStatus(String orderId, String value){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.49");
        String url = String.format("%s/user/delivery/order/%s/signal", AppConfigs.getApiDeliveryNowUrl(), orderId);
        cloudRequest.setURL(url);
        cloudRequest.addRequestParameter("Value", value);
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Sends to "checkupdate" when checkupdate is true and to "update" otherwise; both use the same
     * parameter body. Optional fields are added only when present, so the server sees no element
     * rather than an empty one.
     */
    public static OrderResponse updateOrder(OrderRequest orderRequest, boolean checkupdate){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.50");

        if(checkupdate){
            cloudRequest.setURL(String.format("%s/user/delivery/order/%s/checkupdate", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        }else{
            cloudRequest.setURL(String.format("%s/user/delivery/order/%s/update", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        }

        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter(new CloudRequestParam("Coupon", FUtils.encodeXmlSpecialCharacter(orderRequest.couponCode)));
        cloudRequest.addRequestParameter(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderRequest.noteOrder)));

        // The card id is sent only for cybersource payments that carry a non-empty card id.
        if(PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum) && orderRequest.cCard != null && !TextUtils.isEmpty(orderRequest.cCard.cardId)) {
            cloudRequest.addRequestParameter("CCard", orderRequest.cCard.cardId);
        }
        if(!TextUtils.isEmpty(orderRequest.confirmPassword)) {
            cloudRequest.addRequestParameter("EPassword", orderRequest.confirmPassword);
        }

        // A paidOption of zero or below is treated as unset and left out.
        if(orderRequest.paidOption > 0) {
            cloudRequest.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
        }

        // VAT wraps a single InvoiceAddress child. The Id is added as an attribute only when
        // present, while the three text fields are always sent after XML encoding.
        if(orderRequest.invoiceAddress != null){
            InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
            CloudRequestParam VatParam = new CloudRequestParam();
            VatParam.setParamName("VAT");
            CloudRequestParam invoiceAddress_Child = new CloudRequestParam();
            invoiceAddress_Child.setParamName("InvoiceAddress");
            if (!TextUtils.isEmpty(invoiceAddress.getId())) {
                invoiceAddress_Child.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            }
            invoiceAddress_Child.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceAddress_Child.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceAddress_Child.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));

            VatParam.addChild(invoiceAddress_Child);
            cloudRequest.addRequestParameter(VatParam);
        }

        // Pickup details are sent only when isPickUp is set and pickup info exists. Each child is
        // added only if it is non-empty.
        if (orderRequest.isPickUp && orderRequest.pickup != null) {
            PickupInfo pickupInfo = orderRequest.pickup;
            CloudRequestParam pickupParam = new CloudRequestParam();
            pickupParam.setParamName("Pickup");
            if (!TextUtils.isEmpty(pickupInfo.getContactName())) {
                pickupParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickupInfo.getContactName())));
            }
            if (pickupInfo.getPhone() != null && !TextUtils.isEmpty(pickupInfo.getPhone())) {
                pickupParam.addChild(new CloudRequestParam("Phone", pickupInfo.getPhone()));
            }
            if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                pickupParam.addChild(new CloudRequestParam("PickTime", pickupInfo.getPickTime()));
            }
            cloudRequest.addRequestParameter(pickupParam);
        }

        // The AirpayNative block is sent only for toppay and only when a current AirPay option is
        // cached. Each child token or amount is skipped when it is empty or null.
        if(PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum)) {
            if (AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {
                // This cast assumes the cached option data is an AirPayPaymentDetail; any other
                // type throws ClassCastException.
                AirPayPaymentDetail currentPaymentOption = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
                CloudRequestParam emMoneyParam = new CloudRequestParam();
                emMoneyParam.setParamName("AirpayNative");
                AirPayTransaction airPayAccount = AirPayPaymentUtils.getAirPayTransaction();
                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    emMoneyParam.addChild(new CloudRequestParam("PaymentToken", FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken())));
                }
                // airPayAccount is dereferenced with no null check, so a null transaction throws
                // here.
                if (!TextUtils.isEmpty(airPayAccount.getPasscodeToken())) {
                    emMoneyParam.addChild(new CloudRequestParam("PasscodeToken", FUtils.encodeXmlSpecialCharacter(airPayAccount.getPasscodeToken())));
                }
                if (!TextUtils.isEmpty(airPayAccount.getAuthToken())) {
                    emMoneyParam.addChild(new CloudRequestParam("AuthToken", FUtils.encodeXmlSpecialCharacter(airPayAccount.getAuthToken())));
                }
                // This only checks that the option's order amount is present; the value sent is
                // orderRequest.paymentAmount, not the option's own amount.
                if (currentPaymentOption.getOrderAmount() != null) {
                    emMoneyParam.addChild(new CloudRequestParam("PaymentAmount", String.valueOf(orderRequest.paymentAmount)));
                }
                if (currentPaymentOption.getDiscountAmount() != null) {
                    // The cast to int drops any fraction, so a cost of 1500.9 is sent as "1500".
                    emMoneyParam.addChild(new CloudRequestParam("DiscountAmount", String.valueOf((int) currentPaymentOption.getDiscountAmount().getCost())));
                }
                if (currentPaymentOption.getFeeAmount() != null) {
                    emMoneyParam.addChild(new CloudRequestParam("FeeAmount", String.valueOf((int) currentPaymentOption.getFeeAmount().getCost())));
                }
                cloudRequest.addRequestParameter(emMoneyParam);
            }
        }

        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }
}
