package com.pellavio.common.managers.cloudservice.dispatcher;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.BaseFoodyRequestParams;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.UserAddressResponse;
import com.pellavio.common.model.City;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.campaign.CampaignInfoResponse;
import com.pellavio.ui.functions.campaign.ListCampaignInfoResponse;
import com.pellavio.ui.functions.campaign.places.rule.CampaignRuleResponse;
import com.pellavio.ui.functions.campaign.places.topmember.ListCampaignRewardResponse;
import com.pellavio.ui.functions.campaign.places.topmember.ListResCampaignUserUnlockedResponse;
import com.pellavio.ui.functions.campaign.places.topmember.TopMemberCampaignListResponse;
import com.pellavio.ui.functions.campaign.places.topmember.TopMemberCampaignWeeklyResponse;
import com.pellavio.ui.functions.campaign.places.topmember.UserUnlockCounterResponse;
import com.pellavio.ui.functions.campaign.places.vendor.UserAchievementCampaignResponse;
import com.pellavio.ui.functions.campaign.places.vendor.VendorListCampaignResponse;
import com.pellavio.ui.functions.campaign.play.CampaignPlayResponse;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;
import com.pellavio.ui.functions.pomocode.InviteCodeContentLoader;
import com.pellavio.ui.functions.posbooking.browse.ListResPosResponse;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.ui.functions.promotions.response.CategoryPromotionResponse;
import com.pellavio.ui.functions.promotions.response.PromotionAndEventResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import java.util.Arrays;
import java.util.List;

/*
 * Static helpers that build and dispatch cloud requests.
 */
public class CloudService {

