package com.pellavio.common.managers.cloudservice.dispatcher;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.accountbalance.transaction.response.TransactionResponse;
import com.pellavio.ui.functions.ecoupon.model.ListCategroryResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.PostCheckInCommentTask;
import com.pellavio.ui.functions.post.review.detail.upload.loader.PostUploadCommentTask;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

/**
 * Static helpers that each build one CloudRequest, dispatch it through CloudDispatcher and hand
 * back the response object that dispatch filled in. Every method follows the same pattern: set the
 * API number, attach the user token header only when a user is logged in, set URL and method, add
 * parameters, then dispatch into a freshly created response. Callers read the outcome from the
 * returned object, not from a return value of dispatch.
 */
public class CloudService {

    /**
     * Loads the newest comments with no commentId, which gives the same request as the
     * three-argument form called with null.
     */
    public static CommentResponse getListCommentOfCollection(String query, int requestCount) {
        return getListCommentOfCollection(query, requestCount, null);
    }

    public static CommentResponse getListCommentOfCollection(String query, int requestCount, String commentId) {
        String api = "8.22";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        // The token header is optional; without a logged-in user the request goes out anonymously
        // and the server decides what to return.
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setMethod("GET");
        cloudRequest.setURL(String.format("%s/collection/%s/latest_comment", AppConfigs.getApiUrl(), query));
        cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        // commentId is sent only when non-empty, so null or "" omits it from the request.
        if (!ValidUtil.isTextEmpty(commentId))
            cloudRequest.addRequestParameter("commentId", commentId);

        CommentResponse commentResponse = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CollectionResponse getListOtherCollection(String query, String text, String collectionId, int requestCount) {
        String api = "8.40";
        //8.40 GET /user/userId/collection/other
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Paging values are placed directly in the query string rather than added as request
        // parameters; the text argument fills collectionId and requestCount is formatted with %s,
        // so 20 becomes "20". None of these values is URL-encoded here.
        String url = String.format("%s/user/%s/collection/other?collectionId=%s&requestCount=%s", AppConfigs.getApiUrl(), query, text, requestCount);
        // nextItemId is appended only for a non-empty collectionId, so null or "" requests the
        // first page.
        if (!TextUtils.isEmpty(collectionId)) {
            url += "&nextItemId=" + collectionId;
        }
        cloudRequest.setMethod("GET");
        cloudRequest.setURL(url);

        CollectionResponse collectionResponse = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, collectionResponse);
        return collectionResponse;
    }

