package com.pellavio.deliverynow.common.services.cloudservice;

import android.location.Location;
import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.tasks.CommitmentServiceTask;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests.ExpressNowRequest;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowShipFeeResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupPayNowCreditResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupPromoCodeResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupValidPromoCodeResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.TransactionResponse;
import com.pellavio.deliverynow.deliverynow.response.ArticleResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Static helpers that build cloud requests for delivery, express-now orders,
 * history, article and payment top-up calls, then dispatch each request and
 * return its response.
 */
public class DNCloudService {
    

    /**
     * Express Now Apis 32.1
     * Place an Express Now Order
     *
     * @param expressNowRequest
     * @return
     */
    public static ExpressNowOrderResponse requestExpressNow(ExpressNowRequest expressNowRequest) {
        // Builds and dispatches a request to place an Express Now order, API 32.1. The returned
        // response is the same object the dispatcher fills in.
        CloudRequest sr = new CloudRequest();
        sr.setApiNumber("32.1");
        // The user token header is added only when someone is logged in. Otherwise the request
        // goes out with no token header.
        if(UserManager.getInstance().getLoginUser()!=null){
            sr.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        sr.setURL(String.format("%s/expressnow/order", AppConfigs.getApiExpressNowUrl()));
        sr.setMethod("POST");

        // With a null request, only the URL, method and optional token are sent, and no body
        // parameters.
        if(expressNowRequest != null) {
            DeliverAddress pickAddress = expressNowRequest.pickAddress;
            if(pickAddress != null){
                CloudRequestParam cloudRequestParam = new CloudRequestParam();
                cloudRequestParam.setParamName("PickAddress");

                // Id and type are attributes of the PickAddress element, not child elements. Only
                // the pick address carries them; DeliverAddress never gets an Id or type.
                if(!TextUtils.isEmpty(pickAddress.getId())){
                    CloudRequestParam cloudRequestParamID = new CloudRequestParam("Id", pickAddress.getId());
                    cloudRequestParam.addAttribute(cloudRequestParamID);
                }
                // typeMerchant comes from the request, not the address, but it is attached to
                // PickAddress.
                if(!TextUtils.isEmpty(expressNowRequest.typeMerchant)) {
                    CloudRequestParam cloudRequestParamTypeMerchant = new CloudRequestParam("type", expressNowRequest.typeMerchant);
                    cloudRequestParam.addAttribute(cloudRequestParamTypeMerchant);
                }
                // Address and ContactName are escaped with encodeXmlSpecialCharacter before they
                // are set. Phone and Id are passed unescaped.
                CloudRequestParam cloudRequestParamAddress = new CloudRequestParam("Address", DNUtilFuntions.encodeXmlSpecialCharacter(pickAddress.getAddress()));
                cloudRequestParam.addChild(cloudRequestParamAddress);

                CloudRequestParam cloudRequestParamContactName = new CloudRequestParam("ContactName", DNUtilFuntions.encodeXmlSpecialCharacter(pickAddress.getContactName()));
                cloudRequestParam.addChild(cloudRequestParamContactName);

                // Phone is omitted when it is null or empty, whereas Address and ContactName are
                // always added.
                if(!TextUtils.isEmpty(pickAddress.getStrPhone())){
                    CloudRequestParam cloudRequestParamPhone = new CloudRequestParam("Phone", pickAddress.getStrPhone());
                    cloudRequestParam.addChild(cloudRequestParamPhone);
                }

                Position position = pickAddress.getPosition();
                // The pos element is added only when a position exists and isValid() accepts it.
                // Lat and long are written with String.valueOf, for example 10.5 becomes "10.5".
                if(position != null && position.isValid()) {
                    CloudRequestParam cloudRequestParamPostition = new CloudRequestParam();
                    cloudRequestParamPostition.setParamName("pos");

                    CloudRequestParam cloudRequestParamLat = new CloudRequestParam("lat", String.valueOf(position.getLat()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLat);
                    CloudRequestParam cloudRequestParamLong = new CloudRequestParam("long", String.valueOf(position.getLng()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLong);

                    cloudRequestParam.addChild(cloudRequestParamPostition);
                }

                // Pick address goes before deliver address, so the parameters are added in that
                // order.
                sr.addRequestParameter(cloudRequestParam);
            }

            DeliverAddress deliverAddress = expressNowRequest.deliverAddress;
            if(deliverAddress != null){
                CloudRequestParam cloudRequestParam = new CloudRequestParam();
                cloudRequestParam.setParamName("DeliverAddress");

                CloudRequestParam cloudRequestParamAddress = new CloudRequestParam("Address", DNUtilFuntions.encodeXmlSpecialCharacter(deliverAddress.getAddress()));
                cloudRequestParam.addChild(cloudRequestParamAddress);

                CloudRequestParam cloudRequestParamContactName = new CloudRequestParam("ContactName", DNUtilFuntions.encodeXmlSpecialCharacter(deliverAddress.getContactName()));
                cloudRequestParam.addChild(cloudRequestParamContactName);

                if(!TextUtils.isEmpty(deliverAddress.getStrPhone())){
                    CloudRequestParam cloudRequestParamPhone = new CloudRequestParam("Phone", deliverAddress.getStrPhone());
                    cloudRequestParam.addChild(cloudRequestParamPhone);
                }

                Position position = deliverAddress.getPosition();
                if(position != null && position.isValid()) {
                    CloudRequestParam cloudRequestParamPostition = new CloudRequestParam();
                    cloudRequestParamPostition.setParamName("pos");

                    CloudRequestParam cloudRequestParamLat = new CloudRequestParam("lat", String.valueOf(position.getLat()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLat);
                    CloudRequestParam cloudRequestParamLong = new CloudRequestParam("long", String.valueOf(position.getLng()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLong);

                    cloudRequestParam.addChild(cloudRequestParamPostition);
                }

                sr.addRequestParameter(cloudRequestParam);
            }

            // These four time fields are always added, even when their values are null or empty,
            // unlike the optional fields below.
            sr.addRequestParameter(new CloudRequestParam("PickType", expressNowRequest.timePickType));
            sr.addRequestParameter(new CloudRequestParam("PickTime", expressNowRequest.pickTime));
            sr.addRequestParameter(new CloudRequestParam("DeliverType", expressNowRequest.timeDeliverType));
            sr.addRequestParameter(new CloudRequestParam("DeliverTime", expressNowRequest.deliverTime));
            if(!TextUtils.isEmpty(expressNowRequest.masterRootType)) {
                sr.addRequestParameter(new CloudRequestParam("Type", expressNowRequest.masterRootType));
            }
            // Distance is sent only when it is positive; zero or a negative value leaves it out.
            // The value is turned into text by string concatenation.
            if(expressNowRequest.distance > 0) {
                sr.addRequestParameter(new CloudRequestParam("Distance", expressNowRequest.distance + ""));
            }

            if (!TextUtils.isEmpty(expressNowRequest.note)) {
                // Note is escaped with FUtils.encodeXmlSpecialCharacter, not the DNUtilFuntions
                // helper used for the address fields.
                sr.addRequestParameter(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(expressNowRequest.note)));
            }

            // COD and ShipFee are each sent only when they are non-empty.
            if (!TextUtils.isEmpty(expressNowRequest.cod)) {
                sr.addRequestParameter(new CloudRequestParam("COD", expressNowRequest.cod));
            }

            if (!TextUtils.isEmpty(expressNowRequest.whoPayShipFee)) {
                sr.addRequestParameter(new CloudRequestParam("ShipFee", expressNowRequest.whoPayShipFee));
            }
        }

        ExpressNowOrderResponse response = new ExpressNowOrderResponse();
        CloudDispatcher.getInstance().dispatch(sr, response);
        return response;
    }

    /**
     * Express Now Apis 32.2
     * Get Express Now Merchant Root
     *
     * @return
     */
    public static ResOwnerShipResponse getListResExpressNow() {
        // Lists Express Now merchant places for the current user, API 32.2. This is a GET with no
        // parameters.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.2");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/user/expressnow/place", AppConfigs.getApiExpressNowUrl()));
        cloudRequest.setMethod("GET");
        ResOwnerShipResponse response = new ResOwnerShipResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Express Now Apis 32.5
     * Get Express Now ship fee
     *
     * @return
     */
    public static ExpressNowShipFeeResponse getExpressNowShipFee(ExpressNowRequest expressNowRequest) {
        // Ship fee quote, API 32.5. It builds the same PickAddress and DeliverAddress blocks as
        // placing an order, but sends no time, note, COD or ShipFee fields.
        CloudRequest sr = new CloudRequest();
        sr.setApiNumber("32.5");
        if(UserManager.getInstance().getLoginUser()!=null){
            sr.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        sr.setURL(String.format("%s/user/expressnow/ship", AppConfigs.getApiExpressNowUrl()));
        sr.setMethod("POST");

        if(expressNowRequest != null) {
            DeliverAddress pickAddress = expressNowRequest.pickAddress;
            if(pickAddress != null){
                CloudRequestParam cloudRequestParam = new CloudRequestParam();
                cloudRequestParam.setParamName("PickAddress");

                if(!TextUtils.isEmpty(pickAddress.getId())){
                    CloudRequestParam cloudRequestParamID = new CloudRequestParam("Id", pickAddress.getId());
                    cloudRequestParam.addAttribute(cloudRequestParamID);
                }
                if(!TextUtils.isEmpty(expressNowRequest.typeMerchant)) {
                    CloudRequestParam cloudRequestParamTypeMerchant = new CloudRequestParam("type", expressNowRequest.typeMerchant);
                    cloudRequestParam.addAttribute(cloudRequestParamTypeMerchant);
                }
                CloudRequestParam cloudRequestParamAddress = new CloudRequestParam("Address", DNUtilFuntions.encodeXmlSpecialCharacter(pickAddress.getAddress()));
                cloudRequestParam.addChild(cloudRequestParamAddress);

                CloudRequestParam cloudRequestParamContactName = new CloudRequestParam("ContactName", DNUtilFuntions.encodeXmlSpecialCharacter(pickAddress.getContactName()));
                cloudRequestParam.addChild(cloudRequestParamContactName);

                if(!TextUtils.isEmpty(pickAddress.getStrPhone())){
                    CloudRequestParam cloudRequestParamPhone = new CloudRequestParam("Phone", pickAddress.getStrPhone());
                    cloudRequestParam.addChild(cloudRequestParamPhone);
                }

                Position position = pickAddress.getPosition();
                if(position != null && position.isValid()) {
                    CloudRequestParam cloudRequestParamPostition = new CloudRequestParam();
                    cloudRequestParamPostition.setParamName("pos");

                    CloudRequestParam cloudRequestParamLat = new CloudRequestParam("lat", String.valueOf(position.getLat()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLat);
                    CloudRequestParam cloudRequestParamLong = new CloudRequestParam("long", String.valueOf(position.getLng()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLong);

                    cloudRequestParam.addChild(cloudRequestParamPostition);
                }

                sr.addRequestParameter(cloudRequestParam);
            }

            DeliverAddress deliverAddress = expressNowRequest.deliverAddress;
            if(deliverAddress != null){
                CloudRequestParam cloudRequestParam = new CloudRequestParam();
                cloudRequestParam.setParamName("DeliverAddress");

                CloudRequestParam cloudRequestParamAddress = new CloudRequestParam("Address", DNUtilFuntions.encodeXmlSpecialCharacter(deliverAddress.getAddress()));
                cloudRequestParam.addChild(cloudRequestParamAddress);

                CloudRequestParam cloudRequestParamContactName = new CloudRequestParam("ContactName", DNUtilFuntions.encodeXmlSpecialCharacter(deliverAddress.getContactName()));
                cloudRequestParam.addChild(cloudRequestParamContactName);

                if(!TextUtils.isEmpty(deliverAddress.getStrPhone())){
                    CloudRequestParam cloudRequestParamPhone = new CloudRequestParam("Phone", deliverAddress.getStrPhone());
                    cloudRequestParam.addChild(cloudRequestParamPhone);
                }

                Position position = deliverAddress.getPosition();
                if(position != null && position.isValid()) {
                    CloudRequestParam cloudRequestParamPostition = new CloudRequestParam();
                    cloudRequestParamPostition.setParamName("pos");

                    CloudRequestParam cloudRequestParamLat = new CloudRequestParam("lat", String.valueOf(position.getLat()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLat);
                    CloudRequestParam cloudRequestParamLong = new CloudRequestParam("long", String.valueOf(position.getLng()));
                    cloudRequestParamPostition.addChild(cloudRequestParamLong);

                    cloudRequestParam.addChild(cloudRequestParamPostition);
                }

                sr.addRequestParameter(cloudRequestParam);
            }

            // Here Distance is added before Type, the reverse of the order used in
            // requestExpressNow.
            if(expressNowRequest.distance > 0) {
                sr.addRequestParameter(new CloudRequestParam("Distance", expressNowRequest.distance + ""));
            }

            if(!TextUtils.isEmpty(expressNowRequest.masterRootType)) {
                sr.addRequestParameter(new CloudRequestParam("Type", expressNowRequest.masterRootType));
            }
        }

        ExpressNowShipFeeResponse response = new ExpressNowShipFeeResponse();
        CloudDispatcher.getInstance().dispatch(sr, response);
        return response;
    }

    /**
     * Express Now Apis 32.3
     * Get users order history
     *
     * @param status
     * @param requestCount
     * @param fromDate
     * @param toDate
     * @param nextItemId
     * @return
     */
    public static ListExpressNowOrderResponse getHistoryExpressNow(String status, int requestCount, String fromDate, String toDate, String nextItemId) {
        // Passes a null exclude, so no exclude parameter is sent.
        return getHistoryExpressNow(status, requestCount, fromDate, toDate, nextItemId, null);
    }

    /**
     * Order history, API 32.3. Every filter is optional and is added only when it is non-empty or,
     * for requestCount, positive.
     */
    public static ListExpressNowOrderResponse getHistoryExpressNow(String status, int requestCount, String fromDate, String toDate, String nextItemId, String exclude) {
        CloudRequest sr = new CloudRequest();
        sr.setApiNumber("32.3");
        if(UserManager.getInstance().getLoginUser()!=null){
            sr.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        sr.setURL(String.format("%s/user/expressnow/order", AppConfigs.getApiExpressNowUrl()));
        // nextItemId is the paging cursor, passed on as given.
        if(!ValidUtil.isTextEmpty(nextItemId)){
            sr.addRequestParameter("nextItemId",nextItemId);
        }
        if(!ValidUtil.isTextEmpty(status)){
            try {
                // Only status is URL-encoded; the other values are passed as they are. UTF-8 is a
                // charset every Java platform supports, so the catch branch is not expected to
                // run. If it did, status would be left out.
                sr.addRequestParameter("status", URLEncoder.encode(status,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if(!ValidUtil.isTextEmpty(fromDate)){
            sr.addRequestParameter("fromDate",fromDate);
        }
        if(!ValidUtil.isTextEmpty(toDate)){
            sr.addRequestParameter("toDate",toDate);
        }
        if(!ValidUtil.isTextEmpty(exclude)){
            sr.addRequestParameter("exclude",exclude);
        }
        // A requestCount of zero or less sends no count parameter.
        if(requestCount > 0){
            sr.addRequestParameter("requestCount",String.valueOf(requestCount));
        }
        sr.setMethod("GET");
        ListExpressNowOrderResponse response = new ListExpressNowOrderResponse();
        CloudDispatcher.getInstance().dispatch(sr, response);
        return response;
    }

    /**
     * Express Now Apis 32.4
     * Get Express Now Order
     *
     * @param expressNowOrderId
     * @return
     */
    public static ExpressNowOrderResponse getExpressNowOrder(String expressNowOrderId) {
        // Single order detail, API 32.4. The order id is placed straight into the URL path.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.4");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/expressnow/order/%s", AppConfigs.getApiExpressNowUrl(), expressNowOrderId));
        cloudRequest.setMethod("GET");
        ExpressNowOrderResponse response = new ExpressNowOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Express Now Apis 32.7
     * Get Express Now Order's status
     *
     * @param expressNowOrderId
     * @return
     */
    public static ExpressNowOrderResponse getExpressNowOrderStatus(String expressNowOrderId) {
        // Status of one order, API 32.7. Its response type is the same as for the full order
        // detail.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.7");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/expressnow/order/%s/status", AppConfigs.getApiExpressNowUrl(), expressNowOrderId));
        cloudRequest.setMethod("GET");
        ExpressNowOrderResponse response = new ExpressNowOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Express Now Apis 32.6
     * Cancel an Express Now Order
     *
     * @param expressNowOrderId
     * @param reason
     * @return
     */
    public static CloudResponse cancelExpressNowOrder(String expressNowOrderId, String reason) {
        // Cancels an order, API 32.6. The id goes into the path, and Reason is sent only when it
        // is non-empty.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.6");
        cloudRequest.setURL(String.format("%s/user/expressnow/order/%s/cancel", AppConfigs.getApiExpressNowUrl(), expressNowOrderId));
        cloudRequest.setMethod("POST");
        if (!ValidUtil.isTextEmpty(reason)) {
            cloudRequest.addRequestParameter("Reason", reason);
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * GET: /article/{article_id}
     * Get Article detail info
     *
     * @param articleId
     * @return
     */
    public static ArticleResponse getArticleDetail(String articleId) {
        // No API number is set for this call. It uses the general API URL, not the Express Now
        // one.
        CloudRequest cloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/article/%s", AppConfigs.getApiUrl(), articleId));
        cloudRequest.setMethod("GET");
        ArticleResponse response = new ArticleResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Fetches the home message for an optional city, API 17.52. Any exception thrown by dispatch
     * is caught and printed, so the caller always gets a response object back, even one that was
     * never filled.
     */
    public static CommitmentServiceTask.Response getFirstRunSystemMessage(String cityId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.52");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        if(!TextUtils.isEmpty(cityId)){
            cloudRequest.addRequestParameter("city", cityId);
        }
        cloudRequest.setURL(String.format("%s/deliverynow/home/msg", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("GET");
        CommitmentServiceTask.Response response = new CommitmentServiceTask.Response();
        try {
            CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Express Now Apis 32.8
     * Get Express Now Order inComing
     *
     * @return
     */
    public static ListExpressNowOrderResponse getInComingExpressNow() {
        // Orders still in progress for the current user, API 8 of group 32. It takes no
        // parameters.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.8");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/user/expressnow/order/processing", AppConfigs.getApiExpressNowUrl()));
        cloudRequest.setMethod("GET");
        ListExpressNowOrderResponse response = new ListExpressNowOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Restaurants of one brand, API 17.45. The brand id goes into the path, and paging, city and
     * location are optional.
     */
    public static ListResDeliveryResponse getAllResOfBrand(String brandId, int requestCount, String nextItemId, String cityId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.45");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // The URL is built first but set only after the parameters are added. The order of these
        // steps does not change the result.
        String url = String.format("%s/delivery/brand/%s", AppConfigs.getApiDeliveryNowUrl(), brandId);

        if (requestCount > 0)
            cloudRequest.addRequestParameter("requestCount", "" + requestCount);
        if (!TextUtils.isEmpty(nextItemId))
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        if(!TextUtils.isEmpty(cityId)){
            cloudRequest.addRequestParameter("city", cityId);
        }
        // Lat and Long come from the globally stored device location, and are sent only when that
        // location is known.
        Location location = DNGlobalData.getInstance().getMyLocation();
        if(location != null) {
            cloudRequest.addRequestParameter("Lat",String.valueOf(location.getLatitude()));
            cloudRequest.addRequestParameter("Long",String.valueOf(location.getLongitude()));
        }

        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static TopupPayNowCreditResponse topupPayNowCreditRequest(PaymentRequest paymentRequest) {
        // Top-up, API 27.17. The payment type goes in the query string, taken from the name of
        // paidOptionEnum. paymentRequest and its paidOptionEnum must be non-null, or String.format
        // cannot be reached without an exception.
        final String FORMAT_LINK_PAYMENT = "%s/user/paynow/topup?type=%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.17");
        TopupPayNowCreditResponse topupPayNowCreditResponse = new TopupPayNowCreditResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi()
                ,paymentRequest.paidOptionEnum.getName());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        // Caller-built parameters are copied in their list order. An empty or null list adds none.
        if(!ValidUtil.isListEmpty(paymentRequest.params)) {
            for (CloudRequestParam param : paymentRequest.params) {
                cloudRequest.addRequestParameter(param);
            }
        }

        // EPassword is sent only when a confirmation password is set.
        if(!TextUtils.isEmpty(paymentRequest.confirmPassword)) {
            cloudRequest.addRequestParameter("EPassword", paymentRequest.confirmPassword);
        }

        CloudDispatcher.getInstance().dispatch(cloudRequest, topupPayNowCreditResponse);
        return topupPayNowCreditResponse;
    }

    public static TransactionResponse getTopupTransactionDetail(String transactionId) {
        // Top-up transaction detail, API 27.20. The transaction id is placed into the path.
        final String FORMAT_LINK_PAYMENT = "%s/paynow/transaction/%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.20");
        TransactionResponse transactionResponse = new TransactionResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), transactionId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CloudDispatcher.getInstance().dispatch(cloudRequest, transactionResponse);
        return transactionResponse;
    }

    public static TransactionResponse getCCardTransactionDetail(String transactionId) {
        // Card transaction detail, API 27.23. The path here is under /user, unlike the top-up
        // transaction path.
        final String FORMAT_LINK_PAYMENT = "%s/user/ccard/transaction/%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.23");
        TransactionResponse transactionResponse = new TransactionResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), transactionId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CloudDispatcher.getInstance().dispatch(cloudRequest, transactionResponse);
        return transactionResponse;
    }

    public static TopupValidPromoCodeResponse topupValidPromoCodeRequest(String code) {
        // Promo code check, API 27.24. The code is placed into the query string by String.format
        // and is not added as a request parameter.
        final String FORMAT_LINK_PAYMENT = "%s/user/paynow/code/verify?code=%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.24");
        TopupValidPromoCodeResponse promoCodeResponse = new TopupValidPromoCodeResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), code);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CloudDispatcher.getInstance().dispatch(cloudRequest, promoCodeResponse);
        return promoCodeResponse;
    }

    public static TopupPromoCodeResponse topupPromoCodeRequest(String code) {
        // Applies a promo code, API 27.25. The code is sent as a body parameter, and only when it
        // is non-empty.
        final String FORMAT_LINK_PAYMENT = "%s/user/paynow/code";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.25");
        TopupPromoCodeResponse promoCodeResponse = new TopupPromoCodeResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        if(!TextUtils.isEmpty(code)) {
            cloudRequest.addRequestParameter("Code", code);
        }

        CloudDispatcher.getInstance().dispatch(cloudRequest, promoCodeResponse);
        return promoCodeResponse;
    }
}
