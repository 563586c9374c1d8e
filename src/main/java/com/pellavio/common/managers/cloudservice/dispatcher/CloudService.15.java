package com.pellavio.common.managers.cloudservice.dispatcher;

import android.net.Uri;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantPhotoDishResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentConfigs;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.mainscreen.account.contact.OfficeLoader;
import com.pellavio.ui.functions.mainscreen.saved.allsaved.AllSavedResponse;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.loader.TagAndRatingDishLoader;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import java.util.ArrayList;
import java.util.List;

public class CloudService {

    /**
     * Empty cityId or nextItemId values are left out of the request, not sent as blank parameters.
     */
    public static AllSavedResponse getUserAllSaved(String cityId, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("3.80");

        String url = String.format("%s/user/saved",
                AppConfigs.getApiUrl());

        cloudRequest.setURL(url);

        cloudRequest.setMethod("GET");

        if (!TextUtils.isEmpty(cityId))
            cloudRequest.addRequestParameter("cityId", cityId);

        if (!TextUtils.isEmpty(nextItemId))
            cloudRequest.addRequestParameter("nextItemId", nextItemId);

        AllSavedResponse savedResponse = new AllSavedResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, savedResponse);
        return savedResponse;
    }

    public static ListOrderResponse getDNOrderComing(boolean countOnly, int requestCount) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("17.35");

        String url = String.format("%s/user/order/upcoming",
                com.pellavio.deliverynow.common.configs.AppConfigs.getApiDeliveryNowUrl());

        cloudRequest.setURL(url);

        cloudRequest.setMethod("GET");

        // countOnly takes priority: when it is set, requestCount is ignored even if it is
        // positive.
        if (countOnly) {
            cloudRequest.addRequestParameter("countOnly", "yes");
        } else {
            if (requestCount > 0) {
                cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
            }
        }

        cloudRequest.addRequestParameter("type", "all");

        ListOrderResponse listOderResponse = new ListOrderResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, listOderResponse);

        return listOderResponse;
    }

    public static ListBookingResponse getTNBookingComing(boolean countOnly) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("29.15");

        String url = String.format("%s/user/tablebooking/upcoming",
                com.pellavio.tablenow.configs.AppConfigs.getApiTableNowUrl());

        cloudRequest.setURL(url);

        cloudRequest.setMethod("GET");

        if (countOnly) {
            cloudRequest.addRequestParameter("countOnly", "yes");
        }

        cloudRequest.addRequestParameter("type", "all");

        ListBookingResponse listOrderResponse = new ListBookingResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, listOrderResponse);

        return listOrderResponse;
    }

    public static PosOderOfUserResponse getSelfOrderComing(boolean countOnly) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("30.13");

        String url = String.format("%s/restaurant/order/pending",
                com.pellavio.configs.ApiConfigs.getApiPOSUrl());

        cloudRequest.setURL(url);

        cloudRequest.setMethod("POST");

        // This endpoint always receives countOnly, as "yes" or "no". The other upcoming-item
        // queries send it only when it is true.
        if (countOnly) {
            cloudRequest.addRequestParameter("countOnly", "yes");
        } else {
            cloudRequest.addRequestParameter("countOnly", "no");
        }

        PosOderOfUserResponse listOrderResponse = new PosOderOfUserResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, listOrderResponse);

        return listOrderResponse;
    }

    public static RestaurantMenuResponse getRestaurantMenu30_14(String restaurantId, int requestCount, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "30.14";
        cloudRequest.setApiNumber(apiNumber);

	    String apiUrl = com.pellavio.configs.ApiConfigs.getApiPOSUrl();
        String url = String.format("%s/place/%s/menu", apiUrl, restaurantId);
	    cloudRequest.setURL(url);
        // A requestCount of zero or less falls back to a page size of 10 rather than leaving the
        // parameter out.
        if (requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", "" + requestCount);
        } else {
            cloudRequest.addRequestParameter("requestCount", "" + 10);
        }
        if (!TextUtils.isEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }
        cloudRequest.setMethod("GET");
        RestaurantMenuResponse restaurantMenuResponse = new RestaurantMenuResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, restaurantMenuResponse);
        return restaurantMenuResponse;
    }



    /**
     * Tags a photo with a dish and an optional rating. The PhotoContent is attached to the
     * response before dispatch, so the caller can read it back from the result.
     */
    public static TagAndRatingDishLoader.TagDishResponse commitRestaurantMenu(PhotoContent photoContent) {
        CloudRequest cloudRequest = new CloudRequest();
        String apiNumber = "30.14";
        cloudRequest.setApiNumber(apiNumber);
	    cloudRequest.setURL(String.format("%s/place/dish/tag", com.pellavio.configs.ApiConfigs.getApiPOSUrl()));

        // Res is sent only when an id is present. Dish is always sent, as an element with an Id
        // attribute and a name child.
        if (!TextUtils.isEmpty(photoContent.getResId())) {
            cloudRequest.add1AttributeRequestParameter("Res", "Id", photoContent.getResId());
        }
        CloudRequestParam dishChild = new CloudRequestParam("Dish", null);
        dishChild.addAttribute(new CloudRequestParam("Id", photoContent.getDishId()));
        dishChild.addChild(new CloudRequestParam("name", photoContent.getDishName()));
        cloudRequest.addRequestParameter(dishChild);

        float rating = photoContent.getRate();
        // A rating of zero or less is treated as no rating and is not sent.
        if (rating > 0) {
            cloudRequest.addRequestParameter("Rate", String.valueOf(rating));
        }
        cloudRequest.add1AttributeRequestParameter("Photo", "Id", String.valueOf(photoContent.getPhotoId()));
        cloudRequest.setMethod("POST");
        TagAndRatingDishLoader.TagDishResponse tagDishResponse = new TagAndRatingDishLoader.TagDishResponse();
        tagDishResponse.setContent(photoContent);
        CloudDispatcher.getInstance().dispatch(cloudRequest, tagDishResponse);
        return tagDishResponse;
    }

    /**
     * This overload removes the dish tag from a photo, because the photo id goes into the URL
     * path. String.valueOf turns a null resId or dishId into the text "null" instead of leaving
     * the attribute out.
     */
    public static CloudResponse commitRestaurantMenu(String photoId, String resId, String dishId) {
        CloudRequest cloudRequest = new CloudRequest();
        String apiNumber = "30.16";
        cloudRequest.setApiNumber(apiNumber);
	    cloudRequest.setURL(String.format("%s/photo/%s/tag/remove", com.pellavio.configs.ApiConfigs.getApiPOSUrl(), photoId));

        cloudRequest.add1AttributeRequestParameter("Res", "Id", String.valueOf(resId));
        cloudRequest.add1AttributeRequestParameter("Dish", "Id", String.valueOf(dishId));


        cloudRequest.setMethod("POST");
        CloudResponse postResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, postResponse);
        return postResponse;
    }

    public static ListOrderResponse getListOrder(String fromDate, String toDate, String[] exclude, int requestCount, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "17.16";

        cloudRequest.setApiNumber(apiNumber);

        cloudRequest.setMethod("GET");

	    String apiUrl = com.pellavio.deliverynow.common.configs.AppConfigs.getApiDeliveryNowUrl();
        String url = String.format("%s/user/delivery/order", apiUrl);

        cloudRequest.setURL(url);
        // Pagination cursor. It is left out on the first page so the server starts from the
        // beginning.
        if (!ValidUtil.isTextEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }

        // Dates are escaped for URL and XML special characters before sending. An empty date means
        // that bound is not sent at all.
        if (!TextUtils.isEmpty(fromDate)) {
            cloudRequest.addRequestParameter("fromDate", FUtils.encodeUrlXmlSpecialCharacter(fromDate));
        }
        if (!TextUtils.isEmpty(toDate)) {
            cloudRequest.addRequestParameter("toDate", FUtils.encodeUrlXmlSpecialCharacter(toDate));
        }

        if (requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        }
        // Joins the excluded values with commas, for example {"a", "b", "c"} gives "a,b,c". The
        // emptiness check lets exclude[0] be read before the loop.
        if (!ValidUtil.isArrayEmpty(exclude)) {
            StringBuilder excludeBuilder = new StringBuilder();
            excludeBuilder.append(exclude[0]);
            if (exclude.length > 1) {
                for (int _i = 1; _i < exclude.length; _i++) {
                    excludeBuilder.append(",").append(exclude[_i]);
                }
            }
            cloudRequest.addRequestParameter("exclude", excludeBuilder.toString());
        }
        ListOrderResponse listOrderResponse = new ListOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, listOrderResponse);
        return listOrderResponse;
    }

    public static ListBookingResponse getListBookingHistory(String fromDate, String toDate, String[] exclude, int requestCount, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "29.17";

        cloudRequest.setApiNumber(apiNumber);

        String apiUrl = com.pellavio.tablenow.configs.AppConfigs.getApiTableNowUrl();
        String url = String.format("%s/user/tablebooking/history", apiUrl);

        cloudRequest.setURL(url);
        if (!TextUtils.isEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }

        if (requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        }

        if (!TextUtils.isEmpty(fromDate)) {
            cloudRequest.addRequestParameter("fromDate", FUtils.encodeUrlXmlSpecialCharacter(fromDate));
        }
        if (!TextUtils.isEmpty(toDate)) {
            cloudRequest.addRequestParameter("toDate", FUtils.encodeUrlXmlSpecialCharacter(toDate));
        }
        // Same comma join as getListOrder, so {"x"} gives "x" and two or more values are separated
        // by single commas.
        if (!ValidUtil.isArrayEmpty(exclude)) {
            StringBuilder excludeBuilder = new StringBuilder();
            excludeBuilder.append(exclude[0]);
            if (exclude.length > 1) {
                for (int _i = 1; _i < exclude.length; _i++) {
                    excludeBuilder.append(",").append(exclude[_i]);
                }
            }
            cloudRequest.addRequestParameter("exclude", excludeBuilder.toString());
        }
        cloudRequest.setMethod("GET");
        ListBookingResponse listBookingResponse = new ListBookingResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, listBookingResponse);
        return listBookingResponse;
    }

    public static PosOderOfUserResponse getPosOderOfUser(String fromDate, String toDate, int requestCount, String seftOrderNextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "30.7";

        cloudRequest.setApiNumber(apiNumber);

        String apiUrl = com.pellavio.configs.ApiConfigs.getApiPOSUrl();
        String url = String.format("%s/pos/order", apiUrl);

        cloudRequest.setURL(url);
        if (!TextUtils.isEmpty(seftOrderNextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", seftOrderNextItemId);
        }

        if (requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        }

        if (!TextUtils.isEmpty(fromDate)) {
            cloudRequest.addRequestParameter("fromDate", FUtils.encodeUrlXmlSpecialCharacter(fromDate));
        }

        if (!TextUtils.isEmpty(toDate)) {
            cloudRequest.addRequestParameter("toDate", FUtils.encodeUrlXmlSpecialCharacter(toDate));
        }

        cloudRequest.setMethod("GET");
        PosOderOfUserResponse posOderOfUserResponse = new PosOderOfUserResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, posOderOfUserResponse);
        return posOderOfUserResponse;
    }

    public static ListProgramResponse getMyECoupon(String fromDate, String toDate, int requestCount, String couponNextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "9.10";

        cloudRequest.setApiNumber(apiNumber);

        String url = String.format("%s/ecoupon/myprogram",
                AppConfigs.getApiUrl());

        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        if (!TextUtils.isEmpty(couponNextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", couponNextItemId);
        }

        if (requestCount > 0) {
            cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        }

        if (!TextUtils.isEmpty(fromDate)) {
            cloudRequest.addRequestParameter("fromDate", FUtils.encodeUrlXmlSpecialCharacter(fromDate));
        }

        if (!TextUtils.isEmpty(toDate)) {
            cloudRequest.addRequestParameter("toDate", FUtils.encodeUrlXmlSpecialCharacter(toDate));
        }

        ListProgramResponse listProgramResponse = new ListProgramResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, listProgramResponse);
        return listProgramResponse;
    }

    /**
     * requestCount is always sent here, including zero or negative values. The other list calls
     * drop values that are not positive.
     */
    public static ListProgramResponse getMyECouponComing(boolean countOnly, int requestCount) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "9.10";

        cloudRequest.setApiNumber(apiNumber);

        // The user token header is added only when someone is logged in. Otherwise the request is
        // sent without it.
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.addRequestParameter("Type", "available,pending");
        cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));

        String url = String.format("%s/ecoupon/myprogram",
                AppConfigs.getApiUrl());

        cloudRequest.setURL(url);

        if (countOnly) {
            cloudRequest.addRequestParameter("countOnly", "yes");
        }

        cloudRequest.setMethod("GET");

        ListProgramResponse listProgramResponse = new ListProgramResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, listProgramResponse);

        return listProgramResponse;
    }

    public static CloudResponse deleteNotification(String msgId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("10.19");

        // msgId goes into the URL path without escaping, so it must be a plain path segment.
        String url = String.format("%s/user/notification/%s/delete",
                CommonApiConfigs.getApiPushUrl(),
                msgId);

        cloudRequest.setURL(url);

        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * target is used unchanged as the full URL, and no API number is set for this request.
     */
    public static CloudResponse postConfirm(String target, String option) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setURL(target);

        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.addRequestParameter("Value", option);

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static CloudResponse deleteECoupon(String ecouponId) {
        CloudRequest cloudRequest = new CloudRequest();

        String apiNumber = "9.13";

        cloudRequest.setApiNumber(apiNumber);

        // ecouponId goes into the URL path. The request uses CommonApiConfigs, not AppConfigs, as
        // its base URL.
        String url = String.format("%s/ecoupon/%s/delete",
                CommonApiConfigs.getApiUrl(),
                ecouponId);

        cloudRequest.setURL(url);

        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());

        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * The payment params from request are copied first. The MoMo element follows with only the
     * non-empty Data and Phone children.
     */
    public static CloudResponse sendMoMoTransactionInfo(PaymentRequest request, String momoData, String phoneNumber) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("27.1");

        CloudResponse response = new CloudResponse();

        String url = PaymentConfigs.getLinkDirectPayment(request);

        cloudRequest.setURL(url);

        cloudRequest.setMethod("POST");

        cloudRequest.addListRequestParameter(request.params);

        // If both momoData and phoneNumber are empty, MoMo is still sent as an element with no
        // children.
        CloudRequestParam cloudRequestParam = new CloudRequestParam();

        cloudRequestParam.setParamName("MoMo");

        if (!TextUtils.isEmpty(momoData)) {
            cloudRequestParam.addChild(new CloudRequestParam("Data", momoData));
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            cloudRequestParam.addChild(new CloudRequestParam("Phone", phoneNumber));
        }

        cloudRequest.addRequestParameter(cloudRequestParam);

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);

        return response;
    }

    /**
     * Page size is fixed at 10. nextItemId is sent even when it is null or empty.
     */
    public static RestaurantPhotoDishResponse getPhotoDishMenu(String dishId, String nextItemId) {

        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("2.90");

        cloudRequest.setURL(String.format("%s/restaurant/menu/dish/%s/photo",
            AppConfigs.getApiUrl(), dishId));

	    // The parameter name is all lower case here, unlike nextItemId in the other calls.
	    cloudRequest.addRequestParameter("requestCount", "" + 10);
        cloudRequest.addRequestParameter("nextitemid", nextItemId);

        cloudRequest.setMethod("GET");

        RestaurantPhotoDishResponse response = new RestaurantPhotoDishResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);

        return response;
    }

    public static OfficeLoader.ContactResponse getOffice(String countryId) {

        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("2.91");

        cloudRequest.setURL(String.format("%s/contact",
            AppConfigs.getApiUrl()));

        // countryId is always added, even when it is empty.
        cloudRequest.addRequestParameter("country", countryId);


        cloudRequest.setMethod("GET");

        OfficeLoader.ContactResponse response = new OfficeLoader.ContactResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);

        return response;
    }

    public static CloudResponse postRestaurantActive(String mResId) {

        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("2.92");

        cloudRequest.setURL(String.format("%s/place/%s/active",
            AppConfigs.getApiUrl(), mResId));

        cloudRequest.setMethod("POST");

	    // The place id goes into the URL path, and the status is always the fixed value "active".
	    cloudRequest.addRequestParameter("Status", "active");

        CloudResponse response = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);

        return response;
    }

    public static DeliveryDiscountResponse getDeliDiscount2(List<Restaurant> array) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("17.78");

        cloudRequest.setURL(String.format("%s/foody/delivery/deal",
                com.pellavio.deliverynow.common.configs.AppConfigs.getApiDeliveryNowUrl()));

        cloudRequest.addRequestParameter("Status", "active");

        StringBuilder Stri = new StringBuilder();
        // Builds a comma-separated id list with no trailing comma, for example ids 12, 34 and 56
        // give "12,34,56". Ids are joined in list order and duplicates are kept.
        if (!ValidUtil.isListEmpty(array)) {
            for (int i = 0; i < array.size(); i++) {
                Stri.append(array.get(i).getId());
                if (i < array.size() - 1) {
                    Stri.append(",");
                }
            }
        }
        // Uri.decode is applied to the whole joined string, so any percent-escapes inside an id
        // are turned back into raw characters before being sent. An empty or null list leaves the
        // builder empty and still sends ResIds with an empty value.
        cloudRequest.addRequestParameter("ResIds", Uri.decode(Stri.toString()));

        DeliveryDiscountResponse deliveryDiscountResponse = new DeliveryDiscountResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, deliveryDiscountResponse);
        return deliveryDiscountResponse;
    }

    public static DeliveryDiscountResponse getDeliDiscount(List<RestaurantModel> array) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("17.78");

        cloudRequest.setURL(String.format("%s/foody/delivery/deal",
                com.pellavio.deliverynow.common.configs.AppConfigs.getApiDeliveryNowUrl()));

        cloudRequest.addRequestParameter("Status", "active");

        StringBuilder Stri = new StringBuilder();
        // Each element must have non-null data, since the id is read through getData(). Ids are
        // joined like getDeliDiscount2, for example "12,34".
        if (!ValidUtil.isListEmpty(array)) {
            for (int i = 0; i < array.size(); i++) {
                Stri.append(array.get(i).getData().getId());
                if (i < array.size() - 1) {
                    Stri.append(",");
                }
            }
        }
        // The same decoding and empty-list rule as getDeliDiscount2 applies here: no restaurants
        // still sends ResIds with an empty value.
        cloudRequest.addRequestParameter("ResIds", Uri.decode(Stri.toString()));

        DeliveryDiscountResponse deliveryDiscountResponse = new DeliveryDiscountResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, deliveryDiscountResponse);
        return deliveryDiscountResponse;
    }

    /**
     * Only non-empty fields are added, so an empty field leaves that server value unchanged. Text
     * values are XML-escaped before they are added. loginUser must not be null.
     */
    public static CloudResponse updateUserInfo(LoginUser loginUser, boolean forceUpdateMarialStatus, boolean forceUpdateGender) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.6");
        request.setURL(String.format("%s/user/profile", CommonApiConfigs.getApiUrl()));
        request.setMethod("POST");
        if (!TextUtils.isEmpty(loginUser.getFirstName()))
            request.addRequestParameter("FirstName", FUtils.encodeXmlSpecialCharacter(loginUser.getFirstName()));
        if (!TextUtils.isEmpty(loginUser.getLastName()))
            request.addRequestParameter("LastName", FUtils.encodeXmlSpecialCharacter(loginUser.getLastName()));
        // forceUpdateMarialStatus sends the field even when the value is empty or null, so the
        // caller can clear the stored status. Without the flag, an empty value is left out and the
        // server keeps its current value.
        if (!TextUtils.isEmpty(loginUser.getMaritalStatus()) || forceUpdateMarialStatus) {
            CloudRequestParam param = new CloudRequestParam("MaritalStatus", FUtils.encodeXmlSpecialCharacter(loginUser.getMaritalStatus()));
            request.addRequestParameter(param);
        }
        if (!TextUtils.isEmpty(loginUser.getBirthDay()))
            request.addRequestParameter("Birthday", FUtils.encodeXmlSpecialCharacter(loginUser.getBirthDay()));
        // forceUpdateGender works like the marital status flag: it sends Gender even when it is
        // empty, so the stored value can be cleared.
        if (!TextUtils.isEmpty(loginUser.getGender()) || forceUpdateGender) {
            CloudRequestParam param = new CloudRequestParam("Gender", FUtils.encodeXmlSpecialCharacter(loginUser.getGender()));
            request.addRequestParameter(param);
        }
        if (!TextUtils.isEmpty(loginUser.getIntro()))
            request.addRequestParameter("Description", FUtils.encodeXmlSpecialCharacter(loginUser.getIntro()));


        // Link is sent as one element with Network and Sync values. The two name and value lists
        // must stay the same length and in the same order, because they are paired by position.
        if (loginUser.getSocialLink() != null) {
            List<String> paramName = new ArrayList<>();
            paramName.add("Network");
            paramName.add("Sync");

            List<String> paramValue = new ArrayList<>();
            paramValue.add(loginUser.getSocialLink().getNetworkName());
            if (loginUser.getSocialLink().isSyndicationSetting()) {
                paramValue.add("on");
            } else {
                paramValue.add("off");
            }

            request.addRequestParameter("Link", paramName, paramValue);

        }
        if (!TextUtils.isEmpty(loginUser.getDisplayContact()))
            request.addRequestParameter("DisplayContact", FUtils.encodeXmlSpecialCharacter(loginUser.getDisplayContact()));
        if (!TextUtils.isEmpty(loginUser.getEmail()))
            request.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(loginUser.getEmail()));
        if (!TextUtils.isEmpty(loginUser.getCity()))
            request.addRequestParameter("City", FUtils.encodeXmlSpecialCharacter(loginUser.getCity()));
        if (!TextUtils.isEmpty(loginUser.getDistrict()))
            request.addRequestParameter("District", FUtils.encodeXmlSpecialCharacter(loginUser.getDistrict()));
        if (!TextUtils.isEmpty(loginUser.getAddress()))
            request.addRequestParameter("Address", FUtils.encodeXmlSpecialCharacter(loginUser.getAddress()));
        if (!TextUtils.isEmpty(loginUser.getPhone()))
            request.addRequestParameter("Phone", FUtils.encodeXmlSpecialCharacter(loginUser.getPhone()));
        if (!TextUtils.isEmpty(loginUser.getUserName()))
            request.addRequestParameter("Username", FUtils.encodeXmlSpecialCharacter(loginUser.getUserName()));
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

}