    public static CommentResponse getListCommentOfUpload(String query, int requestCount, String text, String commentId) {
        String api = "28.3";
        // 28.3 GET /upload/uploadId/latest_comment
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        // The format string has two placeholders, so requestCount is ignored here and reaches the
        // server only as the separate parameter below.
        cloudRequest.setURL(String.format("%s/upload/%s/latest_comment", AppConfigs.getApiUrl(), query, requestCount));
        cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        // text is the paging cursor and is sent as nextItemId; leaving it null or empty asks for
        // the first page.
        if (!TextUtils.isEmpty(text))
            cloudRequest.addRequestParameter("nextItemId", text);
        if (!TextUtils.isEmpty(commentId))
            cloudRequest.addRequestParameter("commentId", commentId);
        cloudRequest.setMethod("GET");

        CommentResponse commentResponse = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static PostUploadCommentTask.Response postCommentUpload(String id, String text) {
        String api = "28.1";
        //28.1 POST /upload/id/comment
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/upload/%s/comment", AppConfigs.getApiUrl(), id));
        cloudRequest.setMethod("POST");
        // Comment text is run through encodeXmlSpecialCharacter before it is sent, and the edit
        // and post methods below do the same; new methods that send free text should keep that
        // step so the request body stays consistent.
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        PostUploadCommentTask.Response response = new PostUploadCommentTask.Response();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static PostCheckInCommentTask.Response postCommentCheckIn(String id, String test) {
        String api = "21.1";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/checkin/%s/comment", AppConfigs.getApiUrl(), id));
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(test));
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        PostCheckInCommentTask.Response response = new PostCheckInCommentTask.Response();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CommentResponse getListCommentOfCheckIn(String query, int requestCount, String text, String commentId) {
        String api = "21.2";
        // 21.2 GET /checkin/checkinId/latest_comment
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        // requestCount is ignored by this format string, which has two placeholders; it is sent as
        // a request parameter below.
        cloudRequest.setURL(String.format("%s/checkin/%s/latest_comment", AppConfigs.getApiUrl(), query, requestCount));
        cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        if (!TextUtils.isEmpty(text))
            cloudRequest.addRequestParameter("nextItemId", text);
        if (!TextUtils.isEmpty(commentId))
            cloudRequest.addRequestParameter("commentId", commentId);
        cloudRequest.setMethod("GET");

        CommentResponse commentResponse = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CloudResponse deleteCommentOfCheckIn(String query, String commentId) {
        String api = "21.6";
        // 21.6 POST /checkin/checkinId/comment/commentId/delete
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/checkin/%s/comment/%s/delete", AppConfigs.getApiUrl(), query, commentId));
        cloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        CloudResponse commentResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CloudResponse editCommentOfUpload(String query, String commentId, String text) {
        String api = "28.6";
        // 28.6 POST /upload/{uploadId}/comment/{commentId}/edit
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/upload/%s/comment/%s/edit", AppConfigs.getApiUrl(), query, commentId));
        cloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));

        CloudResponse commentResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CloudResponse editCommentOfCheckIn(String query, String commentId, String text) {
        String api = "21.5";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/checkin/%s/comment/%s/edit", AppConfigs.getApiUrl(), query, commentId));
        cloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));
        CloudResponse commentResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CommentResponse getAllCommentOfUpload(String query) {
        String api = "28.4";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/upload/%s/all_comment", AppConfigs.getApiUrl(), query));
        cloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        CommentResponse commentResponse = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CommentResponse getAllCommentOfCheckIn(String query) {
        String api = "21.3";
        //21.3 GET /checkin/checkinId/all_comment
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/checkin/%s/all_comment", AppConfigs.getApiUrl(), query));
        cloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        CommentResponse commentResponse = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, commentResponse);
        return commentResponse;
    }

    public static CloudResponse likeUnLikeComment(String query, String text) {
        String api = "4.16";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // The text segment follows the comment id directly in the path, so the caller picks the
        // like or unlike action through that value.
        cloudRequest.setURL(String.format("%s/comment/%s/%s", AppConfigs.getApiUrl(), query, text));
        cloudRequest.setMethod("POST");

        CloudResponse collectionResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, collectionResponse);
        return collectionResponse;
    }

    /**
     * Like the method above, but the first path segment comes from userActionType, so one method
     * serves comments of several parent kinds.
     */
    public static CloudResponse likeUnLikeReviewComment(String userActionType, String query, String text) {
        String api = "4.12";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // The path is built from the raw argument strings, so each value must already be a valid
        // path segment.
        cloudRequest.setURL(String.format("%s/%s/comment/%s/%s", AppConfigs.getApiUrl(), userActionType, query, text));
        cloudRequest.setMethod("POST");

        CloudResponse collectionResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, collectionResponse);
        return collectionResponse;
    }

