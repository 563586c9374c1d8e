/*
 * Turns each server operation into one HTTP request and returns the response object it was
 * dispatched into. Each static method creates a request, usually with an API number, and builds
 * its URL from a base in AppConfigs or CommonApiConfigs. It adds query or body parameters, then
 * hands the request and a fresh response to the CloudDispatcher singleton and returns that
 * response. Most methods add the user token header when UserManager has a login user. Nested
 * bodies are trees of CloudRequestParam nodes. The class keeps no state of its own; some methods
 * read location, device or payment data held by other singletons.
 */
package com.pellavio.deliverynow.common.services.cloudservice;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.MerChantRequest;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetail;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetailResponse;
import com.pellavio.deliverynow.common.responses.CityDetectionResponse;
import com.pellavio.deliverynow.common.responses.CountryResponse;
import com.pellavio.deliverynow.common.responses.DeviceRegisterResponse;
import com.pellavio.deliverynow.common.responses.ListMerchantOrderResponse;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.responses.MetaLatestUpdateResponse;
import com.pellavio.deliverynow.common.responses.NotificationResponse;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.responses.ShipperResponse;
import com.pellavio.deliverynow.common.responses.ShortUrlResponse;
import com.pellavio.deliverynow.common.tasks.CommitmentServiceTask;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.dialogs.notificationhome.HomeNotificationResponse;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback.FeedBackRequestParam;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.ListCollectionInfoResponse;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionDetailRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionInfoMoreResponse;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionInfoResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests.ExpressNowRequest;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.CodFeeResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowShipFeeResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.ListGroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder.QuickOrderParam;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddressResponse;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.RequestRelatedPlacesParam;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.GetNotificationDeviceSettingTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.ShipperLocationResponse;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.ListPreferMerchantResponse;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.PreferMerchantBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.resstatus.MenuStatusParam;
import com.pellavio.deliverynow.deliverynow.funtions.searches.models.ParamSearch;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupPayNowCreditResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupPromoCodeResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupValidPromoCodeResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.TransactionResponse;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.ArticleResponse;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.response.ListGroupDishResponse;
import com.pellavio.deliverynow.deliverynow.response.ListMapKeyResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.UserIdResponse;
import com.pellavio.deliverynow.login.responses.BackgroundMetadataResponse;
import com.pellavio.deliverynow.login.responses.SecondaryFoodyMetadataResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.airpay.AirPayTransaction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers that build and dispatch cloud requests for account, metadata, delivery and order endpoints.
 */
/**
 * Builds and dispatches cloud requests for delivery orders and addresses.
 */
/*
 * Static helper methods that build cloud requests for delivery, merchant, notification and
 * device-push operations, send them through the dispatcher, and return the matching
 * response objects.
 */
/**
 * Static helpers that build cloud requests for delivery, express-now orders,
 * history, article and payment top-up calls, then dispatch each request and
 * return its response.
 */
// Static helpers that build and dispatch cloud requests for delivery addresses, group orders,
// order dishes and favourite restaurants.
public class DNCloudService {

    /**
     * Posts the set_password action to the user endpoint. oldPassword must not be null, because
     * equals is called on it. Passing the empty string leaves OldPassword out of the body. Both
     * passwords pass through DNUtilFuntions.encodeXmlSpecialCharacter before they are added.
     */
    public static CloudResponse changePassword(String oldPassword, String newPassword) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.26");

        // The token header goes on only when a user is logged in. With no login user the same
        // request is still dispatched, just without the header. The same guard, which reads
        // UserManager twice, recurs in most methods below.
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // The path sits under the general AppConfigs.getApiUrl() base, not under the
        // getApiDeliveryNowUrl base that most order calls in this class use.
        String url = String.format("%s/user/action", AppConfigs.getApiUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Action", "set_password");
        if (!oldPassword.equals("")) {
            cloudRequest.addRequestParameter("OldPassword", DNUtilFuntions.encodeXmlSpecialCharacter(oldPassword));
        }
        cloudRequest.addRequestParameter("Password", DNUtilFuntions.encodeXmlSpecialCharacter(newPassword));
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    @Deprecated
    public static CityDetectionResponse detectCurrentLocation(double latitude, double longitude) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.11");
        // Each coordinate is turned into text by concatenating it with an empty string, so
        // latitude 10.5 becomes "10.5" in the query. No URL encoding is applied and no token
        // header is added.
        String url = String.format("%s/location/city?latitude=%s&longitude=%s", AppConfigs.getApiUrl(), "" + latitude, "" + longitude);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        CityDetectionResponse response = new CityDetectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    @Deprecated
    public static MetaDataResponse getMetaData() throws Exception {
        // Takes no input and sends neither parameters nor a token header, so the request is fixed
        // apart from the base URL.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.28");
        String url = String.format("%s/metadata/deliverynow/primary", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        MetaDataResponse response = new MetaDataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    public static SecondaryFoodyMetadataResponse getSecondaryFoodyMetadataResponse(String countryId) {
        CloudRequest cloudRequest = new CloudRequest();
        // countryId is formatted straight into the query without encoding. A null id prints as the
        // text null, because String.format renders a null %s argument that way. No API number is
        // set, unlike the neighbouring metadata calls, and no token header is added.
        String url = String.format("%s/meta/other?country=%s", AppConfigs.getApiDeliveryNowUrl(), countryId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        SecondaryFoodyMetadataResponse response = new SecondaryFoodyMetadataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    public static BackgroundMetadataResponse getBackgroundMetadataResponse() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.29");
        // A plain GET to the bgimages path under the getApiDeliveryNowUrl base, with no parameters
        // and no token header.
        String url = String.format("%s/metadata/bgimages", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        BackgroundMetadataResponse response = new BackgroundMetadataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    @Deprecated
    public static MetaLatestUpdateResponse getLatestUpdateMeta() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.24");
        // Requests the update path that sits below the primary metadata path. Like getMetaData, it
        // sends no parameters and no token.
        String url = String.format("%s/metadata/deliverynow/primary/update", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        MetaLatestUpdateResponse response = new MetaLatestUpdateResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Posts profile fields taken from loginUser to the profile endpoint. A null loginUser still
     * sends the POST, with only the token header and no fields. First and last names pass through
     * encodeXmlSpecialCharacter. Birthday, gender, phone and marital status are added exactly as
     * their getters return them.
     */
    public static CloudResponse updateAccount(LoginUser loginUser) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.6");

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String url = String.format("%s/user/profile", AppConfigs.getApiUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        if (loginUser != null) {
            cloudRequest.addRequestParameter("FirstName", DNUtilFuntions.encodeXmlSpecialCharacter(loginUser.getFirstName()));
            cloudRequest.addRequestParameter("LastName", DNUtilFuntions.encodeXmlSpecialCharacter(loginUser.getLastName()));
            cloudRequest.addRequestParameter("Birthday", loginUser.getBirthDay());
            cloudRequest.addRequestParameter("Gender", loginUser.getGender());
            cloudRequest.addRequestParameter("Phone", loginUser.getPhone());
            cloudRequest.addRequestParameter("MaritalStatus", loginUser.getMaritalStatus());
            if (loginUser.getSocialLink() != null && !TextUtils.isEmpty(loginUser.getSocialLink().getNetworkName())) {
                // Link is a hand-built XML fragment of Network followed by Sync. For example,
                // network name N with syndication enabled gives
                // <Network>N</Network><Sync>on</Sync>, and with it disabled the Sync text is off.
                // It is added only when a social link exists and its network name is non-empty.
                cloudRequest.addRequestParameter("Link", "<Network>" + loginUser.getSocialLink().getNetworkName()
                        + "</Network><Sync>" + (loginUser.getSocialLink().isSyndicationSetting() ? "on" : "off") + "</Sync>");
            }
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Builds the browse request from PlacesOrderDeliveryListRequest. Every filter is optional and
     * is added only when present, so a param with only requestCount set asks for an unfiltered
     * page. A null param posts the bare request: no RequestCount, no Categories element, only the
     * token header.
     */
    public static ListResDeliveryResponse getListPlaceOrderDelivery(PlacesOrderDeliveryListRequest param) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.1");

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String url = String.format("%s/delivery/browse", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        if (param != null) {
            if (!TextUtils.isEmpty(param.cityId)) {
                // Id-style filters use add1AttributeRequestParameter with the attribute name Id.
                // The value is passed as the Id of a named parameter, here City, and likewise for
                // CategoryGroup, District, Type and DeliveryCategory below.
                cloudRequest.add1AttributeRequestParameter("City", "Id", param.cityId);
            }
            if (!TextUtils.isEmpty(param.categoryGroup)) {
                cloudRequest.add1AttributeRequestParameter("CategoryGroup", "Id", param.categoryGroup);
            }
            if (!TextUtils.isEmpty(param.districts)) {
                cloudRequest.add1AttributeRequestParameter("District", "Id", param.districts);
            }
            if (!TextUtils.isEmpty(param.types)) {
                cloudRequest.add1AttributeRequestParameter("Type", "Id", param.types);
            }
            if (!TextUtils.isEmpty(param.deliveryCategories)) {
                cloudRequest.add1AttributeRequestParameter("DeliveryCategory", "Id", param.deliveryCategories);
            }
            if (param != null && param.styles != null && !param.styles.isEmpty()) {
                // Styles and Kinds use the list overload, with Item as the name given for each
                // entry. A null or empty list leaves the element out entirely.
                cloudRequest.addRequestParameter("Styles", "Item", param.styles);
            }
            if (param != null && param.kinds != null && !param.kinds.isEmpty()) {
                cloudRequest.addRequestParameter("Kinds", "Item", param.kinds);
            }
            if (!TextUtils.isEmpty(param.sortType)) {
                cloudRequest.addRequestParameter("SortType", param.sortType);
            }
            // Position is sent only when both lat and lng are non-zero. A point with either
            // coordinate exactly 0.0, for example lat 0.0 and lng 106.7, counts as no position and
            // is skipped. Values are formatted with String.valueOf.
            if (param.lat != 0.0 && param.lng != 0.0) {
                cloudRequest.add2AttributeRequestParameter("Position", "Lat", String.valueOf(param.lat), "Long", String.valueOf(param.lng));
            }
            // RequestCount is always sent when param is non-null, even when it is 0; in that case
            // the text "0" goes out.
            cloudRequest.addRequestParameter("RequestCount", String.valueOf(param.requestCount));
            if (!TextUtils.isEmpty(param.nextItemId)) {
                cloudRequest.addRequestParameter("NextItemId", param.nextItemId);
            }
            // the master category filter is sent for the Foody app or when the request asks for it
            if (!TextUtils.isEmpty(param.masterRootCategoryId)
                    && (ApplicationConfigs.getInstance().isFoodyApp() || param.includeMasterRootFilter)) {
                // Example: with masterRootCategoryId "2", the ApplicationConfigs check false and
                // includeMasterRootFilter false, no MasterCategory is sent. Setting
                // includeMasterRootFilter to true sends MasterCategory with Id "2".
                cloudRequest.add1AttributeRequestParameter("MasterCategory", "Id", param.masterRootCategoryId);
            }
            if (!TextUtils.isEmpty(param.rootCategory)) {
                cloudRequest.add1AttributeRequestParameter("RootCategory", "Id", param.rootCategory);
            }
            // The Categories container is added whenever param is non-null, so an empty Categories
            // node goes out when no categories are chosen. Each DnCategory becomes a Category
            // child with Id and Code attributes, in list order.
            CloudRequestParam categories = new CloudRequestParam();
            categories.setParamName("Categories");
            if (!ValidUtil.isListEmpty(param.categories)) {
                for (DnCategory category : param.categories) {
                    CloudRequestParam child = new CloudRequestParam();
                    child.setParamName("Category");
                    child.addAttribute(new CloudRequestParam("Id", category.getId()));
                    child.addAttribute(new CloudRequestParam("Code", category.getCode()));
                    categories.addChild(child);
                }
            }
            cloudRequest.addRequestParameter(categories);
        }
        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Fetches delivery info for one place. isFromRes picks the path: id 42 with isFromRes true
     * gives <base>/restaurant/42/delivery, and with it false gives <base>/delivery/42/delivery.
     * deliveryId is inserted unencoded.
     */
    public static ResDeliveryInfoResponse getResDeliveryInfo(String deliveryId, boolean isFromRes) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.4");

        String url = "";
        if(isFromRes){
            url = String.format("%s/restaurant/%s/delivery", AppConfigs.getApiDeliveryNowUrl(), deliveryId);
        }else {
            url = String.format("%s/delivery/%s/delivery", AppConfigs.getApiDeliveryNowUrl(), deliveryId);
        }

        cloudRequest.setURL(url);

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");

        ResDeliveryInfoResponse response = new ResDeliveryInfoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Convenience overload that passes every argument through and null for exclude, so the exclude
     * filter is never sent.
     */
    public static ListOrderResponse getListOrder(String status,String brandId, int requestCount, String fromDate , String toDate, String nextItemId,String deliveryId) {
        return getListOrder(status, brandId, requestCount, fromDate, toDate, nextItemId, deliveryId,null);
    }

    /**
     * Lists the user's delivery orders with optional filters. Each text filter is added only when
     * non-empty, and requestCount only when above 0, so a count of 0 leaves the page size out.
     * Every value except status is added without encoding.
     */
    public static ListOrderResponse getListOrder(String status,String brandId, int requestCount, String fromDate , String toDate, String nextItemId,String deliveryId,String exclude) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.16");
        String url = String.format("%s/user/delivery/order",AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);

        if (!ValidUtil.isTextEmpty(status)) {
            try {
                // status is URL-encoded with UTF-8 before it is added, so "a b" becomes "a+b" and
                // "x,y" becomes "x%2Cy". Java always supports UTF-8, so the catch branch, which
                // would print the trace and drop the status, does not run in practice.
                cloudRequest.addRequestParameter("status", URLEncoder.encode(status,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // brandId and deliveryId are added as they are, each only when non-empty.
        // TextUtils.isEmpty treats null and "" alike, so either form leaves the filter out.
        if (!TextUtils.isEmpty(brandId)) {
            cloudRequest.addRequestParameter("brandId", brandId);
        }

        if (!TextUtils.isEmpty(deliveryId)) {
            cloudRequest.addRequestParameter("deliveryId", deliveryId);
        }

        if (!ValidUtil.isTextEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }

        if (!ValidUtil.isTextEmpty(fromDate)) {
            cloudRequest.addRequestParameter("fromDate", fromDate);
        }

        if (!ValidUtil.isTextEmpty(toDate)) {
            cloudRequest.addRequestParameter("toDate", toDate);
        }

        if (!ValidUtil.isTextEmpty(exclude)) {
            cloudRequest.addRequestParameter("exclude", exclude);
        }

        // requestCount must be positive to be sent; a count of zero or below is left out without
        // any error.
        if(requestCount > 0)
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");
        ListOrderResponse response = new ListOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    public static OrderResponse getDetailOrder(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.17");
        // orderId goes straight into the path with no encoding, so a null id yields
        // /user/order/null.
        String url = String.format("%s/user/order/%s",AppConfigs.getApiDeliveryNowUrl(), orderId);
        cloudRequest.setURL(url);

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    public static OrderResponse getOrderStatus(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.24");
        // Same path and API number as getGroupOrderStatus. The two differ only in the response
        // class passed to the dispatcher, which is OrderResponse here.
        String url = String.format("%s/user/order/%s/status",AppConfigs.getApiDeliveryNowUrl(), orderId);
        cloudRequest.setURL(url);

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    public static GroupOrderResponse getGroupOrderStatus(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.24");
        // Same status URL and API number as getOrderStatus, but the reply is dispatched into a
        // GroupOrderResponse, so callers choose the method by the response type they need.
        String url = String.format("%s/user/order/%s/status",AppConfigs.getApiDeliveryNowUrl(), orderId);
        cloudRequest.setURL(url);

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Fetches the dish groups of a place. The path is chosen as in getResDeliveryInfo, with /dish
     * appended.
     */
    public static ListGroupDishResponse getDishesOfResDelivery(String deliveryId, boolean isFromRestaurant, boolean isPickup) {
    	CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.5");

        String url = "";
        if(isFromRestaurant){
            url = String.format("%s/restaurant/%s/delivery/dish", AppConfigs.getApiDeliveryNowUrl(), deliveryId);
        }else {
            url = String.format("%s/delivery/%s/delivery/dish", AppConfigs.getApiDeliveryNowUrl(), deliveryId);
        }
        
        cloudRequest.setURL(url);

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Mode is always sent: Pickup when isPickup is true, Delivery otherwise, so one call
        // serves both fulfilment modes.
        if (isPickup) {
            cloudRequest.addRequestParameter("Mode", "Pickup");
        } else {
            cloudRequest.addRequestParameter("Mode", "Delivery");
        }
        cloudRequest.setMethod("GET");
        ListGroupDishResponse response = new ListGroupDishResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    public static OrderResponse createDraftOrder(String deliveryId, boolean isFromRestaurant) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.6");
        // The format string has a single %s, so String.format ignores the extra deliveryId
        // argument and the URL is always /user/delivery/order/new. The id reaches the server only
        // through the body element added below.
        String url = String.format("%s/user/delivery/order/new", AppConfigs.getApiDeliveryNowUrl(), deliveryId);
        cloudRequest.setURL(url);
        
        if (UserManager.getInstance().getLoginUser() != null) 
        	cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        
        cloudRequest.setMethod("POST");
        // isFromRestaurant decides the element name. A restaurant id is sent as Res with Id
        // deliveryId, any other id as Delivery with Id deliveryId. There is no emptiness check, so
        // a null id is still passed on.
        if (isFromRestaurant) {
        	cloudRequest.add1AttributeRequestParameter("Res","Id",deliveryId);
        }else {
        	cloudRequest.add1AttributeRequestParameter("Delivery","Id",deliveryId);
        }
        
        
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response;
 
    }

    /**
     * Submits a prepared order. orderRequest must be non-null, because its orderId is read while
     * the URL is formatted. The body has two exclusive branches, pickup or delivery. Common parts
     * follow: hand-delivery flag, coupon, card, note, fingerprint, confirmation, password, paid
     * option, VAT and the wallet block.
     */
    public static OrderResponse submitOrder(OrderRequest orderRequest) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.15");
        request.setURL(String.format("%s/user/delivery/order/%s/submit", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null){
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        // When isPickUp is true but pickup is null, neither a Pickup nor a DeliverAddress element
        // is sent. Distance, EstTime and DeliverType are skipped as well, since they live in the
        // delivery branch.
        if (orderRequest.isPickUp) {
            if (orderRequest.pickup != null) {
                PickupInfo pickupInfo = orderRequest.pickup;
                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("Pickup");
                // Each Pickup child is optional. ContactName is encoded with enCodeStringToXML,
                // while Phone and PickTime go out as given.
                if (!TextUtils.isEmpty(pickupInfo.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickupInfo.getContactName()));
                    param.addChild(child);
                }
                if (pickupInfo.getPhone() != null && !TextUtils.isEmpty(pickupInfo.getPhone())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", pickupInfo.getPhone());
                    param.addChild(child);
                }

                if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                    CloudRequestParam child = new CloudRequestParam("PickTime", pickupInfo.getPickTime());
                    param.addChild(child);
                }
                request.addRequestParameter(param);
            }
        } else {
            if (orderRequest.deliverAddress != null) {
                DeliverAddress deliverAddress = orderRequest.deliverAddress;

                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("DeliverAddress");

                // The Id attribute is added only when idIsValid() holds; an address that fails the
                // check is sent by its fields alone.
                if (deliverAddress.idIsValid()) {
                    CloudRequestParam attribute = new CloudRequestParam("Id", deliverAddress.getId());
                    param.addAttribute(attribute);
                }

                if (!TextUtils.isEmpty(deliverAddress.getName())) {
                    CloudRequestParam child = new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName()));
                    param.addChild(child);
                }
                if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
                    param.addChild(child);
                }
                if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber());
                    param.addChild(child);
                }

                // The position becomes a pos child holding lat and then long children, with
                // coordinates formatted by String.valueOf. For example, lat 10.8 gives "10.8".
                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");

                    CloudRequestParam child = new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat()));
                    pos.addChild(child);

                    child = new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng()));
                    pos.addChild(child);

                    param.addChild(pos);
                }

                // Address is added last and without any check, after all optional children, so it
                // is present in every DeliverAddress this method sends.
                CloudRequestParam child = new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));
                param.addChild(child);

                request.addRequestParameter(param);
            }
            // Here ShipType is sent only in the delivery branch. submitGroupOrder instead sends it
            // after PaidOption, for both branches.
            if (!TextUtils.isEmpty(orderRequest.shipTypeId)) {
                request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
            }
            // Distance and EstTime are always sent in the delivery branch, zeros included, so
            // distance 0 sends "0". updateShippingInfo and applyDiscountCode send them only when
            // positive.
            request.addRequestParameter("Distance", String.valueOf(orderRequest.distance));
            request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));

            // DeliverType has no emptiness check, so whatever deliveryType holds is handed to
            // addRequestParameter. DeliverTime follows only when non-empty.
            request.addRequestParameter("DeliverType", orderRequest.deliveryType);
            if (!TextUtils.isEmpty(orderRequest.deliverTime))
                request.addRequestParameter("DeliverTime", orderRequest.deliverTime);
        }

        // HandDelivered is a flag element with no value. It is present when isHandDelivered is
        // true and simply missing otherwise.
        if (orderRequest.isHandDelivered) {
            request.addEmptyRequestParameter("HandDelivered");
        }

        // Coupon goes through FUtils.encodeUrlXmlSpecialCharacter, a different encoder from the
        // enCodeStringToXML used for names, notes and addresses.
        if (!TextUtils.isEmpty(orderRequest.couponCode)) {
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));
        }

        // CCard is sent only when paidOptionEnum equals the first PaidOptionEnum constant compared
        // here and a card with a non-empty cardId is attached. Other paid options never send it,
        // even if cCard is set.
        if (PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum) && orderRequest.cCard != null) {
            if (!TextUtils.isEmpty(orderRequest.cCard.cardId))
                request.addRequestParameter("CCard", orderRequest.cCard.cardId);
        }
        if (!TextUtils.isEmpty(orderRequest.noteOrder)) {
            request.addRequestParameter("Note", DNUtilFuntions.enCodeStringToXML(orderRequest.noteOrder));
        }

