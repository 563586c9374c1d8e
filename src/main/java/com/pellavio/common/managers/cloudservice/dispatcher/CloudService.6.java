package com.pellavio.common.managers.cloudservice.dispatcher;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.ArticleResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.managers.cloudservice.response.ListLastestPromotionResponse;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantCheckinResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.NewCollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.NewPromotionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.OtherArticleResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoCollectionResponse;
import com.pellavio.common.managers.cloudservice.response.PromotionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.PromotionResponse;
import com.pellavio.common.managers.cloudservice.response.SuggestRestaurantResponse;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginUser;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.utils.UtilFuntions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Static entry points for the app's server API. Each method builds one CloudRequest, hands it to
 * CloudDispatcher together with a fresh response object, and returns that response. The dispatcher
 * fills the response in place, so callers read the results from the returned object and never from
 * a separate return value.
 */
public class CloudService {

    public static ArticleResponse getPrArticleDetail(String artId) {
        ArticleResponse articleResponse = new ArticleResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.11");
        // The token header is added only when a user is logged in. Otherwise the request goes out
        // without it.
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/prarticle/%s", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("GET");
        CloudDispatcher.getInstance().dispatch(request, articleResponse);
        return articleResponse;
    }

    /**
     * This call and the other promotion lookups below send no user token header.
     */
    @Deprecated
    public static PromotionResponse getPromotionListResponse(String city, String domainId) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("15.1");
            String url = String.format("%s/promotion/browse?city=%s&CategoryGroup=%s", AppConfigs.getApiUrl(), city, domainId);
            request.setURL(url);
            request.setMethod("GET");
            PromotionResponse response = new PromotionResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    @Deprecated
    public static PromotionDetailResponse getPromotionDetailResponse(String promoId) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("15.1");
            String url = String.format("%s/promotion/%s", AppConfigs.getApiUrl(), promoId);
            request.setURL(url);
            request.setMethod("GET");
            PromotionDetailResponse response = new PromotionDetailResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
    /**
     * The URL is the same as getPromotionDetailResponse. Only the API number and the response type
     * differ.
     */
    @Deprecated
    public static NewPromotionDetailResponse getNewPromotionDetailResponse(String promoId) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("15.3");
            String url = String.format("%s/promotion/%s", AppConfigs.getApiUrl(), promoId);
            request.setURL(url);
            request.setMethod("GET");
            NewPromotionDetailResponse response = new NewPromotionDetailResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    @Deprecated
    public static ListLastestPromotionResponse getLastPromotionListResponse(String cityId, String nextItemId) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("15.2");
            String url = String.format("%s/promotion/browse/latest?city=%s&nextItemId=%s", AppConfigs.getApiUrl(), cityId, nextItemId);
            request.setURL(url);
            request.setMethod("GET");
            ListLastestPromotionResponse response = new ListLastestPromotionResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * listResId is varargs. Every id given is added as its own entry in the loop below.
     */
    public static CloudResponse removeRestaurantInMyList(String colId, String... listResId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.8");
        String url = String.format("%s/list/%s/remove", AppConfigs.getApiUrl(), colId);
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(url);
        request.setMethod("POST");
        // truyen mang id len, khong can comma
        for (String id : listResId) {
            request.add1AttributeRequestParameter("Res", "Id", id);
        }
        CloudResponse reponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, reponse);
        return reponse;
    }

    public static CommentResponse getCommentArticle(String artId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.7");
        String url = String.format("%s/article/%s/all_comment", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("GET");
        CommentResponse response = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static OtherArticleResponse getOtherArticleResponse(String artId) {
        OtherArticleResponse response = new OtherArticleResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.9");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/article/%s/related", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("GET");
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse postCommentArticle(String artId, String comment) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.4");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/article/%s/comment", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("POST");
        // The comment text is XML-escaped before it is added as a parameter.
        request.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(comment));
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse postArticleLike(String artId, boolean isLike) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.8");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/article/%s/like", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("POST");
        if (isLike) {
            request.addRequestParameter("Action", "like");
        } else {
            request.addRequestParameter("Action", "unlike");
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Despite its name, isLike chooses between save and unsave here.
     */
    public static CloudResponse postArticleSave(String artId, boolean isLike) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.13");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/article/%s/save", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("POST");
        if (isLike) {
            request.addRequestParameter("Action", "save");
        } else {
            request.addRequestParameter("Action", "unsave");
        }
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListLatestArticleResponse getLastArticleResponse(String city, String nextItemId) {
        return getLastArticleResponse(city, nextItemId, "foody");
    }

    public static ListLatestArticleResponse getSavedArticleResponse(String city, String nextItemId) {
        return getLastArticleResponse(city, nextItemId, "saved");
    }

    public static ListLatestArticleResponse getTopViewArticleResponse(String city, String nextItemId) {
        return getLastArticleResponse(city, nextItemId, "topview");
    }

    /**
     * This is shared by the latest, saved and top-view lists, which differ only in the scope
     * value. Each optional parameter is added only when it is non-empty, so a null city or cursor
     * is left out of the query rather than sent blank. The page size is fixed at 20.
     */
    private static ListLatestArticleResponse getLastArticleResponse(String city, String nextItemId, String scope) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.2");
        String categorygroup = null;
        // The category group comes from global state rather than from a parameter, so the same
        // call can return different lists after the current domain changes. If no domain is set,
        // the filter is left out.
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null) {
            categorygroup = domain.getId();
        }
        String url = String.format("%s/article/browse/latest", AppConfigs.getApiUrl());
        request.setURL(url);
        if (!TextUtils.isEmpty(city)) {
            request.addRequestParameter("city", city);
        }
        if (!TextUtils.isEmpty(nextItemId)) {
            request.addRequestParameter("nextItemId", nextItemId);
        }
        if (!TextUtils.isEmpty(scope)) {
            request.addRequestParameter("scope", scope);
        }
        if (!TextUtils.isEmpty(categorygroup)) {
            request.addRequestParameter("CategoryGroup", categorygroup);
        }
        request.addRequestParameter("requestCount", "20");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        ListLatestArticleResponse response = new ListLatestArticleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CollectionResponse getCategoriedCollection(String city, String category, int request, String nextItemId) {
        CloudRequest cloudrequest = new CloudRequest();
        cloudrequest.setApiNumber("8.18");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudrequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url;
        // A city is included only when it is non-empty. The other values are formatted in
        // unconditionally, so a null category or nextItemId reaches the server as the literal text
        // "null".
        if (!TextUtils.isEmpty(city)) {
            url = String.format("%s/collection/browse?city=%s&category=%s&requestCount=%d&nextItemId=%s", AppConfigs.getApiUrl(), city, category, request, nextItemId);
        } else {
            url = String.format("%s/collection/browse?category=%s&requestCount=%d&nextItemId=%s", AppConfigs.getApiUrl(), category, request, nextItemId);
        }
        cloudrequest.setURL(url);
        cloudrequest.setMethod("GET");
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudrequest, response);
        return response;
    }

    public static PhotoCollectionResponse getCategoriedPhotoCollection(String city, String category, int request, String nextItemId) {
        CloudRequest cloudrequest = new CloudRequest();
        cloudrequest.setApiNumber("23.15");

        if (UserManager.getInstance().getLoginUser() != null) {
            cloudrequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url;
        // This has the same rule as the collection browse call. Only the city is dropped when
        // empty, and the other values are always formatted into the URL.
        if (!TextUtils.isEmpty(city)) {
            url = String.format("%s/photocollection/browse?city=%s&category=%s&requestCount=%d&nextItemId=%s", AppConfigs.getApiUrl(), city, category, request, nextItemId);
        } else {
            url = String.format("%s/photocollection/browse?category=%s&requestCount=%d&nextItemId=%s", AppConfigs.getApiUrl(), category, request, nextItemId);
        }
        cloudrequest.setURL(url);
        cloudrequest.setMethod("GET");
        PhotoCollectionResponse response = new PhotoCollectionResponse();
        CloudDispatcher.getInstance().dispatch(cloudrequest, response);
        return response;
    }

    public static CollectionResponse getMyCollection(String action, String userId, String nextItemId, String requestCount) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.31");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String urlString = String.format("%s/user/%s/collection", AppConfigs.getApiUrl(), userId);

        // Here null means the parameter is left out, while an empty string is still sent. For
        // action, only the exact empty string skips "type", and a null action is sent as is.
        if (nextItemId != null) request.addRequestParameter("nextItemId", nextItemId);
        if (requestCount != null) request.addRequestParameter("requestCount", requestCount);
        // Calling "".equals(action) rather than action.equals("") avoids a NullPointerException
        // when action is null.
        if (!"".equals(action)) request.addRequestParameter("type", action);
        request.setURL(urlString);
        request.setMethod("GET");
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * The parameter order here is (userId, action, lastItemId), while the four-argument overload
     * takes (action, userId, ...). Passing arguments by position across the two overloads swaps
     * their meaning. When someone is logged in with a non-empty id, that id replaces the userId
     * argument. This overload sends no user token header and always asks for 15 items.
     */
    public static CollectionResponse getMyCollection(String userId, String action, String lastItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.31");
        LoginUser user = UserManager.getInstance().getLoginUser();
        String userId1;
        if (user == null || TextUtils.isEmpty(user.getId())) {
            userId1 = userId;
        } else {
            userId1 = user.getId();
        }
        String url = String.format("%s/user/%s/collection", AppConfigs.getApiUrl(), userId1);
        if (lastItemId != null) request.addRequestParameter("nextItemId", lastItemId);
        request.addRequestParameter("requestCount", "15");
        if (!"".equals(action)) request.addRequestParameter("type", action);
        request.setURL(url);
        request.setMethod("GET");
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CollectionResponse getUserCollection(String resId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.31");
        // With nobody logged in, userId stays empty. The path then becomes ".../user//collection",
        // and no token header is sent.
        String userId = "";
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            userId = UserManager.getInstance().getLoginUser().getId();
        }

        String uri = String.format("%s/user/%s/collection", AppConfigs.getApiUrl(), userId);
        request.setURL(uri);
        request.setMethod("GET");
        if (!TextUtils.isEmpty(nextItemId)) {
            request.addRequestParameter("nextItemId", nextItemId);
        }
        request.addRequestParameter("requestCount", "20");
        if (!TextUtils.isEmpty(resId)) {
            request.addRequestParameter("resId", resId);
        }
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    public static CollectionResponse getCollectionByResId(String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.17");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/list/contain?resId=%s", AppConfigs.getApiUrl(), resId);
        request.setURL(url);
        request.setMethod("GET");
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * This uses the same endpoint and API number as postSubscribeCollection. Only the Action value
     * tells the two apart.
     */
    public static CloudResponse postLikeCollection(String colId, boolean isLike) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.24");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String url = String.format("%s/collection/%s/action", AppConfigs.getApiUrl(), colId);
        request.setURL(url);
        request.addRequestParameter("Action", isLike ? "like" : "unlike");
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * This shares its endpoint with postLikeCollection. The Action value is subscribe or
     * unsubscribe.
     */
    public static CloudResponse postSubscribeCollection(String colId, boolean isSubscribe) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.24");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String url = String.format("%s/collection/%s/action", AppConfigs.getApiUrl(), colId);
        request.setURL(url);
        request.addRequestParameter("Action", isSubscribe ? "subscribe" : "unsubscribe");
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static NewCollectionDetailResponse getRestaurantInCollection(String colId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.19");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // There is no placeholder for nextItemId in this format string, so the third argument is
        // ignored by String.format. The cursor is appended below only when it is non-empty, so a
        // first page sends requestCount=15 and no nextItemId.
        String url = String.format("%s/collection/%s/detail?requestCount=15", AppConfigs.getApiUrl(), colId, nextItemId);
        if (!TextUtils.isEmpty(nextItemId)) {
            url += "&nextItemId=" + nextItemId;
        }
        request.setURL(url);
        request.setMethod("GET");
        NewCollectionDetailResponse response = new NewCollectionDetailResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CommentResponse getAllCommentCollection(String colId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.23");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/collection/%s/all_comment", AppConfigs.getApiUrl(), colId);
        request.setURL(url);
        request.setMethod("GET");
        CommentResponse response = new CommentResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse postCommentInCollection(String colId, String comment) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.20");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/collection/%s/comment", AppConfigs.getApiUrl(), colId);
        request.setURL(url);
        // This applies the same XML escaping as the article comment call.
        request.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(comment));
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static FriendListResponse getLikesCollection(String collectionId, String pagesize, String lastItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.29");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        // Both paging values are formatted directly into the URL, so a null lastItemId is sent as
        // "nextItemId=null".
        String url = String.format("%s/collection/%s/like?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), collectionId, pagesize, lastItemId);
        request.setURL(url);
        FriendListResponse response = new FriendListResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static FriendListResponse getFollowsCollection(String collectionId, String pagesize, String lastItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.28");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        String url = String.format("%s/collection/%s/subscribe?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), collectionId, pagesize, lastItemId);
        request.setURL(url);
        FriendListResponse response = new FriendListResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListRestaurantCheckinResponse getListCheckInOfRestaurant(String resId, String lastItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.41");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        // The page size is fixed at 10. A null lastItemId is sent as the text "null".
        String url = String.format("%s/restaurant/%s/checkins?requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), resId, lastItemId);
        request.setURL(url);
        ListRestaurantCheckinResponse response = new ListRestaurantCheckinResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    // gioi han 10 item
    public static SuggestRestaurantResponse getSuggestRestaurant(String text, String cityId, String type) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.45");
        request.setMethod("GET");
        String url;
        if (!TextUtils.isEmpty(type)) {
            url = String.format("%s/restaurant/suggest?contains=%s&city=%s&maxItem=10&type=%s", AppConfigs.getApiUrl(), UtilFuntions.encodeXmlSpecialCharacter(text), cityId, type);
        } else {
            // The encoding depends on the branch. With a type set, only XML special characters are
            // escaped and the text goes into the URL otherwise raw. Without a type, spaces are
            // replaced first, XML escaping is applied next, and URL encoding comes last. Changing
            // this order changes what the server receives, because URL-encoding the result of the
            // XML escape also encodes its ampersands and semicolons.
            String query = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(text));
            try {
                // The charset name is given as a string, so the checked
                // UnsupportedEncodingException must be caught. If it is thrown, the query keeps
                // its XML-escaped but not URL-encoded form.
                query = URLEncoder.encode(query, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // keep the unencoded value
            }
            url = String.format("%s/restaurant/suggest?contains=%s&city=%s&maxItem=10", AppConfigs.getApiUrl(), query, cityId);
        }
        request.setURL(url);
        SuggestRestaurantResponse response = new SuggestRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListRestaurantResponse getTopRestaurantOfMonthInCity(String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.47");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        String url = String.format("%s/restaurant/top?cityId=%s&requestCount=30", AppConfigs.getApiUrl(), cityId);
        request.setURL(url);
        ListRestaurantResponse response = new ListRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

}