    public static CloudResponse postCommentCollection(String query, String text) {
        String api = "8.20";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        // Only the collection id goes into the URL; text is ignored by the format string and is
        // sent as the encoded Text parameter instead.
        cloudRequest.setURL(String.format("%s/collection/%s/comment", AppConfigs.getApiUrl(), query, text));
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse editCommentCollection(String query, String commentId, String text) {
        String api = "8.30";
        //8.30 POST /collection/{collectionId}/comment/{commentId}/edit
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        // text is ignored by this three-placeholder format and travels only in the Text parameter.
        cloudRequest.setURL(String.format("%s/collection/%s/comment/%s/edit", AppConfigs.getApiUrl(), query, commentId, text));
        cloudRequest.setMethod("POST");
        cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deleteCommentCollection(String query, String commentId) {
        String api = "8.21";
        // 8.21 POST /collection/{collectionId}/comment/{commentId}/delete
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/collection/%s/comment/%s/delete", AppConfigs.getApiUrl(), query, commentId));
        cloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse deleteCollection(String text) {
        String api = "8.6";
        //8.6 POST /list/{collectionId}/delete
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        // This endpoint lives under /list, not /collection, even though it deletes a collection.
        cloudRequest.setURL(String.format("%s/list/%s/delete", AppConfigs.getApiUrl(), text));
        cloudRequest.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        CloudResponse collectionResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, collectionResponse);
        return collectionResponse;
    }

    public static ListUserPhotoResponse getFeaturePhoto( String query) {
        String api = "2.81";
        // 2.81 GET /place/resId/featured_photos
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/place/%s/featured_photos", AppConfigs.getApiUrl(), query));
        // The page size is fixed at six photos and has no paging cursor.
        cloudRequest.addRequestParameter("requestCount", "6");
        cloudRequest.setMethod("GET");

        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        ListUserPhotoResponse photoResponse = new ListUserPhotoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, photoResponse);
        return photoResponse;
    }

    /**
     * count is sent as given, with no default, so callers must supply a valid number.
     */
    public static ListUserPhotoResponse getPopularFood( String query, String text,String count) {
        String api = "2.74";
        // 2.74 GET /restaurant/resId/dish/photo/popular
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        cloudRequest.setURL(String.format("%s/restaurant/%s/dish/photo/popular", AppConfigs.getApiUrl(), query));
        cloudRequest.addRequestParameter("requestCount", count);
        if (!TextUtils.isEmpty(text)) {
            // The cursor parameter here is spelled NextItemId with a capital N, while most GET
            // methods in this class use nextItemId; keep each spelling as it is when editing.
            cloudRequest.addRequestParameter("NextItemId", text);
        }
        cloudRequest.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        ListUserPhotoResponse photoResponse = new ListUserPhotoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, photoResponse);
        return photoResponse;
    }

