package com.pellavio.common.managers.cloudservice.dispatcher;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.BranchDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.ListLatestReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListResIdOfflineResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserCheckInResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantBannerResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailStampResponse;
import com.pellavio.common.managers.cloudservice.response.ScanHistoryResponse;
import com.pellavio.common.managers.cloudservice.response.UserLikeResBrandResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import java.util.ArrayList;

/**
 * Static wrappers that each build one CloudRequest, dispatch it synchronously through the shared
 * CloudDispatcher, and return the filled response object. The user token header is attached only
 * when a user is logged in, so anonymous calls go out without it. Free text goes through
 * encodeXmlSpecialCharacter before it is added as a parameter.
 */
public class CloudService {

    public static ListUserCheckInResponse
    getListUserCheckin(String userId, String cityId, String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.14");
        cloudRequest.setMethod("GET");
        // Both a null city and "all" drop the city filter. Pages are fixed at 10 items, and a null
        // nextItemId is formatted as the text "null".
        if (cityId == null || "all".equals(cityId)) {
            cloudRequest.setURL(String.format("%s/user/%s/checkin?requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), userId, nextItemId));
        } else {
            String url = String.format("%s/user/%s/checkin?requestCount=10&nextItemId=%s&city=%s", AppConfigs.getApiUrl(), userId, nextItemId, cityId);
            cloudRequest.setURL(url);
        }

        ListUserCheckInResponse response = new ListUserCheckInResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse updateCommentCollection(String collectionId, String commentId, String newContentComment) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.30");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/collection/%s/comment/%s/edit", AppConfigs.getApiUrl(), collectionId, commentId));
        // The comment text is XML-escaped because request parameters are assembled into an XML
        // body.
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(newContentComment));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse removeCommentCollection(String collectionId, String commentId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("8.21");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/collection/%s/comment/%s/delete", AppConfigs.getApiUrl(), collectionId, commentId));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse updateCommentReviewDetail(String reviewId, String commentId, String newContentComment) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.39");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/review/%s/comment/%s/edit", AppConfigs.getApiUrl(), reviewId, commentId));
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(newContentComment));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    /**
     * The actionId fills the upload segment of the path.
     */
    public static CloudResponse removeCommentUpload(String actionId, String commentId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("28.7");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/upload/%s/comment/%s/delete", AppConfigs.getApiUrl(), actionId, commentId));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse removeCommentReview(String reviewId, String commentId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.40");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/review/%s/comment/%s/delete", AppConfigs.getApiUrl(), reviewId, commentId));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse updateCommentPhoto(String photoId, String commentId, String newContentComment) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("5.10");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/photo/%s/comment/%s/edit", AppConfigs.getApiUrl(), photoId, commentId));
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(newContentComment));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse removeCommentPhoto(String photoId, String commentId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("5.2");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/photo/%s/comment/%s/delete", AppConfigs.getApiUrl(), photoId, commentId));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse removeCommentArticle(String articleId, String commentId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("15.5");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/article/%s/comment/%s/delete", AppConfigs.getApiUrl(), articleId, commentId));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static BranchDetailResponse getBranchDetail(String resId) {

        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("16.1");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("GET");
        cloudRequest.setURL(String.format("%s/brand/%s", AppConfigs.getApiUrl(), resId));

        BranchDetailResponse branchDetailResponse = new BranchDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, branchDetailResponse);
        return branchDetailResponse;
    }

    public static UserLikeResBrandResponse getUserLikeBrand(String brandId, String nextItemId) {

        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("16.2");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        // Liked-user pages are fixed at 20 items.
        cloudRequest.setURL(String.format("%s/brand/%s/liked?requestCount=20&nextItemId=%s", AppConfigs.getApiUrl(), brandId, nextItemId));

        UserLikeResBrandResponse userLikeResBrandResponse = new UserLikeResBrandResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, userLikeResBrandResponse);
        return userLikeResBrandResponse;
    }

    public static CloudResponse updateCommentArticle(String articleId, String commentId, String newContentComment) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("14.12");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(String.format("%s/article/%s/comment/%s/edit", AppConfigs.getApiUrl(), articleId, commentId));
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(newContentComment));

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }


    /**
     * Returns the points pending for a single activity.
     */
    public static PendingPointsResponse getPendingPoints(String actionId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("4.4");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        cloudRequest.setURL(String.format("%s/activity/%s/point", AppConfigs.getApiUrl(), actionId));

        PendingPointsResponse response = new PendingPointsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ScanHistoryResponse getScanHistoryResponse(String userId, String currentItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("12.10");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The URL is set before the method here; the order does not matter because the request is
        // only sent at dispatch.
        cloudRequest.setURL(String.format("%s/user/%s/scanHistory?requestCount=20&nextItemId=%s", AppConfigs.getApiUrl(), userId, currentItemId));
        cloudRequest.setMethod("GET");

        ScanHistoryResponse response = new ScanHistoryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static RestaurantBannerResponse addWifi(String resIdString, String name, String pass) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.51");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setURL(String.format("%s/restaurant/%s/network/add", AppConfigs.getApiUrl(), resIdString));
        request.setMethod("POST");
        // Both the network name and the password are escaped, since either may contain XML special
        // characters.
        request.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(name));
        request.addRequestParameter("Password", UtilFuntions.encodeXmlSpecialCharacter(pass));

        RestaurantBannerResponse response = new RestaurantBannerResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CollectionResponse getListSaveToCollection(String resId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.33");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // This call lists public collections that contain the given restaurant, 20 per page.
        request.setURL(String.format("%s/collection/public/contain?resId=%s&requestCount=20&nextItemId=%s", AppConfigs.getApiUrl(), resId, nextItemId));
        request.setMethod("GET");

        CollectionResponse response = new CollectionResponse();
        CloudDispatcher dispatcher = CloudDispatcher.getInstance();
        dispatcher.dispatch(request, response);
        return response;
    }

    public static RestaurantAlbumPhotoResponse getProPhotos(String resId, String requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.52");
        // When requestCount is null the literal 10 is substituted. The paging key is spelled
        // NextItemId here, unlike the nextItemId used by the other list calls. A null nextItemId
        // is concatenated as the text "null".
        request.setURL(AppConfigs.getApiUrl() + "/restaurant/" + resId
                + "/pro_photos?requestCount=" + (requestCount == null ? 10 : requestCount)
                + "&NextItemId=" + nextItemId);
        request.setMethod("GET");

        RestaurantAlbumPhotoResponse response = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    public static ListResIdOfflineResponse getListResIdOffline(String userId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.35");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/user/%s/list/offline", AppConfigs.getApiUrl(), userId));
        request.setMethod("GET");

        ListResIdOfflineResponse response = new ListResIdOfflineResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * No user token is attached here, unlike most calls in this class; the stamp code is sent
     * unescaped.
     */
    public static RestaurantDetailStampResponse scanStamp(String resID, String stampCode) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("11.4");
        cloudRequest.setURL(String.format("%s/restaurant/%s/stamp", AppConfigs.getApiUrl(), resID));
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Action", "scan");
        // The stamp code is passed as-is, so it must not contain XML special characters.
        cloudRequest.addRequestParameter("StampCode", stampCode);

        RestaurantDetailStampResponse restaurantDetailStampResponse = new RestaurantDetailStampResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, restaurantDetailStampResponse);
        return restaurantDetailStampResponse;
    }

    /**
     * This POST fetches the check-in detail to prepare an edit, which is why it returns a
     * CheckinDetailResponse rather than a plain CloudResponse.
     */
    public static CheckinDetailResponse beginEditCheckin(String checkinId, String resId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.56");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/checkin/%s/beginEdit", AppConfigs.getApiUrl(), resId, checkinId));
        cloudRequest.setMethod("POST");
        CheckinDetailResponse checkinDetailResponse = new CheckinDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, checkinDetailResponse);
        return checkinDetailResponse;
    }

    public static CloudResponse deleteCheckin(String resId, String checkinId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.59");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/checkin/%s/delete", AppConfigs.getApiUrl(), resId, checkinId));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse deleteCheckinPhoto(String resId, String checkinId, String photoId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.58");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/checkin/%s/photo/%s/delete", AppConfigs.getApiUrl(), resId, checkinId, photoId));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse deletePhoto(String photoId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("5.15");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/photo/%s/delete", AppConfigs.getApiUrl(), photoId));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse editCheckinDetail(String resId, String checkinId, String action, String linkNetWork, boolean linkSync, String text, boolean hasPhoto) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.57");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/restaurant/%s/checkin/%s/edit", AppConfigs.getApiUrl(), resId, checkinId));
        cloudRequest.setMethod("POST");

        cloudRequest.addRequestParameter("Action", action);

        // Link is sent as two parallel lists, and the names and values are paired by position:
        // Network takes linkNetWork and Sync takes "on" or "off". Reordering either list would
        // mismatch them.
        cloudRequest.addRequestParameter("Link", new ArrayList<String>() {{
            add("Network");
            add("Sync");
        }}, new ArrayList<String>() {{
            add(linkNetWork);
            add(linkSync ? "on" : "off");
        }});

        // Text is omitted when null, so an edit can leave the check-in text unchanged. Any
        // non-null text, even an empty one, is sent encoded.
        if (text != null) {
            cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));
        }

        // HasPhoto is a flag whose presence alone is the signal, so it is never sent with a false
        // value.
        if (hasPhoto) {
            cloudRequest.addEmptyRequestParameter("HasPhoto");
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static ListLatestReviewResponse getListDraftReview(String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("4.10");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // A null nextItemId becomes "0", which requests the first page of drafts.
        cloudRequest.addRequestParameter("nextItemId", nextItemId == null ? "0" : nextItemId);
        cloudRequest.setURL(String.format("%s/review/draft/list", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");
        ListLatestReviewResponse response = new ListLatestReviewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * This uses the same API number as the draft list but filters by restaurant through the query
     * string instead of paging.
     */
    public static ListUserReviewResponse getDraftReviewForRestaurant(String resId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("4.10");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/review/draft/list?resId=%s", AppConfigs.getApiUrl(), resId));
        cloudRequest.setMethod("GET");
        ListUserReviewResponse response = new ListUserReviewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static PostReviewResponse postDraftReviewNew(String resId, Review review, boolean hasPhoto, boolean isUsingRating) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("4.5");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/review/draft", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");

        cloudRequest.addRequestParameter("ResId", resId);
        cloudRequest.addRequestParameter("Action", "review");
        // The title and content are escaped; the restaurant id and the fixed "review" action are
        // sent as-is.
        cloudRequest.addRequestParameter("Title", UtilFuntions.encodeXmlSpecialCharacter(review.getReviewTitle()));
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(review.getContent()));

        RatingModel ratingModel = review.getRatingModel();
        // Ratings are only sent when the caller opts in and a rating model exists, so an unrated
        // draft carries no Ratings parameter at all rather than zeros.
        if (ratingModel != null && isUsingRating == true) {
            // Ratings are sent as one XML fragment of five child elements, each score cast to int
            // so fractional ratings are truncated; for example 4.7 food becomes <Food>4</Food>.
            // The space rating goes under the <View> tag.
            String ratingStr = "<Position>"
                    + (int) ratingModel.getPositionRating()
                    + "</Position><Price>"
                    + (int) ratingModel.getPriceRating()
                    + "</Price><Food>"
                    + (int) ratingModel.getFoodRating()
                    + "</Food><Service>"
                    + (int) ratingModel.getServiceRating()
                    + "</Service><View>"
                    + (int) ratingModel.getSpaceRating()
                    + "</View>";
            cloudRequest.addRequestParameter("Ratings", ratingStr);
        }
        // Each of these optional selections is sent only when both the object and its id are
        // present; an empty id counts as no selection.
        if (review.getPersonCount() != null && !TextUtils.isEmpty(review.getPersonCount().getId())) {
            cloudRequest.add1AttributeRequestParameter("PersonCount", "Id", review.getPersonCount().getId());
        }
        if (review.getCost() != null && !TextUtils.isEmpty(review.getCost().getId())) {
            cloudRequest.add1AttributeRequestParameter("Cost", "Id", review.getCost().getId());
        }
        if (review.getComeback() != null && !TextUtils.isEmpty(review.getComeback().getId())) {
            cloudRequest.add1AttributeRequestParameter("ComeBack", "Id", review.getComeback().getId());
        }
        // CommentBlock and HasPhoto are flag parameters: their presence alone carries the meaning,
        // so they are added only when true and never sent as false.
        if (review.isLockedComment()) {
            cloudRequest.addEmptyRequestParameter("CommentBlock");
        }

        if (hasPhoto) {
            cloudRequest.addEmptyRequestParameter("HasPhoto");
        }

        // The HashTags parameter is omitted entirely for a null or empty list, so no empty element
        // is sent.
        if (!ValidUtil.isListEmpty(review.getHashTags())) {
            StringBuilder stringBuilderListHashTags = new StringBuilder();

            String idVal = "";
            String valuetag = "";
            for (HashTag hashTag : review.getHashTags()) {
                // A hashtag with no id is written as a bare <HashTag>value</HashTag>, while an
                // existing tag carries its id as an attribute, for example <HashTag
                // id="12">pho</HashTag>. The id itself is inserted unescaped; only the value goes
                // through XML encoding.
                idVal = ValidUtil.isTextEmpty(hashTag.getId()) ? "" : String.format(" id=\"%s\"", hashTag.getId());
                valuetag = UtilFuntions.encodeXmlSpecialCharacter(hashTag.getValue());
                stringBuilderListHashTags.append(String.format("<HashTag%s>%s</HashTag>", idVal, valuetag));
            }

            cloudRequest.addRequestParameter("HashTags", stringBuilderListHashTags.toString());
        }

        PostReviewResponse response = new PostReviewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }
}
