package com.pellavio.common.managers.cloudservice.dispatcher;

import android.text.TextUtils;
import android.util.Log;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionSavePhotoResponse;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.common.managers.cloudservice.response.ListLoginSessionResponse;
import com.pellavio.common.managers.cloudservice.response.ListPlaceHashTagResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse2;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.ui.functions.accountbalance.rewards.response.RewardsResponse;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailLoadMoreResponse;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailResponse;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.TransactionBuyECouponResponse;
import com.pellavio.ui.functions.merchanttool.more.MerchantRestaurantOwnerResponse;
import com.pellavio.ui.functions.post.review.model.ListHashTagResponse;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Static cloud-request methods for login sessions, e-coupons, rewards,
 * hashtags, photo collections and videos.
 */
public class CloudService {

    public static ListLoginSessionResponse getListLoginSession(String currentItemId) {

        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.51");
        // Requests go out even when no user is logged in, simply without the token header; every
        // method in this class follows the same rule.
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        int requestCount = 15;
        // Paging is carried in the query string: 15 sessions per page, starting after
        // currentItemId. A null id is formatted as the text "null".
        cloudRequest.setURL(String.format("%s/user/session?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), requestCount, currentItemId));
        cloudRequest.setMethod("GET");
        ListLoginSessionResponse cloudResponse = new ListLoginSessionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse deleteLoginSession(String sessionId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.52");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // Despite being a delete, this is sent as a GET to the invalidate path for the given
        // session id.
        cloudRequest.setURL(String.format("%s/user/session/%s/invalidate", AppConfigs.getApiUrl(), sessionId));
        cloudRequest.setMethod("GET");
        // The reply is parsed into the session-list response type, though callers see it only as a
        // CloudResponse.
        ListLoginSessionResponse cloudResponse = new ListLoginSessionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static ProgramResponse getUserCouponsFromProgram(String programId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("9.6");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/ecoupon/program/%s/mycoupon", AppConfigs.getApiUrl(), programId));
        cloudRequest.setMethod("GET");
        ProgramResponse cloudResponse = new ProgramResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse useEcoupon(String programId, String couponId, String code) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("9.7");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The coupon id goes in the path and the program id in the body, so both must refer to the
        // same coupon.
        cloudRequest.setURL(String.format("%s/ecoupon/%s/use", AppConfigs.getApiUrl(), couponId));
        // The coupon code is XML-escaped before sending since it may hold user-typed characters;
        // the program id is sent unescaped.
        cloudRequest.addRequestParameter("ECode", UtilFuntions.encodeXmlSpecialCharacter(code));
        cloudRequest.addRequestParameter("Program", programId);
        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static RewardsResponse getUserRewards(String currentItemId) {

        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.57");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // First page of rewards, 10 items per request; paging continues through
        // getUseRewardLoadMore.
        cloudRequest.setURL(String.format("%s/user/reward", AppConfigs.getApiUrl()));
        int requestCount = 10;
        cloudRequest.addRequestParameter("RequestCount", requestCount + "");
        cloudRequest.setMethod("GET");
        RewardsResponse cloudResponse = new RewardsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Continues the rewards list from nextItemId at the same page size of 10, using a different
     * API number and path from the first page.
     */
    public static RewardsResponse getUseRewardLoadMore(String nextItemId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("3.65");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/user/reward/activity", AppConfigs.getApiUrl()));
        cloudRequest.addRequestParameter("NextItemId", nextItemId);
        cloudRequest.addRequestParameter("RequestCount", "10");
        cloudRequest.setMethod("GET");
        RewardsResponse cloudResponse = new RewardsResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Asks the server to clear its cache; no parameters are sent, so only the user token
     * identifies the caller.
     */
    public static CloudResponse clearServerCache() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.21");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/cache/clear", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse subscribeECoupon(String program, String merchant) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("9.8");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/ecoupon/subscribe", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        // Program and merchant ids are each sent as an Id attribute on their own element.
        cloudRequest.add1AttributeRequestParameter("Program ", "Id", program);
        cloudRequest.add1AttributeRequestParameter("Merchant  ", "Id", merchant);

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static TransactionBuyECouponResponse buyECoupon(PaymentRequest paymentRequest) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("9.5");
        // The response object is created before the login check, so a caller with no logged-in
        // user gets back an empty, undispatched response rather than null, and no request is sent.
        TransactionBuyECouponResponse cloudResponse = new TransactionBuyECouponResponse();
        if (loginUser != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
            // The payment request's order id fills the program slot of the path, so the purchase
            // is addressed to the program that id names.
            cloudRequest.setURL(String.format("%s/ecoupon/program/%s/get", AppConfigs.getApiUrl(), paymentRequest.orderId));
            cloudRequest.setMethod("POST");
            // Payment parameters are copied in their list order; a null or empty list just sends
            // the purchase with no body parameters.
            if (!ValidUtil.isListEmpty(paymentRequest.params)) {
                for (CloudRequestParam cloudRequestParam : paymentRequest.params) {
                    cloudRequest.addRequestParameter(cloudRequestParam);
                }
            }
            CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        }
        return cloudResponse;
    }

    public static ListHashTagResponse getListHashTagSuggestionResponse(String keyword) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("25.1");
        int maxItem = 20;
        // The keyword is URL-encoded because it is placed directly into the query string; at most
        // 20 suggestions are requested.
        cloudRequest.setURL(String.format("%s/hashtag/suggest/keyword?maxItem=%s&contains=%s", AppConfigs.getApiUrl(), maxItem, UtilFuntions.encodeUrl(keyword)));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        ListHashTagResponse cloudResponse = new ListHashTagResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static ListUserReviewResponse getListReviewHashTag(String hashtagId, String cityid, String next) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("25.2");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/hashtag/%s/mention", AppConfigs.getApiUrl(), hashtagId));
        cloudRequest.setMethod("GET");

        // The city filter comes from the app's current city, not from the cityid argument; with no
        // current city the server receives no city filter.
        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null)
            cloudRequest.addRequestParameter("city", currentCity.getId());

        // nextItemId is added only for pages after the first; an empty or null value fetches the
        // first page of 20 reviews.
        if (!TextUtils.isEmpty(next)) {
            cloudRequest.addRequestParameter("nextItemId", next);
        }

        cloudRequest.addRequestParameter("requestCount", "20");

        ListUserReviewResponse cloudResponse = new ListUserReviewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static ListPlaceHashTagResponse getListPlaceHashTag(String hashtagId, String requestCount, String cityid, String next) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("25.3");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/hashtag/%s/places", AppConfigs.getApiUrl(), hashtagId));
        cloudRequest.setMethod("GET");

        // Same city rule as the review list; the requestCount argument is not used and the page
        // size stays at 20.
        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null)
            cloudRequest.addRequestParameter("city", currentCity.getId());

        if (!TextUtils.isEmpty(next)) {
            cloudRequest.addRequestParameter("nextItemId", next);
        }

        cloudRequest.addRequestParameter("requestCount", "20");

        ListPlaceHashTagResponse cloudResponse = new ListPlaceHashTagResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Converts the user's balance through a POST with no parameters, acting on the account that
     * the token identifies.
     */
    public static CloudResponse convertReward() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.55");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/user/MyBalance/convertFDC", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse redeemRepoint(String month) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("3.58");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The month is sent as the Month body parameter of the redeem request.
        cloudRequest.addRequestParameter("Month", month);
        cloudRequest.setURL(String.format("%s/user/reward/redeem", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }


    /**
     * Searches the logged-in user's photo collections, 15 per page, with photoId sent alongside
     * the search text.
     */
    public static CollectionSavePhotoResponse getPhotoCollectionsSavedByUser(String search, String photoId, String nextId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.3");
        // Stays null when nobody is logged in, and String.format then writes the literal text
        // "null" into the user segment of the path.
        String userId = null;
        cloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        // The search text is URL-encoded here because it is later added as a plain request
        // parameter; an empty or null search becomes an empty string, so "contains" is always
        // sent.
        try {
            search = TextUtils.isEmpty(search) ? "" : URLEncoder.encode(search, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The path targets the logged-in user's own collections, taken from the session rather
        // than from a parameter.
        cloudRequest.setURL(String.format("%s/user/%s/photocollection/search", AppConfigs.getApiUrl(), userId));
        cloudRequest.addRequestParameter("photoId", photoId);
        cloudRequest.addRequestParameter("contains", search);
        // nextitemid is sent only for later pages; an empty or null id asks the server for the
        // first page.
        if (!TextUtils.isEmpty(nextId)) {
            cloudRequest.addRequestParameter("nextitemid", nextId);
        }
        int requestCount = 15;
        cloudRequest.addRequestParameter("requestCount", requestCount + "");

        CollectionSavePhotoResponse blogResponse = new CollectionSavePhotoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, blogResponse);
        return blogResponse;
    }

    public static CreateNewCollectionResponse createNewPhotoColltionSave(CharSequence name, CharSequence description, CharSequence type) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.1");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/photocollection/create", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        // Empty fields are left out of the create request rather than sent as empty strings; Name
        // and Description are XML-escaped because they are free text, while Type is sent as is.
        if (!TextUtils.isEmpty(name))
            cloudRequest.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(name.toString()));
        if (!TextUtils.isEmpty(description))
            cloudRequest.addRequestParameter("Description", UtilFuntions.encodeXmlSpecialCharacter(description.toString()));
        if (!TextUtils.isEmpty(type))
            cloudRequest.addRequestParameter("Type", type.toString());

        CreateNewCollectionResponse cloudResponse = new CreateNewCollectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse editPhotoColltionSave(CharSequence name, CharSequence description, CharSequence type, String collectionId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.13");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/photocollection/%s/edit", AppConfigs.getApiUrl(), collectionId));
        cloudRequest.setMethod("POST");
        // Name and Type are omitted when empty, which leaves those fields out of the edit request
        // entirely.
        if (!TextUtils.isEmpty(name))
            cloudRequest.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(name.toString()));
        // Description is always sent, unlike Name and Type, so an empty or null value is passed as
        // an empty string and can clear an existing description.
        cloudRequest.addRequestParameter("Description", UtilFuntions.encodeXmlSpecialCharacter(TextUtils.isEmpty(description) ? "" : description.toString()));
        if (!TextUtils.isEmpty(type))
            cloudRequest.addRequestParameter("Type", type.toString());

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse addPhotoToListGroup(List<String> listGroup, String photoId, List<String> listRemove) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.2");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/photo/%s/photocollection", AppConfigs.getApiUrl(), photoId));
        cloudRequest.setMethod("POST");
        // Each collection id becomes its own List element carrying an action attribute, so one
        // request can both add the photo to some collections and remove it from others.
        if (listGroup != null && listGroup.size() > 0) {
            for (String collectionId : listGroup) {
                cloudRequest.add2AttributeRequestParameter("List", "Id", collectionId, "action", "add");
            }
        }
        // Removals are appended after all additions; a null or empty list simply sends no remove
        // entries.
        if (listRemove != null && listRemove.size() > 0) {
            for (String collectionId : listRemove) {
                cloudRequest.add2AttributeRequestParameter("List", "Id", collectionId, "action", "remove");
            }
        }


        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static PhotoCollectionDetailResponse getPhotoCollectionById(String id) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.4");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/photocollection/%s/detail", AppConfigs.getApiUrl(), id));

        cloudRequest.setMethod("GET");
        PhotoCollectionDetailResponse cloudResponse = new PhotoCollectionDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static PhotoCollectionDetailLoadMoreResponse getMorePhotoCollectionById(String id, String nextId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.5");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setURL(String.format("%s/photocollection/%s/photo", AppConfigs.getApiUrl(), id));
        // An empty or null nextId loads the first page; each page holds 15 photos.
        if (!ValidUtil.isTextEmpty(nextId)) {
            cloudRequest.addRequestParameter("nextItemId", nextId);
        }
        cloudRequest.addRequestParameter("requestCount", 15 + "");
        cloudRequest.setMethod("GET");
        PhotoCollectionDetailLoadMoreResponse cloudResponse = new PhotoCollectionDetailLoadMoreResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Both video detail methods call the same API number and path and differ only in the response
     * type the reply is parsed into.
     */
    public static VideoDetailResponse getVideoDetail(String videoId) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("24.4");
        cloudRequest.setURL(String.format("%s/video/%s", AppConfigs.getApiUrl(), videoId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");

        VideoDetailResponse cloudResponse = new VideoDetailResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Same request as getVideoDetail, parsed into VideoDetailResponse2.
     */
    public static VideoDetailResponse2 getVideoDetail2(String videoId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("24.4");
        cloudRequest.setURL(String.format("%s/video/%s", AppConfigs.getApiUrl(), videoId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");

        VideoDetailResponse2 cloudResponse = new VideoDetailResponse2();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Every filter is optional and only non-null values are added, so passing all nulls browses
     * without category, city, source or paging limits; an empty string is still sent.
     */
    public static VideoListResponse discoverLastestVideos(String categoryId, String cityId, String source, String nextId, String reqCount) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("24.5");
        if (categoryId != null) {
            cloudRequest.add1AttributeRequestParameter("CategoryGroup", "Id", categoryId);
        }
        if (cityId != null) {
            cloudRequest.add1AttributeRequestParameter("City", "Id", cityId);
        }
        if (source != null) {
            cloudRequest.addRequestParameter("Source", source);
        }
        if (reqCount != null) {
            cloudRequest.addRequestParameter("RequestCount", reqCount);
        }
        if (nextId != null) {
            cloudRequest.addRequestParameter("NextItemId", nextId);
        }
        cloudRequest.setURL(String.format("%s/video/browse", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");

        VideoListResponse cloudResponse = new VideoListResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        // The paging fields are logged after dispatch so the server's result count, total count
        // and next id can be checked in debug output.
        Log.d("24.5", "resultcount: " + cloudResponse.getResultCount());
        Log.d("24.5", "totalcount: " + cloudResponse.getTotalCount());
        Log.d("24.5", "nextItemID: " + cloudResponse.getNextItemId());
        return cloudResponse;
    }

    /**
     * The userId argument chooses whose collections are listed, so any user's list can be
     * requested. Each filter is added only when it is not null.
     */
    public static CollectionResponse getPhotoCollectionSaveByUser(String userId, String categoryId, String currentItemId, String requestCount) {
        CloudRequest cloudRequest = new CloudRequest();
        String url = "";
        cloudRequest.setApiNumber("23.6");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // A null userId is formatted as the text "null" in the path.
        url = String.format("%s/user/%s/collection", AppConfigs.getApiUrl(), userId);
        if (currentItemId != null) {
            cloudRequest.addRequestParameter("nextItemId", currentItemId);
        }
        if (categoryId != null) {
            cloudRequest.addRequestParameter("category", categoryId);
        }
        if (requestCount != null) {
            cloudRequest.addRequestParameter("requestCount", requestCount);
        }
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        CollectionResponse cloudResponse = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Deletion is a POST to the delete path, with the user token attached when someone is logged
     * in.
     */
    public static CloudResponse deletePhotoCollection(String id) {
        CloudRequest cloudRequest = new CloudRequest();

        cloudRequest.setApiNumber("23.14");
        cloudRequest.setURL(String.format("%s/photocollection/%s/delete", AppConfigs.getApiUrl(), id));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Lists the places owned by the logged-in merchant; the server relies on the user token alone,
     * since no id is passed.
     */
    public static MerchantRestaurantOwnerResponse getMerchantPlaceOwner() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("26.1");
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/merchant/place/owner", AppConfigs.getApiUrl());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("GET");
        MerchantRestaurantOwnerResponse cloudResponse = new MerchantRestaurantOwnerResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

}
