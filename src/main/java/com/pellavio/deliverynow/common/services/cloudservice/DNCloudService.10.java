package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetail;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetailResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.ListCollectionInfoResponse;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionDetailRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionInfoMoreResponse;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionInfoResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.ListGroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.ShipperLocationResponse;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.ListPreferMerchantResponse;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.PreferMerchantBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.UserIdResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.airpay.AirPayTransaction;
import com.pellavio.utils.FUtils;

/**
 * Static helpers that each build one CloudRequest, dispatch it through CloudDispatcher and return
 * the response object the dispatcher filled in. Every method blocks on the dispatch, so callers
 * must not run them on the main thread.
 */
public class DNCloudService {

    /**
     * Removes one draft group order. The user token header is attached only when someone is logged
     * in, so a logged-out call still goes out, just without credentials.
     */
    public static CloudResponse deleteDraftGroupOrder(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.77");
        // orderId is placed into the path unescaped; a null orderId becomes the literal text
        // "null" in the URL.
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/draft/%s/delete", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if(UserManager.getInstance().getLoginUser()!=null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();

        // dispatch fills cloudResponse in place, so the object returned is the same one passed in,
        // not a new one.
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Fetches one page of collections. A null params sends only the URL, with no RequestCount at
     * all.
     */
    public static ListCollectionInfoResponse getListCollectionBrowser(CollectionBrowserRequestParams params) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.79");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/collection/browse", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("GET");
        if (params != null) {
            if (!TextUtils.isEmpty(params.cityId)) {
                cloudRequest.addRequestParameter("City", params.cityId);
            }

            // RequestCount is always sent when params exists, even as 0, because requestCount is a
            // primitive that cannot be skipped the way the empty strings are.
            cloudRequest.addRequestParameter("RequestCount", String.valueOf(params.requestCount));

            // NextItemId acts as the paging cursor; leaving it empty asks for the first page.
            if (!TextUtils.isEmpty(params.nextItemId)) {
                cloudRequest.addRequestParameter("NextItemId", params.nextItemId);
            }

            if (!TextUtils.isEmpty(params.masterRootCategoryId)) {
                cloudRequest.addRequestParameter("MasterRoot", params.masterRootCategoryId);
            }
            if (!TextUtils.isEmpty(params.rootCategory)) {
                cloudRequest.addRequestParameter("RootCategory", params.rootCategory);
            }
            if (!TextUtils.isEmpty(params.visibleType)) {
                cloudRequest.addRequestParameter("visibility", params.visibleType);
            }
        }

        ListCollectionInfoResponse cloudResponse = new ListCollectionInfoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Fetches a collection's details. The collection id sits in the path and no user token header
     * is attached.
     */
    public static CollectionInfoResponse getCollectionInfo(CollectionDetailRequestParams params) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.80");
        // params is dereferenced here, before the null check below, so a null params throws a
        // NullPointerException on this line. The later check never guards the URL.
        cloudRequest.setURL(String.format("%s/collection/%s", AppConfigs.getApiDeliveryNowUrl(), params.collectionId));
        cloudRequest.setMethod("GET");
        if (params != null) {
            if (!TextUtils.isEmpty(params.mode)) {
                cloudRequest.addRequestParameter("Mode", params.mode);
            }

            cloudRequest.addRequestParameter("RequestCount", String.valueOf(params.requestCount));

        }

        CollectionInfoResponse cloudResponse = new CollectionInfoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Fetches further restaurants of a collection, paged by NextItemId. This has the same ordering
     * as getCollectionInfo: params.collectionId is read before params is checked for null.
     */
    public static CollectionInfoMoreResponse getCollectionInfoMore(CollectionDetailRequestParams params) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.81");
        cloudRequest.setURL(String.format("%s/collection/%s/restaurant", AppConfigs.getApiDeliveryNowUrl(), params.collectionId));
        cloudRequest.setMethod("GET");
        if (params != null) {
            if (!TextUtils.isEmpty(params.mode)) {
                cloudRequest.addRequestParameter("Mode", params.mode);
            }

            cloudRequest.addRequestParameter("RequestCount", String.valueOf(params.requestCount));

            if (!TextUtils.isEmpty(params.nextItemId)) {
                cloudRequest.addRequestParameter("NextItemId", params.nextItemId);
            }

        }

        CollectionInfoMoreResponse cloudResponse = new CollectionInfoMoreResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Same parameter set and rules as getListCollectionBrowser, sent to the prefer-merchant
     * endpoint with its own API number.
     */
    public static ListPreferMerchantResponse getListPreferMerchant(PreferMerchantBrowserRequestParams params) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.82");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/delivery/prefermerchant", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("GET");
        if (params != null) {
            if (!TextUtils.isEmpty(params.cityId)) {
                cloudRequest.addRequestParameter("City", params.cityId);
            }

            cloudRequest.addRequestParameter("RequestCount", String.valueOf(params.requestCount));

            if (!TextUtils.isEmpty(params.nextItemId)) {
                cloudRequest.addRequestParameter("NextItemId", params.nextItemId);
            }

            if (!TextUtils.isEmpty(params.masterRootCategoryId)) {
                cloudRequest.addRequestParameter("MasterRoot", params.masterRootCategoryId);
            }
            if (!TextUtils.isEmpty(params.rootCategory)) {
                cloudRequest.addRequestParameter("RootCategory", params.rootCategory);
            }
            if (!TextUtils.isEmpty(params.visibleType)) {
                cloudRequest.addRequestParameter("visibility", params.visibleType);
            }
        }

        ListPreferMerchantResponse cloudResponse = new ListPreferMerchantResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Sends a reminder to one member of a draft group order. Both ids are path segments.
     */
    public static CloudResponse remindMember(String orderId, String userId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.83");
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/draft/%s/member/%s", AppConfigs.getApiDeliveryNowUrl(), orderId, userId));

        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");

        // The response is created as a CollectionInfoMoreResponse but returned typed as the base
        // CloudResponse, so callers only see the base fields.
        CloudResponse cloudResponse = new CollectionInfoMoreResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Asks the server to check the AirPay account against an amount. The amount is passed through
     * as the caller's string, unformatted, and no user token header is sent.
     */
    public static AirPayPaymentDetailResponse preCheckAirPayAccount(String groupOrderTotalPrice) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.84");
        cloudRequest.setURL(String.format("%s/delivery/order/precheck", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("POST");

        cloudRequest.addRequestParameter("Amount", groupOrderTotalPrice);
        // The AirPay user token is sent as-is here, while the repay and update calls pass it
        // through encodeXmlSpecialCharacter first.
        cloudRequest.addRequestParameter("PaymentToken",AirPayPaymentUtils.getAirPayUserToken());

        AirPayPaymentDetailResponse cloudResponse = new AirPayPaymentDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;

    }

    /**
     * Lists the user's draft orders. API number 17.74 is used only here.
     */
    public static ListGroupOrderResponse getListDraftOrder() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.74");
        cloudRequest.setURL(String.format("%s/user/delivery/order/draft", AppConfigs.getApiDeliveryNowUrl()));

        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("GET");

        ListGroupOrderResponse cloudResponse = new ListGroupOrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Deletes every draft of the logged-in user in a single POST.
     */
    public static CloudResponse deleteAllDraft(){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.85");
        cloudRequest.setURL(String.format("%s/user/delivery/order/draft/deleteAll", AppConfigs.getApiDeliveryNowUrl()));
        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Re-runs AirPay payment for a single order. This shares API number 17.87 and the URL with
     * repayGroupOrderAirPay; the two differ only in the response type they parse into.
     */
    public static OrderResponse repayOrderAirPay(String orderId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.87");
        cloudRequest.setURL(String.format("%s/delivery/order/airpay/repay", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("POST");

        cloudRequest.addRequestParameter("OrderId", orderId);

        // The AirpayNative node is always added to the request, even when it has no children, for
        // example when there is no current transaction.
        CloudRequestParam airpayRequestParam = new CloudRequestParam();
        airpayRequestParam.setParamName("AirpayNative");


        AirPayTransaction airPayTransaction = AirPayPaymentUtils.getAirPayTransaction();
        // With no current AirPay transaction, none of the tokens are sent, not even the user
        // token, which is otherwise independent of the transaction.
        if (airPayTransaction != null) {

            if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                // Tokens are XML-escaped because they are written as child node values; an
                // unescaped & or < would break the request body.
                airpayRequestParam.addChild(new CloudRequestParam("PaymentToken", FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken())));
            }

            if (!TextUtils.isEmpty(airPayTransaction.getPasscodeToken())) {
                airpayRequestParam.addChild(new CloudRequestParam("PasscodeToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getPasscodeToken())));
            }

            if (!TextUtils.isEmpty(airPayTransaction.getAuthToken())) {
                airpayRequestParam.addChild(new CloudRequestParam("AuthToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getAuthToken())));
            }
        }

        cloudRequest.addRequestParameter(airpayRequestParam);

        OrderResponse cloudResponse = new OrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }
    /**
     * Identical request to repayOrderAirPay, but parsed into a GroupOrderResponse for group
     * orders. Changes to the request body should be made in both methods together.
     */
    public static GroupOrderResponse repayGroupOrderAirPay(String orderId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.87");
        cloudRequest.setURL(String.format("%s/delivery/order/airpay/repay", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("POST");

        cloudRequest.addRequestParameter("OrderId", orderId);

        CloudRequestParam airpayRequestParam = new CloudRequestParam();
        airpayRequestParam.setParamName("AirpayNative");


        AirPayTransaction airPayTransaction = AirPayPaymentUtils.getAirPayTransaction();
        if (airPayTransaction != null) {

            if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                airpayRequestParam.addChild(new CloudRequestParam("PaymentToken", FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken())));
            }

            if (!TextUtils.isEmpty(airPayTransaction.getPasscodeToken())) {
                airpayRequestParam.addChild(new CloudRequestParam("PasscodeToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getPasscodeToken())));
            }

            if (!TextUtils.isEmpty(airPayTransaction.getAuthToken())) {
                airpayRequestParam.addChild(new CloudRequestParam("AuthToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getAuthToken())));
            }
        }

        cloudRequest.addRequestParameter(airpayRequestParam);

        GroupOrderResponse cloudResponse = new GroupOrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Submits a group order, or only checks it when isCheckUpdate is true. Both modes share API
     * number 17.86 and the same body; only the final path segment changes. groupOrderRequest must
     * not be null.
     */
    public static GroupOrderResponse updateGroupOrder(GroupOrderRequest groupOrderRequest, boolean isCheckUpdate) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("17.86");

        if (isCheckUpdate) {
            cloudRequest.setURL(String.format("%s/user/delivery/group/order/%s/checkupdate", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        } else {
            cloudRequest.setURL(String.format("%s/user/delivery/group/order/%s/update", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        }

        cloudRequest.setMethod("POST");

        // Coupon and Note are always sent, even when empty, unlike most optional fields, which are
        // skipped when empty.
        cloudRequest.addRequestParameter(new CloudRequestParam("Coupon", FUtils.encodeXmlSpecialCharacter(groupOrderRequest.couponCode)));
        cloudRequest.addRequestParameter(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(groupOrderRequest.noteOrder)));
        // The saved card id is sent only for the cybersource option; for any other option a set
        // cCard is ignored.
        if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum)) {
            if (groupOrderRequest.cCard != null && !TextUtils.isEmpty(groupOrderRequest.cCard.cardId)) {
                cloudRequest.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
            }
        }
        if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword))
            cloudRequest.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);


        // PaidOption is sent only when it is positive, so 0 or a negative value leaves the
        // server's default in place.
        if (groupOrderRequest.paidOption > 0) {
            cloudRequest.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));
        }

        //invoice address
        if (groupOrderRequest.invoiceAddress != null) {
            InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
            CloudRequestParam vatNode = new CloudRequestParam();
            vatNode.setParamName("VAT");

            CloudRequestParam invoiceAddressNode = new CloudRequestParam();
            invoiceAddressNode.setParamName("InvoiceAddress");
            // Id goes in as an XML attribute of InvoiceAddress, while the text fields become child
            // nodes escaped through enCodeStringToXML.
            invoiceAddressNode.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            invoiceAddressNode.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceAddressNode.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceAddressNode.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));

            vatNode.addChild(invoiceAddressNode);

            cloudRequest.addRequestParameter(vatNode);
        }

        // pickup_address
        if (groupOrderRequest.isPickUp && groupOrderRequest.pickup != null) {
            PickupInfo pickupInfo = groupOrderRequest.pickup;
            CloudRequestParam pickup = new CloudRequestParam();
            pickup.setParamName("Pickup");
            if (!TextUtils.isEmpty(pickupInfo.getContactName())) {
                pickup.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickupInfo.getContactName())));
            }
            if (pickupInfo.getPhone() != null && !TextUtils.isEmpty(pickupInfo.getPhone())) {
                // Phone and PickTime are sent without XML escaping, unlike ContactName.
                pickup.addChild(new CloudRequestParam("Phone", pickupInfo.getPhone()));
            }
            if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                pickup.addChild(new CloudRequestParam("PickTime", pickupInfo.getPickTime()));
            }

            cloudRequest.addRequestParameter(pickup);
        }

        // AirPay fields are added only for the toppay option and only when current payment option
        // data exists. That data is cast to AirPayPaymentDetail, so anything of another type
        // throws a ClassCastException.
        if (PaymentRequest.PaidOptionEnum.toppay.equals(groupOrderRequest.paidOptionEnum)) {
            if (AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {
                AirPayPaymentDetail airPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();

                CloudRequestParam airpayRequestParam = new CloudRequestParam();
                airpayRequestParam.setParamName("AirpayNative");


                // Unlike the repay methods, this branch does not check the transaction for null
                // before reading its tokens.
                AirPayTransaction airPayTransaction = AirPayPaymentUtils.getAirPayTransaction();
                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    airpayRequestParam.addChild(new CloudRequestParam("PaymentToken", FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken())));
                }

                if (!TextUtils.isEmpty(airPayTransaction.getPasscodeToken())) {
                    airpayRequestParam.addChild(new CloudRequestParam("PasscodeToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getPasscodeToken())));
                }

                if (!TextUtils.isEmpty(airPayTransaction.getAuthToken())) {
                    airpayRequestParam.addChild(new CloudRequestParam("AuthToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getAuthToken())));
                }

                // The presence of getOrderAmount() only decides whether PaymentAmount is sent; the
                // value sent comes from groupOrderRequest.paymentAmount.
                if (airPayPaymentDetail.getOrderAmount() != null) {
                    airpayRequestParam.addChild(new CloudRequestParam("PaymentAmount", String.valueOf(groupOrderRequest.paymentAmount)));
                }

                if (airPayPaymentDetail.getDiscountAmount() != null) {
                    // The cost is cast to int, so any fractional part is dropped toward zero; for
                    // example, 1500.9 becomes "1500".
                    airpayRequestParam.addChild(new CloudRequestParam("DiscountAmount", String.valueOf((int) airPayPaymentDetail.getDiscountAmount().getCost())));
                }

                if (airPayPaymentDetail.getFeeAmount() != null) {
                    airpayRequestParam.addChild(new CloudRequestParam("FeeAmount", String.valueOf((int) airPayPaymentDetail.getFeeAmount().getCost())));
                }

                cloudRequest.addRequestParameter(airpayRequestParam);
            }

        }

        GroupOrderResponse cloudResponse = new GroupOrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Fetches the delivery user's info; the response type carries the user id.
     */
    public static UserIdResponse getUserId() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.89");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/user/delivery/info", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("GET");


        UserIdResponse cloudResponse = new UserIdResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }


    /**
     * Marks members of a group order as done. userIds is passed through as one string; when it is
     * empty, the UserIds parameter is omitted entirely.
     */
    public static CloudResponse forceDoneUsers(String orderId, String userIds) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.90");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/%s/done", AppConfigs.getApiDeliveryNowUrl(), orderId));
        cloudRequest.setMethod("POST");

        if (!TextUtils.isEmpty(userIds)) {
            cloudRequest.addRequestParameter("UserIds", userIds);
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Polls one shipper's location. This uses POST although no body parameters are added.
     */
    public static ShipperLocationResponse getShipperLocation(String shipperId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.75");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setURL(String.format("%s/shipper/%s/location", AppConfigs.getApiDeliveryNowUrl(), shipperId));

        cloudRequest.setMethod("POST");

        ShipperLocationResponse cloudResponse = new ShipperLocationResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Updates an order's delivery phone. An empty phone sends no DeliverAddress node, so the POST
     * carries no fields to change.
     */
    public static CloudResponse updateOrderDeliveryInfo(String orderId, String phone) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.88");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setURL(String.format("%s/user/delivery/order/%s/deliverInfo/update", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (!TextUtils.isEmpty(phone)) {
            CloudRequestParam deliverAddressNode = new CloudRequestParam();
            deliverAddressNode.setParamName("DeliverAddress");

            deliverAddressNode.addChild(new CloudRequestParam("Phone", phone));
            cloudRequest.addRequestParameter(deliverAddressNode);
        }

        // The method is set after the parameters here; the other methods set it first, so the
        // order of these calls does not matter.
        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

}
