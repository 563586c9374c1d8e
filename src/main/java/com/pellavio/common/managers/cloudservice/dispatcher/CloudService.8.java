package com.pellavio.common.managers.cloudservice.dispatcher;

import android.location.Location;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.BankCardPolicyResponse;
import com.pellavio.common.managers.cloudservice.response.BankCardsResponse;
import com.pellavio.common.managers.cloudservice.response.BrowsingUserPromotionsResponse;
import com.pellavio.common.managers.cloudservice.response.CityStatisticsResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.FollowingUnreadResponse;
import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;
import com.pellavio.common.managers.cloudservice.response.ListUsersLikeReviewResponse;
import com.pellavio.common.managers.cloudservice.response.NewPromotionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.managers.cloudservice.response.SocialUserNotifyResponse;
import com.pellavio.common.managers.cloudservice.response.WhatIsECardResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Field;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import java.util.ArrayList;
import java.util.List;

public class CloudService {
    public static PostReviewResponse editDraftReviewNew(String resId, Review review, boolean selectedAlbum, boolean verifyRatingEnable) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("4.6");
        // The user token header is added only when someone is logged in; anonymous calls go out
        // without it, and the server decides whether to accept them.
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/review/%s/edit", AppConfigs.getApiUrl(), review.getId()));
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("ResId", resId);
        cloudRequest.addRequestParameter("Action", "review");
        // Title and text are XML-escaped before being added, matching how the other free-text
        // fields in this request are built.
        cloudRequest.addRequestParameter("Title", UtilFuntions.encodeXmlSpecialCharacter(review.getReviewTitle()));
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(review.getContent()));

        RatingModel ratingModel = review.getRatingModel();
        // Ratings go out only when the caller enables rating verification and the review carries a
        // RatingModel; otherwise the server receives no "Ratings" parameter at all.
        if (ratingModel != null && verifyRatingEnable) {
            // Each score is cast to int before being written, so fractional ratings are truncated
            // toward zero; for example, 3.7 is sent as <Food>3</Food>. The whole block is sent as
            // one pre-built XML fragment in the "Ratings" parameter.
            String ratingString = "<Position>" + (int) ratingModel.getPositionRating() + "</Position>" +
                    "<Price>" + (int) ratingModel.getPriceRating() + "</Price>" +
                    "<Food>" + (int) ratingModel.getFoodRating() + "</Food>" +
                    "<Service>" + (int) ratingModel.getServiceRating() + "</Service>" +
                    "<View>" + (int) ratingModel.getSpaceRating() + "</View>";
            cloudRequest.addRequestParameter("Ratings", ratingString);
        }

        // PersonCount, Cost and ComeBack are each sent only when both the object and its id are
        // present; a blank id is treated the same as no selection.
        if (review.getPersonCount() != null && !TextUtils.isEmpty(review.getPersonCount().getId())) {
            cloudRequest.add1AttributeRequestParameter("PersonCount", "Id", review.getPersonCount().getId());
        }
        if (review.getCost() != null && !TextUtils.isEmpty(review.getCost().getId())) {
            cloudRequest.add1AttributeRequestParameter("Cost", "Id", review.getCost().getId());
        }
        if (review.getComeback() != null && !TextUtils.isEmpty(review.getComeback().getId())) {
            cloudRequest.add1AttributeRequestParameter("ComeBack", "Id", review.getComeback().getId());
        }

        // These two are presence-only flags: the empty element is added when the condition holds,
        // and nothing is sent when it does not.
        if (review.isLockedComment()) {
            cloudRequest.addEmptyRequestParameter("CommentBlock");
        }

        if (selectedAlbum) {
            cloudRequest.addEmptyRequestParameter("HasPhoto");
        }

        // If the hashtag list is empty or null, the "HashTags" parameter is omitted entirely
        // rather than sent empty.
        if (!ValidUtil.isListEmpty(review.getHashTags())) {
            StringBuilder sbMohTags = new StringBuilder();
            for (HashTag tag : review.getHashTags()) {
                // The id attribute is written only for tags that have an id, so a new tag becomes
                // <HashTag>value</HashTag> while an existing one becomes <HashTag
                // id="5">value</HashTag>. The leading space in the format keeps the attribute
                // separated from the tag name.
                String hashTagId = ValidUtil.isTextEmpty(tag.getId()) ? "" : String.format(" id=\"%s\"", tag.getId());
                // Tag text is XML-escaped because it is spliced directly into the fragment; the id
                // is not escaped.
                String hashTagValue = UtilFuntions.encodeXmlSpecialCharacter(tag.getValue());
                sbMohTags.append(String.format("<HashTag%s>%s</HashTag>", hashTagId, hashTagValue));
            }
            cloudRequest.addRequestParameter("HashTags", sbMohTags.toString());
        }

        PostReviewResponse cloudResponse = new PostReviewResponse();
        // dispatch fills the passed response object in place, and that same object is returned to
        // the caller.
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    public static CloudResponse deleteDraftReview(String reviewsId) {
        CloudResponse cloudResponse = new CloudResponse();
        // An empty or null id skips the network call completely. The caller still gets a new,
        // undispatched CloudResponse, so it must not treat the returned object alone as proof that
        // the server answered.
        if (!com.pellavio.utils.TextUtils.isEmpty(reviewsId)) {
            CloudRequest cloudRequest = new CloudRequest();
            if (UserManager.getInstance().getLoginUser() != null) {
                cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }
            cloudRequest.setURL(String.format("%s/review/draft/delete", AppConfigs.getApiUrl()));
            cloudRequest.setMethod("POST");
            cloudRequest.setApiNumber("4.8");
            cloudRequest.addRequestParameter("Reviews", reviewsId);
            CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        }
        return cloudResponse;
    }
    public static CloudResponse verifiedRestaurantMap(String resId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.61");
        cloudRequest.setURL(String.format("%s/restaurant/%s/map/verify", AppConfigs.getApiUrl(), resId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    public static SocialUserNotifyResponse getSocialUserConfig(String uid) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.9");
        // This request goes to the push API base URL rather than the main API URL, as the
        // unread-count call does too.
        cloudRequest.setURL(String.format("%s/user/%s/pushmsg/setting", CommonApiConfigs.getApiPushUrl(), uid));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        SocialUserNotifyResponse cloudResponse = new SocialUserNotifyResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    public static BankCardPolicyResponse getBankCardPolicy(String card_id, String resId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.62");
        // The card id goes into the path and resId into the query string, both formatted without
        // encoding.
        cloudRequest.setURL(String.format("%s/bankcard/%s/policy?resId=%s", AppConfigs.getApiUrl(), card_id, resId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        BankCardPolicyResponse cloudResponse = new BankCardPolicyResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    /**
     * No token header is added here, so this guideline request is the same for every user.
     */
    public static WhatIsECardResponse getWhatIsECard() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("12.8");
        cloudRequest.setURL(String.format("%s/user/card/guideline", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");
        WhatIsECardResponse response = new WhatIsECardResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }
    public static BankCardsResponse getBankCards(String countryId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.63");
        cloudRequest.setURL(String.format("%s/bank?countryId=%s", AppConfigs.getApiUrl(), countryId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        BankCardsResponse cloudResponse = new BankCardsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CityStatisticsResponse getCityStatistics(String countryId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.10");
        cloudRequest.setURL(String.format("%s/city/stats?countryId=%s", AppConfigs.getApiUrl(), countryId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        CityStatisticsResponse cloudResponse = new CityStatisticsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static FollowingUnreadResponse getFollowingUnreadCount(String type) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("10.14");

        // The URL has one placeholder, so only the push base URL is used in the path. The type
        // goes to the server as the separate "type" parameter added below.
        String url = String.format("%s/user/notification/unread", CommonApiConfigs.getApiPushUrl(), type);
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.addRequestParameter("type", type);
        FollowingUnreadResponse cloudResponse = new FollowingUnreadResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    /**
     * API create new promotion user
     */
    public static NewPromotionDetailResponse submitPromotion(PromotionTypes promotionTypes, PromotionItem promotionItem,
                                                             String startDate, String endDate) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("19.1");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/user_promotion/new", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        // The restaurant reference is read from the promotion item, so promotionItem and its
        // restaurant must be non-null here.
        cloudRequest.add1AttributeRequestParameter("Res", "Id", promotionItem.getRestaurant().getId());

        CloudRequestParam tagType = new CloudRequestParam();
        tagType.setParamName("Type");
        tagType.addAttribute(new CloudRequestParam("Id", promotionTypes.getId()));

        //generate the children Type tag
        List<CloudRequestParam> listChillTagType = new ArrayList<CloudRequestParam>();
        // A null field list is treated as size 0, so the Type element is still sent with its Id
        // attribute but with no Input children.
        int sizeListField = promotionTypes.getListField() != null ? promotionTypes.getListField().size() : 0;
        if (sizeListField > 0) {
            Field field;
            for (int i = 0; i < sizeListField; i++) {
                // Each field becomes <Input Id=".." code=".." type="..">value</Input> under Type.
                // Only the value is XML-encoded; the attributes are passed as they are.
                field = (Field) promotionTypes.getListField().get(i);
                CloudRequestParam inputChil = new CloudRequestParam();
                inputChil.setParamName("Input");
                inputChil.setParamValue(UtilFuntions.enCodeStringToXML(field.getValue()));

                List<CloudRequestParam> attributesInputChil = new ArrayList<CloudRequestParam>();
                CloudRequestParam attributyId = new CloudRequestParam("Id", field.getId());
                attributesInputChil.add(attributyId);

                CloudRequestParam attributyCode = new CloudRequestParam("code", field.getCode());
                attributesInputChil.add(attributyCode);

                CloudRequestParam attributyType = new CloudRequestParam("type", field.getType());
                attributesInputChil.add(attributyType);
                inputChil.setAttributes(attributesInputChil);

                listChillTagType.add(inputChil);
            }
        }
        // Children are set even when the list is empty, so Type always carries an explicit child
        // list.
        tagType.setChildren(listChillTagType);

        cloudRequest.addRequestParameter(tagType);

        CloudRequestParam Title = new CloudRequestParam("Title",UtilFuntions.enCodeStringToXML(promotionItem.getTitle()));
        cloudRequest.addRequestParameter(Title);

        // The start and end dates are passed through unencoded; the caller supplies them already
        // in the server's expected format.
        CloudRequestParam StartDate = new CloudRequestParam("StartDate",startDate);
        cloudRequest.addRequestParameter(StartDate);

        CloudRequestParam EndDate = new CloudRequestParam("EndDate",endDate);
        cloudRequest.addRequestParameter(EndDate);

        CloudRequestParam Description = new CloudRequestParam("Description",UtilFuntions.enCodeStringToXML(promotionItem.getDescription()));
        cloudRequest.addRequestParameter(Description);

        NewPromotionDetailResponse cloudResponse = new NewPromotionDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    /**
     * send request update info restauarnt
     */
    public static CloudResponse updateRestaurant(CloudRequest cloudRequest, String restaurantId) {
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setApiNumber("2.18");
        cloudRequest.setURL(String.format("%s/restaurant/%s/report", AppConfigs.getApiUrl(), restaurantId));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * update place info for restaurant merchant
     */
    public static CloudResponse updateMerchantRestaurant(CloudRequest cloudRequest, String restaurantId) {
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setApiNumber("26.8");
        cloudRequest.setURL(String.format("%s/merchant/place/%s/info", AppConfigs.getApiUrl(), restaurantId));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * API delete photo promotion user
     */
    public static CloudResponse deletePhotoPromotion(String promotionId, String photoId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("19.5");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/user_promotion/%s/photo/%s/delete", AppConfigs.getApiUrl(), promotionId, photoId));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static BrowsingUserPromotionsResponse browsingUserPromotions(String cityId,String categoryGroup,String requestCount,String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("19.2");
        // Every paging and filter value is formatted straight into the query string without URL
        // encoding. A null argument becomes the literal text "null" in the URL.
        cloudRequest.setURL(String.format("%s/user_promotion/browse?CategoryGroup=%s&city=%s&requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), categoryGroup,cityId,requestCount,nextItemId));
        cloudRequest.setMethod("GET");
        BrowsingUserPromotionsResponse cloudResponse = new BrowsingUserPromotionsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static BrowsingUserPromotionsResponse getPromotionsByUser(String userId, String requestCount, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("19.4");
        // Null requestCount or nextItemId values appear as "null" in the query string because
        // String.format renders null that way.
        cloudRequest.setURL(String.format("%s/user/%s/user_promotion?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, requestCount, nextItemId));
        cloudRequest.setMethod("GET");
        BrowsingUserPromotionsResponse cloudResponse = new BrowsingUserPromotionsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static NewPromotionDetailResponse getPromotionDetail(String promotionId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("19.3");
        cloudRequest.setURL(String.format("%s/user_promotion/%s", AppConfigs.getApiUrl(), promotionId));
        cloudRequest.setMethod("GET");
        NewPromotionDetailResponse cloudResponse = new NewPromotionDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static ListUsersLikeReviewResponse getUserLikeReview(String reviewId,String nextItem){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("4.15");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/review/%s/like", AppConfigs.getApiUrl(), reviewId));
        // The page size is fixed at 10. nextItemId is added only when it is non-empty, so the
        // first page is requested by omitting it.
        cloudRequest.addRequestParameter("requestCount","10");
        if (nextItem != null && !nextItem.isEmpty()){
            cloudRequest.addRequestParameter("nextItemId",nextItem);
        }
        cloudRequest.setMethod("GET");
        ListUsersLikeReviewResponse cloudResponse = new ListUsersLikeReviewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static GroupUploaderResponse getGroupUploader(String idRes){
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.35");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/uploadAlbum/new",AppConfigs.getApiUrl(),idRes));
        cloudRequest.setMethod("POST");
        GroupUploaderResponse cloudResponse = new GroupUploaderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }
    public static GroupUploaderResponse getGroupUploadSticker(String resid) {
        GroupUploaderResponse groupUploaderResponse;
        CloudRequest cloudRequest = new CloudRequest();
        // This shares API number 2.35 with getGroupUploader but targets the sticker album path.
        cloudRequest.setApiNumber("2.35");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/sticker/newAlbum", AppConfigs.getApiUrl(), resid));
        cloudRequest.setMethod("POST");
        groupUploaderResponse = new GroupUploaderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, groupUploaderResponse);
        return groupUploaderResponse;
    }

    /**
     * Each optional filter is added only when non-null. An empty string is still sent as a value,
     * so callers should pass null to mean "no filter".
     */
    public static DiscoverEntryResponse loadHome(String resStyleId, String districtId, String typeId, String sortTypeText, String nextItemId, boolean isNearMe, String streetId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.66");
        request.setURL(String.format("%s/directory/discover", AppConfigs.getApiUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        if (resStyleId != null) {
            request.add1AttributeRequestParameter("ResStyle", "Id", resStyleId);
        }
        if (districtId != null) {
            request.add1AttributeRequestParameter("District", "Id", districtId);
        }
        if(typeId != null){
            request.add1AttributeRequestParameter("Type","Id",typeId);
        }
        if (sortTypeText != null) {
            request.addRequestParameter("SortType", sortTypeText);
        }
        if (streetId != null) {
            request.add1AttributeRequestParameter("Street", "Id", streetId);
        }
        if (nextItemId != null) {
            request.addRequestParameter("NextItemId", nextItemId);
        }
        // Location, city and category group come from global app state rather than from the
        // parameters, so results depend on whatever GlobalData holds at call time.
        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null) {
            // Coordinates are concatenated as default double text, for example "10.77" and
            // "106.7", as the Lat and Long attributes of one Position element.
            request.add2AttributeRequestParameter("Position", "Lat", "" + myloc.getLatitude(), "Long", "" + myloc.getLongitude());
        }
        City city = GlobalData.getInstance().getCurrentCity();
        if (city != null) {
            request.add1AttributeRequestParameter("City", "Id", city.getId());
        }
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null) {
            request.add1AttributeRequestParameter("CategoryGroup", "Id", domain.getId());
        }
        // The discover page size is fixed at 10 items per call.
        request.addRequestParameter("RequestCount", "10");
        request.setMethod("POST");
        DiscoverEntryResponse cloudResponse = new DiscoverEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    /**
     * This overload passes 0 as the last argument of the four-argument form.
     */
    public static DiscoverEntryResponse loadHome(Property sortType, SearchFilterPlaceModel filterPlaceModel, String nextItemId) {
        return loadHome(sortType, filterPlaceModel, nextItemId, 0);
    }

}
