package com.pellavio.common.managers.cloudservice.dispatcher;

import android.location.Location;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudPagingRequest;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.managers.cloudservice.response.ECardListResponse;
import com.pellavio.common.managers.cloudservice.response.MemberCardResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationUnreadResponse;
import com.pellavio.common.managers.cloudservice.response.PolicyMembershipCardResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build and dispatch cloud requests for micro sites, restaurant search,
 * member cards, device push registration and notifications.
 */
public class CloudService {
    public static CloudResponse closeMicroSiteResponse(String id)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("2.64");
        // The user token header is added only when someone is logged in. Anonymous calls still go
        // out, without the header.
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // id is placed into the URL path as given, with no encoding, so it must already be a valid
        // path segment.
        req.setURL(String.format("%s/restaurant/%s/state/close", AppConfigs.getApiUrl(),id));

        req.setMethod("POST");

        CloudResponse response = new CloudResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static CloudResponse unpublicMicroSiteResponse(String id)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("2.65");
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        req.setURL(String.format("%s/restaurant/%s/state/unpublish", AppConfigs.getApiUrl(),id));

        req.setMethod("POST");

        CloudResponse response = new CloudResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static SearchResultRestaurantResponse searchForRestaurant2(String keyword, String sortType, SearchFilterPlaceModel filterPlaceModel, double lat, double lng, String nextItemId, int metter, boolean isNearBy, boolean isExpandCity)
    {
        // Defaults the page size to 15 items, the same fixed count the older searchForRestaurant
        // uses.
        return searchForRestaurant2(keyword,sortType,filterPlaceModel,lat,lng,nextItemId,metter,isNearBy,isExpandCity,15 + "");
    }