        if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
            request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
        }

        // Confirmation gets both type and language attributes when both values exist, and only
        // type when the country is empty. It is left out whenever the type is empty, even if a
        // country is given.
        if (!TextUtils.isEmpty(orderRequest.confirmationType) && !TextUtils.isEmpty(orderRequest.confirmationCountry)) {
            request.add2AttributeRequestParameter("Confirmation"
                    , "type", orderRequest.confirmationType
                    , "language", orderRequest.confirmationCountry);
        } else {
            if (!TextUtils.isEmpty(orderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation"
                        , "type", orderRequest.confirmationType);
            }
        }

        // EPassword carries confirmPassword unencoded, and only when it is non-empty.
        if (!TextUtils.isEmpty(orderRequest.confirmPassword)) {
            request.addRequestParameter("EPassword", orderRequest.confirmPassword);
        }

        // PaidOption is always sent, as the text of paidOption. paidOptionEnum is a separate field
        // that only gates the CCard and wallet blocks.
        request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));

        // VAT wraps one InvoiceAddress node: Id as an attribute, with company, address and tax
        // number as encoded children. It is sent only when isAvailable() holds; the edit, ship and
        // coupon calls check only that the invoice address is non-null.
        if (orderRequest.invoiceAddress != null && orderRequest.invoiceAddress.isAvailable()) {
            InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
            CloudRequestParam vatParam = new CloudRequestParam();
            vatParam.setParamName("VAT");

            CloudRequestParam invoiceParam = new CloudRequestParam();
            invoiceParam.setParamName("InvoiceAddress");
            invoiceParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            invoiceParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
            vatParam.addChild(invoiceParam);

            request.addRequestParameter(vatParam);
        }

        //AIRPAY
        if (PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum) && AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {
            // The wallet block is built only when paidOptionEnum is toppay and the payment utility
            // class holds current option data. Its tokens come from static state in that utility,
            // not from orderRequest, so that state must be filled before this call.
            CloudRequestParam airpayParam = new CloudRequestParam();
            airpayParam.setParamName("AirpayNative");

            AirPayTransaction account = AirPayPaymentUtils.getAirPayTransaction();
            // In this method all three token children, PaymentToken included, sit inside the
            // transaction null check; submitGroupOrder and updateOrder add PaymentToken without
            // it. Each token is added only when non-empty and is encoded with
            // FUtils.encodeXmlSpecialCharacter.
            if (account != null) {

                if (! TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())){
                    CloudRequestParam paymentTokenParam = new CloudRequestParam("PaymentToken"
                            , FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken()));
                    airpayParam.addChild(paymentTokenParam);
                }

                if (! TextUtils.isEmpty(account.getPasscodeToken())) {
                    CloudRequestParam passcodeNameParam = new CloudRequestParam("PasscodeToken"
                            , FUtils.encodeXmlSpecialCharacter(account.getPasscodeToken()));
                    airpayParam.addChild(passcodeNameParam);
                }

                if (! TextUtils.isEmpty(account.getAuthToken())) {
                    CloudRequestParam authTokenNameParam = new CloudRequestParam("AuthToken"
                            , FUtils.encodeXmlSpecialCharacter(account.getAuthToken()));
                    airpayParam.addChild(authTokenNameParam);
                }

            }

            // The cast requires the current option data to be the payment detail class named in
            // the cast; any other type throws ClassCastException here.
            AirPayPaymentDetail currentAirPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
            if (currentAirPayPaymentDetail != null){

                // PaymentAmount is the text of orderRequest.paymentAmount. The detail's order
                // amount only decides whether the child is sent at all.
                if (currentAirPayPaymentDetail.getOrderAmount() != null) {
                    CloudRequestParam paymentAmountNameParam = new CloudRequestParam("PaymentAmount"
                            , String.valueOf(orderRequest.paymentAmount));
                    airpayParam.addChild(paymentAmountNameParam);
                }

                if (currentAirPayPaymentDetail.getDiscountAmount() != null) {
                    // Discount and fee use getCostText() here. The group and update calls instead
                    // send the cost truncated to an int, so 12500.9 goes out as "12500" there.
                    CloudRequestParam discountAmountNameParam = new CloudRequestParam("DiscountAmount"
                            , currentAirPayPaymentDetail.getDiscountAmount().getCostText());
                    airpayParam.addChild(discountAmountNameParam);
                }

                if (currentAirPayPaymentDetail.getFeeAmount() != null) {
                    CloudRequestParam feeAmountNameParam = new CloudRequestParam("FeeAmount"
                            , currentAirPayPaymentDetail.getFeeAmount().getCostText());
                    airpayParam.addChild(feeAmountNameParam);
                }

            }

            // The block is added even when it ends up with no children, for example when every
            // token is empty and the detail holds no amounts.
            request.addRequestParameter(airpayParam);
        }

        OrderResponse cloudResponse = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    /**
     * Group variant of submitOrder: same endpoint and API number, but a GroupOrderResponse. The
     * body differs in two ways: GroupPending is added when non-empty, and ShipType is sent after
     * PaidOption for both branches rather than inside the delivery branch.
     */
    public static GroupOrderResponse submitGroupOrder(GroupOrderRequest orderRequest) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.15");
        request.setURL(String.format("%s/user/delivery/order/%s/submit", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null){
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        if (orderRequest.isPickUp) {
            if (orderRequest.pickup != null) {
                PickupInfo pickupInfo = orderRequest.pickup;
                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("Pickup");
                if (!TextUtils.isEmpty(pickupInfo.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickupInfo.getContactName()));
                    param.addChild(child);
                }
                if (pickupInfo.getPhone() != null && !TextUtils.isEmpty(pickupInfo.getPhone())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", pickupInfo.getPhone());
                    param.addChild(child);
                }

                if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                    CloudRequestParam child = new CloudRequestParam("PickTime", pickupInfo.getPickTime());
                    param.addChild(child);
                }
                request.addRequestParameter(param);
            }
        } else {
            if (orderRequest.deliverAddress != null) {

                DeliverAddress deliverAddress = orderRequest.deliverAddress;

                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("DeliverAddress");

                if (deliverAddress.idIsValid()) {
                    CloudRequestParam attribute = new CloudRequestParam("Id", deliverAddress.getId());
                    param.addAttribute(attribute);
                }

                if (!TextUtils.isEmpty(deliverAddress.getName())) {
                    CloudRequestParam child = new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName()));
                    param.addChild(child);
                }
                if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
                    param.addChild(child);
                }
                if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber());
                    param.addChild(child);
                }

                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");

                    CloudRequestParam child = new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat()));
                    pos.addChild(child);

                    child = new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng()));
                    pos.addChild(child);

                    param.addChild(pos);
                }

                CloudRequestParam child = new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));
                param.addChild(child);

                request.addRequestParameter(param);
            }
            request.addRequestParameter("Distance", String.valueOf(orderRequest.distance));
            request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));

            request.addRequestParameter("DeliverType", orderRequest.deliveryType);
            if (!TextUtils.isEmpty(orderRequest.deliverTime))
                request.addRequestParameter("DeliverTime", orderRequest.deliverTime);
        }

        if (orderRequest.isHandDelivered) {
            request.addEmptyRequestParameter("HandDelivered");
        }

        // GroupPending is passed through as given, only when non-empty; submitOrder never sends
        // it.
        if (!TextUtils.isEmpty(orderRequest.groupPending)) {
            request.addRequestParameter("GroupPending", orderRequest.groupPending);
        }

        if (!TextUtils.isEmpty(orderRequest.couponCode)) {
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));
        }

        if (PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum) && orderRequest.cCard != null) {
            if (!TextUtils.isEmpty(orderRequest.cCard.cardId))
                request.addRequestParameter("CCard", orderRequest.cCard.cardId);
        }

        if (!TextUtils.isEmpty(orderRequest.noteOrder)) {
            request.addRequestParameter("Note", DNUtilFuntions.enCodeStringToXML(orderRequest.noteOrder));
        }

        if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
            request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
        }

        if (!TextUtils.isEmpty(orderRequest.confirmationType) && !TextUtils.isEmpty(orderRequest.confirmationCountry)) {
            request.add2AttributeRequestParameter("Confirmation"
                    , "type", orderRequest.confirmationType
                    , "language", orderRequest.confirmationCountry);
        } else {
            if (!TextUtils.isEmpty(orderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation"
                        , "type", orderRequest.confirmationType);
            }
        }

        if (!TextUtils.isEmpty(orderRequest.confirmPassword)) {
            request.addRequestParameter("EPassword", orderRequest.confirmPassword);
        }

        request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
        // ShipType sits outside the pickup/delivery split here, so a pickup group order with
        // shipTypeId set still sends it.
        if (! TextUtils.isEmpty(orderRequest.shipTypeId)) {
            request.add1AttributeRequestParameter("ShipType"
                    , "Id", orderRequest.shipTypeId);
        }

        if (orderRequest.invoiceAddress != null && orderRequest.invoiceAddress.isAvailable()) {
            InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
            CloudRequestParam vatParam = new CloudRequestParam();
            vatParam.setParamName("VAT");

            CloudRequestParam invoiceParam = new CloudRequestParam();
            invoiceParam.setParamName("InvoiceAddress");
            invoiceParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            invoiceParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
            vatParam.addChild(invoiceParam);

            request.addRequestParameter(vatParam);
        }

        //AIRPAY
        if (PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum) && AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {

            // The detail is cast before the block is built. Each token child checks the
            // transaction for null on its own, so PaymentToken can be sent even when there is no
            // transaction object.
            AirPayPaymentDetail currentAirPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();

            CloudRequestParam airpayParam = new CloudRequestParam();
            airpayParam.setParamName("AirpayNative");

            AirPayTransaction account = AirPayPaymentUtils.getAirPayTransaction();

            if (! TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())){
                CloudRequestParam paymentTokenParam = new CloudRequestParam("PaymentToken"
                        , FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken()));
                airpayParam.addChild(paymentTokenParam);
            }

            if (account != null && ! TextUtils.isEmpty(account.getPasscodeToken())) {
                CloudRequestParam passcodeNameParam = new CloudRequestParam("PasscodeToken"
                        , FUtils.encodeXmlSpecialCharacter(account.getPasscodeToken()));
                airpayParam.addChild(passcodeNameParam);
            }

            if (account != null && ! TextUtils.isEmpty(account.getAuthToken())) {
                CloudRequestParam authTokenNameParam = new CloudRequestParam("AuthToken"
                        , FUtils.encodeXmlSpecialCharacter(account.getAuthToken()));
                airpayParam.addChild(authTokenNameParam);
            }

            if (currentAirPayPaymentDetail.getOrderAmount() != null) {
                CloudRequestParam paymentAmountNameParam = new CloudRequestParam("PaymentAmount"
                        , String.valueOf(orderRequest.paymentAmount));
                airpayParam.addChild(paymentAmountNameParam);
            }

            if (currentAirPayPaymentDetail.getDiscountAmount() != null) {
                // The (int) cast drops the fraction, so a discount of 15000.75 goes out as "15000"
                // and -0.5 goes out as "0".
                CloudRequestParam discountAmountNameParam = new CloudRequestParam("DiscountAmount"
                        , String.valueOf((int)currentAirPayPaymentDetail.getDiscountAmount().getCost()));
                airpayParam.addChild(discountAmountNameParam);
            }

            if (currentAirPayPaymentDetail.getFeeAmount() != null) {
                CloudRequestParam feeAmountNameParam = new CloudRequestParam("FeeAmount"
                        , String.valueOf((int)currentAirPayPaymentDetail.getFeeAmount().getCost()));
                airpayParam.addChild(feeAmountNameParam);
            }

            request.addRequestParameter(airpayParam);
        }

        GroupOrderResponse cloudResponse = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    /**
     * Replaces the dish list of an order. It returns null without any network call when
     * orderDishes is null or empty, so callers must check for null. Otherwise each OrderDish
     * becomes an element carrying its order-dish id, optional note, dish id, quantity and selected
     * options.
     */
    @Deprecated
    public static OrderResponse setListOrderDish(String orderId, ArrayList<OrderDish> orderDishes) {
        OrderResponse dnResponse = null;
        if(orderDishes != null && !orderDishes.isEmpty()) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("17.18");
            request.setURL(String.format("%s/user/delivery/order/%s/set", AppConfigs.getApiDeliveryNowUrl(), orderId));
            if(UserManager.getInstance().getLoginUser() != null) {
                request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }
            request.setMethod("POST");
            if(!orderDishes.isEmpty()) {
                CloudRequestParam orderDishParam;
                for(OrderDish orderDish : orderDishes) {
                    orderDishParam = new CloudRequestParam();
                    orderDishParam.setParamName("OrderDish");
                    orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
                    if (!TextUtils.isEmpty(orderDish.getNote())) {
                        // The note uses FUtils.encodeXmlSpecialCharacter here, while editOrderDish
                        // uses DNUtilFuntions.enCodeStringToXML for the same field.
                        orderDishParam.addChild(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderDish.getNote())));
                    }
                    // Dish carries the dish id as an Id attribute and an explicitly empty value.
                    // Quantity follows as a child whose text is the quantity.
                    CloudRequestParam dish = new CloudRequestParam();
                    dish.setParamName("Dish");
                    dish.addAttribute(new CloudRequestParam("Id", orderDish.getId()));
                    dish.setParamValue("");
                    orderDishParam.addChild(dish);
                    CloudRequestParam quantity = new CloudRequestParam();
                    quantity.setParamName("Quantity");
                    quantity.setParamValue(String.valueOf(orderDish.getQuantity()));
                    orderDishParam.addChild(quantity);
                    // Options are emitted only when the option set exists, is non-empty and
                    // reports a selection. Inside the block, each option that has no selection is
                    // skipped.
                    if(orderDish.getOrderDishOptions() != null && !orderDish.getOrderDishOptions().isEmpty() && orderDish.getOrderDishOptions().hasOptionsSelected()){
                        CloudRequestParam orderDishOptionsParam = new CloudRequestParam();
                        orderDishOptionsParam.setParamName("Options");
                        for(OrderDishOption orderDishOption : orderDish.getOrderDishOptions().getOrderDishOptions()){
                            if(orderDishOption.hasOptionSelected()){
                                CloudRequestParam orderDishOptionParam = new CloudRequestParam();
                                orderDishOptionParam.setParamName("Option");
                                orderDishOptionParam.addAttribute(new CloudRequestParam("Id",orderDishOption.getId()));
                                // Attributes of an option follow the same rule one level down. The
                                // container is sent only when some attribute is selected, and
                                // inside it only attributes whose count is above 0.
                                if(orderDishOption.getAttributes() != null && !orderDishOption.getAttributes().isEmpty()
                                        && orderDishOption.getAttributes().hasAttributeSelected()) {
                                    CloudRequestParam attributesParam = new CloudRequestParam();
                                    attributesParam.setParamName("Attributes");
                                    for (Attribute attribute : orderDishOption.getAttributes().getAttributes()) {
                                        // Example: attributes with counts 2, 0 and 1 produce two
                                        // Attribute children, carrying Count "2" and "1"; the
                                        // zero-count attribute is dropped.
                                        if(attribute.getCount() > 0) {
                                            CloudRequestParam attributeParam = new CloudRequestParam();
                                            attributeParam.setParamName("Attribute");
                                            attributeParam.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                            attributeParam.addAttribute(new CloudRequestParam("Count", ""+attribute.getCount()));
                                            attributesParam.addChild(attributeParam);
                                        }
                                    }
                                    orderDishOptionParam.addChild(attributesParam);
                                }
                                orderDishOptionsParam.addChild(orderDishOptionParam);
                            }
                        }
                        orderDishParam.addChild(orderDishOptionsParam);
                    }
                    request.addRequestParameter(orderDishParam);
                }
            }
            dnResponse = new OrderResponse();
            CloudDispatcher.getInstance().dispatch(request, dnResponse);
        }
        return dnResponse;
    }

    /**
     * Sends one dish change together with the order's shipping and payment fields to the edit
     * endpoint. orderRequest must be non-null, since orderId and resId are read before the later
     * null check. orderDish may be null, in which case no OrderDish element is sent.
     */
    public static OrderResponse editOrderDish(OrderDish orderDish, OrderRequest orderRequest){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.14");
        request.setURL(String.format("%s/user/delivery/order/%s/edit", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        if(orderDish != null) {
            CloudRequestParam orderDishParam = new CloudRequestParam();
            orderDishParam.setParamName("OrderDish");
            // Id and Quantity are attributes of OrderDish here, not children as in the set calls;
            // a quantity of 0 is sent as "0".
            orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
            orderDishParam.addAttribute(new CloudRequestParam("Quantity", String.valueOf(orderDish.getQuantity())));
            request.addRequestParameter(orderDishParam);
            // The Note child is attached after the OrderDish node has already been added to the
            // request, and only when the note is non-empty.
            if (!TextUtils.isEmpty(orderDish.getNote())) {
                CloudRequestParam noteOrderDishParam = new CloudRequestParam();
                noteOrderDishParam.setParamName("Note");
                noteOrderDishParam.setParamValue(DNUtilFuntions.enCodeStringToXML(orderDish.getNote()));
                orderDishParam.addChild(noteOrderDishParam);
            }
        }
        // Res is sent with the raw resId and no emptiness check.
        request.add1AttributeRequestParameter("Res", "Id", orderRequest.resId);
        if(!TextUtils.isEmpty(orderRequest.couponCode)) {
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));
        }
        if(orderRequest != null){
            if(orderRequest.isPickUp) {
                if(orderRequest.pickup != null){
                    PickupInfo pickup = orderRequest.pickup;
                    CloudRequestParam pickupParam = new CloudRequestParam();
                    pickupParam.setParamName("Pickup");
                    if(!TextUtils.isEmpty(pickup.getContactName())) {
                        pickupParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickup.getContactName())));
                    }
                    if (pickup.getPhone() != null) {
                        if (!TextUtils.isEmpty(pickup.getPhone())) {
                            pickupParam.addChild(new CloudRequestParam("Phone", pickup.getPhone()));
                        }
                    }
                    if(!TextUtils.isEmpty(pickup.getPickTime())) {
                        pickupParam.addChild(new CloudRequestParam("PickTime", pickup.getPickTime()));
                    }
                    request.addRequestParameter(pickupParam);
                }
            } else {
                // The delivery branch reads deliverAddress without a null check, so it must be set
                // whenever isPickUp is false; a null address throws NullPointerException at
                // getId().
                DeliverAddress deliverAddress = orderRequest.deliverAddress;
                // deliver address
                CloudRequestParam deliverAddressParam = new CloudRequestParam();
                deliverAddressParam.setParamName("DeliverAddress");
                // Here the Id attribute needs only a non-empty id, not idIsValid() as in
                // submitOrder.
                if(!TextUtils.isEmpty(deliverAddress.getId())) {
                    deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
                }
                if(!TextUtils.isEmpty(deliverAddress.getName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
                }
                if(!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
                }
                if (deliverAddress.getPhone() != null) {
                    if (!TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                        deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
                    }
                }
                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");
                    pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                    pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                    deliverAddressParam.addChild(pos);
                }
                deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
                request.addRequestParameter(deliverAddressParam);
                // distance
                request.addRequestParameter("Distance",String.valueOf(orderRequest.distance));
                // esttime
                request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));
                //shiptype
                if(!TextUtils.isEmpty(orderRequest.shipTypeId)) {
                    // ShipType is sent only in the delivery branch and only when shipTypeId is
                    // non-empty. Unlike submitOrder, this method sends neither DeliverType nor
                    // DeliverTime.
                    request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
                }
            }
            //confirmation
            if(!TextUtils.isEmpty(orderRequest.confirmationType)) {
                // Confirmation carries only the type attribute in this method, never language.
                request.add1AttributeRequestParameter("Confirmation", "type", orderRequest.confirmationType);
            }
            //VAT
            if(orderRequest.invoiceAddress != null) {
                // VAT is sent whenever an invoice address object exists, without the isAvailable()
                // check that submitOrder applies.
                InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
                CloudRequestParam vatRequestParam = new CloudRequestParam();
                vatRequestParam.setParamName("VAT");

                CloudRequestParam invoiceAddressRequestParam = new CloudRequestParam();
                invoiceAddressRequestParam.setParamName("InvoiceAddress");
                invoiceAddressRequestParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                vatRequestParam.addChild(invoiceAddressRequestParam);
                request.addRequestParameter(vatRequestParam);
            }
            //payment stuff
            if(PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum)) {
                // CCard needs both the paid-option match and a card with a non-empty id.
                if(orderRequest.cCard != null && !TextUtils.isEmpty(orderRequest.cCard.cardId)) {
                    request.addRequestParameter("CCard", orderRequest.cCard.cardId);
                }
            }
            if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
                request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
            }
            if(!TextUtils.isEmpty(orderRequest.confirmPassword)) {
                request.addRequestParameter("EPassword", orderRequest.confirmPassword);
            }
            // PaidOption is always sent when orderRequest is non-null, in the same text form as in
            // submitOrder.
            request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
            if(orderRequest.isHandDelivered) {
                request.addEmptyRequestParameter("HandDelivered");
            }
        }
        OrderResponse dnResponse = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(request, dnResponse);
        return dnResponse;
    }

    /**
     * Pages through saved delivery addresses. The URL is built first with only requestCount and
     * rebuilt with NextItemId when a next id is given; count 10 and next id X give
     * ?requestCount=10&NextItemId=X. Both values go into the query unencoded.
     */
    public static DeliveryAddressResponse getListDeliveryAddress(int totalRequest, String nextItemId) {
        DeliveryAddressResponse response = new DeliveryAddressResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.9");
        request.setURL(String.format("%s/user/delivery/address?requestCount=%s", AppConfigs.getApiDeliveryNowUrl(), totalRequest));
        if(!TextUtils.isEmpty(nextItemId)) {
            request.setURL(String.format("%s/user/delivery/address?requestCount=%s&NextItemId=%s", AppConfigs.getApiDeliveryNowUrl(), totalRequest, nextItemId));
        }
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Deletes one saved address, with its id in the path; no body is sent.
     */
    public static CloudResponse removeDeliveryAddress(String addressId) {
        CloudResponse response = new CloudResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.10");
        request.setURL(String.format("%s/user/delivery/address/%s/delete", AppConfigs.getApiDeliveryNowUrl(), addressId));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Creates a saved address. A null deliverAddress still posts, with an empty body. With a
     * non-null address, getPhone() must be non-null, because its phone number is read without a
     * check. Name uses FUtils.encodeXmlSpecialCharacter, while the other text fields use
     * enCodeStringToXML.
     */
    public static CloudResponse addNewDeliveryAddress(DeliverAddress deliverAddress) {
        CloudResponse dnResponse = new CloudResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.11");
        request.setURL(String.format("%s/user/delivery/address/new", AppConfigs.getApiDeliveryNowUrl()));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        if(deliverAddress != null) {
            request.addRequestParameter("Name", FUtils.encodeXmlSpecialCharacter(deliverAddress.getName()));
            if(deliverAddress.getPosition() != null){
                // pos uses the list overload. The two lists give child names and their values in
                // matching order: lat with the latitude and long with the longitude.
                List<String> pos_child_names = Arrays.asList("lat", "long");
                List<String> pos_child_values = Arrays.asList(String.valueOf(deliverAddress.getPosition().getLat()), String.valueOf(deliverAddress.getPosition().getLng()));
                request.addRequestParameter("pos", pos_child_names, pos_child_values);
            }
            // Address, Phone, Email and ContactName are sent without any check, even when empty.
            request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));
            request.addRequestParameter("Phone", DNUtilFuntions.enCodeStringToXML(deliverAddress.getPhone().getPhoneNumber()));
            request.addRequestParameter("Email", DNUtilFuntions.enCodeStringToXML(deliverAddress.getEmail()));
            request.addRequestParameter("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
        }
        CloudDispatcher.getInstance().dispatch(request, dnResponse);
        return dnResponse;
    }

    /**
     * Updates the shipping details of an order. orderRequest must be non-null, as its orderId
     * forms the URL. The body mirrors editOrderDish's shipping and payment part, adds DeliverType
     * and DeliverTime, and sends Distance and EstTime only when positive.
     */
    public static OrderResponse updateShippingInfo(OrderRequest orderRequest) {
        OrderResponse dnResponse = new OrderResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.12");
        request.setURL(String.format("%s/user/delivery/order/%s/ship", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        if(orderRequest != null){
            // A pickup order with a null pickup sends no address element of either kind.
            if(orderRequest.isPickUp) {
                if(orderRequest.pickup != null){
                    PickupInfo pickup = orderRequest.pickup;
                    CloudRequestParam pickupParam = new CloudRequestParam();
                    pickupParam.setParamName("Pickup");
                    if(!TextUtils.isEmpty(pickup.getContactName())) {
                        pickupParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickup.getContactName())));
                    }
                    if (pickup.getPhone() != null) {
                        if (!TextUtils.isEmpty(pickup.getPhone())) {
                            pickupParam.addChild(new CloudRequestParam("Phone", pickup.getPhone()));
                        }
                    }
                    if(!TextUtils.isEmpty(pickup.getPickTime())) {
                        pickupParam.addChild(new CloudRequestParam("PickTime", pickup.getPickTime()));
                    }
                    request.addRequestParameter(pickupParam);
                }
            } else {
                DeliverAddress deliverAddress = orderRequest.deliverAddress;
                // deliver address
                CloudRequestParam deliverAddressParam = new CloudRequestParam();
                deliverAddressParam.setParamName("DeliverAddress");
                // Here the Id attribute follows idIsValid(), and ContactName and Phone are placed
                // after Address, unlike the child order in submitOrder.
                if(deliverAddress.idIsValid()) {
                    deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
                }
                if(!TextUtils.isEmpty(deliverAddress.getName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
                }
                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");
                    pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                    pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                    deliverAddressParam.addChild(pos);
                }
                deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
                if(!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
                }
                if (deliverAddress.getPhone() != null) {
                    if (!TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                        deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
                    }
                }
                request.addRequestParameter(deliverAddressParam);
                // distance
                if(orderRequest.distance > 0) {
                    request.addRequestParameter("Distance",String.valueOf(orderRequest.distance));
                }
                // esttime
                if(orderRequest.estTime > 0) {
                    request.addRequestParameter("EstTime",String.valueOf(orderRequest.estTime));
                }
                // deliveryType
                request.addRequestParameter("DeliverType", orderRequest.deliveryType);
                // deliver time
                if(!TextUtils.isEmpty(orderRequest.deliverTime)) {
                    request.addRequestParameter("DeliverTime", orderRequest.deliverTime);
                }
                //shiptype
                if(!TextUtils.isEmpty(orderRequest.shipTypeId)) {
                    request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
                }
            }
            //confirmation
            if(!TextUtils.isEmpty(orderRequest.confirmationType)) {
                // Confirmation carries only the type attribute here, never language.
                request.add1AttributeRequestParameter("Confirmation", "type", orderRequest.confirmationType);
            }
            //VAT
            if(orderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
                CloudRequestParam vatRequestParam = new CloudRequestParam();
                vatRequestParam.setParamName("VAT");

                CloudRequestParam invoiceAddressRequestParam = new CloudRequestParam();
                invoiceAddressRequestParam.setParamName("InvoiceAddress");
                invoiceAddressRequestParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                vatRequestParam.addChild(invoiceAddressRequestParam);
                request.addRequestParameter(vatRequestParam);
            }
            //payment stuff
            if(PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum)) {
                if(orderRequest.cCard != null && !TextUtils.isEmpty(orderRequest.cCard.cardId)) {
                    request.addRequestParameter("CCard", orderRequest.cCard.cardId);
                }
            }
            if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
                request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
            }
            if(!TextUtils.isEmpty(orderRequest.confirmPassword)) {
                request.addRequestParameter("EPassword", orderRequest.confirmPassword);
            }
            request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
            if(orderRequest.isHandDelivered) {
                request.addEmptyRequestParameter("HandDelivered");
            }
        }
        CloudDispatcher.getInstance().dispatch(request, dnResponse);
        return dnResponse;
    }

    /**
     * Verifies a phone number with a token from the caller. A location header is added only when
     * DNGlobalData has a current location, as latitude and longitude separated by one space, for
     * example "10.77 106.69". The token header is added when a user is logged in.
     */
    public static PhoneVerifyResponse verifyPhoneNumber(String token) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.59");
        Location myloc = DNGlobalData.getInstance().getMyLocation();
        if (myloc != null)
            request.addRequestHeader("X-Foody-Location", myloc.getLatitude() + " " + myloc.getLongitude());
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setURL(String.format("%s/user/profile/phone/verify", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        // Type is a fixed literal, and Token is passed through without encoding.
        request.addRequestParameter("Type", "AccountKit");
        request.addRequestParameter("Token", token);

        PhoneVerifyResponse response = new PhoneVerifyResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Fetches map keys without setting a method, so the request uses whatever default CloudRequest
     * has. No token header or parameters are sent.
     */
    public static ListMapKeyResponse getMapKeyList() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.51");
        request.setURL(String.format("%s/metadata/deliverynow/map/key", AppConfigs.getApiDeliveryNowUrl()));
        ListMapKeyResponse response = new ListMapKeyResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Applies a coupon to an order. orderRequest must be non-null, since orderId, resId and
     * couponCode are read before the later null check. The rest of the body repeats
     * updateShippingInfo: pickup or delivery address, positive Distance and EstTime, DeliverType,
     * optional DeliverTime and ShipType, confirmation type, VAT, card, fingerprint, password,
     * PaidOption and the hand-delivery flag.
     */
    public static OrderResponse applyDiscountCode(OrderRequest orderRequest) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.13");
        request.setURL(String.format("%s/user/delivery/order/%s/coupon", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");
        // Res goes first, with the raw resId. Coupon follows only when couponCode is non-empty, so
        // an empty code sends the request without any coupon.
        request.add1AttributeRequestParameter("Res", "Id", orderRequest.resId);

        if (!TextUtils.isEmpty(orderRequest.couponCode))
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));

        //------------------addressInfo-Start
        if (orderRequest != null) {
            if (orderRequest.isPickUp) {
                if (orderRequest.pickup != null) {
                    PickupInfo pickup = orderRequest.pickup;
                    CloudRequestParam pickUpRequestParam = new CloudRequestParam();
                    pickUpRequestParam.setParamName("Pickup");

                    if (!TextUtils.isEmpty(pickup.getContactName()))
                        pickUpRequestParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickup.getContactName())));

                    if (pickup.getPhone() != null && !TextUtils.isEmpty(pickup.getPhone()))
                        pickUpRequestParam.addChild(new CloudRequestParam("Phone", pickup.getPhone()));

                    if (!TextUtils.isEmpty(pickup.getPickTime()))
                        pickUpRequestParam.addChild(new CloudRequestParam("PickTime", pickup.getPickTime()));

                    request.addRequestParameter(pickUpRequestParam);
                }

            } else {
                DeliverAddress deliverAddress = orderRequest.deliverAddress;
                CloudRequestParam deliverAddressCloudRequestParam = new CloudRequestParam();
                deliverAddressCloudRequestParam.setParamName("DeliverAddress");
                // An address that fails idIsValid() is sent without an Id attribute.
                // deliverAddress itself must be non-null in the delivery branch.
                if (deliverAddress.idIsValid())
                    deliverAddressCloudRequestParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));

                if (!TextUtils.isEmpty(deliverAddress.getName()))
                    deliverAddressCloudRequestParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));

                if (!TextUtils.isEmpty(deliverAddress.getContactName()))
                    deliverAddressCloudRequestParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));

                if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
                    deliverAddressCloudRequestParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));

                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");
                    pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                    pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                    deliverAddressCloudRequestParam.addChild(pos);
                }
                // Address is always added, after the optional children and the pos node.
                deliverAddressCloudRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));

                request.addRequestParameter(deliverAddressCloudRequestParam);

                if (orderRequest.distance > 0)
                    request.addRequestParameter("Distance", String.valueOf(orderRequest.distance));

                if (orderRequest.estTime > 0)
                    request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));

                //deliverType
                request.addRequestParameter("DeliverType", orderRequest.deliveryType);

                //DeliverTime
                if (!TextUtils.isEmpty(orderRequest.deliverTime))
                    request.addRequestParameter("DeliverTime", orderRequest.deliverTime);

                //shipType
                if (!TextUtils.isEmpty(orderRequest.shipTypeId))
                    request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
            }

            //confirmation
            if (!TextUtils.isEmpty(orderRequest.confirmationType))
                request.add1AttributeRequestParameter("Confirmation", "type", orderRequest.confirmationType);

            //VAT
            if (orderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
                CloudRequestParam vatCloudRequestParam = new CloudRequestParam();
                vatCloudRequestParam.setParamName("VAT");

                CloudRequestParam invoiceAddressCloudRequestParam = new CloudRequestParam();
                invoiceAddressCloudRequestParam.setParamName("InvoiceAddress");

                invoiceAddressCloudRequestParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceAddressCloudRequestParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceAddressCloudRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceAddressCloudRequestParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));

                vatCloudRequestParam.addChild(invoiceAddressCloudRequestParam);
                request.addRequestParameter(vatCloudRequestParam);
            }

            //cCard
            if (PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum)
                    && orderRequest.cCard != null
                    && !TextUtils.isEmpty(orderRequest.cCard.cardId))
                request.addRequestParameter("CCard", orderRequest.cCard.cardId);

            if (!TextUtils.isEmpty(orderRequest.fingerprint))
                request.addRequestParameter("Fingerprint", orderRequest.fingerprint);

            if (!TextUtils.isEmpty(orderRequest.confirmPassword))
                request.addRequestParameter("EPassword", orderRequest.confirmPassword);

            //paidOption
            request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));

            //HandDelivered
            if (orderRequest.isHandDelivered)
                request.addEmptyRequestParameter("HandDelivered");
        }

        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Cancels an order without a reason. The overload that takes a Property adds a Reason element
     * and posts to the same endpoint.
     */
    public static CloudResponse cancelOrder(String orderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.20");
        request.setURL(String.format("%s/user/delivery/order/%s/cancel", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Resets an order by the id in the path; the POST has no body.
     */
    public static CloudResponse resetOrder(String orderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.19");
        request.setURL(String.format("%s/user/delivery/order/%s/reset", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Edits a saved address. deliverAddress must be non-null, as its id forms the URL. Unlike
     * addNewDeliveryAddress, pos is one CloudRequestParam added at the top level. Name, Phone and
     * ContactName are sent only when non-empty, while Address is always sent.
     */
    public static CloudResponse editDeliveryAddress(DeliverAddress deliverAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.21");
        request.setURL(String.format("%s/user/delivery/address/%s/edit", AppConfigs.getApiDeliveryNowUrl(), deliverAddress.getId()));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");

        if (!TextUtils.isEmpty(deliverAddress.getName()))
            request.addRequestParameter("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName()));

        if (deliverAddress.getPosition() != null) {
            CloudRequestParam pos = new CloudRequestParam();
            pos.setParamName("pos");
            pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
            pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
            request.addRequestParameter(pos);
        }
        request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));

        if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
            request.addRequestParameter("Phone", deliverAddress.getPhone().getPhoneNumber());

        if (!TextUtils.isEmpty(deliverAddress.getContactName()))
            request.addRequestParameter("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Cancels with a reason. The Reason element carries the reason id as its Id attribute and the
     * reason name, unencoded, as its text. A null cancelReason sends the same request as the
     * one-argument overload.
     */
    public static CloudResponse cancelOrder(String orderId, Property cancelReason) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.20");
        request.setURL(String.format("%s/user/delivery/order/%s/cancel", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");

        if (cancelReason != null) {
            CloudRequestParam reason = new CloudRequestParam();
            reason.setParamName("Reason");
            reason.addAttribute(new CloudRequestParam("Id", cancelReason.getId()));
            reason.setParamValue(cancelReason.getName());
            request.addRequestParameter(reason);
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Suggests places for a keyword, with the query fixed to 10 items and Delivery=true. A
     * non-empty keyword goes through replaceSpace, then encodeXmlSpecialCharacter, then URL
     * encoding. An empty keyword is formatted as is, so null prints as the text null. cityID is
     * not encoded, and no token header is added.
     */
    public static ListResDeliveryResponse getSuggestRestaurant(String keyWord, String cityID) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.45");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyWord)) {
            keyWord = DNUtilFuntions.encodeXmlSpecialCharacter(DNUtilFuntions.replaceSpace(keyWord));
            try {
                // A failed URL encoding is swallowed and the XML-encoded keyword is used as is.
                // Java always supports UTF-8, so that branch does not run in practice.
                keyWord = URLEncoder.encode(keyWord, "utf-8");
            } catch (UnsupportedEncodingException uee) {
            }
        }
        request.setURL(String.format("%s/restaurant/suggest?contains=%s&city=%s&maxItem=10&Delivery=true", AppConfigs.getApiUrl(), keyWord, cityID));
        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //region Report delivery
    public static ReportDeliveryResponse reportDelivery(String orderId,
                                                        String description, float csRating,
                                                        float shipperRating, boolean isHaveImage,
                                                        List<DeliveryReportOption> options) {
        // Forwards to the full overload with a null cardSuffix, so no CardSuffix is sent.
        return reportDelivery(orderId, description, csRating, shipperRating, null, isHaveImage, options);
    }

    /**
     * Builds a delivery report in which every part is optional. Note is sent when the description
     * is non-empty, Rating when either score is positive, plus Order with its Id, CardSuffix, the
     * HasPhoto flag and an Options list. With all parts empty, only the token header is sent.
     */
    public static ReportDeliveryResponse reportDelivery(String orderId,
                                                        String description, float csRating,
                                                        float shipperRating, String cardSuffix,
                                                        boolean isHaveImage, List<DeliveryReportOption> options) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.22");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/delivery/report", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(description))
            request.addRequestParameter(new CloudRequestParam("Note", DNUtilFuntions.enCodeStringToXML(description)));

        // Rating appears only if at least one score is above 0, and each child only for its own
        // positive score. For example, csRating 4 and shipperRating 0 give a Rating with one CS
        // child whose text is "4.0", since String.valueOf prints a float that way.
        if (csRating > 0 || shipperRating > 0) {
            CloudRequestParam rating = new CloudRequestParam("Rating", null);
            if (csRating > 0)
                rating.addChild(new CloudRequestParam("CS", String.valueOf(csRating)));
            if (shipperRating > 0)
                rating.addChild(new CloudRequestParam("Shipper", String.valueOf(shipperRating)));
            request.addRequestParameter(rating);
        }

        if (!TextUtils.isEmpty(orderId))
            request.add1AttributeRequestParameter("Order", "Id", orderId);

        if (!TextUtils.isEmpty(cardSuffix))
            request.addRequestParameter("CardSuffix", cardSuffix);

        if (isHaveImage)
            request.addEmptyRequestParameter("HasPhoto");

        // Each option becomes an Item with its Id attribute. An option with an Input is kept only
        // when the input text is non-empty, so an empty text drops the whole Item. An option with
        // no Input is always kept. Options is still added if every Item was dropped.
        if (!ValidUtil.isListEmpty(options)) {
            CloudRequestParam rOptions = new CloudRequestParam("Options", null);
            for (int i = 0; i < options.size(); i++) {
                DeliveryReportOption option = options.get(i);
                CloudRequestParam rItem = new CloudRequestParam("Item", null);
                rItem.addAttribute(new CloudRequestParam("Id", option.getId()));
                DeliveryReportOption.Input input = option.getInput();
                if (input != null) {
                    if (!TextUtils.isEmpty(input.getText())) {
                        CloudRequestParam rInput = new CloudRequestParam("Input", FUtils.encodeXmlSpecialCharacter(input.getText()));
                        String inputCode = input.getCode();
                        // A missing input code falls back to the literal Reason. Both the code
                        // attribute and the input text are encoded with
                        // FUtils.encodeXmlSpecialCharacter.
                        if (TextUtils.isEmpty(inputCode))
                            inputCode = "Reason";
                        rInput.addAttribute(new CloudRequestParam("code", FUtils.encodeXmlSpecialCharacter(inputCode)));

                        rItem.addChild(rInput);
                        rOptions.addChild(rItem);
                    }
                }else {
                    rOptions.addChild(rItem);
                }
            }
            request.addRequestParameter(rOptions);
        }

        ReportDeliveryResponse response = new ReportDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Feedback form variant; requestParam must be non-null. Note, Name, Email and Phone are each
     * sent when non-empty and encoded with enCodeStringToXML. When both orderId and orderCode are
     * set, two Order parameters are added, one with an Id attribute and one with a code attribute.
     */
    public static ReportDeliveryResponse reportDelivery(FeedBackRequestParam requestParam) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.22");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/delivery/report", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(requestParam.textReport))
            request.addRequestParameter(new CloudRequestParam("Note", DNUtilFuntions.enCodeStringToXML(requestParam.textReport)));

        if (!TextUtils.isEmpty(requestParam.userName))
            request.addRequestParameter(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(requestParam.userName)));

        if (!TextUtils.isEmpty(requestParam.email))
            request.addRequestParameter(new CloudRequestParam("Email", DNUtilFuntions.enCodeStringToXML(requestParam.email)));

        if (!TextUtils.isEmpty(requestParam.phone))
            request.addRequestParameter(new CloudRequestParam("Phone", DNUtilFuntions.enCodeStringToXML(requestParam.phone)));

        if (!TextUtils.isEmpty(requestParam.orderId))
            request.add1AttributeRequestParameter("Order", "Id", DNUtilFuntions.enCodeStringToXML(requestParam.orderId));

        if (!TextUtils.isEmpty(requestParam.orderCode))
            request.add1AttributeRequestParameter("Order", "code", DNUtilFuntions.enCodeStringToXML(requestParam.orderCode));

        ReportDeliveryResponse response = new ReportDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Card-only report: no order, ratings, photo flag or options, so only Note and CardSuffix can
     * appear.
     */
    public static ReportDeliveryResponse reportDelivery(String description, String cardSuffix) {
        return reportDelivery(null, description, 0F, 0F, cardSuffix, false, null);
    }

    //endregion

    //region Searching
    public static ListResDeliveryResponse searchRestaurant(ParamSearch paramSearch, String nextItemId, int idRequest) {
        // Searches places with a request type that can be cancelled. The request id is set twice:
        // first from createIdRequest(), then from the caller's idRequest just before dispatch,
        // which is the last value set. nextItemId is checked only for null, so an empty string is
        // still sent.
        CloudRequestCanCancel request = new CloudRequestCanCancel();
        request.setApiNumber("17.23");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/delivery/delivery_search", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("POST");
        request.setIdRequest(request.createIdRequest());

        //city Id
        if (paramSearch != null) {
            if (!TextUtils.isEmpty(paramSearch.cityId))
                request.add1AttributeRequestParameter("City", "Id", paramSearch.cityId);

            //keys
            if (!TextUtils.isEmpty(paramSearch.keywords)) {
                // Keywords is a hand-built Item fragment around the encoded text. With no keyword
                // an empty <Item/> is still sent, so the element is always present when
                // paramSearch is non-null.
                request.addRequestParameter("Keywords", "<Item>" + DNUtilFuntions.encodeXmlSpecialCharacter(paramSearch.keywords) + "</Item>");
            } else {
                request.addRequestParameter("Keywords", "<Item/>");
            }

            //sortType
            if (!TextUtils.isEmpty(paramSearch.sortType))
                request.addRequestParameter("SortType", paramSearch.sortType);

            //position
            if (paramSearch.lat != 0 && paramSearch.lng != 0)
                request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(paramSearch.lat), "Long", String.valueOf(paramSearch.lng));

            // Categories is added only when at least one category exists, unlike the browse call,
            // which always sends the container. Each child carries Id and Code attributes.
            if (!ValidUtil.isListEmpty(paramSearch.categories)) {
                CloudRequestParam rCategories = new CloudRequestParam();
                rCategories.setParamName("Categories");
                for (DnCategory category : paramSearch.categories) {
                    CloudRequestParam rCategory = new CloudRequestParam();
                    rCategory.setParamName("Category");
                    rCategory.addAttribute(new CloudRequestParam("Id", category.getId()));
                    rCategory.addAttribute(new CloudRequestParam("Code", category.getCode()));
                    rCategories.addChild(rCategory);
                }
                request.addRequestParameter(rCategories);
            }

            // DeliveryOnly is a flag with no value, sent whenever paramSearch is non-null.
            request.addEmptyRequestParameter("DeliveryOnly");
        }

        // The page size is fixed at 20 and is sent even when paramSearch is null.
        request.addRequestParameter("RequestCount", "20");//paging

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        request.setIdRequest(idRequest);

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //endregion

	public static CloudResponse reportPayNow(String note) {
		// Posts a free-text note to the payment report endpoint, whose base comes from
		// CommonApiConfigs.getFormatLinkPaymentApi() rather than AppConfigs. An empty note sends
		// the POST with no body.
		CloudRequest request = new CloudRequest();
		request.setApiNumber("27.19");
		if (UserManager.getInstance().getLoginUser() != null)
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		request.setURL(String.format("%s/paynow/report",
				CommonApiConfigs.getFormatLinkPaymentApi()));
		request.setMethod("POST");
		if (!TextUtils.isEmpty(note)) {
			request.addRequestParameter(new CloudRequestParam("Note", DNUtilFuntions.enCodeStringToXML(note)));
		}
		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static ListResDeliveryResponse getRelatedDeliveryRes(
			RequestRelatedPlacesParam param) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.25");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// %d requires requestCount to be integral, so a count of 10 gives ?requestCount=10.
		// nextItemId is appended raw after &. param must be non-null, as its fields are read
		// directly.
		String url = String.format("%s/delivery/%s/related?requestCount=%d",
				AppConfigs.getApiDeliveryNowUrl(), param.deliveryId,
				param.requestCount);
		if (!TextUtils.isEmpty(param.nextItemId)) {
			url += "&nextItemId=" + param.nextItemId;
		}
		request.setURL(url);
		request.setMethod("GET");

		ListResDeliveryResponse response = new ListResDeliveryResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeliveryDealResponse getDeliveryDeals(String cityId,
			String type, String sortType, LatLng location, int requestCount,
			String nextItemId, String rootCategoryId, String masterRootId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.26");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// The format has one %s, so String.format ignores the cityId, type and requestCount
		// arguments. Those values travel as request parameters instead.
		String url = String.format("%s/delivery/delivery_deal",
				AppConfigs.getApiDeliveryNowUrl(), cityId, type, requestCount);

		if (!TextUtils.isEmpty(cityId))
			request.addRequestParameter("city", cityId);

		if (!TextUtils.isEmpty(type))
			request.addRequestParameter("type", type);

		if (!TextUtils.isEmpty(sortType)) {
			request.addRequestParameter("sortType", sortType);
			// Lat and Long are added only when sortType is exactly "5" and a location is given;
			// with any other sort type the location is ignored.
			if ("5".equals(sortType) && location != null) {
				request.addRequestParameter("Lat", String.valueOf(location.latitude));
				request.addRequestParameter("Long", String.valueOf(location.longitude));
			}
		}

		// requestCount is always sent, zero included, while nextItemId, RootCategory and
		// MasterRoot are added only when non-empty. The URL is set after the parameters.
		request.addRequestParameter("requestCount", String.valueOf(requestCount));

		if (!TextUtils.isEmpty(nextItemId))
			request.addRequestParameter("nextItemId", nextItemId);

		if (!TextUtils.isEmpty(rootCategoryId))
			request.addRequestParameter("RootCategory", rootCategoryId);

		if (!TextUtils.isEmpty(masterRootId))
			request.addRequestParameter("MasterRoot", masterRootId);

		request.setURL(url);
		request.setMethod("GET");

		DeliveryDealResponse response = new DeliveryDealResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Creates a merchant delivery request. Every field is sent as given, with no emptiness checks
	 * and no encoding. A null merChantRequest posts only the token header.
	 */
	public static OrderResponse deliveryMerchantRequest(
			MerChantRequest merChantRequest) {

		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.11");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format(
				"%s/merchant/delivery/order/requestDelivery",
				AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("POST");

		if (merChantRequest != null) {
			request.add1AttributeRequestParameter("Res", "Id",
					merChantRequest.resId);

			// Customer groups Name, Phone and Address as children in that order; requestParam is
			// reused to hold each new node.
			CloudRequestParam customerParam = new CloudRequestParam();
			customerParam.setParamName("Customer");

			CloudRequestParam requestParam = new CloudRequestParam("Name",
					merChantRequest.customerName);
			customerParam.addChild(requestParam);
			requestParam = new CloudRequestParam("Phone",
					merChantRequest.customerPhone);
			customerParam.addChild(requestParam);
			requestParam = new CloudRequestParam("Address",
					merChantRequest.customerAddress);
			customerParam.addChild(requestParam);

			request.addRequestParameter(customerParam);

			// OrderValue and ShippingFee are the String.valueOf text of the two numeric fields,
			// each sent as its own top-level parameter.
			requestParam = new CloudRequestParam("OrderValue",
					String.valueOf(merChantRequest.orderValue));
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("ShippingFee",
					String.valueOf(merChantRequest.shippingFee));
			request.addRequestParameter(requestParam);

			// Assignee wraps a User child whose Id attribute is merChantRequest.userId.
			CloudRequestParam assigneeParam = new CloudRequestParam();
			assigneeParam.setParamName("Assignee");

			CloudRequestParam assignUserParam = new CloudRequestParam();
			assignUserParam.setParamName("User");
			assignUserParam.addAttribute(new CloudRequestParam("Id",
					merChantRequest.userId));
			assigneeParam.addChild(assignUserParam);
			request.addRequestParameter(assigneeParam);

			// The four time fields follow as top-level parameters and are sent even when null.
			requestParam = new CloudRequestParam("PickType",
					merChantRequest.timePickType);
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("PickTime",
					merChantRequest.pickTime);
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("DeliverType",
					merChantRequest.timeDeliverType);
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("DeliverTime",
					merChantRequest.deliverTime);
			request.addRequestParameter(requestParam);
		}

		OrderResponse response = new OrderResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Lists places owned by the logged-in user; only the path is sent, with no parameters.
	 */
	public static ResOwnerShipResponse getListMerchantPlace() {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.1");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/merchant/place/delivery/owner",
				AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("GET");

		ResOwnerShipResponse response = new ResOwnerShipResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Lists shippers for a place. resId fills the path unencoded, and the API number is the same
	 * as getListMerchantPlace.
	 */
	public static ShipperResponse getListShipper(String resId, int requestCount,
			String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.1");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/merchant/place/%s/shipper",
				AppConfigs.getApiDeliveryNowUrl(), resId);

		request.setURL(url);
		request.setMethod("GET");

		ShipperResponse response = new ShipperResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static ListMerchantOrderResponse getMerchantRequestHistory(
			int requestCount, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.13");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// Two URL forms are used. With a non-empty nextItemId the query has both requestCount and
		// nextItemId, otherwise requestCount alone; 20 and X give ?requestCount=20&nextItemId=X.
		if (!TextUtils.isEmpty(nextItemId))
			request.setURL(String.format("%s/merchant/delivery/order?requestCount=%s&nextItemId=%s",
					AppConfigs.getApiDeliveryNowUrl(), requestCount, nextItemId));
		else
			request.setURL(String.format("%s/merchant/delivery/order?requestCount=%s",
					AppConfigs.getApiDeliveryNowUrl(), requestCount));

		request.setMethod("GET");

		ListMerchantOrderResponse response = new ListMerchantOrderResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static TopOrderDeliveryResponse getTopOrderDelivery(String resId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.27");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// The top-dish count is fixed at 5 in the query.
		String url = String.format("%s/restaurant/%s/delivery/dish/top?requestCount=5",
				AppConfigs.getApiDeliveryNowUrl(), resId);

		request.setURL(url);
		request.setMethod("GET");

		TopOrderDeliveryResponse response = new TopOrderDeliveryResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Shortens a URL through the general API base. No API number is set. The URL to shorten is
	 * encoded with encodeXmlSpecialCharacter and sent as the Url parameter.
	 */
	public static ShortUrlResponse getShortLink(String url) {
		CloudRequest request = new CloudRequest();

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		request.setURL(String.format("%s/url", AppConfigs.getApiUrl()));
		request.setMethod("POST");

		request.addRequestParameter("Url", DNUtilFuntions.encodeXmlSpecialCharacter(url));

		ShortUrlResponse response = new ShortUrlResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Fetches the addresses most recently used in orders. requestCount is formatted into the query
	 * with %s.
	 */
	public static DeliveryAddressResponse getLatestDeliveryAddress(int requestCount) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.30");
		request.setURL(String.format("%s/user/delivery/order/address?requestCount=%s",
				AppConfigs.getApiDeliveryNowUrl(), requestCount));

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		request.setMethod("GET");

		DeliveryAddressResponse response = new DeliveryAddressResponse();
		// Unlike most calls, dispatch is wrapped: any exception is printed and the response object
		// is still returned, so callers always get a non-null DeliveryAddressResponse.
		try{
			CloudDispatcher.getInstance().dispatch(request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	public static CloudResponse reOrder(String orderId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.33");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// Re-orders by posting to the renew path for orderId, with no body.
		String url = String.format("%s/user/order/%s/renew",
				AppConfigs.getApiDeliveryNowUrl(), orderId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse deleteOrder(String orderId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.32");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		// Deletes an order by id, in the same shape as reOrder.
		String url = String.format("%s/user/order/%s/delete",
				AppConfigs.getApiDeliveryNowUrl(), orderId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Sets the favourite state of a saved address; id fills the path. Action is sent only when
	 * isBookMark is non-empty, and its text is passed through unchanged.
	 */
	public static CloudResponse postFavouriteAddress(String isBookMark, String id) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.67");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		String url = String.format("%s/user/delivery/address/%s/fav",
				AppConfigs.getApiDeliveryNowUrl(), id);

		request.setURL(url);
		if (!ValidUtil.isTextEmpty(isBookMark)) {
			request.addRequestParameter("Action", isBookMark);
		}

		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static NotificationResponse getUserNotification(int requestCount, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.11");
		// Uses the push-service base from CommonApiConfigs. %d takes requestCount, and nextItemId
		// is appended raw, so count 20 and next id X give ?requestCount=20&nextItemId=X.
		String url = String.format("%s/user/notification?requestCount=%d",
				CommonApiConfigs.getApiPushUrl(), requestCount);
		if (!TextUtils.isEmpty(nextItemId)) {
			url += "&nextItemId=" + nextItemId;
		}
		request.setURL(url);

		request.setMethod("GET");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		NotificationResponse response = new NotificationResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Lists push messages for a device, with no token header. deviceId goes into the path and
	 * cityId into the query, both unencoded, so a null city prints as cityId=null.
	 */
	public static NotificationResponse getNotification(String deviceId, String cityId, int requestCount, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.3");
		String url = String.format("%s/device/pushmsg/%s?cityId=%s&requestCount=%d",
				CommonApiConfigs.getApiPushUrl(), deviceId, cityId, requestCount);
		if (!TextUtils.isEmpty(nextItemId)) {
			url += "&nextItemId=" + nextItemId;
		}

		request.setURL(url);
		request.setMethod("GET");

		NotificationResponse response = new NotificationResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Registers a push token. DeviceToken is always sent, CityId and UniqueId only when non-empty.
	 * The deviceId argument is sent as UniqueId here, but as DeviceId by
	 * deviceUnRegisterPushToken.
	 */
	public static DeviceRegisterResponse deviceRegisterPushToken(String deviceToken, String deviceId, String cityId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.1");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		request.setURL(String.format("%s/device/register",
				CommonApiConfigs.getApiPushUrl()));
		request.setMethod("POST");
		request.addRequestParameter("DeviceToken", deviceToken);
		if (!TextUtils.isEmpty(cityId)) {
			request.addRequestParameter("CityId", cityId);
		}

		if (!TextUtils.isEmpty(deviceId)) {
			request.addRequestParameter("UniqueId", deviceId);
		}

		DeviceRegisterResponse response = new DeviceRegisterResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Unregisters a push token. The reply is dispatched into a DeviceRegisterResponse and returned
	 * under the CloudResponse type.
	 */
	public static CloudResponse deviceUnRegisterPushToken(String deviceToken, String deviceId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.16");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		request.setURL(String.format("%s/device/unregister",
				CommonApiConfigs.getApiPushUrl()));
		request.setMethod("POST");
		request.addRequestParameter("DeviceToken", deviceToken);
		if (!TextUtils.isEmpty(deviceId)) {
			request.addRequestParameter("DeviceId", deviceId);
		}

		DeviceRegisterResponse response = new DeviceRegisterResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Marks one device message read. The device and message ids fill the path; no token header or
	 * body is sent.
	 */
	public static CloudResponse markReadDeviceNotification(String deviceId, String messageId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.4");

		String url = String.format("%s/device/%s/pushmsg/%s/read",
				CommonApiConfigs.getApiPushUrl(), deviceId, messageId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Marks one user notification read. The token header is added before the URL is set.
	 */
	public static CloudResponse markReadUserNotification(String messageId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.12");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/user/notification/%s/read",
				CommonApiConfigs.getApiPushUrl(), messageId);
		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Marks every message of a device read, with no token header.
	 */
	public static CloudResponse markReadAllDeviceNotification(String deviceId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.5");

		String url = String.format("%s/device/%s/pushmsg/read", CommonApiConfigs.getApiPushUrl(), deviceId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Marks all of the user's notifications read; the path carries no id.
	 */
	public static CloudResponse markReadAllUserNotification() {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.13");

		String url = String.format("%s/user/notification/read", CommonApiConfigs.getApiPushUrl());

		request.setURL(url);
		request.setMethod("POST");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Asks for a device's unread count and returns a plain CloudResponse; no token header is
	 * added.
	 */
	public static CloudResponse getNotificationUnreadCount(String deviceId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.6");

		String url = String.format("%s/device/%s/unread", CommonApiConfigs.getApiPushUrl(), deviceId);

		request.setURL(url);
		request.setMethod("GET");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * User-level unread count, the token-based counterpart of getNotificationUnreadCount.
	 */
	public static CloudResponse getFollowingUnreadCount() {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.14");

		String url = String.format("%s/user/notification/unread", CommonApiConfigs.getApiPushUrl());

		request.setURL(url);
		request.setMethod("GET");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeliveryAlertResponse getGlobalDeliverySystemAlert(
			String cityId, String masterRootId) {
		// Fetches delivery alerts with no token header. Both values are sent as plain parameters
		// rather than in the URL, and each is added only when non-empty.
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.31");

		String url = String.format(
				"%s/user/delivery/alert", AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("GET");

		// Fall back to the currently selected master root category
		if (TextUtils.isEmpty(masterRootId) && DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
			masterRootId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
		}

		if (!TextUtils.isEmpty(cityId))
			request.addRequestParameter("city", cityId);
		if (!TextUtils.isEmpty(masterRootId))
			request.addRequestParameter("MasterRoot", masterRootId);

		DeliveryAlertResponse response = new DeliveryAlertResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeliveryAlertResponse getGlobalExpressNowSystemAlert(
			String cityId, String masterRootId) {
		// Same path as getGlobalDeliverySystemAlert, with a different API number and no fallback:
		// an empty masterRootId simply leaves MasterRoot out.
		CloudRequest request = new CloudRequest();
		request.setApiNumber("32.9");

		String url = String.format(
				"%s/user/delivery/alert", AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("GET");

		if (!TextUtils.isEmpty(cityId))
			request.addRequestParameter("city", cityId);
		if (!TextUtils.isEmpty(masterRootId))
			request.addRequestParameter("MasterRoot", masterRootId);

		DeliveryAlertResponse response = new DeliveryAlertResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

    /**
     * Fetches the upcoming order. brandId is appended to the URL query, while resId travels as a
     * parameter named resId when isRes is true, or deliveryId otherwise. An empty resId sends
     * neither.
     */
    public static OrderResponse getUpComingOrder(String resId, String brandId, boolean isRes){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.35");
        String url = String.format("%s/user/order/upcoming", AppConfigs.getApiDeliveryNowUrl());

        if(!TextUtils.isEmpty(brandId)){
            url += ("?brandId=" + brandId);
        }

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

    /**
     * Forwards with a null brandId, so no brand filter is sent.
     */
    public static ListOrderResponse getInComingOrder(String type){
        return getInComingOrder(type, null);
    }

    /**
     * Same path and API number as getUpComingOrder, but brandId and type are sent as parameters
     * and the reply goes into a ListOrderResponse.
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

    /**
     * Sends a tip for an order: Order with an Id attribute, and Tip as the integer text, so 20000
     * goes out as "20000". Neither value is checked.
     */
    public static CloudResponse tipForStaff(String orderId, int tip){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.38");
        String url = String.format("%s/delivery/tip", AppConfigs.getApiDeliveryNowUrl());

        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }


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
        // requestCount is formatted with %s, so 10 becomes "10"; nextItemId is appended raw when
        // non-empty.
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
        // Lists branches of a place. deliveryId fills the path, and %d takes requestCount.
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
        // Fetches city and category statistics; only the path is sent.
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
        // Statistics for one brand, with brandId unencoded in the path.
        String url = String.format("%s/delivery/brand/%s/stats", AppConfigs.getApiDeliveryNowUrl(), brandId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CountryResponse response = new CountryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Reads the notification settings for this device. The device id comes from DNGlobalData and
     * fills the path, so a null id prints as the text null. The token header is added when a user
     * is logged in.
     */
    public static GetNotificationDeviceSettingTask.NotificationSettingResponse getNotificationDeviceSetting(){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.17");
        String deviceId = DNGlobalData.getInstance().getDeviceId();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", loginUser.getAuthorizedToken());
        }
        String url = String.format("%s/device/%s/setting", CommonApiConfigs.getApiPushUrl(), deviceId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        GetNotificationDeviceSettingTask.NotificationSettingResponse response = new GetNotificationDeviceSettingTask.NotificationSettingResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse updateNotificationSetting(boolean receivepush, Boolean promotionpush, List<String> citypush) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.7");
        String deviceId = DNGlobalData.getInstance().getDeviceId();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", loginUser.getAuthorizedToken());
        }
        String url = String.format("%s/device/%s/setting", CommonApiConfigs.getApiPushUrl(), deviceId);
        cloudRequest.setURL(url);
        // ReceivePush is always sent, as YES or NO.
        cloudRequest.addRequestParameter("ReceivePush", receivepush ? "YES" : "NO");
        // The promotion switch is sent only when the caller gives it (the city chooser does not).
        if (promotionpush != null) {
            cloudRequest.addRequestParameter("PromotionPush", promotionpush ? "YES" : "NO");
        }
        // Cities are joined with commas and no spaces: ["1","2","3"] gives "1,2,3", and a single
        // city gives just its id, because the comma is added only between entries.
        StringBuilder citiesStr = new StringBuilder();
        if (!ValidUtil.isListEmpty(citypush)) {
            for (int i = 0; i < citypush.size(); i++) {
                citiesStr.append(citypush.get(i));
                if (i < citypush.size() - 1) {
                    citiesStr.append(",");
                }
            }
        }
        // An empty city list still sends CityPush, as an empty parameter; a null list (the
        // switches alone) leaves it out.
        if(!TextUtils.isEmpty(citiesStr.toString())){
            cloudRequest.addRequestParameter("CityPush", citiesStr.toString());
        }else if (citypush != null){
            cloudRequest.addEmptyRequestParameter("CityPush");
        }
        cloudRequest.setMethod("POST");
        // The reply is dispatched into a NotificationSettingResponse but returned as a
        // CloudResponse.
        GetNotificationDeviceSettingTask.NotificationSettingResponse response = new GetNotificationDeviceSettingTask.NotificationSettingResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Subscribes to or unsubscribes from a place. isRestaurant picks restaurant/<id>/subscribe or
     * delivery/<id>/subscribe, and Action is subscribe or unsubscribe according to the flag.
     */
    public static CloudResponse subcriberDelivery(boolean isRestaurant, String deliveryId, boolean subcribe) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.39");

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
        // The delivery path is built first and replaced by the restaurant path when isFromRes is
        // true. No token header is added.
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
        // cardId is encoded with FUtils.encodeXmlSpecialCharacter before it is placed in the path.
        // No token header is added.
        String url = String.format("%s/user/ccard/%s/transaction/monthly",
                CommonApiConfigs.getFormatLinkPaymentApi(), FUtils.encodeXmlSpecialCharacter(cardId));
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        // type falls back to the literal deliverynow when empty. nextItemId is added only when
        // non-empty, and requestCount only when positive.
        cloudRequest.addRequestParameter("type", ValidUtil.isTextEmpty(type) ? "deliverynow" : type);
        if(!ValidUtil.isTextEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }
        if(requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        }

        ListTransactionResponse response = new ListTransactionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * detailAction is used as the full URL, so the caller supplies the complete address. Value
     * carries type as given.
     */
    public static CloudResponse postConfirmOrder(String detailAction, String type){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.5");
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
        // Deletes one user notification under the push-service base; the id goes into the path
        // unencoded.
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
        // Posts a signal Value for an order; value is sent as given, even when null.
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
     * Updates or pre-checks an order: checkupdate picks the checkupdate path, otherwise update,
     * with the same body. Coupon and Note are always sent, encoded, even when empty; PaidOption
     * only when positive. No token header and no delivery address are sent. A Pickup block is
     * added only for pickup orders with pickup info.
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

        if(PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum) && orderRequest.cCard != null && !TextUtils.isEmpty(orderRequest.cCard.cardId)) {
            cloudRequest.addRequestParameter("CCard", orderRequest.cCard.cardId);
        }
        if(!TextUtils.isEmpty(orderRequest.confirmPassword)) {
            cloudRequest.addRequestParameter("EPassword", orderRequest.confirmPassword);
        }

        if(orderRequest.paidOption > 0) {
            cloudRequest.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
        }

        if(orderRequest.invoiceAddress != null){
            InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
            CloudRequestParam VatParam = new CloudRequestParam();
            VatParam.setParamName("VAT");
            CloudRequestParam invoiceAddress_Child = new CloudRequestParam();
            invoiceAddress_Child.setParamName("InvoiceAddress");
            // The invoice Id attribute is added only when the id is non-empty, unlike the other
            // VAT builders, which always add it.
            if (!TextUtils.isEmpty(invoiceAddress.getId())) {
                invoiceAddress_Child.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            }
            invoiceAddress_Child.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceAddress_Child.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceAddress_Child.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));

            VatParam.addChild(invoiceAddress_Child);
            cloudRequest.addRequestParameter(VatParam);
        }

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

        // The wallet block needs both the toppay constant and current option data. Token and
        // amount handling follows submitGroupOrder: each token child is guarded on its own and
        // amounts are truncated to int.
        if(PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum)) {
            if (AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {
                AirPayPaymentDetail currentPaymentOption = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
                CloudRequestParam emMoneyParam = new CloudRequestParam();
                emMoneyParam.setParamName("AirpayNative");
                AirPayTransaction airPayAccount = AirPayPaymentUtils.getAirPayTransaction();
                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    emMoneyParam.addChild(new CloudRequestParam("PaymentToken", FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken())));
                }
                if (airPayAccount != null && !TextUtils.isEmpty(airPayAccount.getPasscodeToken())) {
                    emMoneyParam.addChild(new CloudRequestParam("PasscodeToken", FUtils.encodeXmlSpecialCharacter(airPayAccount.getPasscodeToken())));
                }
                if (airPayAccount != null && !TextUtils.isEmpty(airPayAccount.getAuthToken())) {
                    emMoneyParam.addChild(new CloudRequestParam("AuthToken", FUtils.encodeXmlSpecialCharacter(airPayAccount.getAuthToken())));
                }
                if (currentPaymentOption.getOrderAmount() != null) {
                    emMoneyParam.addChild(new CloudRequestParam("PaymentAmount", String.valueOf(orderRequest.paymentAmount)));
                }
                if (currentPaymentOption.getDiscountAmount() != null) {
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

    /**
     * Express Now Apis 32.1
     * Place an Express Now Order
     *
     * @param expressNowRequest
     * @return
     */
    public static ExpressNowOrderResponse requestExpressNow(ExpressNowRequest expressNowRequest) {
        // Builds the two address trees the same way. Address and ContactName are always added,
        // encoded with encodeXmlSpecialCharacter; Phone only when getStrPhone() is non-empty; pos
        // only when the position exists and isValid() holds. A null address skips its tree.
        CloudRequest sr = new CloudRequest();
        sr.setApiNumber("32.1");
        if(UserManager.getInstance().getLoginUser()!=null){
            sr.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        sr.setURL(String.format("%s/expressnow/order", AppConfigs.getApiExpressNowUrl()));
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
                // typeMerchant becomes a type attribute of PickAddress, next to the optional Id.
                // DeliverAddress never gets either attribute.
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

            // The four time fields are always sent when expressNowRequest is non-null, with no
            // emptiness check.
            sr.addRequestParameter(new CloudRequestParam("PickType", expressNowRequest.timePickType));
            sr.addRequestParameter(new CloudRequestParam("PickTime", expressNowRequest.pickTime));
            sr.addRequestParameter(new CloudRequestParam("DeliverType", expressNowRequest.timeDeliverType));
            sr.addRequestParameter(new CloudRequestParam("DeliverTime", expressNowRequest.deliverTime));
            if(!TextUtils.isEmpty(expressNowRequest.masterRootType)) {
                sr.addRequestParameter(new CloudRequestParam("Type", expressNowRequest.masterRootType));
            }
            // Distance is sent only when positive, turned into text by concatenation. Type, Note,
            // COD and ShipFee follow only when non-empty.
            if(expressNowRequest.distance > 0) {
                sr.addRequestParameter(new CloudRequestParam("Distance", expressNowRequest.distance + ""));
            }

            if (!TextUtils.isEmpty(expressNowRequest.note)) {
                sr.addRequestParameter(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(expressNowRequest.note)));
            }

            if (!TextUtils.isEmpty(expressNowRequest.cod)) {
                sr.addRequestParameter(new CloudRequestParam("COD", expressNowRequest.cod));
            }

            // whoPayShipFee travels under the parameter name ShipFee.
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
        // Prices a shipment with the same two address trees as requestExpressNow, followed only by
        // Distance and Type. No time fields, note, COD or fee payer are sent.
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
        // Forwards with a null exclude, so no exclude parameter is sent.
        return getHistoryExpressNow(status, requestCount, fromDate, toDate, nextItemId, null);
    }

    /**
     * Lists the user's orders for this service. nextItemId, status, fromDate, toDate and exclude
     * are optional, and requestCount is sent only when positive. status alone is URL-encoded with
     * UTF-8, so "a b" becomes "a+b".
     */
    public static ListExpressNowOrderResponse getHistoryExpressNow(String status, int requestCount, String fromDate, String toDate, String nextItemId, String exclude) {
        CloudRequest sr = new CloudRequest();
        sr.setApiNumber("32.3");
        if(UserManager.getInstance().getLoginUser()!=null){
            sr.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        sr.setURL(String.format("%s/user/expressnow/order", AppConfigs.getApiExpressNowUrl()));
        if(!ValidUtil.isTextEmpty(nextItemId)){
            sr.addRequestParameter("nextItemId",nextItemId);
        }
        if(!ValidUtil.isTextEmpty(status)){
            try {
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
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.4");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The order id fills the path unencoded; the token header is added when a user is logged
        // in.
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
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.7");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // Same as getExpressNowOrder with /status appended and a different API number.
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
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.6");
        // No token header is added here, unlike the other calls for this service. Reason is sent
        // only when non-empty, and unencoded.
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
        CloudRequest cloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // No API number is set; articleId fills a path under the general API base.
        cloudRequest.setURL(String.format("%s/article/%s", AppConfigs.getApiUrl(), articleId));
        cloudRequest.setMethod("GET");
        ArticleResponse response = new ArticleResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Fetches the home message for a city; cityId is optional. Dispatch is wrapped, so any
     * exception is printed and the response is still returned.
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
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.8");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // Lists in-progress orders for this service; only the path is sent.
        cloudRequest.setURL(String.format("%s/user/expressnow/order/processing", AppConfigs.getApiExpressNowUrl()));
        cloudRequest.setMethod("GET");
        ListExpressNowOrderResponse response = new ListExpressNowOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Lists the places of a brand. requestCount is sent only when positive, nextItemId and city
     * only when non-empty. Lat and Long are added only when DNGlobalData has a current Location.
     * The URL is set after the parameters.
     */
    public static ListResDeliveryResponse getAllResOfBrand(String brandId, int requestCount, String nextItemId, String cityId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.45");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String url = String.format("%s/delivery/brand/%s", AppConfigs.getApiDeliveryNowUrl(), brandId);

        if (requestCount > 0)
            cloudRequest.addRequestParameter("requestCount", "" + requestCount);
        if (!TextUtils.isEmpty(nextItemId))
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        if(!TextUtils.isEmpty(cityId)){
            cloudRequest.addRequestParameter("city", cityId);
        }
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

    /**
     * Tops up credit. The query type is paidOptionEnum.getName(), so paymentRequest and its enum
     * must be non-null. The prepared params list is appended in order, then EPassword when
     * non-empty. No token header is added.
     */
    public static TopupPayNowCreditResponse topupPayNowCreditRequest(PaymentRequest paymentRequest) {
        final String FORMAT_LINK_PAYMENT = "%s/user/paynow/topup?type=%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.17");
        TopupPayNowCreditResponse topupPayNowCreditResponse = new TopupPayNowCreditResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi()
                ,paymentRequest.paidOptionEnum.getName());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        if(!ValidUtil.isListEmpty(paymentRequest.params)) {
            for (CloudRequestParam param : paymentRequest.params) {
                cloudRequest.addRequestParameter(param);
            }
        }

        if(!TextUtils.isEmpty(paymentRequest.confirmPassword)) {
            cloudRequest.addRequestParameter("EPassword", paymentRequest.confirmPassword);
        }

        CloudDispatcher.getInstance().dispatch(cloudRequest, topupPayNowCreditResponse);
        return topupPayNowCreditResponse;
    }

    public static TransactionResponse getTopupTransactionDetail(String transactionId) {
        final String FORMAT_LINK_PAYMENT = "%s/paynow/transaction/%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.20");
        TransactionResponse transactionResponse = new TransactionResponse();

        // transactionId fills the path unencoded, and no token header is added.
        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), transactionId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CloudDispatcher.getInstance().dispatch(cloudRequest, transactionResponse);
        return transactionResponse;
    }

    public static TransactionResponse getCCardTransactionDetail(String transactionId) {
        final String FORMAT_LINK_PAYMENT = "%s/user/ccard/transaction/%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.23");
        TransactionResponse transactionResponse = new TransactionResponse();

        // Same shape as getTopupTransactionDetail, under the ccard transaction path.
        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), transactionId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CloudDispatcher.getInstance().dispatch(cloudRequest, transactionResponse);
        return transactionResponse;
    }

    public static TopupValidPromoCodeResponse topupValidPromoCodeRequest(String code) {
        final String FORMAT_LINK_PAYMENT = "%s/user/paynow/code/verify?code=%s";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.24");
        TopupValidPromoCodeResponse promoCodeResponse = new TopupValidPromoCodeResponse();

        // The code goes into the query unencoded, so code AB12 gives ?code=AB12.
        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi(), code);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");

        CloudDispatcher.getInstance().dispatch(cloudRequest, promoCodeResponse);
        return promoCodeResponse;
    }

    public static TopupPromoCodeResponse topupPromoCodeRequest(String code) {
        final String FORMAT_LINK_PAYMENT = "%s/user/paynow/code";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.25");
        TopupPromoCodeResponse promoCodeResponse = new TopupPromoCodeResponse();

        String url = String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getFormatLinkPaymentApi());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        // Code is sent only when non-empty; an empty code posts with no body.
        if(!TextUtils.isEmpty(code)) {
            cloudRequest.addRequestParameter("Code", code);
        }

        CloudDispatcher.getInstance().dispatch(cloudRequest, promoCodeResponse);
        return promoCodeResponse;
    }

    //17.53 home quick order
    public static ListResDeliveryResponse getQuickOrder(QuickOrderParam param, int requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.53");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The path has the fixed segment nearby/30. Filters come from param, and Position is sent
        // whenever latLng is non-null, even at 0,0, unlike the browse and search calls, which skip
        // zero coordinates.
        String url = String.format("%s/user/delivery/nearby/30", AppConfigs.getApiDeliveryNowUrl());

        if (param != null) {
            if (!TextUtils.isEmpty(param.cityId)) {
                request.add1AttributeRequestParameter("City", "Id", param.cityId);
            }
            if (!TextUtils.isEmpty(param.masterCategoryId)) {
                request.add1AttributeRequestParameter("MasterCategory", "Id", param.masterCategoryId);
            }
            if (!TextUtils.isEmpty(param.rootCategoryId)) {
                request.add1AttributeRequestParameter("RootCategory", "Id", param.rootCategoryId);
            }

            if (param.latLng != null) {
                request.add2AttributeRequestParameter("Position",
                        "Lat", String.valueOf(param.latLng.latitude),
                        "Long", String.valueOf(param.latLng.longitude));
            }
        }

        // RequestCount is sent only when positive and NextItemId only when non-empty. The method
        // is POST and the URL is set last.
        if (requestCount > 0) {
            request.addRequestParameter("RequestCount", "" + requestCount);
        }
        if (!TextUtils.isEmpty(nextItemId)) {
            request.addRequestParameter("NextItemId", nextItemId);
        }

        request.setURL(url);
        request.setMethod("POST");

        ListResDeliveryResponse cloudResponse = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //27.18 Transaction history
    public static ListTransactionResponse getPayNowTransactionHistory(int requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.18");
        String url = String.format("%s/user/paynow/transaction", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        // RequestCount is always sent, zero included, and no token header is added.
        request.addRequestParameter("RequestCount", String.valueOf(requestCount));
        if(!TextUtils.isEmpty(nextItemId)) {
            request.addRequestParameter("NextItemId", nextItemId);
        }
        request.setMethod("GET");
        ListTransactionResponse cloudResponse = new ListTransactionResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    // 32.10 COD fee
    public static CodFeeResponse calculatingCodFee(String merchant, String cod){
        // Asks for the fee on a COD amount with GET. merchant and cod are optional and unencoded.
        CloudRequest request = new CloudRequest();
        request.setApiNumber("32.10");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/user/expressnow/cod", AppConfigs.getApiExpressNowUrl()));
        if (!TextUtils.isEmpty(merchant)) {
            request.addRequestParameter("merchant", merchant);
        }
        if (!TextUtils.isEmpty(cod)) {
            request.addRequestParameter("cod", cod);
        }
        request.setMethod("GET");
        CodFeeResponse codFeeResponse = new CodFeeResponse();
        CloudDispatcher.getInstance().dispatch(request, codFeeResponse);
        return codFeeResponse;
    }

    //27.21 Gửi thông tin giao dịch thanh toán Momo về Foody Server
    public static CloudResponse sendMoMoTransactionInfo(String orderPayId, String clientExtraData, String phoneNumber) {
        // Posts payment data with a fixed type in the query. Order, Data and Phone are each
        // optional and unencoded, and no token header is added.
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.21");
        CloudResponse cloudResponse = new CloudResponse();
        String url = String.format("%s/user/now/order/pay?type=momo", CommonApiConfigs.getFormatLinkPaymentApi());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");

        if (!TextUtils.isEmpty(orderPayId)) {
            cloudRequest.addRequestParameter("Order", orderPayId);
        }

        if (!TextUtils.isEmpty(clientExtraData)) {
            cloudRequest.addRequestParameter("Data", clientExtraData);
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            cloudRequest.addRequestParameter("Phone", phoneNumber);
        }

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    //17.55 Danh sách thông tin xuất hoá đơn được lưu của user
    public static InvoiceAddressResponse getInvoiceAddress(int requestCount, String nextId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.55");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // Lists saved invoice addresses. requestCount is sent only when positive, and nextItemId
        // only when non-empty.
        request.setURL(String.format("%s/user/delivery/invoice", AppConfigs.getApiDeliveryNowUrl()));

        if (requestCount > 0) {
            request.addRequestParameter("requestCount", "" + requestCount);
        }

        if (!TextUtils.isEmpty(nextId)) {
            request.addRequestParameter("nextItemId", nextId);
        }

        request.setMethod("GET");
        InvoiceAddressResponse cloudResponse = new InvoiceAddressResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //17.56 Xóa thông tin xuất hoá đơn đã lưu của user
    public static CloudResponse deleteInvoiceAddress(InvoiceAddress invoiceAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.56");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // invoiceAddress must be non-null, since its id fills the path; no body is sent.
        request.setURL(String.format("%s/user/delivery/invoice/%s/delete", AppConfigs.getApiDeliveryNowUrl(), invoiceAddress.getId()));
        request.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //17.57 Thêm mới invoice address
    public static CloudResponse addNewInvoiceAddress(InvoiceAddress invoiceAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.57");
        // A null invoiceAddress posts with no body. Otherwise CompanyName, Address and TaxNumber
        // are all sent, encoded, even when empty.
        request.setURL(String.format("%s/user/delivery/invoice/new", AppConfigs.getApiDeliveryNowUrl()));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("POST");
        if (invoiceAddress != null) {
            request.addRequestParameter("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName()));
            request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress()));
            request.addRequestParameter("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber()));
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //17.58 Cập nhật thông tin xuất hóa đơn
    public static CloudResponse updateInvoiceAddress(InvoiceAddress invoiceAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.58");
        // invoiceAddress must be non-null, because its id is read for the URL. The fields mirror
        // addNewInvoiceAddress.
        request.setURL(String.format("%s/user/delivery/invoice/%s/update", AppConfigs.getApiDeliveryNowUrl(), invoiceAddress.getId()));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("POST");
        if (invoiceAddress != null) {
            request.addRequestParameter("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName()));
            request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress()));
            request.addRequestParameter("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber()));
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //1.6 Home notification
    public static HomeNotificationResponse getHomeNotification(String categoryGroup, String groupKey, String locationId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("1.6");
        // Uses CommonApiConfigs.getApiUrl() rather than AppConfigs. Each filter is optional, and
        // the group key is sent as Groupkey with a lower-case k.
        request.setURL(String.format("%s/home/ad/banner", CommonApiConfigs.getApiUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("GET");

        if (!TextUtils.isEmpty(categoryGroup)) {
            request.addRequestParameter("CategoryGroup", categoryGroup);
        }
        if (!TextUtils.isEmpty(groupKey)) {
            request.addRequestParameter("Groupkey", groupKey);
        }
        if (!TextUtils.isEmpty(locationId)) {
            request.addRequestParameter("Location", locationId);
        }

        HomeNotificationResponse response = new HomeNotificationResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.59 group order tạo một order draft mới
    public static GroupOrderResponse createDrafGroupOrder(String deliveryId, String orderId, boolean isFromRestaurant) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.59");
        // Creates a group order draft. Order, and Res or Delivery chosen by isFromRestaurant, are
        // each added only when their id is non-empty, so both can be absent.
        request.setURL(String.format("%s/user/delivery/group/order/draft", AppConfigs.getApiDeliveryNowUrl()));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        if (!TextUtils.isEmpty(orderId)) {
            request.add1AttributeRequestParameter("Order", "Id", orderId);
        }
        if (!TextUtils.isEmpty(deliveryId)) {
            if (isFromRestaurant) {
                request.add1AttributeRequestParameter("Res", "Id", deliveryId);
            } else {
                request.add1AttributeRequestParameter("Delivery", "Id", deliveryId);
            }
        }
        GroupOrderResponse orderDeliveryResponse = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, orderDeliveryResponse);
        return orderDeliveryResponse;
    }

    //17.60 group order Đánh dấu hoàn thành việc order dishes
    public static CloudResponse markingGroupOrderAsDone(String orderId, ArrayList<OrderDish> orderDishes) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.60");
        // Marks a group order's dishes done with the same OrderDish tree as setListOrderDish. A
        // null or empty list still posts, just with no dish elements.
        request.setURL(String.format("%s/user/delivery/group/order/draft/%s/done", AppConfigs.getApiDeliveryNowUrl(), orderId));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        if (orderDishes != null && !orderDishes.isEmpty()) {
            for (OrderDish orderDish : orderDishes) {
                CloudRequestParam cloudRequestOrderDish = new CloudRequestParam();
                cloudRequestOrderDish.setParamName("OrderDish");
                cloudRequestOrderDish.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
                if (!TextUtils.isEmpty(orderDish.getNote())) {
                    cloudRequestOrderDish.addChild(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderDish.getNote())));
                }

                CloudRequestParam cloudRequestDish = new CloudRequestParam();
                cloudRequestDish.setParamName("Dish");
                cloudRequestDish.addAttribute(new CloudRequestParam("Id", orderDish.getId()));
                cloudRequestDish.setParamValue("");
                cloudRequestOrderDish.addChild(cloudRequestDish);

                CloudRequestParam cloudRequestQuantity = new CloudRequestParam();
                cloudRequestQuantity.setParamName("Quantity");
                cloudRequestQuantity.setParamValue(String.valueOf(orderDish.getQuantity()));
                cloudRequestOrderDish.addChild(cloudRequestQuantity);

                // Options and attributes are filtered as in setListOrderDish. Containers are sent
                // only when something is selected, and entries only when selected or when their
                // count is positive.
                if (orderDish.getOrderDishOptions() != null && !orderDish.getOrderDishOptions().isEmpty()) {
                    if (orderDish.getOrderDishOptions().hasOptionsSelected()) {
                        CloudRequestParam cloudRequestOptions = new CloudRequestParam();
                        cloudRequestOptions.setParamName("Options");
                        for (OrderDishOption orderDishOption : orderDish.getOrderDishOptions().getOrderDishOptions()) {
                            if (orderDishOption.hasOptionSelected()) {
                                CloudRequestParam cloudRequestOption = new CloudRequestParam();
                                cloudRequestOption.setParamName("Option");
                                cloudRequestOption.addAttribute(new CloudRequestParam("Id", orderDishOption.getId()));

                                if (orderDishOption.getAttributes() != null && !orderDishOption.getAttributes().isEmpty()) {
                                    if (orderDishOption.getAttributes().hasAttributeSelected()) {
                                        CloudRequestParam cloudRequestAttributes = new CloudRequestParam();
                                        cloudRequestAttributes.setParamName("Attributes");
                                        for (Attribute attribute : orderDishOption.getAttributes().getAttributes()) {
                                            if (attribute.getCount() > 0) {
                                                CloudRequestParam cloudRequestAttribute = new CloudRequestParam();
                                                cloudRequestAttribute.setParamName("Attribute");
                                                cloudRequestAttribute.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                                cloudRequestAttribute.addAttribute(new CloudRequestParam("Count", "" + attribute.getCount()));
                                                cloudRequestAttributes.addChild(cloudRequestAttribute);
                                            }
                                        }

                                        cloudRequestOption.addChild(cloudRequestAttributes);
                                    }
                                }

                                cloudRequestOptions.addChild(cloudRequestOption);
                            }
                        }

                        cloudRequestOrderDish.addChild(cloudRequestOptions);
                    }
                }

                request.addRequestParameter(cloudRequestOrderDish);
            }
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.61 group order reset tất cả order dishes
    public static GroupOrderResponse resetGroupOrder(String OrderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.61");
        // Resets a group draft; the id fills the path and no body is sent.
        request.setURL(String.format("%s/user/delivery/group/order/draft/%s/reset", AppConfigs.getApiDeliveryNowUrl(), OrderId));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.62 Group order cập nhật thông tin nhận hàng
    public static GroupOrderResponse updateShipInfoGroupOrder(GroupOrderRequest groupOrderRequest) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.62");
        // Updates shipping for a group order. groupOrderRequest must be non-null, as its orderId
        // forms the URL. There is no pickup branch, so deliverAddress must be non-null. Distance
        // and EstTime are sent only when positive.
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/%s/ship", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        if (groupOrderRequest != null) {
            //DeliverAddress xml cloudRequestParam
            DeliverAddress deliverAddress = groupOrderRequest.deliverAddress;
            CloudRequestParam cloudRequestDeliverAddress = new CloudRequestParam();
            cloudRequestDeliverAddress.setParamName("DeliverAddress");
            if (deliverAddress.idIsValid()) {
                cloudRequestDeliverAddress.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
            }

            if (!TextUtils.isEmpty(deliverAddress.getName())) {
                cloudRequestDeliverAddress.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
            }

            if (deliverAddress.getPosition() != null) {
                CloudRequestParam cloudRequestParamPos = new CloudRequestParam();
                cloudRequestParamPos.setParamName("pos");
                cloudRequestParamPos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                cloudRequestParamPos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                cloudRequestDeliverAddress.addChild(cloudRequestParamPos);
            }
            cloudRequestDeliverAddress.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
            if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
                cloudRequestDeliverAddress.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
            }

            if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                cloudRequestDeliverAddress.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
            }

            cloudRequest.addRequestParameter(cloudRequestDeliverAddress);

            if (groupOrderRequest.distance > 0) {
                cloudRequest.addRequestParameter("Distance", String.valueOf(groupOrderRequest.distance));
            }

            if (groupOrderRequest.estTime > 0) {
                cloudRequest.addRequestParameter("EstTime", String.valueOf(groupOrderRequest.estTime));
            }

            cloudRequest.addRequestParameter("DeliverType", groupOrderRequest.deliveryType);
            if (!TextUtils.isEmpty(groupOrderRequest.deliverTime)) {
                cloudRequest.addRequestParameter("DeliverTime", groupOrderRequest.deliverTime);
            }

            if (!TextUtils.isEmpty(groupOrderRequest.shipTypeId)) {
                cloudRequest.add1AttributeRequestParameter("ShipType", "Id", groupOrderRequest.shipTypeId);
            }
            // Confirmation carries only the type attribute here, never language.
            if (!TextUtils.isEmpty(groupOrderRequest.confirmationType)) {
                cloudRequest.add1AttributeRequestParameter("Confirmation", "type", groupOrderRequest.confirmationType);
            }

            if (groupOrderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
                CloudRequestParam cloudRequestVAT = new CloudRequestParam();
                cloudRequestVAT.setParamName("VAT");
                CloudRequestParam cloudRequestInvoiceAddress = new CloudRequestParam();
                cloudRequestInvoiceAddress.setParamName("InvoiceAddress");
                cloudRequestInvoiceAddress.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                cloudRequestInvoiceAddress.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                cloudRequestInvoiceAddress.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                cloudRequestInvoiceAddress.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                cloudRequestVAT.addChild(cloudRequestInvoiceAddress);
                cloudRequest.addRequestParameter(cloudRequestVAT);
            }

            if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum) && groupOrderRequest.cCard != null) {
                if (!TextUtils.isEmpty(groupOrderRequest.cCard.cardId)) {
                    cloudRequest.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
                }
            }

            if (!TextUtils.isEmpty(groupOrderRequest.fingerprint)) {
                cloudRequest.addRequestParameter("Fingerprint", groupOrderRequest.fingerprint);
            }
            if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword)) {
                cloudRequest.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);
            }

            cloudRequest.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));

            if (groupOrderRequest.isHandDelivered) {
                cloudRequest.addEmptyRequestParameter("HandDelivered");
            }


        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    //17.65 group order xem chi tiết group order
    public static GroupOrderResponse getUserGroupOrderDetailTask(String orderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.65");
        // Fetches one group order by the id in the path, with GET.
        request.setURL(String.format("%s/user/delivery/group/order/%s", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("GET");
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.66 join vào group order draft
    public static GroupOrderResponse joinGroupOrder(String orderId, String orderCode) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.66");
        request.setURL(String.format("%s/user/delivery/group/order/draft/join", AppConfigs.getApiDeliveryNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        // OrderId and OrderCode are each optional and added only when non-empty; both may be sent
        // together.
        if (!TextUtils.isEmpty(orderId)) {
            request.addRequestParameter("OrderId", orderId);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            request.addRequestParameter("OrderCode", orderCode);
        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Suggests addresses; the place id goes out as restId. The location comes from
     * DNGlobalData.getCurrentLocation() as a LatLng, while getAllResOfBrand uses getMyLocation()
     * instead. lat and long are added only when the location is non-null.
     */
    public static DeliveryAddressResponse getSuggestAddress(int requestCount, String nextItemId, String type, String resId) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.68");
        request.setURL(String.format("%s/user/delivery/suggestAddress", AppConfigs.getApiDeliveryNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        if (requestCount > 0)
            request.addRequestParameter("requestCount", requestCount + "");
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);
        if (!TextUtils.isEmpty(resId)) {
            request.addRequestParameter("restId", resId);
        }
        LatLng latLng = DNGlobalData.getInstance().getCurrentLocation();
        if (latLng != null) {
            request.addRequestParameter(new CloudRequestParam("lat", String.valueOf(latLng.latitude)));
            request.addRequestParameter(new CloudRequestParam("long", String.valueOf(latLng.longitude)));
        }
        request.setMethod("GET");
        DeliveryAddressResponse response = new DeliveryAddressResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static GroupOrderResponse getUpComingGroupOrder(String resId, String brandId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.35");
        // Works like getUpComingOrder without the isRes switch: brandId goes into the query, and
        // resId is always sent as resId.
        String urlString = String.format("%s/user/order/upcoming", AppConfigs.getApiDeliveryNowUrl());
        if (!TextUtils.isEmpty(brandId))
            urlString += ("?brandId=" + brandId);
        if (!TextUtils.isEmpty(resId)) {
            request.addRequestParameter("resId", resId);
        }
        request.setURL(urlString);
        request.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //region apply code
    public static GroupOrderResponse applyDiscountCode(GroupOrderRequest groupOrderRequest) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.63");
        // Applies a coupon to a group order. groupOrderRequest must be non-null, as its orderId
        // forms the URL. There is no pickup branch, so deliverAddress must be set. Distance and
        // EstTime are sent only when positive, and are added before the DeliverAddress element.
        request.setURL(String.format("%s/user/delivery/group/order/%s/coupon", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");


        if (groupOrderRequest != null) {
            //GroupOrderRequest
            request.add1AttributeRequestParameter("Res", "Id", groupOrderRequest.resId);
            if (!TextUtils.isEmpty(groupOrderRequest.couponCode))
                request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(groupOrderRequest.couponCode));
            // Deliver address
            DeliverAddress deliverAddress = groupOrderRequest.deliverAddress;
            CloudRequestParam deliverAddressParam = new CloudRequestParam();
            deliverAddressParam.setParamName("DeliverAddress");
            if (deliverAddress.idIsValid())
                deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
            if (!TextUtils.isEmpty(deliverAddress.getName()))
                deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
            if (!TextUtils.isEmpty(deliverAddress.getContactName()))
                deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
            if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
                deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
            if (groupOrderRequest.distance > 0) {
                request.addRequestParameter("Distance", String.valueOf(groupOrderRequest.distance));
            }
            if (groupOrderRequest.estTime > 0) {
                request.addRequestParameter("EstTime", String.valueOf(groupOrderRequest.estTime));
            }
            if (deliverAddress.getPosition() != null) {
                CloudRequestParam position = new CloudRequestParam();
                position.setParamName("pos");
                position.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                position.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                deliverAddressParam.addChild(position);
            }
            deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
            request.addRequestParameter(deliverAddressParam);

            if (!TextUtils.isEmpty(groupOrderRequest.shipTypeId))
                request.add1AttributeRequestParameter("ShipType", "Id", groupOrderRequest.shipTypeId);

            request.addRequestParameter("DeliverType", groupOrderRequest.deliveryType);

            if (!TextUtils.isEmpty(groupOrderRequest.deliverTime))
                request.addRequestParameter("DeliverTime", groupOrderRequest.deliverTime);

            if (!TextUtils.isEmpty(groupOrderRequest.confirmationType))
                request.add1AttributeRequestParameter("Confirmation", "type", groupOrderRequest.confirmationType);

            //region them invoiceAddress
            if (groupOrderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
                CloudRequestParam vatParam = new CloudRequestParam();
                vatParam.setParamName("VAT");
                CloudRequestParam invoiceParam = new CloudRequestParam();
                invoiceParam.setParamName("InvoiceAddress");
                invoiceParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                vatParam.addChild(invoiceParam);
                request.addRequestParameter(vatParam);
            }
            //endregion

            if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum)) {
                if (groupOrderRequest.cCard != null
                        && !TextUtils.isEmpty(groupOrderRequest.cCard.cardId))
                    request.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
            }

            if (!TextUtils.isEmpty(groupOrderRequest.fingerprint))
                request.addRequestParameter("Fingerprint", groupOrderRequest.fingerprint);
            if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword))
                request.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);
            request.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));

            if (groupOrderRequest.isHandDelivered) { // truong hop la khach nhan hang
                request.addEmptyRequestParameter("HandDelivered");
            }
        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //endregion

    //region edit group order dish
    public static GroupOrderResponse editGroupOrderDish(OrderDish orderDish, GroupOrderRequest groupOrderRequest) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.64");
        // Edits one dish of a group order. groupOrderRequest must be non-null, since orderId and
        // resId are read outside any check. The delivery block is sent only when deliverAddress is
        // non-null, and then Distance and EstTime are always sent, zeros included.
        request.setURL(String.format("%s/user/delivery/group/order/%s/edit", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");

        //region edit orderDishId Param
        if (orderDish != null) {
            CloudRequestParam orderDishParam = new CloudRequestParam();
            orderDishParam.setParamName("OrderDish");
            orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
            orderDishParam.addAttribute(new CloudRequestParam("Quantity", String.valueOf(orderDish.getQuantity())));

            request.addRequestParameter(orderDishParam);

            if (!TextUtils.isEmpty(orderDish.getNote())) {
                CloudRequestParam noteParam = new CloudRequestParam();
                noteParam.setParamName("Note");
                noteParam.setParamValue(DNUtilFuntions.enCodeStringToXML(orderDish.getNote()));
                orderDishParam.addChild(noteParam);
            }
        }
        //endregion

        //GroupOrderRequest
        request.add1AttributeRequestParameter("Res", "Id", groupOrderRequest.resId);
        if (!TextUtils.isEmpty(groupOrderRequest.couponCode))
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(groupOrderRequest.couponCode));
        if (groupOrderRequest != null && groupOrderRequest.deliverAddress != null) {
            // Deliver address
            DeliverAddress deliverAddress = groupOrderRequest.deliverAddress;
            CloudRequestParam deliverAddressParam = new CloudRequestParam();
            deliverAddressParam.setParamName("DeliverAddress");
            if (!TextUtils.isEmpty(deliverAddress.getId()))
                deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
            if (!TextUtils.isEmpty(deliverAddress.getName()))
                deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
            if (!TextUtils.isEmpty(deliverAddress.getContactName()))
                deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
            if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
                deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
            if (deliverAddress.getPosition() != null) {
                CloudRequestParam position = new CloudRequestParam();
                position.setParamName("pos");
                position.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                position.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                deliverAddressParam.addChild(position);
            }
            deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
            request.addRequestParameter(deliverAddressParam);
            request.addRequestParameter("Distance", String.valueOf(groupOrderRequest.distance));
            request.addRequestParameter("EstTime", String.valueOf(groupOrderRequest.estTime));

            if (!TextUtils.isEmpty(groupOrderRequest.shipTypeId))
                request.add1AttributeRequestParameter("ShipType", "Id", groupOrderRequest.shipTypeId);
            if (!TextUtils.isEmpty(groupOrderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation", "type", groupOrderRequest.confirmationType);
            }
            //region them invoiceAddress
            if (groupOrderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
                CloudRequestParam vatParam = new CloudRequestParam();
                vatParam.setParamName("VAT");
                CloudRequestParam invoiceParam = new CloudRequestParam();
                invoiceParam.setParamName("InvoiceAddress");
                invoiceParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                vatParam.addChild(invoiceParam);
                request.addRequestParameter(vatParam);
            }
            //endregion

            if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum)) {
                if (groupOrderRequest.cCard != null
                        && !TextUtils.isEmpty(groupOrderRequest.cCard.cardId))
                    request.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
            }

            if (!TextUtils.isEmpty(groupOrderRequest.fingerprint))
                request.addRequestParameter("Fingerprint", groupOrderRequest.fingerprint);
            if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword))
                request.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);
            request.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));

            if (groupOrderRequest.isHandDelivered) { // truong hop la khach nhan hang
                request.addEmptyRequestParameter("HandDelivered");
            }
        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //endregion

    public static CloudResponse setResStatus(MenuStatusParam param) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.69");
        // Sets a place's status with no token header. getStatus() must be non-null. Any status
        // other than Open, compared ignoring case, adds a Range with From and To children, so
        // "open" sends no range while "Closed" sends one.
        request.setURL(String.format("%s/user/delivery/%s/admin", AppConfigs.getApiDeliveryNowUrl(), param.getResId()));
        request.setMethod("POST");

        request.addRequestParameter("Status", param.getStatus());
        if (!param.getStatus().equalsIgnoreCase("Open")) {
            CloudRequestParam range = new CloudRequestParam();
            range.setParamName("Range");
            range.addChild(new CloudRequestParam("From", param.getFromDate()));
            range.addChild(new CloudRequestParam("To", param.getToDate()));

            request.addRequestParameter(range);
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Removes a user from a group order. The User Id attribute is added only when appUserId is
     * non-empty.
     */
    public static GroupOrderResponse ejectUserGroupOrder(String groupOrderId, String appUserId) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.70");
        request.setURL(String.format("%s/user/delivery/group/order/%s/eject", AppConfigs.getApiDeliveryNowUrl(), groupOrderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");

        if (!TextUtils.isEmpty(appUserId))
            request.add1AttributeRequestParameter("User", "Id", appUserId);

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Toggles a favourite place with Action On or Off; no token header is added.
     */
    public static CloudResponse setResFav(String resId, boolean isFav) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.71");
        request.setURL(String.format("%s/delivery/%s/fav", AppConfigs.getApiDeliveryNowUrl(), resId));
        request.setMethod("POST");

        request.addRequestParameter("Action", isFav ? "On" : "Off");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Lists favourite places. RequestCount is always sent, NextItemId only when non-empty, and no
     * token header is added.
     */
    public static ListResDeliveryResponse getListFavUser(int requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.72");
        request.setURL(String.format("%s/user/delivery/fav", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("GET");

        request.addRequestParameter("RequestCount", String.valueOf(requestCount));
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Group counterpart of setListOrderDish. It returns null without a call when the list is null
     * or empty; otherwise it posts the same OrderDish tree to the group set path.
     */
    public static GroupOrderResponse setListGroupOrderDish(String groupOrderId, ArrayList<OrderDish> listOrderDish) {
        GroupOrderResponse response = null;

        if (listOrderDish != null && !listOrderDish.isEmpty()) {
            CloudRequest request = new CloudRequest();

            request.setApiNumber("17.73");
            request.setURL(String.format("%s/user/delivery/group/order/%s/set", AppConfigs.getApiDeliveryNowUrl(), groupOrderId));
            if (UserManager.getInstance().getLoginUser() != null)
                request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            request.setMethod("POST");

            //region apply list order dish
            if (listOrderDish != null && !listOrderDish.isEmpty()) {
                for (OrderDish orderDish : listOrderDish) {
                    CloudRequestParam orderDishParam = new CloudRequestParam();
                    orderDishParam.setParamName("OrderDish");
                    orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));

                    if (!TextUtils.isEmpty(orderDish.getNote())) {
                        orderDishParam.addChild(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderDish.getNote())));
                    }
                    CloudRequestParam dishParam = new CloudRequestParam();
                    dishParam.setParamName("Dish");
                    dishParam.addAttribute(new CloudRequestParam("Id", orderDish.getId()));
                    dishParam.setParamValue("");
                    orderDishParam.addChild(dishParam);
                    CloudRequestParam quantityParam = new CloudRequestParam();
                    quantityParam.setParamName("Quantity");
                    quantityParam.setParamValue(String.valueOf(orderDish.getQuantity()));
                    orderDishParam.addChild(quantityParam);
                    if (orderDish.getOrderDishOptions() != null && !orderDish.getOrderDishOptions().isEmpty() && orderDish.getOrderDishOptions().hasOptionsSelected()) {
                        CloudRequestParam orderDishOptionsParam = new CloudRequestParam();
                        orderDishOptionsParam.setParamName("Options");
                        for (OrderDishOption orderDishOption : orderDish.getOrderDishOptions().getOrderDishOptions()) {
                            if (orderDishOption.hasOptionSelected()) {
                                CloudRequestParam orderDishOptionParam = new CloudRequestParam();
                                orderDishOptionParam.setParamName("Option");
                                orderDishOptionParam.addAttribute(new CloudRequestParam("Id", orderDishOption.getId()));

                                if (orderDishOption.getAttributes() != null && !orderDishOption.getAttributes().isEmpty() && orderDishOption.getAttributes().hasAttributeSelected()) {
                                    CloudRequestParam attributesParam = new CloudRequestParam();
                                    attributesParam.setParamName("Attributes");
                                    for (Attribute attribute : orderDishOption.getAttributes().getAttributes()) {
                                        if (attribute.getCount() > 0) {
                                            CloudRequestParam attributeParam = new CloudRequestParam();
                                            attributeParam.setParamName("Attribute");
                                            attributeParam.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                            attributeParam.addAttribute(new CloudRequestParam("Count", attribute.getCount() + ""));
                                            attributesParam.addChild(attributeParam);
                                        }
                                    }
                                    orderDishOptionParam.addChild(attributesParam);
                                }
                                orderDishOptionsParam.addChild(orderDishOptionParam);
                            }
                        }
                        orderDishParam.addChild(orderDishOptionsParam);
                    }
                    request.addRequestParameter(orderDishParam);
                }
            }
            //endregion

            response = new GroupOrderResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        }
        return response;
    }

    /**
     * Creates a new group draft. Res or Delivery is chosen by isFromRes and sent only when
     * deliveryId is non-empty.
     */
    public static GroupOrderResponse createNewDraftGroupOrder(String deliveryId, boolean isFromRes) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.76");
        request.setURL(String.format("%s/user/delivery/group/order/draft/new", AppConfigs.getApiDeliveryNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");
        if (!TextUtils.isEmpty(deliveryId)) {
            if (isFromRes) {
                request.add1AttributeRequestParameter("Res", "Id", deliveryId);
            } else {
                request.add1AttributeRequestParameter("Delivery", "Id", deliveryId);
            }

        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse deleteDraftGroupOrder(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.77");
        // Deletes a group draft by id, with no body.
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/draft/%s/delete", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if(UserManager.getInstance().getLoginUser()!=null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Lists collections. City, NextItemId, MasterRoot, RootCategory and visibility are sent only
     * when non-empty, while RequestCount is always sent when params is non-null.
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

        ListCollectionInfoResponse cloudResponse = new ListCollectionInfoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CollectionInfoResponse getCollectionInfo(CollectionDetailRequestParams params) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.80");
        // params must be non-null, because its collectionId forms the URL. Mode is optional,
        // RequestCount is always sent, and no token header is added.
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

    public static CollectionInfoMoreResponse getCollectionInfoMore(CollectionDetailRequestParams params) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.81");
        // Next page of a collection's places: same as getCollectionInfo, with /restaurant appended
        // and an optional NextItemId.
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
     * Lists preferred merchants, with the same optional filters as getListCollectionBrowser.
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

    public static CloudResponse remindMember(String orderId, String userId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.83");
        // Reminds one member of a group draft; both ids fill the path. The reply is dispatched
        // into a CollectionInfoMoreResponse and returned as a CloudResponse.
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/draft/%s/member/%s", AppConfigs.getApiDeliveryNowUrl(), orderId, userId));

        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CollectionInfoMoreResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static AirPayPaymentDetailResponse preCheckAirPayAccount(String groupOrderTotalPrice) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.84");
        // Pre-checks a payment amount. Amount is the caller's text as given, and PaymentToken is
        // read from the payment utility class without encoding. No token header is added.
        cloudRequest.setURL(String.format("%s/delivery/order/precheck", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("POST");

        cloudRequest.addRequestParameter("Amount", groupOrderTotalPrice);
        cloudRequest.addRequestParameter("PaymentToken",AirPayPaymentUtils.getAirPayUserToken());

        AirPayPaymentDetailResponse cloudResponse = new AirPayPaymentDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;

    }

    public static ListGroupOrderResponse getListDraftOrder() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.74");
        // Lists the user's draft orders; only the path is sent.
        cloudRequest.setURL(String.format("%s/user/delivery/order/draft", AppConfigs.getApiDeliveryNowUrl()));

        if(UserManager.getInstance().getLoginUser() != null){
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("GET");

        ListGroupOrderResponse cloudResponse = new ListGroupOrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static CloudResponse deleteAllDraft(){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.85");
        // Deletes every draft of the user, with no body.
        cloudRequest.setURL(String.format("%s/user/delivery/order/draft/deleteAll", AppConfigs.getApiDeliveryNowUrl()));
        if(UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static OrderResponse repayOrderAirPay(String orderId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.87");
        // Retries payment of an order; OrderId is sent as given. The wallet block is always added:
        // empty when there is no transaction, otherwise with PaymentToken, PasscodeToken and
        // AuthToken, each when non-empty. No token header is added.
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

        OrderResponse cloudResponse = new OrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static GroupOrderResponse repayGroupOrderAirPay(String orderId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.87");
        // Same request as the single-order repay method above, dispatched into a
        // GroupOrderResponse.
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
     * Group counterpart of updateOrder. isCheckUpdate picks checkupdate or update; Coupon and Note
     * are always sent, PaidOption only when positive. The wallet block truncates amounts to int,
     * and no token header is added.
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

        cloudRequest.addRequestParameter(new CloudRequestParam("Coupon", FUtils.encodeXmlSpecialCharacter(groupOrderRequest.couponCode)));
        cloudRequest.addRequestParameter(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(groupOrderRequest.noteOrder)));
        if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum)) {
            if (groupOrderRequest.cCard != null && !TextUtils.isEmpty(groupOrderRequest.cCard.cardId)) {
                cloudRequest.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
            }
        }
        if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword))
            cloudRequest.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);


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
                pickup.addChild(new CloudRequestParam("Phone", pickupInfo.getPhone()));
            }
            if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                pickup.addChild(new CloudRequestParam("PickTime", pickupInfo.getPickTime()));
            }

            cloudRequest.addRequestParameter(pickup);
        }

        if (PaymentRequest.PaidOptionEnum.toppay.equals(groupOrderRequest.paidOptionEnum)) {
            if (AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {
                AirPayPaymentDetail airPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();

                CloudRequestParam airpayRequestParam = new CloudRequestParam();
                airpayRequestParam.setParamName("AirpayNative");


                AirPayTransaction airPayTransaction = AirPayPaymentUtils.getAirPayTransaction();
                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    airpayRequestParam.addChild(new CloudRequestParam("PaymentToken", FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken())));
                }

                if (airPayTransaction != null && !TextUtils.isEmpty(airPayTransaction.getPasscodeToken())) {
                    airpayRequestParam.addChild(new CloudRequestParam("PasscodeToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getPasscodeToken())));
                }

                if (airPayTransaction != null && !TextUtils.isEmpty(airPayTransaction.getAuthToken())) {
                    airpayRequestParam.addChild(new CloudRequestParam("AuthToken", FUtils.encodeXmlSpecialCharacter(airPayTransaction.getAuthToken())));
                }

                if (airPayPaymentDetail.getOrderAmount() != null) {
                    airpayRequestParam.addChild(new CloudRequestParam("PaymentAmount", String.valueOf(groupOrderRequest.paymentAmount)));
                }

                if (airPayPaymentDetail.getDiscountAmount() != null) {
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

    public static UserIdResponse getUserId() {
        CloudRequest cloudRequest = new CloudRequest();
        // Fetches the user's delivery info; only the path is sent.
        cloudRequest.setApiNumber("17.89");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/user/delivery/info", AppConfigs.getApiDeliveryNowUrl()));
        cloudRequest.setMethod("GET");


        UserIdResponse cloudResponse = new UserIdResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse forceDoneUsers(String orderId, String userIds) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.90");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Forces members of a group order to done. userIds is sent as one text value, and only
        // when non-empty.
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/%s/done", AppConfigs.getApiDeliveryNowUrl(), orderId));
        cloudRequest.setMethod("POST");

        if (!TextUtils.isEmpty(userIds)) {
            cloudRequest.addRequestParameter("UserIds", userIds);
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static ShipperLocationResponse getShipperLocation(String shipperId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.75");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // Fetches a shipper's location with POST and no body; shipperId fills the path.
        cloudRequest.setURL(String.format("%s/shipper/%s/location", AppConfigs.getApiDeliveryNowUrl(), shipperId));

        cloudRequest.setMethod("POST");

        ShipperLocationResponse cloudResponse = new ShipperLocationResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static CloudResponse updateOrderDeliveryInfo(String orderId, String phone) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.88");
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // Updates the delivery info of an order. Only a phone can be sent, wrapped in a
        // DeliverAddress element; an empty phone posts with no body.
        cloudRequest.setURL(String.format("%s/user/delivery/order/%s/deliverInfo/update", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (!TextUtils.isEmpty(phone)) {
            CloudRequestParam deliverAddressNode = new CloudRequestParam();
            deliverAddressNode.setParamName("DeliverAddress");

            deliverAddressNode.addChild(new CloudRequestParam("Phone", phone));
            cloudRequest.addRequestParameter(deliverAddressNode);
        }

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }
}
