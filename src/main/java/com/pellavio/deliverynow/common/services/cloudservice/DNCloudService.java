package com.pellavio.deliverynow.common.services.cloudservice;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.responses.CityDetectionResponse;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.responses.MetaLatestUpdateResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListGroupDishResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.login.responses.BackgroundMetadataResponse;
import com.pellavio.deliverynow.login.responses.SecondaryFoodyMetadataResponse;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Static helpers that build and dispatch cloud requests for account, metadata, delivery and order endpoints.
 */
public class DNCloudService {

    /**
     * Sends a set_password action to the user endpoint and returns the raw response.
     */
    public static CloudResponse changePassword(String oldPassword, String newPassword) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.26");

        // The user token header is added only when someone is logged in. Otherwise the request
        // goes out without it and the server sees an anonymous caller.
        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String url = String.format("%s/user/action", AppConfigs.getApiUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Action", "set_password");
        // oldPassword must not be null, since equals is called on it. An empty string leaves
        // OldPassword out entirely, so the request carries only the new Password.
        if (!oldPassword.equals("")) {
            cloudRequest.addRequestParameter("OldPassword", DNUtilFuntions.encodeXmlSpecialCharacter(oldPassword));
        }
        // Both passwords pass through encodeXmlSpecialCharacter before being added, so characters
        // special to XML are not sent raw.
        cloudRequest.addRequestParameter("Password", DNUtilFuntions.encodeXmlSpecialCharacter(newPassword));
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    @Deprecated
    public static CityDetectionResponse detectCurrentLocation(double latitude, double longitude) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.11");
        // Coordinates are turned into text by string concatenation, which uses Double.toString.
        // For example, 10.5 gives "10.5", and very small or large values come out in exponent form
        // such as "1.0E-4".
        String url = String.format("%s/location/city?latitude=%s&longitude=%s", AppConfigs.getApiUrl(), "" + latitude, "" + longitude);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        CityDetectionResponse response = new CityDetectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    @Deprecated
    public static MetaDataResponse getMetaData() throws Exception {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.28");
        String url = String.format("%s/metadata/deliverynow/primary", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        MetaDataResponse response = new MetaDataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * This request sets no API number, unlike the other calls here.
     */
    public static SecondaryFoodyMetadataResponse getSecondaryFoodyMetadataResponse(String countryId) {
        CloudRequest cloudRequest = new CloudRequest();
        // countryId is formatted into the query as is, with no URL encoding. A null becomes the
        // text "null".
        String url = String.format("%s/meta/other?country=%s", AppConfigs.getApiDeliveryNowUrl(), countryId);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        SecondaryFoodyMetadataResponse response = new SecondaryFoodyMetadataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * No user token is attached, so the result does not depend on who is logged in.
     */
    public static BackgroundMetadataResponse getBackgroundMetadataResponse() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.29");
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
        String url = String.format("%s/metadata/deliverynow/primary/update", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        MetaLatestUpdateResponse response = new MetaLatestUpdateResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Posts profile fields from loginUser. With a null loginUser, the POST carries no profile
     * parameters.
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
            // Only first and last names are passed through encodeXmlSpecialCharacter. Birthday,
            // gender, phone and marital status are sent as returned by their getters.
            cloudRequest.addRequestParameter("FirstName", DNUtilFuntions.encodeXmlSpecialCharacter(loginUser.getFirstName()));
            cloudRequest.addRequestParameter("LastName", DNUtilFuntions.encodeXmlSpecialCharacter(loginUser.getLastName()));
            cloudRequest.addRequestParameter("Birthday", loginUser.getBirthDay());
            cloudRequest.addRequestParameter("Gender", loginUser.getGender());
            cloudRequest.addRequestParameter("Phone", loginUser.getPhone());
            cloudRequest.addRequestParameter("MaritalStatus", loginUser.getMaritalStatus());
            // Link is sent only when a social link exists and its network name is non-empty.
            // Otherwise the parameter is omitted.
            if (loginUser.getSocialLink() != null && !TextUtils.isEmpty(loginUser.getSocialLink().getNetworkName())) {
                // Link carries a small XML fragment rather than a plain value, for example
                // "<Network>name</Network><Sync>on</Sync>". Sync is "on" or "off" depending on
                // isSyndicationSetting().
                cloudRequest.addRequestParameter("Link", "<Network>" + loginUser.getSocialLink().getNetworkName()
                        + "</Network><Sync>" + (loginUser.getSocialLink().isSyndicationSetting() ? "on" : "off") + "</Sync>");
            }
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * Builds the delivery browse request from param, adding each filter only when it has a value.
     */
    public static ListResDeliveryResponse getListPlaceOrderDelivery(PlacesOrderDeliveryListRequest param) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.1");

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String url = String.format("%s/delivery/browse", AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");
        // A null param still dispatches the POST, but with no body parameters at all.
        if (param != null) {
            if (!TextUtils.isEmpty(param.cityId)) {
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
            // Styles and Kinds are sent as repeated Item children and only when the list has at
            // least one entry.
            if (param != null && param.styles != null && !param.styles.isEmpty()) {
                cloudRequest.addRequestParameter("Styles", "Item", param.styles);
            }
            if (param != null && param.kinds != null && !param.kinds.isEmpty()) {
                cloudRequest.addRequestParameter("Kinds", "Item", param.kinds);
            }
            if (!TextUtils.isEmpty(param.sortType)) {
                cloudRequest.addRequestParameter("SortType", param.sortType);
            }
            // Position is sent only when both coordinates are non-zero. A point with lat 0.0 or
            // lng 0.0 is treated as "no position" and dropped.
            if (param.lat != 0.0 && param.lng != 0.0) {
                cloudRequest.add2AttributeRequestParameter("Position", "Lat", String.valueOf(param.lat), "Long", String.valueOf(param.lng));
            }
            // RequestCount is always sent once param is non-null, even when it is 0. The other
            // filters are skipped when they are empty.
            cloudRequest.addRequestParameter("RequestCount", String.valueOf(param.requestCount));
            if (!TextUtils.isEmpty(param.nextItemId)) {
                cloudRequest.addRequestParameter("NextItemId", param.nextItemId);
            }
            // the master category filter is sent for the Foody app or when the request asks for it
            if (!TextUtils.isEmpty(param.masterRootCategoryId)
                    && (ApplicationConfigs.getInstance().isFoodyApp() || param.includeMasterRootFilter)) {
                cloudRequest.add1AttributeRequestParameter("MasterCategory", "Id", param.masterRootCategoryId);
            }
            if (!TextUtils.isEmpty(param.rootCategory)) {
                cloudRequest.add1AttributeRequestParameter("RootCategory", "Id", param.rootCategory);
            }
            // The Categories element is always added when param is non-null. With a null or empty
            // category list it goes out with no Category children.
            CloudRequestParam categories = new CloudRequestParam();
            categories.setParamName("Categories");
            if (!ValidUtil.isListEmpty(param.categories)) {
                for (DnCategory category : param.categories) {
                    CloudRequestParam child = new CloudRequestParam();
                    child.setParamName("Category");
                    // Each Category child carries its Id and Code as attributes, one child per
                    // list entry, in list order.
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
     * Returns delivery details. The same id is looked up under the restaurant path when isFromRes
     * is true, and under the delivery path otherwise.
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

    public static ListOrderResponse getListOrder(String status,String brandId, int requestCount, String fromDate , String toDate, String nextItemId,String deliveryId) {
        // This is the same query as the full overload with no exclude value.
        return getListOrder(status, brandId, requestCount, fromDate, toDate, nextItemId, deliveryId,null);
    }

    /**
     * Fetches the signed-in user's delivery orders, filtered and paged by nextItemId.
     */
    public static ListOrderResponse getListOrder(String status,String brandId, int requestCount, String fromDate , String toDate, String nextItemId,String deliveryId,String exclude) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.16");
        String url = String.format("%s/user/delivery/order",AppConfigs.getApiDeliveryNowUrl());
        cloudRequest.setURL(url);

        // Each filter is added only when non-empty. Leaving one out means the server applies no
        // restriction on that field.
        if (!ValidUtil.isTextEmpty(status)) {
            try {
                // Only status is URL-encoded; the other query values are added as given. UTF-8 is
                // always available on the Java platform, so the catch branch is not expected to
                // run.
                cloudRequest.addRequestParameter("status", URLEncoder.encode(status,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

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

        // requestCount is omitted when it is zero or negative. In that case the server's own page
        // size applies.
        if(requestCount > 0)
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");
        ListOrderResponse response = new ListOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * orderId is placed directly in the path, so a null becomes the segment "null".
     */
    public static OrderResponse getDetailOrder(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.17");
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
        String url = String.format("%s/user/order/%s/status",AppConfigs.getApiDeliveryNowUrl(), orderId);
        cloudRequest.setURL(url);

        if(UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("GET");
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response ;
    }

    /**
     * This uses the same endpoint and API number as getOrderStatus. Only the response type that
     * parses the result differs.
     */
    public static GroupOrderResponse getGroupOrderStatus(String orderId){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.24");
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
     * The dish list path depends on isFromRestaurant in the same way as getResDeliveryInfo.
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
        // Mode is always sent, either Pickup or Delivery, so the server never has to guess the
        // mode.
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
    
    /**
     * Creates a new draft order. The URL has no id in it; the id travels in the body instead.
     */
    public static OrderResponse createDraftOrder(String deliveryId, boolean isFromRestaurant) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.6");
        String url = String.format("%s/user/delivery/order/new", AppConfigs.getApiDeliveryNowUrl(), deliveryId);
        cloudRequest.setURL(url);
        
        if (UserManager.getInstance().getLoginUser() != null) 
        	cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        
        cloudRequest.setMethod("POST");
        // The id is sent under a Res element for restaurants and under a Delivery element
        // otherwise. The server tells the two kinds apart by the element name.
        if (isFromRestaurant) {
        	cloudRequest.add1AttributeRequestParameter("Res","Id",deliveryId);
        }else {
        	cloudRequest.add1AttributeRequestParameter("Delivery","Id",deliveryId);
        }
        
        
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest , response);
        return response;
 
    }
}
