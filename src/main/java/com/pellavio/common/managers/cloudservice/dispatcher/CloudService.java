package com.pellavio.common.managers.cloudservice.dispatcher;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CityDetectionResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.managers.cloudservice.response.PostFeedbackResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.views.BannerView;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import java.util.List;

// Static helpers that build a cloud request for lists, friends, reviews, feedback and banners,
// dispatch it, and return the response object.
public class CloudService {

    public static CloudResponse addRestaurantToGroup(String listId, String activeResId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.7");
        // The token header is sent only when a user is logged in. Otherwise the request goes out
        // anonymously.
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/list/%s/add", AppConfigs.getApiUrl(), listId));
        cloudRequest.setMethod("POST");
        // Sends the restaurant id as the Id attribute of a single Res element.
        cloudRequest.add1AttributeRequestParameter("Res", "Id", activeResId);
        CloudResponse response = new CloudResponse();
        // dispatch fills the response object passed in, and the method returns that object.
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Adds the restaurant to some collections and removes it from others in one request. With both
     * lists empty the request carries no List elements.
     */
    public static CloudResponse addRestaurantToListGroup(List<String> addLists, String activeResId, List<String> removeLists) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.32");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/restaurant/%s/collection", AppConfigs.getApiUrl(), activeResId));
        cloudRequest.setMethod("POST");

        // Each list id becomes its own List element tagged action="add". Null or empty lists add
        // nothing.
        if (addLists != null && addLists.size() > 0) {
            for (String addList : addLists) {
                cloudRequest.add2AttributeRequestParameter("List", "Id", addList, "action", "add");
            }
        }

        // Removals are appended after all additions, each tagged action="remove". An id present in
        // both lists is sent twice, once with each action.
        if (removeLists != null && removeLists.size() > 0) {
            for (String removeList : removeLists) {
                cloudRequest.add2AttributeRequestParameter("List", "Id", removeList, "action", "remove");
            }
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Approve and deny share endpoint 3.21 and differ only in the Action value.
     */
    public static CloudResponse approveFriend(String userId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.21");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/user/%s/action", AppConfigs.getApiUrl(), userId));
        cloudRequest.setMethod("POST");
        // The action string selects approval. The deny variant sends "friend_deny" instead.
        cloudRequest.addRequestParameter("Action", "friend_approve");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static PostFeedbackResponse sendFeedback(String type, String senderName, String senderEmail, String senderPhone, String feedback) {
        // Shorthand with no address and isPos false, so neither Address nor POS is sent.
        return sendFeedback(type, senderName, senderEmail, senderPhone, feedback, null, false);
    }

    public static PostFeedbackResponse sendFeedback(String type, String senderName, String senderEmail, String senderPhone, String feedback, String senderAddress, boolean isPos) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.32");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Feedback goes to its own base URL when one is configured. When that URL is null or
        // empty, it falls back to the general API URL.
        String baseUrl = ApiConfigs.getApiFeedbackUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = AppConfigs.getApiUrl();
        }
        cloudRequest.setURL(String.format("%s/user/feedback", baseUrl));
        cloudRequest.setMethod("POST");
        // Every text field is optional. Null or empty values are left out entirely, and present
        // ones are XML-escaped before they are added.
        if (!TextUtils.isEmpty(type)) {
            type = UtilFuntions.encodeXmlSpecialCharacter(type);
            cloudRequest.addRequestParameter("Product", type);
        }
        if (!TextUtils.isEmpty(senderName)) {
            senderName = UtilFuntions.encodeXmlSpecialCharacter(senderName);
            cloudRequest.addRequestParameter("Name", senderName);
        }
        if (!TextUtils.isEmpty(senderEmail)) {
            senderEmail = UtilFuntions.encodeXmlSpecialCharacter(senderEmail);
            cloudRequest.addRequestParameter("Email", senderEmail);
        }
        if (!TextUtils.isEmpty(senderPhone)) {
            senderPhone = UtilFuntions.encodeXmlSpecialCharacter(senderPhone);
            cloudRequest.addRequestParameter("Phone", senderPhone);
        }
        if (!TextUtils.isEmpty(senderAddress)) {
            senderAddress = UtilFuntions.encodeXmlSpecialCharacter(senderAddress);
            cloudRequest.addRequestParameter("Address", senderAddress);
        }
        if (!TextUtils.isEmpty(feedback)) {
            feedback = UtilFuntions.encodeXmlSpecialCharacter(feedback);
            cloudRequest.addRequestParameter("Note", feedback);
        }
        // POS is a marker parameter with a null value and is sent only when isPos is true.
        if (isPos) {
            cloudRequest.addRequestParameter(new CloudRequestParam("POS", null));
        }
        PostFeedbackResponse response = new PostFeedbackResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ReviewDetailResponse checkReviewEditable(String resId, String reviewId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.24");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Asks the server to begin an edit session and returns the review detail used to fill the
        // editor.
        cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/beginEdit", AppConfigs.getApiUrl(), resId, reviewId));
        cloudRequest.setMethod("POST");
        ReviewDetailResponse response = new ReviewDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CreateNewCollectionResponse createListResponse(String name, String description, String type) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.4");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/list/create", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        // Name and Description are escaped before sending. Type is passed through as given.
        name = UtilFuntions.encodeXmlSpecialCharacter(name);
        cloudRequest.addRequestParameter("Name", name);
        description = UtilFuntions.encodeXmlSpecialCharacter(description);
        cloudRequest.addRequestParameter("Description", description);
        cloudRequest.addRequestParameter("Type", type);
        CreateNewCollectionResponse response = new CreateNewCollectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse editCollection(String listId, String name, String description, String type) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.5");
        // Unlike most methods here, the token header is added without a login check. A logged-in
        // user is required before calling.
        cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/list/%s/edit", AppConfigs.getApiUrl(), listId));
        cloudRequest.setMethod("POST");
        // Name and Description are escaped. Type is sent unescaped.
        name = UtilFuntions.encodeXmlSpecialCharacter(name);
        cloudRequest.addRequestParameter("Name", name);
        description = UtilFuntions.encodeXmlSpecialCharacter(description);
        cloudRequest.addRequestParameter("Description", description);
        cloudRequest.addRequestParameter("Type", type);
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deleteList(String listId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.6");
        // The token header is added without a login check, so a logged-in user is required.
        cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/list/%s/delete", AppConfigs.getApiUrl(), listId));
        cloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deletePhotoReview(String resId, String reviewId, String photoId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.26");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/photo/%s/delete", AppConfigs.getApiUrl(), resId, reviewId, photoId));
        cloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deleteVideoReview(String resId, String videoId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("24.3");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // This path has no restaurant segment. resId fills the review slot of the URL.
        cloudRequest.setURL(String.format("%s/review/%s/video/%s/delete", AppConfigs.getApiUrl(), resId, videoId));
        cloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deleteReview(String resId, String reviewId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.27");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/delete", AppConfigs.getApiUrl(), resId, reviewId));
        cloudRequest.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse blockReview(String reviewId, String action) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.38");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/review/%s/action", AppConfigs.getApiUrl(), reviewId));
        cloudRequest.setMethod("POST");
        // The action string is passed through unvalidated, so the caller chooses the operation.
        cloudRequest.addRequestParameter("Action", action);

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse denyMakeFriendRequest(String userId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.21");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/user/%s/action", AppConfigs.getApiUrl(), userId));
        cloudRequest.setMethod("POST");
        // Same endpoint as approveFriend, with the deny action.
        cloudRequest.addRequestParameter("Action", "friend_deny");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Resolves the city for a coordinate pair. The request needs no login.
     */
    public static CityDetectionResponse detectCurrentLocation(double latitude, double longitude) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.11");
        // %s on a double uses Double.toString, so 10.5 is written as "10.5" whatever the device
        // locale. No user token is sent for this lookup.
        cloudRequest.setURL(String.format("%s/location/city?latitude=%s&longitude=%s", AppConfigs.getApiUrl(), latitude, longitude));
        cloudRequest.setMethod("GET");
        CityDetectionResponse response = new CityDetectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Fetches app metadata without a user token.
     */
    public static MetaResponsev3 getMetaV3() throws Exception {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.13");
        cloudRequest.setURL(String.format("%s/meta/v3", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");
        MetaResponsev3 response = new MetaResponsev3();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse editReview(String resId, Review review, boolean hasPhoto) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.25");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // review.getId() fills the review segment of the path, so review must be non-null.
        cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/edit", AppConfigs.getApiUrl(), resId, review.getId()));
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Action", "review");
        // Title and Text are escaped before sending, unlike the numeric rating values built below.
        String reviewTitle = UtilFuntions.encodeXmlSpecialCharacter(review.getReviewTitle());
        cloudRequest.addRequestParameter("Title", reviewTitle);
        String content = UtilFuntions.encodeXmlSpecialCharacter(review.getContent());
        cloudRequest.addRequestParameter("Text", content);
        RatingModel ratingModel = review.getRatingModel();
        // Each rating is cast to int, which truncates toward zero, so 3.7 is sent as 3 and 4.0 as
        // 4. The five tags are concatenated in a fixed order (Position, Price, Food, Service,
        // View) into one raw XML fragment, e.g. "<Position>3</Position><Price>4</Price>...".
        // getSpaceRating feeds the tag named View. ratingModel is dereferenced without a null
        // check, so a review must carry a rating model.
        String strPosition = "<Position>" + (int) ratingModel.getPositionRating() + "</Position>";
        String strPrice = "<Price>" + (int) ratingModel.getPriceRating() + "</Price>";
        String strFood = "<Food>" + (int) ratingModel.getFoodRating() + "</Food>";
        String strService = "<Service>" + (int) ratingModel.getServiceRating() + "</Service>";
        String strView = "<View>" + (int) ratingModel.getSpaceRating() + "</View>";
        String ratingValue = strPosition + strPrice + strFood + strService + strView;
        cloudRequest.addRequestParameter("Ratings", ratingValue);

        // PersonCount, Cost and ComeBack are each sent only when the object exists and its id is
        // non-empty. Otherwise the element is left out rather than sent blank.
        if (!(review.getPersonCount() == null
                || TextUtils.isEmpty(review.getPersonCount().getId()))) {
            cloudRequest.add1AttributeRequestParameter("PersonCount", "Id", review.getPersonCount().getId());
        }

        if (!(review.getCost() == null
                || TextUtils.isEmpty(review.getCost().getId()))) {
            cloudRequest.add1AttributeRequestParameter("Cost", "Id", review.getCost().getId());
        }

        if (!(review.getComeback() == null
                || TextUtils.isEmpty(review.getComeback().getId()))) {
            cloudRequest.add1AttributeRequestParameter("ComeBack", "Id", review.getComeback().getId());
        }
        // CommentBlock and HasPhoto are presence flags. They are sent as empty elements only when
        // true, and their absence means false.
        if (review.isLockedComment()) {
            cloudRequest.addEmptyRequestParameter("CommentBlock");
        }
        if (hasPhoto) {
            cloudRequest.addEmptyRequestParameter("HasPhoto");
        }
        // The HashTags parameter is sent only when the list has entries. Each tag becomes its own
        // element, appended in list order into one raw XML string.
        if (!ValidUtil.isListEmpty(review.getHashTags())) {
            StringBuilder hashTagStr = new StringBuilder();
            for (HashTag hashTag : review.getHashTags()) {
                // An empty or missing hashtag id drops the attribute instead of sending id="".
                // With id "12" the element is <HashTag id="12">...</HashTag>; without an id it is
                // <HashTag>...</HashTag>. Only the value is XML-escaped, not the id.
                String hashTagId = ValidUtil.isTextEmpty(hashTag.getId()) ? "" : String.format(" id=\"%s\"", hashTag.getId());
                String hashTagValue = UtilFuntions.encodeXmlSpecialCharacter(hashTag.getValue());
                hashTagStr.append(String.format("<HashTag%s>%s</HashTag>", hashTagId, hashTagValue));
            }
            cloudRequest.addRequestParameter("HashTags", hashTagStr.toString());
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CommentResponse getCommentReview(String resId, String reviewId, String requestCount) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.11");
        // requestCount is passed straight into the query string, so the caller decides the page
        // size.
        cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/latest_comment?requestCount=%s", AppConfigs.getApiUrl(), resId, reviewId, requestCount));
        cloudRequest.setMethod("GET");
        CommentResponse response = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static FriendListResponse getFriendList(String userId, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.22");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Pages are fixed at 30 items. nextItemId is the paging cursor taken from the previous
        // response.
        cloudRequest.setURL(String.format("%s/user/%s/friend?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, 30, nextItemId));
        cloudRequest.setMethod("GET");
        FriendListResponse response = new FriendListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static FriendListResponse getFriendFollowing(String userId, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.38");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Page size fixed at 30, paged by nextItemId.
        cloudRequest.setURL(String.format("%s/user/%s/following?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, 30, nextItemId));
        cloudRequest.setMethod("GET");
        FriendListResponse response = new FriendListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static FriendListResponse getFriendFollowers(String userId, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.39");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Page size fixed at 30, paged by nextItemId.
        cloudRequest.setURL(String.format("%s/user/%s/follower?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, 30, nextItemId));
        cloudRequest.setMethod("GET");
        FriendListResponse response = new FriendListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static TopMembersListResponse getTopMembersList(String city, String group, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.29");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Page size fixed at 20. Unlike the friend lists, city and group are filtered in the query
        // string.
        cloudRequest.setURL(String.format("%s/user/top?cityId=%s&group=%s&requestCount=20&nextItemId=%s", AppConfigs.getApiUrl(), city, group, nextItemId));
        cloudRequest.setMethod("GET");
        TopMembersListResponse response = new TopMembersListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static TopMembersListResponse getTopMembersListFollow(String nextItemId, String city) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.48");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Page size fixed at 5. The parameter order here is cursor first, then city, so callers
        // must not swap them.
        cloudRequest.setURL(String.format("%s/user/top/follow?cityId=%s&requestCount=5&nextItemId=%s", AppConfigs.getApiUrl(), city, nextItemId));
        cloudRequest.setMethod("GET");

        TopMembersListResponse response = new TopMembersListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static FriendListResponse getFriendRequest(String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.28");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Pending friend requests for the logged-in user, 30 per page.
        cloudRequest.setURL(String.format("%s/user/friendRequest?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), 30, nextItemId));
        cloudRequest.setMethod("GET");
        FriendListResponse response = new FriendListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Banner filters are sent as request parameters rather than in the URL. The enum constant name
     * is the group key.
     */
    public static GroupAdsBannerResponse getBanner(BannerView.GroupKey groupKey) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.16");
        cloudRequest.setURL(String.format("%s/home/ad/banner", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");
        cloudRequest.addRequestParameter(new CloudRequestParam("Groupkey", groupKey.name()));
        // Category and location are added only when the current domain or city and its id are set.
        // Otherwise the server receives no such filter.
        if (GlobalData.getInstance().getCurrentDomain() != null
                && !TextUtils.isEmpty(GlobalData.getInstance().getCurrentDomain().getId())) {
            cloudRequest.addRequestParameter(new CloudRequestParam("CategoryGroup", GlobalData.getInstance().getCurrentDomain().getId()));
        }
        if (GlobalData.getInstance().getCurrentCity() != null
                && !TextUtils.isEmpty(GlobalData.getInstance().getCurrentCity().getId())) {
            cloudRequest.addRequestParameter(new CloudRequestParam("Location", GlobalData.getInstance().getCurrentCity().getId()));
        }
        // Asks for at most 5 banners.
        cloudRequest.addRequestParameter(new CloudRequestParam("Top", "5"));
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static GroupAdsBannerResponse getHomePlaceAdsBanner(String domainId, String cityId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.16");
        // Same endpoint as getBanner, but the filters go in the query string with a fixed group
        // key. A null domainId or cityId is formatted as the text "null".
        cloudRequest.setURL(String.format("%s/home/ad/banner?Groupkey=%s&CategoryGroup=%s&Location=%s",
                AppConfigs.getApiUrl(),
                "ANDROID_HOMEBANNER",
                domainId,
                cityId));
        cloudRequest.setMethod("GET");
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static GroupAdsBannerResponse getHomePhotoAdsBanner(String domainId, String cityId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.16");
        // Home photo banners, with the same query layout as the home place banners.
        cloudRequest.setURL(String.format("%s/home/ad/banner?Groupkey=%s&CategoryGroup=%s&Location=%s",
                AppConfigs.getApiUrl(),
                "ANDROID_HOME_PHOTO",
                domainId,
                cityId));
        cloudRequest.setMethod("GET");
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static GroupAdsBannerResponse getMicroAdsBanner(String domainId, String cityId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.16");
        // Microsite banners, with the same query layout as the other fixed-key banner calls.
        cloudRequest.setURL(String.format("%s/home/ad/banner?Groupkey=%s&CategoryGroup=%s&Location=%s",
                AppConfigs.getApiUrl(),
                "ANDROID_MICROSITE",
                domainId,
                cityId));
        cloudRequest.setMethod("GET");
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }
}