    public static SecondaryDataMicrositeRespone getSecondaryMicrositeData(String query) {
        String api = "2.80";
        // 2.80 GET /place/resId/promotions
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/place/%s/promotions", AppConfigs.getApiUrl(), query));
        cloudRequest.setMethod("GET");
        SecondaryDataMicrositeRespone response = new SecondaryDataMicrositeRespone();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static CloudResponse postSubscribeRestaurant(String query, boolean isSubCribe) {
        String api = "3.44";
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/restaurant/%s/subscribe", AppConfigs.getApiUrl(), query));
        cloudRequest.setMethod("POST");
        // A single endpoint handles both directions, and the Action value chooses subscribe or
        // unsubscribe.
        cloudRequest.addRequestParameter("Action", isSubCribe ? "subscribe" : "unsubscribe");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static PhotoResponse getPhotoOfReviewDetail(String query, String nextItemId, int requestCount) {
        String api = "4.22";
        // 4.22 GET /review/reviewId/detail/photos
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // The cursor is optional, and omitting it requests the first page of photos.
        if (!TextUtils.isEmpty(nextItemId))
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        cloudRequest.addRequestParameter("requestCount", String.valueOf(requestCount));
        cloudRequest.setURL(String.format("%s/review/%s/detail/photos", AppConfigs.getApiUrl(), query));
        cloudRequest.setMethod("GET");
        PhotoResponse response = new PhotoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * type is sent as Type only when non-empty; item is the page size, passed without any default.
     */
    public static ListProgramResponse getMyECoupon(String type, String nextItemId, int item) {
        String api = "9.10";
        // 9.10 GET /ecoupon/myprogram
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        if (!TextUtils.isEmpty(nextItemId))
            cloudRequest.addRequestParameter("nextItemId", nextItemId);

        // A null or empty type sends no Type filter.
        if (!TextUtils.isEmpty(type)) cloudRequest.addRequestParameter("Type", type);
        cloudRequest.addRequestParameter("requestCount", String.valueOf(item));
        cloudRequest.setURL(String.format("%s/ecoupon/myprogram", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");
        ListProgramResponse response = new ListProgramResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ProgramResponse scanEcoupon(String code) {
        String api = "9.9";
        // 9.9 POST /ecoupon/scan
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/ecoupon/scan", AppConfigs.getApiUrl()));
        // The scanned code is encoded the same way as comment text before it is sent.
        cloudRequest.addRequestParameter("Code", UtilFuntions.encodeXmlSpecialCharacter(code));
        cloudRequest.setMethod("POST");
        ProgramResponse response = new ProgramResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ProgramResponse getDetailECoupon(String query) {
        String api = "9.4";
        // 9.4 GET /ecoupon/program/{programCouponId}
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/ecoupon/program/%s", AppConfigs.getApiUrl(), query));
        cloudRequest.setMethod("GET");
        ProgramResponse response = new ProgramResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    public static ListCategroryResponse getCategoryEcoupon() {
        String api = "9.3";
        // 9.3 GET /ecoupon/category
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/ecoupon/category", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("GET");
        ListCategroryResponse response = new ListCategroryResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * Browses e-coupon programs with optional filters. The query argument is sent as the City id,
     * category as the CategoryGroup id and categoryId as the Category id; each filter is added
     * only when its string is non-empty, so null and "" both mean no filter.
     */
    public static ListProgramResponse browsingCouponPrograms(String query, String category, String categoryId, String merchantId, String sortType, double lat, double lon, int requestCount, String nexItemId) {
        String api = "9.1";
        // 9.1 POST /ecoupon/program/browse
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        cloudRequest.setURL(String.format("%s/ecoupon/program/browse", AppConfigs.getApiUrl()));
        cloudRequest.setMethod("POST");
        // A requestCount of zero or below falls back to 10, so the server always receives a
        // positive page size; for example -1 becomes "10" and 25 stays "25".
        cloudRequest.addRequestParameter("RequestCount", String.valueOf(requestCount > 0 ? requestCount : 10));
        if (!TextUtils.isEmpty(nexItemId))
            cloudRequest.addRequestParameter("NextItemId", nexItemId);

        if (!TextUtils.isEmpty(sortType))
            cloudRequest.addRequestParameter("SortType", sortType);

        // Position is sent only when both coordinates are non-zero, so a location with exactly
        // zero latitude or exactly zero longitude is treated as no location and is left out of the
        // request.
        if (lat != 0 && lon != 0) {
            // Sends one Position element carrying Lat and Long as attributes, using the default
            // String.valueOf text of each double, for example 10.5 becomes "10.5".
            cloudRequest.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lon));
        }
        if (!TextUtils.isEmpty(category))
            cloudRequest.add1AttributeRequestParameter("CategoryGroup", "Id", category);
        if (!TextUtils.isEmpty(categoryId)) {
            cloudRequest.add1AttributeRequestParameter("Category", "Id", categoryId);
        }
        if (!TextUtils.isEmpty(query))
            cloudRequest.add1AttributeRequestParameter("City", "Id", query);
        if (!TextUtils.isEmpty(merchantId))
            cloudRequest.add1AttributeRequestParameter("Merchant", "Id", merchantId);
        ListProgramResponse response = new ListProgramResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    /**
     * requestCount is sent as given, with no fallback to a default, unlike browsingCouponPrograms.
     */
    public static TransactionResponse getTransactionHistory( int requestCount,String nextItemId) {
        String api = "3.56";
        // 3.56 GET /user/transaction
        CloudRequest request = new CloudRequest();
        request.setApiNumber(api);
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String url = String.format("%s/user/transaction", AppConfigs.getApiUrl());
        request.setURL(url);
        request.addRequestParameter("RequestCount", String.valueOf(requestCount));
        // NextItemId is omitted on the first page, when the cursor is null or empty.
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);
        request.setMethod("GET");
        TransactionResponse cloudResponse = new TransactionResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

}