    /**
     * Builds the paged user address list request (API 3.74); totalRequest is the page size and
     * nextId continues from the last item of the previous page.
     */
    public static UserAddressResponse getListUserAddress(int totalRequest, String nextId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.74");
        String url;

        url = String.format("%s/user/address?requestCount=%s", AppConfigs.getApiUrl(), totalRequest);

        // A null or empty nextId keeps the first-page URL; otherwise the whole URL is rebuilt with
        // NextItemId appended, so both format strings must stay in step when a query parameter is
        // added.
        if(!TextUtils.isEmpty(nextId)){
            url = String.format("%s/user/address?requestCount=%s&NextItemId=%s", AppConfigs.getApiUrl(), totalRequest, nextId);
        }

        request.setURL(url);

        // With no logged-in user the request goes out without the token header; the call is still
        // dispatched and the server decides how to answer.
        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("GET");
        UserAddressResponse response = new UserAddressResponse();
        // dispatch fills the passed response object in place, so the same instance is returned
        // whether or not the call succeeded.
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * addressId is inserted into the path unescaped, so a null id becomes the literal text "null"
     * in the URL.
     */
    public static CloudResponse removeUserAddress(String addressId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.77");
        request.setURL(String.format("%s/user/address/%s/delete", AppConfigs.getApiUrl(), addressId));

        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * A null address still sends the POST, only with no body parameters.
     */
    public static CloudResponse addNewUserAddress(DeliverAddress address){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.75");
        request.setURL(String.format("%s/user/address/new", AppConfigs.getApiUrl()));

        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("POST");
        // Text fields are XML-encoded before being added, so characters such as '<' or '&' in user
        // input do not break the request body.
        if(address != null){
            request.addRequestParameter("Name", UtilFuntions.enCodeStringToXML(address.getName()));
            // The position is optional; when present it goes out as one "pos" element with "lat"
            // and "long" children, in the same order as the two lists below.
            if(address.getPosition() != null){
                List<String> ids = Arrays.asList("lat", "long");
                List<String> names = Arrays.asList(String.valueOf(address.getPosition().getLat()),
                        String.valueOf(address.getPosition().getLng()));
                request.addRequestParameter("pos", ids, names);
            }
            request.addRequestParameter("Address", UtilFuntions.enCodeStringToXML(address.getAddress()));
            // getPhone() is dereferenced without a check, so an address with a null phone throws
            // here before anything is dispatched.
            request.addRequestParameter("Phone", UtilFuntions.enCodeStringToXML(address.getPhone().getPhoneNumber()));
            request.addRequestParameter("Email", UtilFuntions.enCodeStringToXML(address.getEmail()));
            request.addRequestParameter("ContactName", UtilFuntions.enCodeStringToXML(address.getContactName()));
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Uses the POS base URL rather than the main API URL; resId goes into the path and the scanned
     * table code into the body.
     */
    public static CloudResponse verifyTableCode(String tableCode, String resId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("30.10");
        request.setURL(String.format("%s/restaurant/%s/table/scan", ApiConfigs.getApiPOSUrl(), resId));

        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.addRequestParameter("Table", UtilFuntions.enCodeStringToXML(tableCode));

        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Returns null, and sends nothing, when params is null; callers must check for that before
     * reading the response.
     */
    public static ListResPosResponse getListResSupportPos(BaseFoodyRequestParams params){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("30.12");
        request.setURL(String.format("%s/restaurant/browse", ApiConfigs.getApiPOSUrl()));

        request.setMethod("POST");
        ListResPosResponse response = null;

        if (params != null) {
            // Each filter is sent only when non-empty, so an omitted id leaves that filter off
            // rather than sending a blank value.
            if (!TextUtils.isEmpty(params.categoryGroupId)) {
                request.add1AttributeRequestParameter("CategoryGroup", "Id", params.categoryGroupId);
            }
            if (!TextUtils.isEmpty(params.cityId)) {
                request.add1AttributeRequestParameter("City", "Id", params.cityId);
            }
            if (!TextUtils.isEmpty(params.districtId)) {
                request.add1AttributeRequestParameter("District", "Id", params.districtId);
            }
            if (!TextUtils.isEmpty(params.sortType)) {
                request.addRequestParameter("SortType", params.sortType);
            }
            // The device location comes from GlobalData, not from params, and is skipped when no
            // location fix is known.
            if (GlobalData.getInstance().getMyLocation() != null) {
                request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(GlobalData.getInstance().getMyLocation().getLatitude()),
                        "Long", String.valueOf(GlobalData.getInstance().getMyLocation().getLongitude()));
            }
            if (!TextUtils.isEmpty(params.nextItemId)) {
                request.addRequestParameter("NextItemId", params.nextItemId);
            }
            // requestCount is always sent, even when it is 0.
            request.addRequestParameter("RequestCount", "" + params.requestCount);

            response = new ListResPosResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        }

        return response;
    }

    /**
     * cityId is placed in the query string as is; a null value is sent as "city=null".
     */
    public static CategoryPromotionResponse browPromotions(String cityId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("15.1");
        request.setURL(String.format("%s/promotion/browse?city=%s", AppConfigs.getApiUrl(), cityId));
        request.setMethod("GET");
        CategoryPromotionResponse response = new CategoryPromotionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Every argument except nextItemId is always formatted into the URL, so null values appear as
     * the text "null"; for example requestCount 20 gives "requestCount=20".
     */
    public static PromotionAndEventResponse browLatestPromotions(String cityId,
                                                          String categoryPromotionId,
                                                          int requestCount,
                                                          String nextItemId,
                                                          String sortType,
                                                          String currentLat,
                                                          String currentLng){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("15.2");
        String url =  String.format("%s/promotion/browse/latest?city=%s&CategoryGroup=%s&requestCount=%s&sort=%s&lat=%s&long=%s",
                AppConfigs.getApiUrl(), cityId, categoryPromotionId, requestCount, sortType, currentLat, currentLng);
        // nextItemId is appended only for later pages, so the first page has no nextItemId
        // parameter at all.
        if(!TextUtils.isEmpty(nextItemId)){
            url += "&nextItemId="+ nextItemId;
        }
        request.setURL(url);

        request.setMethod("GET");
        PromotionAndEventResponse response = new PromotionAndEventResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse posCancelOrder(String orderId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("30.11");
        request.setURL(String.format("%s/order/%s/cancel", ApiConfigs.getApiPOSUrl(), orderId));

        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Returns an empty response, never null, when the TableNow service is off, so callers can
     * treat it like an empty result.
     */
    public static ListRestaurantResponse getRecentBooking() {
        ListRestaurantResponse response = new ListRestaurantResponse();

        if (GlobalData.getInstance().hasTableNowService()) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("29.27");
            // The base URL comes from the TableNow AppConfigs, not from the common AppConfigs
            // imported above.
            request.setURL(String.format("%s/user/tablebooking/restaurant", com.pellavio.tablenow.configs.AppConfigs.getApiTableNowUrl()));

            if (UserManager.getInstance().getLoginUser() != null) {
                request.addRequestHeader("X-Foody-User-Token",
                        UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }

            request.setMethod("GET");
            // The page size is fixed at 20 and no paging id is sent, so only the first 20 entries
            // can be fetched.
            request.addRequestParameter("requestCount", "20");
            // Reads the service flag a second time just before dispatching; if it turned off in
            // between, the unsent request is dropped and the empty response is returned.
            if (GlobalData.getInstance().hasTableNowService()) {
                CloudDispatcher.getInstance().dispatch(request, response);
            }
        }
        return response;
    }

    /**
     * Returns an empty response, never null, when the delivery service is off.
     */
    public static ListRestaurantResponse getRecentOrderDelivery(){
        ListRestaurantResponse response = new ListRestaurantResponse();

        if (GlobalData.getInstance().hasDeliveryService()) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("17.48");
            // The base URL comes from the DeliveryNow AppConfigs.
            request.setURL(String.format("%s/user/delivery/restaurant", com.pellavio.deliverynow.common.configs.AppConfigs.getApiDeliveryNowUrl()));

            if (UserManager.getInstance().getLoginUser() != null) {
                request.addRequestHeader("X-Foody-User-Token",
                        UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }

            request.addRequestParameter("requestCount", "20");
            request.setMethod("GET");
            // Reads the service flag again just before dispatching; if it turned off meanwhile,
            // nothing is sent.
            if (GlobalData.getInstance().hasDeliveryService()) {
                CloudDispatcher.getInstance().dispatch(request, response);
            }
        }
        return response;
    }
    public static CampaignRuleResponse getCampaignRuleDescription(String campaignId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.1");
        String url = String.format("%s/campaign/%s/rule", AppConfigs.getApiUrl(), campaignId);
        request.setURL(url);

        request.setMethod("GET");
        CampaignRuleResponse response = new CampaignRuleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Builds the paged vendor list for a campaign (API 31.2).
     */
    public static VendorListCampaignResponse getVendorListCampaign(String cityId, String campaignId, int requestCount, String nextId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.2");
        request.setURL(String.format("%s/campaign/%s/vendor", AppConfigs.getApiUrl(), campaignId));

        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // Here null, rather than empty, is the test, so an empty nextId is still sent as an empty
        // parameter.
        if (nextId != null) request.addRequestParameter("nextItemId", nextId);

        // An explicit cityId wins; otherwise the current city from GlobalData is used, and with
        // neither the city parameter is left out.
        if (!TextUtils.isEmpty(cityId)) {
            request.addRequestParameter("city", cityId);
        } else {
            City currentCity = GlobalData.getInstance().getCurrentCity();
            if (currentCity != null) request.addRequestParameter("city", currentCity.getId());
        }

        // Lat and Long are sent as two flat parameters here, unlike the nested Position element
        // used by the POS browse request.
        if (GlobalData.getInstance().getMyLocation() != null) {
            request.addRequestParameter("Lat", String.valueOf(GlobalData.getInstance().getMyLocation().getLatitude()));
            request.addRequestParameter("Long", String.valueOf(GlobalData.getInstance().getMyLocation().getLongitude()));
        }

        request.addRequestParameter("requestCount", String.valueOf(requestCount));

        request.setMethod("GET");

        VendorListCampaignResponse response = new VendorListCampaignResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Uses the same city fallback as the vendor list; this request sends no user token header.
     */
    public static UserAchievementCampaignResponse getUserAchievementCampaignResponse(String campaignId, String cityId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.3");
        String url = String.format("%s/user/campaign/%s/achievement", AppConfigs.getApiUrl(), campaignId);
        request.setURL(url);

        request.setMethod("GET");

        if (!TextUtils.isEmpty(cityId)) {
            request.addRequestParameter("city", cityId);
        } else {
            City currentCity = GlobalData.getInstance().getCurrentCity();
            if (currentCity != null) request.addRequestParameter("city", currentCity.getId());
        }

        UserAchievementCampaignResponse response = new UserAchievementCampaignResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static DetailPlayRuleResponse getCampaignDetailPlayRule(String campaignId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.4");
        String url = String.format("%s/campaign/%s/play", AppConfigs.getApiUrl(), campaignId);
        request.setURL(url);

        request.setMethod("GET");
        DetailPlayRuleResponse response = new DetailPlayRuleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static GroupAdsBannerResponse getCampaignBanner(String campaignId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.5");
        String url = String.format("%s/campaign/%s/banner", AppConfigs.getApiUrl(), campaignId);
        request.setURL(url);

        request.setMethod("GET");
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * campaignPlay must not be null; it is dereferenced for the URL before any request is built.
     */
    public static CampaignPlayResponse playCampaignPlayResponse(CampaignLuckyDraw campaignPlay){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.6");
        String url = String.format("%s/campaign/%s/unlock", AppConfigs.getApiUrl(), campaignPlay.getCampaignId());
        request.setURL(url);

        request.setMethod("POST");
        request.add1AttributeRequestParameter("Activity","id", campaignPlay.getActivityId());
        request.addRequestParameter("Session", campaignPlay.getLuckyDrawSession());
        request.addRequestParameter("PostId", campaignPlay.getPostId());
        // FBId is sent only when there is a linked Facebook id; the other fields are sent even
        // when empty.
        if (!TextUtils.isEmpty(campaignPlay.getFbId())) {
            request.addRequestParameter("FBId", campaignPlay.getFbId());
        }

        CampaignPlayResponse response = new CampaignPlayResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static TopMemberCampaignWeeklyResponse getTopMemberCampaignWeekly(String campaignId,String nextItemId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.7");
        String url = String.format("%s/campaign/%s/board/weekly", AppConfigs.getApiUrl(),campaignId);
        request.setURL(url);

        request.setMethod("GET");
        if (!TextUtils.isEmpty(nextItemId)){
            request.addRequestParameter("nextItemId",nextItemId);
        }
        TopMemberCampaignWeeklyResponse response = new TopMemberCampaignWeeklyResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static TopMemberCampaignListResponse getTopMemberCampaignAllWeek(String campaignId, String nextItemId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.8");
        String url = String.format("%s/campaign/%s/board", AppConfigs.getApiUrl(),campaignId);
        request.setURL(url);

        request.setMethod("GET");
        if (!TextUtils.isEmpty(nextItemId)){
            request.addRequestParameter("nextItemId",nextItemId);
        }
        TopMemberCampaignListResponse response = new TopMemberCampaignListResponse();
        // This one request goes through dispatchHttpURLConnection instead of dispatch, so any
        // change to dispatch does not apply to it.
        CloudDispatcher.getInstance().dispatchHttpURLConnection(request, response);
        return response;
    }

    /**
     * Name, email and phone are always sent, XML-encoded; the operator prefix and note are added
     * only when non-empty.
     */
    public static CloudResponse sendCampaignPlayerInfo(String campaignId, String name, String email, String phone, String prefixPhone, String message){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.9");
        String url = String.format("%s/user/campaign/%s/submit", AppConfigs.getApiUrl(),campaignId);
        request.setURL(url);

        request.setMethod("POST");
        request.addRequestParameter("Name", FUtils.encodeXmlSpecialCharacter(name));
        request.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(email));
        request.addRequestParameter("Phone", FUtils.encodeXmlSpecialCharacter(phone));
        if (!TextUtils.isEmpty(prefixPhone)){
            request.addRequestParameter("MobileOperator", FUtils.encodeXmlSpecialCharacter(prefixPhone));
        }
        if (!TextUtils.isEmpty(message)){
            request.addRequestParameter("Note", FUtils.encodeXmlSpecialCharacter(message));
        }

        // The result is parsed as a CampaignPlayResponse but returned as a plain CloudResponse.
        CampaignPlayResponse response = new CampaignPlayResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CampaignInfoResponse getCampaignInfo(String campaignId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.10");
        String url = String.format("%s/campaign/%s", AppConfigs.getApiUrl(),campaignId);
        request.setURL(url);

        request.setMethod("GET");

        CampaignInfoResponse response = new CampaignInfoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * The from and to bounds are each optional; when given they are URL- and XML-encoded before
     * being sent.
     */
    public static UserUnlockCounterResponse getUserUnlockCounterResponse(String campaignId, String startTime, String endTime){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.11");
        String url = String.format("%s/user/campaign/%s/weekly", AppConfigs.getApiUrl(),campaignId);
        request.setURL(url);

        request.setMethod("GET");
        if (!TextUtils.isEmpty(startTime)) request.addRequestParameter("from", FUtils.encodeUrlXmlSpecialCharacter(startTime));
        if (!TextUtils.isEmpty(endTime)) request.addRequestParameter("to", FUtils.encodeUrlXmlSpecialCharacter(endTime));

        UserUnlockCounterResponse response = new UserUnlockCounterResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListCampaignInfoResponse getListCampaignInfoResponse(String resId){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.12");
        String url = String.format("%s/restaurant/%s/campaign", AppConfigs.getApiUrl(),resId);
        request.setURL(url);

        request.setMethod("GET");

        ListCampaignInfoResponse response = new ListCampaignInfoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListResCampaignUserUnlockedResponse getListResCampaignUserUnlockedResponse(String campaignId, String startTime, String endTime, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.13");
        String url = String.format("%s/user/campaign/%s/unlock", AppConfigs.getApiUrl(), campaignId);
        request.setURL(url);

        request.setMethod("GET");

        if (!TextUtils.isEmpty(startTime))
            request.addRequestParameter("from", FUtils.encodeUrlXmlSpecialCharacter(startTime));
        if (!TextUtils.isEmpty(endTime))
            request.addRequestParameter("to", FUtils.encodeUrlXmlSpecialCharacter(endTime));
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);

        // The page size is fixed at 15 items per request.
        request.addRequestParameter("RequestCount", "15");

        ListResCampaignUserUnlockedResponse response = new ListResCampaignUserUnlockedResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListCampaignRewardResponse getListCampaignRewardResponse(String campaignId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("31.14");
        String url = String.format("%s/user/campaign/%s/award", AppConfigs.getApiUrl(), campaignId);
        request.setURL(url);

        request.setMethod("GET");

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);

        ListCampaignRewardResponse response = new ListCampaignRewardResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Shares API number 3.77 with removeUserAddress, so the number alone does not tell these two
     * requests apart.
     */
    public static CloudResponse postPromoCode(String code) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.77");
        if(UserManager.getInstance().getLoginUser()!= null){
            request.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/user/code", AppConfigs.getApiUrl()));

        request.setMethod("POST");
        // The code is sent without XML encoding, unlike the user text fields in the other POST
        // requests.
        request.addRequestParameter("Code", code);
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Fetches the share text for invite codes; it sends no user token.
     */
    public static InviteCodeContentLoader.Respomse getInvitePromoCodeContent() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.78");
        String url = String.format("%s/user/code/share/desc", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("GET");

        InviteCodeContentLoader.Respomse result = new InviteCodeContentLoader.Respomse();
        CloudDispatcher.getInstance().dispatch(request, result);
        return result;
    }
}
