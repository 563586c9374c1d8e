/*
 * Builds and sends the HTTP calls that the table-booking client makes to its backends, with one
 * static method for nearly every endpoint and no instance state. Each method that does not
 * delegate creates a new CloudRequest and gives it a URL, an HTTP method and optional parameters.
 * Most URLs are built from one of three base addresses: AppConfigs.getApiUrl,
 * AppConfigs.getApiTableNowUrl or CommonApiConfigs.getApiPushUrl. Many methods also add the
 * X-Foody-User-Token header when UserManager reports a logged-in user. The request then goes to
 * CloudDispatcher.getInstance().dispatch together with a new response object of the endpoint's
 * type, and that same object is returned. Besides the login user, the methods read only
 * TNGlobalData's current city and device id, so results depend on those singletons at the moment
 * of the call.
 */
package com.pellavio.tablenow.services;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.deliverynow.funtions.searches.models.ParamSearch;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.configs.AppConfigs;
import com.pellavio.tablenow.functions.menu.RestaurantMenuResponse;
import com.pellavio.tablenow.locations.CityDetectionResponse;
import com.pellavio.tablenow.metadata.BackgroundMetadataResponse;
import com.pellavio.tablenow.metadata.MetaDataResponse;
import com.pellavio.tablenow.metadata.MetaLatestUpdateResponse;
import com.pellavio.tablenow.metadata.SecondaryFoodyMetadataResponse;
import com.pellavio.tablenow.responses.ActivityRewardResponse;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.CollectionDetailResponse;
import com.pellavio.tablenow.responses.DeviceRegisterResponse;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.responses.ListCollectionResponse;
import com.pellavio.tablenow.responses.ListTableReservationResponse;
import com.pellavio.tablenow.responses.NotificationResponse;
import com.pellavio.tablenow.responses.NotificationSettingResponse;
import com.pellavio.tablenow.responses.ReportBookingResponse;
import com.pellavio.tablenow.responses.ResBookingResponse;
import com.pellavio.tablenow.responses.ResVideoListResponse;
import com.pellavio.tablenow.responses.RestaurantAlbumPhotoResponse;
import com.pellavio.tablenow.responses.RestaurantAlbumsResponse;
import com.pellavio.tablenow.responses.RestaurantInfoResponse;
import com.pellavio.tablenow.responses.RewardPointResponse;
import com.pellavio.tablenow.responses.SignalStatusBookingResponse;
import com.pellavio.tablenow.responses.SpecialOfferResponse;
import com.pellavio.tablenow.responses.StreetofCityStatsResponse;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.responses.TableBookingSummaryResponse;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.services.requestparam.BookingHistoryParams;
import com.pellavio.tablenow.services.requestparam.ParamBooking;
import com.pellavio.tablenow.services.requestparam.TableReservationParams;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Has no fields, so calls share no state through this class. Each method builds its own request
 * and response objects, and the only shared inputs are the UserManager, TNGlobalData and config
 * singletons it reads.
 */
public class TNCloudService {