    public static SearchResultRestaurantResponse searchForRestaurant2(String keyword, String sortType, SearchFilterPlaceModel filterPlaceModel, double lat, double lng, String nextItemId, int metter, boolean isNearBy, boolean isExpandCity,String requestCount)
    {
        CloudPagingRequest req = new CloudPagingRequest();

        req.setApiNumber("2.3");
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        req.setURL(String.format("%s/directory/search", AppConfigs.getApiUrl()));
        req.setMethod("POST");

        // CategoryGroup is added only when a current domain with an id exists; otherwise the
        // search is not scoped to a category group.
        if(GlobalData.getInstance().getCurrentDomain() != null && GlobalData.getInstance().getCurrentDomain().getId() != null) {
            req.add1AttributeRequestParameter("CategoryGroup", "Id", GlobalData.getInstance().getCurrentDomain().getId());
        }

        // A keyword that is only whitespace counts as empty and is sent as an empty <Item/>
        // element. Real text is XML-escaped before it is wrapped, so characters such as < or &
        // cannot break the request body.
        if(keyword != null && keyword.trim().length() > 0)
            req.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        else
            req.addRequestParameter("Keywords", "<Item/>");

        if(!isNearBy){
            // filterPlaceModel is read without a null check on every path through this method, so
            // callers must always pass one.
            req.add1AttributeRequestParameter("City", "Id", filterPlaceModel.cityId);

            if (!TextUtils.isEmpty(filterPlaceModel.districtIds))
            {
                req.add1AttributeRequestParameter("District", "Id", filterPlaceModel.districtIds);
            }
            if (!TextUtils.isEmpty(filterPlaceModel.streetIds))
            {
                req.add1AttributeRequestParameter("Street", "Id", filterPlaceModel.streetIds);
            }
        }else{
            req.add1AttributeRequestParameter("City", "Id", filterPlaceModel.cityId);
            // Unlike searchForRestaurant, this overload sends Position whatever lat and lng hold,
            // 0,0 included, and sends City next to it.
            req.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lng));
            // Range is sent only for a positive distance, in metres. For example, 500 becomes
            // Range 500 with Unit m. Zero or a negative value means no radius limit.
            if (metter > 0)
            {
                CloudRequestParam param = new CloudRequestParam("Range", String.valueOf(metter));
                param.addAttribute(new CloudRequestParam("Unit", "m"));
                req.addRequestParameter(param);
            }
        }

        if (!TextUtils.isEmpty(filterPlaceModel.restypeIds))
        {
            req.add1AttributeRequestParameter("Type", "Id",filterPlaceModel.restypeIds);
        }


        if (!TextUtils.isEmpty(filterPlaceModel.purposeIds))
        {
            // getIds splits the stored id string into one Item child per id, which is the list
            // form the Purposes, Facilities, Kinds, Dinings and Styles parameters take.
            List<String> childValue = SearchFilterPlaceModel.getIds(filterPlaceModel.purposeIds);
            req.addRequestParameter("Purposes", "Item", childValue);
        }

        if (!TextUtils.isEmpty(filterPlaceModel.facilities))
        {
            List<String> childValue = SearchFilterPlaceModel.getIds(filterPlaceModel.facilities);
            req.addRequestParameter("Facilities", "Item", childValue);
        }

        if (!TextUtils.isEmpty(filterPlaceModel.dishtypeIds))
        {
            List<String> childValue = SearchFilterPlaceModel.getIds(filterPlaceModel.dishtypeIds);
            req.addRequestParameter("Kinds", "Item", childValue);
        }

        if (!TextUtils.isEmpty(filterPlaceModel.activityTimeIds))
        {
            List<String> childValue = SearchFilterPlaceModel.getIds(filterPlaceModel.activityTimeIds);
            req.addRequestParameter("Dinings", "Item", childValue);
        }

        if (!TextUtils.isEmpty(filterPlaceModel.cuisineIds))
        {
            List<String> childValue = SearchFilterPlaceModel.getIds(filterPlaceModel.cuisineIds);
            req.addRequestParameter("Styles", "Item", childValue);
        }

        if (filterPlaceModel.hasEcard)
        {
            req.addEmptyRequestParameter("CardOnly");
        }
        if (filterPlaceModel.hasTableBooking)
        {
            req.addEmptyRequestParameter("BookingOnly");
        }
        if (filterPlaceModel.hasDelivery)
        {
            req.addEmptyRequestParameter("DeliveryOnly");
        }
        if (filterPlaceModel.hasBankCard)
        {
            req.addEmptyRequestParameter("BankCard");
        }

        if (filterPlaceModel.hasCoupon)
        {
            req.addEmptyRequestParameter("Coupon");
        }

        // Both a missing sort type and "0" leave SortType out, so the server chooses the order.
        if (!TextUtils.isEmpty(sortType) && !"0".equalsIgnoreCase(sortType))
            req.addRequestParameter("SortType", sortType);

        if (filterPlaceModel.minMaxPrice != null){
            Integer min = filterPlaceModel.minMaxPrice.first;
            Integer max = filterPlaceModel.minMaxPrice.second;

            // Prices is sent only when both bounds are set. A pair with one null side adds
            // nothing, so the search is not limited by price at all.
            if(min != null && max != null){
                req.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }

        // Paging: RequestCount is the number of expected items in the result.
        // NextItemId is the identity of the next record; leave it out for the first page
        // and pass the NextItemId from the previous result to get more.
        req.addRequestParameter("RequestCount", requestCount);
        if (nextItemId != null) req.addRequestParameter("NextItemId", nextItemId);
        // ExpandCity is always sent, as "yes" or "no", on every page.
        req.addRequestParameter("ExpandCity",isExpandCity?"yes":"no");
        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    /**
     * Reads filters from string properties in SearchFilterProperties rather than from a
     * SearchFilterPlaceModel. City comes from GlobalData, not from the filter, and ExpandCity is
     * never sent.
     */
    public static SearchResultRestaurantResponse searchForRestaurant(String keyword, String sortType, SearchFilterProperties filterProperties, double lat, double lng, String nextItemId, int metter, boolean isNearBy)
    {
        CloudPagingRequest req = new CloudPagingRequest();

        req.setApiNumber("2.3");
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        req.setURL(String.format("%s/directory/search", AppConfigs.getApiUrl()));
        req.setMethod("POST");

        if(GlobalData.getInstance().getCurrentDomain() != null && GlobalData.getInstance().getCurrentDomain().getId() != null) {
            req.add1AttributeRequestParameter("CategoryGroup", "Id", GlobalData.getInstance().getCurrentDomain().getId());
        }

        if(keyword != null && keyword.trim().length() > 0)
            req.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        else
            req.addRequestParameter("Keywords", "<Item/>");

        if(!isNearBy){
            // No City is sent when GlobalData has no current city.
            if(GlobalData.getInstance().getCurrentCity() != null){
                String idNN = GlobalData.getInstance().getCurrentCity().getId();
                req.add1AttributeRequestParameter("City", "Id", idNN);
            }
            String quanhuyen = filterProperties.getProperty("quanhuyen","");
            if (quanhuyen.trim().length() > 0)
            {
                req.add1AttributeRequestParameter("District", "Id", quanhuyen);
            }
            String street = filterProperties.getProperty("street","");
            if (street.trim().length() > 0)
            {
                req.add1AttributeRequestParameter("Street", "Id", street);
            }
        }else{
            // Position is left out unless both coordinates are strictly positive. A location west
            // of Greenwich or south of the equator, or an unset 0,0, sends no Position even in
            // nearby mode.
            if(lat > 0 && lng > 0)
                req.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lng));
            if (metter > 0)
            {
                CloudRequestParam param = new CloudRequestParam("Range", String.valueOf(metter));
                param.addAttribute(new CloudRequestParam("Unit", "m"));
                req.addRequestParameter(param);
            }
        }

        String loaiDiaDiem = filterProperties.getProperty("loaidiadiem","");
        if (loaiDiaDiem.trim().length() > 0)
        {
            req.add1AttributeRequestParameter("Type", "Id",loaiDiaDiem);
        }


        String mucdich = filterProperties.getProperty("mucdich","");
        if (mucdich.trim().length() > 0)
        {
            List<String> childValue = new ArrayList<String>();
            // The comma-joined id string is split into one Item per id. For example, "3,7" gives
            // Items "3" and "7". The parts are not trimmed, so "3, 7" sends " 7".
            String[] listId = mucdich.split(",");
            for(String id : listId){
                childValue.add(id);
            }
            req.addRequestParameter("Purposes", "Item", childValue);
        }

        String tienich = filterProperties.getProperty("tienich","");
        if (tienich.trim().length() > 0)
        {
            List<String> childValue = new ArrayList<String>();
            String[] listId = tienich.split(",");
            for(String id : listId){
                childValue.add(id);
            }
            req.addRequestParameter("Facilities", "Item", childValue);
        }

        String loaimon = filterProperties.getProperty("loaimon","");
        if (loaimon.trim().length() > 0)
        {
            List<String> childValue = new ArrayList<String>();
            String[] listId = loaimon.split(",");
            for(String id : listId){
                childValue.add(id);
            }
            req.addRequestParameter("Kinds", "Item", childValue);
        }

        String operatingTime = filterProperties.getProperty("giohoatdong","");
        // The trimmed value is tested for emptiness, but the split below uses the untrimmed
        // string.
        if (!TextUtils.isEmpty(operatingTime.trim()))
        {
            List<String> childValue = new ArrayList<String>();
            String[] listId = operatingTime.split(",");
            for(String id : listId){
                childValue.add(id);
            }
            req.addRequestParameter("Dinings", "Item", childValue);
        }

        String amthuc = filterProperties.getProperty("amthuc","");
        if (amthuc.trim().length() > 0)
        {
            List<String> childValue = new ArrayList<String>();
            String[] listId = amthuc.split(",");
            for(String id : listId){
                childValue.add(id);
            }
            req.addRequestParameter("Styles", "Item", childValue);
        }

        // Each flag filter is on only when its stored property is exactly "1". A missing key falls
        // back to "0", so the filter stays off.
        String ecard = filterProperties.getProperty("ecard","0");
        if ("1".equals(ecard))
        {
            req.addEmptyRequestParameter("CardOnly");
        }
        String booking = filterProperties.getProperty("booking_only","0");
        if ("1".equals(booking))
        {
            req.addEmptyRequestParameter("BookingOnly");
        }
        String delivery = filterProperties.getProperty("delivery_filter","0");
        if ("1".equals(delivery))
        {
            req.addEmptyRequestParameter("DeliveryOnly");
        }
        String bank = filterProperties.getProperty("bankcard","0");
        if ("1".equals(bank))
        {
            req.addEmptyRequestParameter("BankCard");
        }

        if (!TextUtils.isEmpty(sortType) && !"0".equalsIgnoreCase(sortType))
            req.addRequestParameter("SortType", sortType);

        String price = filterProperties.getProperty("gia","");
        if (price.trim().length() > 0){
            String [] prices  = price.split(",");
            // Only the first two comma-separated parts are read as Min and Max. For example,
            // "100000,300000" gives Min 100000 and Max 300000. A value with no comma makes
            // prices[1] throw ArrayIndexOutOfBoundsException.
            req.add2AttributeRequestParameter("Prices", "Min", prices[0], "Max", prices[1]);
        }

        // Paging: RequestCount is the number of expected items in the result.
        // NextItemId is the identity of the next record; leave it out for the first page
        // and pass the NextItemId from the previous result to get more.
        req.addRequestParameter("RequestCount", "15");
        if (nextItemId != null) req.addRequestParameter("NextItemId", nextItemId);

        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static CloudResponse sendReportECard(String content,String email,String tel,String name)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("12.7");
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        req.setURL(String.format("%s/user/card/report", AppConfigs.getApiUrl()));
        // Note and Name are XML-escaped but Email and Phone go out unchanged.
        req.addRequestParameter("Note", UtilFuntions.encodeXmlSpecialCharacter(content));
        req.addRequestParameter("Email",email);
        req.addRequestParameter("Phone",tel);
        req.addRequestParameter("Name",UtilFuntions.encodeXmlSpecialCharacter(name));
        req.setMethod("POST");

        CloudResponse response = new CloudResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static MemberCardResponse getMemberCard(String resId)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("12.2");
        if(UserManager.getInstance().getLoginUser() != null) {
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // A null resId asks for the logged-in user's own cards. Any other value, empty included,
        // is sent as a resId query parameter.
        if(resId != null){
            req.setURL(String.format("%s/user/card?resId=%s", AppConfigs.getApiUrl(),resId));
        }else{
            // load for user
            req.setURL(String.format("%s/user/card", AppConfigs.getApiUrl()));
        }

        req.setMethod("GET");

        MemberCardResponse response = new MemberCardResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static MemberCardResponse getRestaurantECard(String resId)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("2.69");
        if(UserManager.getInstance().getLoginUser() != null) {
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        req.setURL(String.format("%s/restaurant/%s/ecard", AppConfigs.getApiUrl(),resId));

        req.setMethod("GET");

        MemberCardResponse response = new MemberCardResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static ECardListResponse getPlaceSupportMember(String domain, String city,
                                                          String dis, String cat,
                                                          String areas, String nextItemId, String sortType,
                                                          Location myLoc)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("12.1");
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        req.setURL(String.format("%s/restaurant/card/browse", AppConfigs.getApiUrl()));
        req.setMethod("POST");
        //Category group
        if(!"".equals(domain))
            req.add1AttributeRequestParameter("CategoryGroup", "Id",domain );
        //Province
        if(!"".equals(city))
            req.add1AttributeRequestParameter("City", "Id",city );
        //District
        if(!"".equals(dis))
            req.add1AttributeRequestParameter("District", "Id",dis );
        //Category
        if(!"".equals(cat))
            req.add1AttributeRequestParameter("Category", "Id",cat );
        //Areas
        if(!"".equals(areas))
            req.add1AttributeRequestParameter("Areas", "Id",areas );

        //Sort by
        req.addRequestParameter("SortType",sortType);
        //Limit load
        req.addRequestParameter("RequestCount","20");
        //currentItem
        req.addRequestParameter("NextItemId",nextItemId);
        //MyLoc
        if(myLoc!=null)
            req.add2AttributeRequestParameter("Position","Lat",""+myLoc.getLatitude(),"Long",""+myLoc.getLongitude());

        ECardListResponse response = new ECardListResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static PolicyMembershipCardResponse getMemCardPolicy(String resId)
    {
        CloudRequest req = new CloudRequest();

        req.setApiNumber("12.3");
        if(UserManager.getInstance().getLoginUser() != null)
            req.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        req.setURL(String.format("%s/user/card_policy?resId=%s", AppConfigs.getApiUrl(),resId));

        req.setMethod("GET");

        PolicyMembershipCardResponse response = new PolicyMembershipCardResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(req, response);
        return (response);
    }

    public static DeviceRegisterResponse registerDevicePushToken(String pushToken,String cityId,String androiId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("10.1");
        if(UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // Device and notification calls use the push API base URL, not the main API URL.
        request.setURL(String.format("%s/device/register", CommonApiConfigs.getApiPushUrl()));

        request.setMethod("POST");

        // DeviceToken is always sent, even when pushToken is null or empty.
        request.addRequestParameter("DeviceToken",pushToken);
        // cityId and androiId are skipped only when exactly empty. A null value is not guarded
        // here.
        if(!"".equals(cityId))
            request.addRequestParameter("CityId",cityId);
        if(!"".equals(androiId))
            request.addRequestParameter("UniqueId",androiId);

        DeviceRegisterResponse response = new DeviceRegisterResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }

    public static CloudResponse unregisterDevicePushToken(String pushToken,String deviceId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("10.16");
        if(UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/device/unregister", CommonApiConfigs.getApiPushUrl()));

        request.setMethod("POST");

        request.addRequestParameter("DeviceToken",pushToken);
        if(!"".equals(deviceId))
            request.addRequestParameter("DeviceId",deviceId);

        // The response is parsed as a DeviceRegisterResponse but is returned typed only as
        // CloudResponse.
        DeviceRegisterResponse response = new DeviceRegisterResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }

    /**
     * No user token is sent. Notifications are looked up by deviceId, which is placed in the path
     * as given.
     */
    public static NotificationResponse getNotification(String deviceId,String typeNoti,String limit,String nextItemId) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("10.3");

        // limit is inserted as text, so a null limit shows up as requestCount=null in the URL.
        String url = String.format("%s/device/pushmsg/%s?requestCount=%s", CommonApiConfigs.getApiPushUrl(),deviceId,limit);
        // nextItemId is appended only when it is non-empty, so the first page omits it.
        if(!ValidUtil.isTextEmpty(nextItemId)){
            url += "&nextItemId=" + nextItemId;
        }
        if(!ValidUtil.isTextEmpty(typeNoti)){
             // The typeNoti argument is sent as the cityId query parameter.
             url+= String.format("&cityId=%s", typeNoti);
        }

        request.setURL(url);

        request.setMethod("GET");

        NotificationResponse response = new NotificationResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }

    public static NotificationResponse getFollowNotification(String limit, String nextItemId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("10.15");

        // Unlike getNotification, nextItemId is always formatted into the URL, so a null appears
        // as the text "null". Values are not URL-encoded.
        String url = String.format("%s/user/following/activities?requestCount=%s&nextItemId=%s", CommonApiConfigs.getApiPushUrl(), limit, nextItemId);

        request.setURL(url);

        request.setMethod("GET");

        if(UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        NotificationResponse response = new NotificationResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }

    public static NotificationResponse getUserNotification(String limit, String nextItemId, String type){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("10.11");

        // limit, nextItemId and type are all inserted as-is, without encoding or null checks.
        String url = String.format("%s/user/notification?requestCount=%s&nextItemId=%s&type=%s", CommonApiConfigs.getApiPushUrl(), limit, nextItemId, type);

        request.setURL(url);

        request.setMethod("GET");

        if(UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        NotificationResponse response = new NotificationResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }

    /**
     * Unread count is fetched per device, with no user token.
     */
    public static NotificationUnreadResponse getNotificationUnreadCount(String deviceId) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("10.6");

        String url = String.format("%s/device/%s/unread", CommonApiConfigs.getApiPushUrl(),deviceId);

        request.setURL(url);

        request.setMethod("GET");

        NotificationUnreadResponse response = new NotificationUnreadResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }

    /**
     * Marks one push message as read for this device. Both ids are put into the path unencoded.
     */
    public static CloudResponse markReadDeviceNotification(String deviceId,String message_id) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("10.4");

        String url = String.format("%s/device/%s/pushmsg/%s/read", CommonApiConfigs.getApiPushUrl(), deviceId, message_id);

        request.setURL(url);

        request.setMethod("POST");

        CloudResponse response = new CloudResponse();

        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);

        return response;
    }
}