    /**
     * Puts countryId into the country query parameter exactly as given and sends a GET with no
     * token header. The returned object is the same SecondaryFoodyMetadataResponse that was handed
     * to the dispatcher.
     */
    public static SecondaryFoodyMetadataResponse getSecondaryFoodyMetadataResponse(String countryId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setURL(String.format("%s/meta/other?country=%s", AppConfigs.getApiUrl(), countryId));
        cloudRequest.setMethod("GET");

        SecondaryFoodyMetadataResponse metadataResponse = new SecondaryFoodyMetadataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, metadataResponse);
        return metadataResponse;
    }

    /**
     * Plain GET on the main API base with no parameters and no token. Any outcome is reported only
     * through the returned BackgroundMetadataResponse.
     */
    public static BackgroundMetadataResponse getBackgroundMetadataResponse() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setURL(String.format("%s/metadata/bgimages", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");

        BackgroundMetadataResponse metadataResponse = new BackgroundMetadataResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, metadataResponse);
        return metadataResponse;
    }


    /**
     * Posts a directory search that always fixes CategoryGroup Id 1, always adds BookingOnly, and
     * always asks for 20 items. nextItemId continues paging from an earlier page and is skipped
     * only when it is null, so an empty string is still sent as NextItemId.
     */
    public static TableReservationResponse searchRestaurant(ParamSearch xParamSearch,
                                                            String nextItemId) {
        CloudRequest oCloudRequest = new CloudRequest();
        // The token header is attached only for a logged-in user; an anonymous search goes out
        // without it.
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        oCloudRequest.setURL(String.format("%s/directory/search", AppConfigs.getApiUrl()));
        oCloudRequest.setMethod("POST");
        // The category group is sent as an Id attribute on a CategoryGroup parameter, not as a
        // plain value as in getTableBookingSummaryResponse.
        oCloudRequest.add1AttributeRequestParameter("CategoryGroup", "Id", "1");

        // When xParamSearch is null, the city, keyword, sort and position parameters are all left
        // out. The request then carries only CategoryGroup, BookingOnly, RequestCount and the
        // optional NextItemId.
        if (xParamSearch != null) {
            if (!TextUtils.isEmpty(xParamSearch.cityId)) {
                oCloudRequest.add1AttributeRequestParameter("City", "Id", xParamSearch.cityId);
            }
            // Keywords is always sent when xParamSearch exists. A non-empty keyword is first
            // XML-escaped with FUtils and then wrapped in an Item element. Escaping must happen
            // before wrapping, or the added tags would be escaped too. A null or empty keyword
            // sends the self-closing "<Item/>".
            if (!TextUtils.isEmpty(xParamSearch.keywords)) {
                String xml = "<Item>" + FUtils.encodeXmlSpecialCharacter(xParamSearch.keywords) + "</Item>";
                oCloudRequest.addRequestParameter("Keywords", xml);
            } else {
                oCloudRequest.addRequestParameter("Keywords", "<Item/>");
            }

            if (!TextUtils.isEmpty(xParamSearch.sortType)) {
                oCloudRequest.addRequestParameter("SortType", xParamSearch.sortType);
            }

            // Position is sent only when both coordinates are non-zero. For example, lat 10.77
            // with lng 0 sends no position at all, so a point exactly on the equator or the prime
            // meridian counts as unknown.
            if (xParamSearch.lat != 0 && xParamSearch.lng != 0) {
                oCloudRequest.add2AttributeRequestParameter("Position",
                        "Lat", String.valueOf(xParamSearch.lat),
                        "Long", String.valueOf(xParamSearch.lng));
            }
        }
        // BookingOnly is added as an empty parameter whether or not xParamSearch is null.
        oCloudRequest.addEmptyRequestParameter("BookingOnly");

        // The page size is fixed at "20" here; callers have no way to change it.
        oCloudRequest.addRequestParameter("RequestCount", "20");
        if (nextItemId != null) {
            oCloudRequest.addRequestParameter("NextItemId", nextItemId);
        }

        TableReservationResponse xRestaurantResponse = new TableReservationResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, xRestaurantResponse);
        return xRestaurantResponse;

    }

    /**
     * Fetches restaurant info with a GET and puts resId into the path as given. No token header is
     * sent.
     */
    public static RestaurantInfoResponse getRestaurantFacilities(String resId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/%s/info", AppConfigs.getApiUrl(), resId));
        oCloudRequest.setMethod("GET");
        RestaurantInfoResponse response = new RestaurantInfoResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * The keyword is XML-escaped and then URL-encoded, in that order, so an "&" becomes "&amp;"
     * and then "%26amp%3B" in the URL. The server gets back the XML-escaped form after URL
     * decoding.
     */
    public static TableReservationResponse getSuggestRestaurant(String keyword, String cityId) {
        // Unlike most methods here, this one sets no user token.
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setMethod("GET");
        String encodeKeyword = FUtils.encodeXmlSpecialCharacter(keyword);
        try {
            // Every Java platform must support UTF-8, so this catch cannot fire in practice. If it
            // did, the keyword would go out only XML-escaped, not URL-encoded.
            encodeKeyword = URLEncoder.encode(encodeKeyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // cityId is put into the URL without encoding. booking=yes and maxItem=10 are fixed, so
        // the call always asks for ten booking-enabled suggestions.
        oCloudRequest.setURL(String.format("%s/restaurant/suggest?contains=%s&city=%s&booking=yes&maxItem=10",
                AppConfigs.getApiUrl(), encodeKeyword, cityId));
        TableReservationResponse restaurantResponse = new TableReservationResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, restaurantResponse);
        return restaurantResponse;
    }

    /**
     * Requests booking statistics from the TableNow base. CategoryGroup is sent here as the plain
     * value "1".
     */
    public static TableBookingSummaryResponse getTableBookingSummaryResponse() {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/booking/stat", AppConfigs.getApiTableNowUrl()));
        oCloudRequest.setMethod("GET");

        oCloudRequest.addRequestParameter("CategoryGroup", "1");
        // The city comes from TNGlobalData's current city at call time. When no city is set, the
        // City parameter is omitted and the statistics are requested without a city filter.
        City currCity = TNGlobalData.getInstance().getCurrentCity();
        if (currCity != null) {
            oCloudRequest.addRequestParameter("City", currCity.getId());
        }
        TableBookingSummaryResponse response = new TableBookingSummaryResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Loads one page of a restaurant's menu from the main API base. The restaurant id goes into
     * the path, and paging values go in as parameters.
     */
    public static RestaurantMenuResponse getRestaurantMenu_2_85(String inRestaurantId,
                                                                int requestCount,
                                                                String nextItemId) {

        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/%s/menu", AppConfigs.getApiUrl(), inRestaurantId));
        // A non-positive requestCount falls back to 10. For example, 25 sends "25", while 0 or -3
        // sends "10".
        if (requestCount > 0)
            oCloudRequest.addRequestParameter("requestCount", requestCount + "");
        else
            oCloudRequest.addRequestParameter("requestCount", "10");
        // nextItemId is sent only when it is non-empty, so null or "" asks for the first page.
        if (!TextUtils.isEmpty(nextItemId))
            oCloudRequest.addRequestParameter("nextItemId", nextItemId);
        oCloudRequest.setMethod("GET");

        RestaurantMenuResponse response = new RestaurantMenuResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Posts profile fields taken from xLoginUser and returns a plain CloudResponse. If xLoginUser
     * is null, the POST carries only the token header, when there is one.
     */
    public static CloudResponse updateAccount(LoginUser xLoginUser) {
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        oCloudRequest.setURL(String.format("%s/user/profile", AppConfigs.getApiUrl()));
        oCloudRequest.setMethod("POST");

        if (xLoginUser != null) {
            // First and last names pass through TNUtilFunctions.encodeXmlSpecialCharacter.
            // Birthday, gender, phone and marital status are sent exactly as their getters return
            // them.
            oCloudRequest.addRequestParameter("FirstName",
                    TNUtilFunctions.encodeXmlSpecialCharacter(xLoginUser.getFirstName()));

            oCloudRequest.addRequestParameter("LastName",
                    TNUtilFunctions.encodeXmlSpecialCharacter(xLoginUser.getLastName()));

            oCloudRequest.addRequestParameter("Birthday", xLoginUser.getBirthDay());
            oCloudRequest.addRequestParameter("Gender", xLoginUser.getGender());
            oCloudRequest.addRequestParameter("Phone", xLoginUser.getPhone());
            oCloudRequest.addRequestParameter("MaritalStatus", xLoginUser.getMaritalStatus());
            // Link is sent only when there is a social link with a non-empty network name. Its
            // value is an XML fragment: a network "fb" with syndication on gives
            // "<Network>fb</Network><Sync>on</Sync>", and with syndication off the Sync element
            // holds "off".
            if (xLoginUser.getSocialLink() != null && !TextUtils.isEmpty(xLoginUser.getSocialLink().getNetworkName())) {
                oCloudRequest.addRequestParameter("Link",
                        "<Network>" + xLoginUser.getSocialLink().getNetworkName() + "</Network><Sync>" +
                                (xLoginUser.getSocialLink().isSyndicationSetting() ? "on" : "off") + "</Sync>");
            }
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Asks which city contains a coordinate. lat and lng become text by string concatenation, so
     * 21.03 and 105.85 produce "latitude=21.03&longitude=105.85".
     */
    public static CityDetectionResponse detectCurrentLocation(double lat, double lng) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/location/city?latitude=%s&longitude=%s", AppConfigs.getApiUrl(), lat + "", lng + ""));
        oCloudRequest.setMethod("GET");

        CityDetectionResponse response = new CityDetectionResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Changes the current user's password through the generic user action endpoint. The Action
     * value set_password selects the operation.
     */
    public static CloudResponse changePassword(String oldPass, String pass) {
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setURL(String.format("%s/user/action", AppConfigs.getApiUrl()));
        oCloudRequest.setMethod("POST");
        oCloudRequest.addRequestParameter("Action", "set_password");
        // oldPass must not be null, because equals is called on it. An empty oldPass leaves
        // OldPassword out of the request entirely.
        if (!oldPass.equals(""))
            oCloudRequest.addRequestParameter("OldPassword",
                    TNUtilFunctions.encodeXmlSpecialCharacter(oldPass));
        // The new password is always sent, XML-escaped in the same way as the old one.
        oCloudRequest.addRequestParameter("Password",
                TNUtilFunctions.encodeXmlSpecialCharacter(pass));

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Registers a push token on the push service base. The current user's token is attached when
     * someone is logged in.
     */
    public static DeviceRegisterResponse deviceRegisterPushToken(String deviceToken, String uniqueDeviceId,
                                                                 String cityId) {

        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setURL(String.format("%s/device/register", CommonApiConfigs.getApiPushUrl()));
        oCloudRequest.setMethod("POST");
        // DeviceToken is always sent. CityId and UniqueId are added only when TextUtils reports
        // them non-empty.
        oCloudRequest.addRequestParameter("DeviceToken", deviceToken);
        if (!TextUtils.isEmpty(cityId))
            oCloudRequest.addRequestParameter("CityId", cityId);
        if (!TextUtils.isEmpty(uniqueDeviceId))
            oCloudRequest.addRequestParameter("UniqueId", uniqueDeviceId);
        DeviceRegisterResponse response = new DeviceRegisterResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Lists push messages for one device: deviceId goes into the path, and cityId and requestCount
     * into the query. The %d format needs an int, so 20 becomes "requestCount=20".
     */
    public static NotificationResponse getNotification(String deviceId, String cityId, int requestCount, String nextItemId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/device/pushmsg/%s?cityId=%s&requestCount=%d",
                CommonApiConfigs.getApiPushUrl(), deviceId, cityId, requestCount);
        // nextItemId is appended only when it is non-empty, and it is appended without URL
        // encoding.
        if (!TextUtils.isEmpty(nextItemId)) {
            url += "&nextItemId=" + nextItemId;
        }

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("GET");
        NotificationResponse response = new NotificationResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Marks one device message as read, with both ids in the path. No token header is sent.
     */
    public static CloudResponse markReadDeviceNotification(String deviceId, String msgId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/device/%s/pushmsg/%s/read",
                CommonApiConfigs.getApiPushUrl(), deviceId, msgId);

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Marks every message of deviceId as read in a single POST with no body parameters.
     */
    public static CloudResponse markReadAllDeviceNotification(String deviceId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/device/%s/pushmsg/read",
                CommonApiConfigs.getApiPushUrl(), deviceId);

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Asks for the device's unread message count and returns it as a plain CloudResponse.
     */
    public static CloudResponse getNotificationUnreadCount(String deviceId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/device/%s/unread",
                CommonApiConfigs.getApiPushUrl(), deviceId);

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("GET");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Saves push preferences for the device id held by TNGlobalData at call time, not for a device
     * passed in by the caller.
     */
    public static CloudResponse updateNotificationSetting(boolean isReceivePush, List<String> listCityId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String deviceId = TNGlobalData.getInstance().getDeviceId();
        LoginUser xLoginUser = UserManager.getInstance().getLoginUser();
        if (xLoginUser != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token", xLoginUser.getAuthorizedToken());
        }
        String url = String.format("%s/device/%s/setting",
                CommonApiConfigs.getApiPushUrl(), deviceId);

        oCloudRequest.setURL(url);
        // The boolean is sent as the text "YES" or "NO".
        String receivepush = isReceivePush ? "YES" : "NO";
        oCloudRequest.addRequestParameter("ReceivePush", receivepush);

        StringBuilder cities = new StringBuilder();
        // City ids are joined with commas and no trailing comma: ["1","5","9"] gives "1,5,9", and
        // a single id is sent alone. When ValidUtil.isListEmpty reports the list empty, CityPush
        // is left out.
        if (!ValidUtil.isListEmpty(listCityId)) {
            for (int i = 0; i < listCityId.size(); i++) {
                cities.append(listCityId.get(i));
                if (i < listCityId.size() - 1) {
                    cities.append(",");
                }
            }
            oCloudRequest.addRequestParameter("CityPush", cities.toString());
        }

        oCloudRequest.setMethod("POST");
        // The object is a NotificationSettingResponse, but the declared return type is
        // CloudResponse, so a caller needs a cast to reach the subtype.
        NotificationSettingResponse response = new NotificationSettingResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Lists the logged-in user's notifications from the push base. requestCount is formatted with
     * %d, and nextItemId is appended only when it is non-empty.
     */
    public static NotificationResponse getUserNotification(int requestCount, String nextItemId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/user/notification?requestCount=%d", CommonApiConfigs.getApiPushUrl(), requestCount);
        if (!TextUtils.isEmpty(nextItemId)) {
            url += "&nextItemId=" + nextItemId;
        }
        oCloudRequest.setURL(url);

        oCloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        NotificationResponse response = new NotificationResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Marks one user notification as read; msgId goes into the path.
     */
    public static CloudResponse markReadUserNotification(String msgId) {
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/user/notification/%s/read",
                CommonApiConfigs.getApiPushUrl(), msgId);

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Marks all of the user's notifications as read. The request is tied to the user only through
     * the token header.
     */
    public static CloudResponse markReadAllUserNotification() {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/user/notification/read",
                CommonApiConfigs.getApiPushUrl());

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Asks the push base for the user's unread notification count, returned as a plain
     * CloudResponse.
     */
    public static CloudResponse getFollowingUnreadCount() {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/user/notification/unread",
                CommonApiConfigs.getApiPushUrl());

        oCloudRequest.setURL(url);
        oCloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }


    /**
     * Unregisters a push token. The method returns a DeviceRegisterResponse, typed here as
     * CloudResponse.
     */
    public static CloudResponse deviceUnregisterPushToken(String pKey, String uniqueDeviceId) {
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setURL(String.format("%s/device/unregister", CommonApiConfigs.getApiPushUrl()));
        oCloudRequest.setMethod("POST");
        oCloudRequest.addRequestParameter("DeviceToken", pKey);
        // Only the exact empty string leaves DeviceId out. A null uniqueDeviceId fails this check,
        // so DeviceId is still added.
        if (!"".equals(uniqueDeviceId))
            oCloudRequest.addRequestParameter("DeviceId", uniqueDeviceId);

        DeviceRegisterResponse deviceResponse = new DeviceRegisterResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, deviceResponse);
        return deviceResponse;
    }

    /**
     * Reads the push settings for TNGlobalData's device id, from the same URL that
     * updateNotificationSetting posts to.
     */
    public static NotificationSettingResponse getNotificationDeviceSetting() {
        CloudRequest oCloudRequest = new CloudRequest();
        String deviceId = TNGlobalData.getInstance().getDeviceId();
        LoginUser xLoginUser = UserManager.getInstance().getLoginUser();
        if (xLoginUser != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token", xLoginUser.getAuthorizedToken());
        }
        String url = String.format("%s/device/%s/setting",
                CommonApiConfigs.getApiPushUrl(), deviceId);

        oCloudRequest.setURL(url);

        oCloudRequest.setMethod("GET");
        NotificationSettingResponse settingResponse = new NotificationSettingResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, settingResponse);

        return settingResponse;
    }

    /**
     * Deletes one user notification with a POST to its delete path, attaching the token when
     * someone is logged in.
     */
    public static CloudResponse deleteNotification(String msgId) {
        CloudRequest oCloudRequest = new CloudRequest();
        String url = String.format("%s/user/notification/%s/delete",
                CommonApiConfigs.getApiPushUrl(), msgId);

        oCloudRequest.setURL(url);
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);

        return response;
    }

    /**
     * Creates a reservation on the TableNow base. The URL and every body parameter come from
     * paramBooking.
     */
    public static BookingResponse booking(ParamBooking paramBooking) {
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        if (paramBooking != null) {
            // The URL depends on whether a deal is attached. With resId "12" and an empty dealId
            // it ends in /restaurant/12/book; with dealId "7" it ends in /restaurant/12/book/7.
            if (TextUtils.isEmpty(paramBooking.dealId)) {
                oCloudRequest.setURL(String.format("%s/restaurant/%s/book", AppConfigs.getApiTableNowUrl(),
                        paramBooking.resId));
            } else {
                oCloudRequest.setURL(String.format("%s/restaurant/%s/book/%s", AppConfigs.getApiTableNowUrl(),
                        paramBooking.resId, paramBooking.dealId));
            }
            // DateTime and Person are passed through unchanged, so their format is the caller's
            // responsibility.
            oCloudRequest.addRequestParameter("DateTime", paramBooking.dateTime);
            oCloudRequest.addRequestParameter("Person", paramBooking.person);
            // A null or empty child count is sent as "0", so Child is always present.
            if (TextUtils.isEmpty(paramBooking.child)) {
                oCloudRequest.addRequestParameter("Child", "0");
            } else {
                oCloudRequest.addRequestParameter("Child", paramBooking.child);
            }
            // The free-text fields (note, name, phone and email) are all XML-escaped before
            // sending.
            oCloudRequest.addRequestParameter("Note",
                    TNUtilFunctions.encodeXmlSpecialCharacter(paramBooking.note));
            oCloudRequest.addRequestParameter("Name",
                    TNUtilFunctions.encodeXmlSpecialCharacter(paramBooking.name));
            oCloudRequest.addRequestParameter("Phone",
                    TNUtilFunctions.encodeXmlSpecialCharacter(paramBooking.phone));
            oCloudRequest.addRequestParameter("Email",
                    TNUtilFunctions.encodeXmlSpecialCharacter(paramBooking.email));
            // Confirmation carries the chosen method as its type attribute rather than as a value.
            oCloudRequest.add1AttributeRequestParameter("Confirmation", "type", paramBooking.confirmation);
        }
        // The method is set to POST even when paramBooking is null.
        oCloudRequest.setMethod("POST");
        BookingResponse response = new BookingResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Reads a page of booking history. bookingHistoryParams must not be null, because its fields
     * are read without a check.
     */
    public static ListBookingResponse getListBookingHistory(BookingHistoryParams bookingHistoryParams) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablebooking/history", AppConfigs.getApiTableNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // Each filter is added only when it is non-empty, so a params object with every field
        // empty asks for unfiltered history.
        if (!TextUtils.isEmpty(bookingHistoryParams.nextItemId)) {
            oCloudRequest.addRequestParameter("nextItemId", bookingHistoryParams.nextItemId);
        }
        if (!TextUtils.isEmpty(bookingHistoryParams.requestCount)) {
            oCloudRequest.addRequestParameter("requestCount", bookingHistoryParams.requestCount);
        }
        // The date and restaurant filters are XML-escaped even though they travel on a GET.
        if (!TextUtils.isEmpty(bookingHistoryParams.fromDate)) {
            oCloudRequest.addRequestParameter("fromDate",
                    TNUtilFunctions.encodeXmlSpecialCharacter(bookingHistoryParams.fromDate));
        }
        if (!TextUtils.isEmpty(bookingHistoryParams.toDate)) {
            oCloudRequest.addRequestParameter("toDate",
                    TNUtilFunctions.encodeXmlSpecialCharacter(bookingHistoryParams.toDate));
        }

        if (!TextUtils.isEmpty(bookingHistoryParams.resId)) {
            oCloudRequest.addRequestParameter("resId",
                    TNUtilFunctions.encodeXmlSpecialCharacter(bookingHistoryParams.resId));
        }
        // Statuses to exclude are joined with commas: ["a","b","c"] gives "a,b,c", and a
        // one-element array gives just "a".
        if (!ValidUtil.isArrayEmpty(bookingHistoryParams.excludes)) {
            StringBuilder excludes = new StringBuilder();
            excludes.append(bookingHistoryParams.excludes[0]);
            if (bookingHistoryParams.excludes.length > 1) {
                for (int i = 1; i < bookingHistoryParams.excludes.length; i++) {
                    excludes.append(",")
                            .append(bookingHistoryParams.excludes[i]);
                }
            }
            oCloudRequest.addRequestParameter("exclude", excludes.toString());
        }
        oCloudRequest.setMethod("GET");

        ListBookingResponse response = new ListBookingResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Reads one booking by id. This request sends no token header.
     */
    public static BookingResponse getDetailBooking(String bookingId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablebooking/%s", AppConfigs.getApiTableNowUrl(), bookingId));

        oCloudRequest.setMethod("GET");
        BookingResponse response = new BookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Reads the user info endpoint on the TableNow base and parses it as a RewardPointResponse.
     */
    public static RewardPointResponse getRewardPoint() {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/info", AppConfigs.getApiTableNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setMethod("GET");
        RewardPointResponse response = new RewardPointResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Cancels a booking with a POST to its cancel path. The body is empty, and the token is
     * attached when someone is logged in.
     */
    public static CloudResponse cancelBooking(String bookingId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablebooking/%s/cancel", AppConfigs.getApiTableNowUrl(), bookingId));

        oCloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        CloudResponse response = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Sends a GET to the beginEdit path, which lives under /book/ instead of /user/tablebooking/,
     * and returns a TableBookingResponse.
     */
    public static TableBookingResponse checkEditReservation(String bookingId) {
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setURL(String.format("%s/book/%s/beginEdit", AppConfigs.getApiTableNowUrl(), bookingId));
        oCloudRequest.setMethod("GET");
        TableBookingResponse response = new TableBookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Reads a restaurant's booking details under the /place/ path with the user token.
     * getResBookingResponse uses the /restaurant/ path and sends no token.
     */
    public static ResBookingResponse getResBooking(String resId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setURL(String.format("%s/place/%s/tablebooking", AppConfigs.getApiTableNowUrl(), resId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        ResBookingResponse response = new ResBookingResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Reads the status of one booking with the user token attached.
     */
    public static BookingResponse getStatusBooking(String bookingId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablebooking/%s/status", AppConfigs.getApiTableNowUrl(), bookingId));
        oCloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        BookingResponse response = new BookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Asks for the user's upcoming reservation as a single BookingResponse.
     */
    public static BookingResponse getUpcomingReservation() {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablebooking/upcoming", AppConfigs.getApiTableNowUrl()));
        oCloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        BookingResponse response = new BookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * The Note is XML-escaped, like the booking notes.
     */
    public static ReportBookingResponse reportBooking(String bookingId, String message) {
        // The booking id is sent as an Id attribute of a Booking parameter, and the message is
        // sent as the Note value.
        CloudRequest oCloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setURL(String.format("%s/user/tablebooking/report", AppConfigs.getApiTableNowUrl()));
        oCloudRequest.setMethod("POST");
        oCloudRequest.addRequestParameter("Note",
                TNUtilFunctions.encodeXmlSpecialCharacter(message));
        oCloudRequest.add1AttributeRequestParameter("Booking", "Id", bookingId);
        ReportBookingResponse response = new ReportBookingResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Fetches the primary TableNow metadata. Because the method declares throws Exception, every
     * caller must catch or declare Exception.
     */
    public static MetaDataResponse getMetaData() throws Exception {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/metadata/tablenow/primary", AppConfigs.getApiTableNowUrl()));
        oCloudRequest.setMethod("GET");
        MetaDataResponse response = new MetaDataResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Asks for update information on the same primary metadata path with /update appended.
     */
    public static MetaLatestUpdateResponse getLatestUpdateMeta() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setURL(String.format("%s/metadata/tablenow/primary/update", AppConfigs.getApiTableNowUrl()));
        cloudRequest.setMethod("GET");
        MetaLatestUpdateResponse metaLatestUpdateResponse = new MetaLatestUpdateResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, metaLatestUpdateResponse);
        return metaLatestUpdateResponse;
    }

    /**
     * Posts a browse query for restaurants that take table reservations.
     */
    public static TableReservationResponse browPlacesTableReservation(TableReservationParams params) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/tablenow/browse", AppConfigs.getApiTableNowUrl()));
        oCloudRequest.setMethod("POST");
        // A null params sends a bare POST with no parameters.
        if (params != null) {
            if (!TextUtils.isEmpty(params.categoryGroupId)) {
                oCloudRequest.add1AttributeRequestParameter("CategoryGroup",
                        "Id", params.categoryGroupId);
            }
            if (!TextUtils.isEmpty(params.cityId)) {
                oCloudRequest.add1AttributeRequestParameter("City",
                        "Id", params.cityId);
            }
            if (!TextUtils.isEmpty(params.sortType)) {
                oCloudRequest.addRequestParameter("SortType", params.sortType);
            }

            // Position follows the same rule as searchRestaurant: it is left out if either
            // coordinate is exactly zero.
            if (params.lat != 0 && params.lng != 0) {
                oCloudRequest.add2AttributeRequestParameter("Position",
                        "Lat", String.valueOf(params.lat),
                        "Long", String.valueOf(params.lng));
            }
            // BookingCategories is always added when params exist, with one Category child per
            // category. For ids ["-1","3","5"] it gets two children, carrying Id 3 and Id 5 with
            // their codes. An empty or missing list sends the element with no children.
            CloudRequestParam cloudRequestParam = new CloudRequestParam();
            cloudRequestParam.setParamName("BookingCategories");
            if (!ValidUtil.isListEmpty(params.categories)) {
                for (Property item : params.categories) {
                    // "-1" stands for the "all categories" entry and is not sent
                    if (!"-1".equalsIgnoreCase(item.getId())) {
                        CloudRequestParam cloudRequestBookingCateParam = new CloudRequestParam();
                        cloudRequestBookingCateParam.setParamName("Category");
                        cloudRequestBookingCateParam.addAttribute(new CloudRequestParam("Id", item.getId()));
                        cloudRequestBookingCateParam.addAttribute(new CloudRequestParam("Code", item.getCode()));
                        cloudRequestParam.addChild(cloudRequestBookingCateParam);
                    }
                }
            }
            oCloudRequest.addRequestParameter(cloudRequestParam);

            if (!TextUtils.isEmpty(params.nextItemId)) {
                oCloudRequest.addRequestParameter("NextItemId", params.nextItemId);
            }
            // RequestCount is always sent once params exist; for example, a requestCount of 0 is
            // sent as "0".
            oCloudRequest.addRequestParameter("RequestCount", params.requestCount + "");
        }

        TableReservationResponse restaurantResponse = new TableReservationResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, restaurantResponse);
        return restaurantResponse;
    }

    /**
     * Reads a restaurant's booking details under the /restaurant/ path, without a token header.
     */
    public static ResBookingResponse getResBookingResponse(String resId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/%s/tablebooking", AppConfigs.getApiTableNowUrl(), resId));

        oCloudRequest.setMethod("GET");
        ResBookingResponse response = new ResBookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Reads alerts for the current city from TNGlobalData, sent as a lowercase city parameter.
     * When no city is set, the parameter is left out.
     */
    public static TableNowAlertResponse getTableNowAlertResponse() {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablenow/alert", AppConfigs.getApiTableNowUrl()));

        oCloudRequest.setMethod("GET");
        City currCity = TNGlobalData.getInstance().getCurrentCity();

        if (currCity != null) {
            oCloudRequest.addRequestParameter("city", currCity.getId());
        }
        TableNowAlertResponse restaurantResponse = new TableNowAlertResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, restaurantResponse);
        return restaurantResponse;
    }

    /**
     * Delegates to the four-argument overload with a fixed page size of "40".
     */
    public static RestaurantAlbumPhotoResponse getRestaurntAllPhoto(String resId,
                                                                    String nextItemId, boolean isEnableVideo) {
        return getRestaurntAllPhoto(resId, nextItemId, isEnableVideo, "40");
    }

    /**
     * Lists special offers of one deal type for a city. type and city are always added, even when
     * null.
     */
    public static SpecialOfferResponse getSpecialOffer(String cityId, String dealType, int maxResults, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setMethod("GET");
        cloudRequest.setURL(String.format("%s/restaurant/tablenow/offer", AppConfigs.getApiTableNowUrl(), cityId));
        // maxResults is sent unchanged, with no fallback for zero or negative values, unlike
        // getListCollection.
        cloudRequest.addRequestParameter("requestCount", String.valueOf(maxResults));
        if (!TextUtils.isEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }
        cloudRequest.addRequestParameter("type", dealType);
        cloudRequest.addRequestParameter("city", cityId);
        SpecialOfferResponse response = new SpecialOfferResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Lists collections for a city and category, each filter added only when non-empty.
     */
    public static ListCollectionResponse getListCollection(String cityId, String categoryId, String nextItemId, int maxResults) {
        final CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setURL(String.format("%s/tablenow/collection/browse", AppConfigs.getApiTableNowUrl(),
                10, nextItemId));

        // A non-positive maxResults falls back to 10. For example, 15 sends "15", and 0 sends
        // "10".
        cloudRequest.addRequestParameter("requestCount", String.valueOf(maxResults <= 0 ? 10 : maxResults));

        if (!TextUtils.isEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        if (!TextUtils.isEmpty(cityId)) {
            cloudRequest.addRequestParameter("City", cityId);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            cloudRequest.addRequestParameter("Category", categoryId);
        }

        cloudRequest.setMethod("GET");

        final ListCollectionResponse response = new ListCollectionResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Reads one collection by id, with the token attached when someone is logged in.
     */
    public static CollectionDetailResponse getCollectionDetail(String collectionId) {
        CloudRequest cloudRequest = new CloudRequest();

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("GET");

        cloudRequest.setURL(String.format("%s/tablenow/collection/%s", AppConfigs.getApiTableNowUrl(), collectionId));

        CollectionDetailResponse response = new CollectionDetailResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Lists photos of a restaurant from the main API base. The three-argument overload always
     * passes "40" as requestCount.
     */
    public static RestaurantAlbumPhotoResponse getRestaurntAllPhoto(String resId,
                                                                    String nextItemId, boolean isEnableVideo, String requestCount) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/%s/photos",
                AppConfigs.getApiUrl(), resId));
        // Videos are requested with type photo_video; otherwise type is omitted.
        if (isEnableVideo) {
            oCloudRequest.addRequestParameter("type", "photo_video");
        }
        // requestCount and the paging id are each added only when non-empty.
        if (!TextUtils.isEmpty(requestCount)) {
            oCloudRequest.addRequestParameter("requestCount", requestCount);
        }
        if (!TextUtils.isEmpty(nextItemId)) {
            oCloudRequest.addRequestParameter("nextitemid", nextItemId);
        }
        oCloudRequest.setMethod("GET");
        RestaurantAlbumPhotoResponse xPhotosResponse = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, xPhotosResponse);
        return xPhotosResponse;
    }

    /**
     * Both values go into the query string through %s. An int maxResult of 20 appears as
     * "requestCount=20".
     */
    public static ActivityRewardResponse getListActivityReward(int maxResult, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setURL(String.format("%s/user/reward?requestCount=%s&nextItemId=%s",
                AppConfigs.getApiTableNowUrl(), maxResult, nextItemId));
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setMethod("GET");

        ActivityRewardResponse response = new ActivityRewardResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Reads street statistics for a city from the main API base, without a token.
     */
    public static StreetofCityStatsResponse getStreetStatsCity(String cityId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setMethod("GET");
        oCloudRequest.setURL(String.format("%s/city/%s/stats", AppConfigs.getApiUrl(), cityId));
        StreetofCityStatsResponse streetofCityStatsResponse = new StreetofCityStatsResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, streetofCityStatsResponse);
        return streetofCityStatsResponse;
    }

    /**
     * Edits a booking's party size and note through the /book/ path used by checkEditReservation.
     */
    public static BookingResponse editBooking(String bookingId, int personCount, int childCount, String note) {
        CloudRequest oCloudRequest = new CloudRequest();

        if (UserManager.getInstance().getLoginUser() != null) {
            oCloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        oCloudRequest.setURL(String.format("%s/book/%s/edit", AppConfigs.getApiTableNowUrl(), bookingId));

        oCloudRequest.setMethod("POST");
        // Person and Child are always sent as decimal text: 2 and 0 become "2" and "0".
        oCloudRequest.addRequestParameter("Person", String.valueOf(personCount));
        oCloudRequest.addRequestParameter("Child", String.valueOf(childCount));

        // The note is sent, XML-escaped, only when it is non-empty.
        if (!TextUtils.isEmpty(note))
            oCloudRequest.addRequestParameter("Note", TNUtilFunctions.encodeXmlSpecialCharacter(note));

        BookingResponse response = new BookingResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Lists restaurants in a collection. Paging values are put into the query string through %s.
     */
    public static ListTableReservationResponse getListResOfCollection(String collectionId,
                                                                      String nextItemId, String requestCount) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setURL(String.format("%s/tablenow/collection/%s/restaurant?requestCount=%s&nextItemId=%s",
                AppConfigs.getApiTableNowUrl(), collectionId, requestCount, nextItemId));

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("GET");

        ListTableReservationResponse response = new ListTableReservationResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Posts a status signal for a booking. No token header is sent.
     */
    public static SignalStatusBookingResponse postSignalBookingStatus(String bookingId,
                                                                      String value) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/user/tablebooking/%s/signal", AppConfigs.getApiTableNowUrl(), bookingId));

        oCloudRequest.setMethod("POST");
        oCloudRequest.addRequestParameter("Value", value);

        SignalStatusBookingResponse response = new SignalStatusBookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * The caller supplies the whole URL, so no base address applies. The body is the same single
     * Value parameter that postSignalBookingStatus sends.
     */
    public static SignalStatusBookingResponse postSignalBookingStatusUrl(String value, String url) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(url);

        oCloudRequest.setMethod("POST");
        oCloudRequest.addRequestParameter("Value", value);

        SignalStatusBookingResponse response = new SignalStatusBookingResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }

    /**
     * Lists media albums of a restaurant from the main API base.
     */
    public static RestaurantAlbumsResponse getRestaurantAlbums(String redId) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.setURL(String.format("%s/restaurant/%s/mediaAlbum", AppConfigs.getApiUrl(), redId));
        oCloudRequest.setMethod("GET");
        RestaurantAlbumsResponse restaurantAlbumsResponse = new RestaurantAlbumsResponse();
        CloudDispatcher.getInstance().dispatch(oCloudRequest, restaurantAlbumsResponse);
        return restaurantAlbumsResponse;
    }

    /**
     * Reads one album's photos 15 at a time. Unlike most paging methods here, nextItemId is added
     * unconditionally, even when null or empty.
     */
    public static RestaurantAlbumPhotoResponse getRestaurantAlbumPhoto(String resId, String albumId, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/album/%s", AppConfigs.getApiUrl(), resId, albumId));
        cloudRequest.addRequestParameter("requestCount", "15");
        cloudRequest.addRequestParameter("nextItemId", nextItemId);
        cloudRequest.setMethod("GET");
        RestaurantAlbumPhotoResponse cloudResponse = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Lists a restaurant's videos. Both requestCount and nextItemId are added unconditionally
     * before the URL is set.
     */
    public static ResVideoListResponse getListResVideos(String resId, String nextItemId, String reqCount) {
        CloudRequest oCloudRequest = new CloudRequest();
        oCloudRequest.addRequestParameter("requestCount", reqCount);
        oCloudRequest.addRequestParameter("nextItemId", nextItemId);
        oCloudRequest.setURL(String.format("%s/restaurant/%s/video", AppConfigs.getApiUrl(), resId));
        oCloudRequest.setMethod("GET");

        ResVideoListResponse response = new ResVideoListResponse();

        CloudDispatcher.getInstance().dispatch(oCloudRequest, response);
        return response;
    }


}
