package com.pellavio.common.managers.cloudservice.dispatcher;

import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudPagingRequest;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.BaseFoodyRequestParams;
import com.pellavio.common.managers.cloudservice.response.ArticleResponse;
import com.pellavio.common.managers.cloudservice.response.BankCardPolicyResponse;
import com.pellavio.common.managers.cloudservice.response.BankCardsResponse;
import com.pellavio.common.managers.cloudservice.response.BranchDetailResponse;
import com.pellavio.common.managers.cloudservice.response.BrowsingUserPromotionsResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CityDetectionResponse;
import com.pellavio.common.managers.cloudservice.response.CityStatisticsResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionSavePhotoResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.ECardListResponse;
import com.pellavio.common.managers.cloudservice.response.EventDetailResponse;
import com.pellavio.common.managers.cloudservice.response.EventResponse;
import com.pellavio.common.managers.cloudservice.response.FollowingUnreadResponse;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;
import com.pellavio.common.managers.cloudservice.response.HomeCategoryResponse;
import com.pellavio.common.managers.cloudservice.response.ListArticleResponse;
import com.pellavio.common.managers.cloudservice.response.ListLastestPromotionResponse;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.managers.cloudservice.response.ListLatestReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListLoginSessionResponse;
import com.pellavio.common.managers.cloudservice.response.ListPlaceHashTagResponse;
import com.pellavio.common.managers.cloudservice.response.ListResIdOfflineResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantCheckinResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserCheckInResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListUsersActionRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.ListUsersLikeReviewResponse;
import com.pellavio.common.managers.cloudservice.response.MemberCardResponse;
import com.pellavio.common.managers.cloudservice.response.MetaLatestUpdateResponse;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.managers.cloudservice.response.NewCollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.NewPromotionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationUnreadResponse;
import com.pellavio.common.managers.cloudservice.response.OtherArticleResponse;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoCollectionResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoSuggestSearchResponse;
import com.pellavio.common.managers.cloudservice.response.PhotosInAlbumResponse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.cloudservice.response.PolicyMembershipCardResponse;
import com.pellavio.common.managers.cloudservice.response.PostFeedbackResponse;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.managers.cloudservice.response.PromotionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.PromotionResponse;
import com.pellavio.common.managers.cloudservice.response.ResVideoListResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumsResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantBannerResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailStampResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantPhotoDishResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantUserActionResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.managers.cloudservice.response.ScanHistoryResponse;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.SecondaryFoodyMetadataResponse;
import com.pellavio.common.managers.cloudservice.response.SocialUserNotifyResponse;
import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;
import com.pellavio.common.managers.cloudservice.response.SuggestPlaceListResponse;
import com.pellavio.common.managers.cloudservice.response.SuggestRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.UserAddressResponse;
import com.pellavio.common.managers.cloudservice.response.UserAlbumResponse;
import com.pellavio.common.managers.cloudservice.response.UserBonusSummaryResponse;
import com.pellavio.common.managers.cloudservice.response.UserLikeResBrandResponse;
import com.pellavio.common.managers.cloudservice.response.UserPhotoInGroupResponse;
import com.pellavio.common.managers.cloudservice.response.UserPointActivitiesResponse;
import com.pellavio.common.managers.cloudservice.response.VerifyMemCardResponse;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse2;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;
import com.pellavio.common.managers.cloudservice.response.WhatIsECardResponse;
import com.pellavio.common.managers.cloudservice.util.EscapeChars;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Facility;
import com.pellavio.common.model.Field;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.ResInfoFieldItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.TimeRange;
import com.pellavio.common.utils.From;
import com.pellavio.common.views.BannerView;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentConfigs;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadTask;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.ui.dialogs.ecardonrestaurant.EcardOnRestaurant;
import com.pellavio.ui.functions.accountbalance.rewards.convert.UserFDCConvertResponse;
import com.pellavio.ui.functions.accountbalance.rewards.response.RewardsResponse;
import com.pellavio.ui.functions.accountbalance.transaction.response.TransactionResponse;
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
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailLoadMoreResponse;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailResponse;
import com.pellavio.ui.functions.ecoupon.model.ListCategroryResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.TransactionBuyECouponResponse;
import com.pellavio.ui.functions.homescreen.FriendReviewResponse;
import com.pellavio.ui.functions.mainscreen.account.contact.OfficeLoader;
import com.pellavio.ui.functions.mainscreen.saved.allsaved.AllSavedResponse;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.place.PhotoSavedReponse;
import com.pellavio.ui.functions.merchanttool.more.MerchantRestaurantOwnerResponse;
import com.pellavio.ui.functions.microsite.loader.RestaurantNearByGaleryResponse;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.ui.functions.photodetail.loader.CreateCommentLoader;
import com.pellavio.ui.functions.pomocode.InviteCodeContentLoader;
import com.pellavio.ui.functions.posbooking.browse.ListResPosResponse;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.POSOrderDetailReponse;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSInfoResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.loader.TagAndRatingDishLoader;
import com.pellavio.ui.functions.post.review.DAO.PushlishResponse;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.PostCheckInCommentTask;
import com.pellavio.ui.functions.post.review.detail.upload.loader.PostUploadCommentTask;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.ui.functions.post.review.model.ListHashTagResponse;
import com.pellavio.ui.functions.promotions.response.CategoryPromotionResponse;
import com.pellavio.ui.functions.promotions.response.PromotionAndEventResponse;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.photo.task.PhotoSearchResponse;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;
import com.pellavio.ui.functions.userprofile.stickermanger.StickerRespose;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Static helpers that build a cloud request for lists, friends, reviews, feedback and banners,
// dispatch it, and return the response object.
// Static helpers that build cloud requests for restaurant, photo, review, collection and
// nearby-search endpoints, dispatch each one, and return the matching response object.
/**
 * Static request builders for the cloud API. Each method builds a CloudRequest with an API number,
 * URL and HTTP method, hands it to CloudDispatcher with a fresh response object, and returns that
 * same object. Where the login check is present, the user token header is added only if a user is
 * logged in; otherwise the request goes out without it.
 */
/**
 * Static helpers that build and dispatch cloud requests for micro sites, restaurant search,
 * member cards, device push registration and notifications.
 */
/**
 * Static helpers, one per API call. Each builds a CloudRequest, hands it to CloudDispatcher
 * together with a fresh response object, and returns that same object. The API number tags the
 * request; getSuggestPlaceApproved and getSuggestPlacePending share "3.34" and differ only by the
 * type query value.
 */
/**
 * Static entry points for the app's server API. Each method builds one CloudRequest, hands it to
 * CloudDispatcher together with a fresh response object, and returns that response. The dispatcher
 * fills the response in place, so callers read the results from the returned object and never from
 * a separate return value.
 */
/**
 * Static wrappers that each build one CloudRequest, dispatch it synchronously through the shared
 * CloudDispatcher, and return the filled response object. The user token header is attached only
 * when a user is logged in, so anonymous calls go out without it. Free text goes through
 * encodeXmlSpecialCharacter before it is added as a parameter.
 */
/*
 * Static helpers that build requests to the cloud API and dispatch them.
 */
/**
 * Static helpers that each build one CloudRequest, dispatch it through CloudDispatcher and hand
 * back the response object that dispatch filled in. Every method follows the same pattern: set the
 * API number, attach the user token header only when a user is logged in, set URL and method, add
 * parameters, then dispatch into a freshly created response. Callers read the outcome from the
 * returned object, not from a return value of dispatch.
 */
/**
 * Static cloud-request methods for login sessions, e-coupons, rewards,
 * hashtags, photo collections and videos.
 */
// Static request builders for the merchant, review, e-coupon, feedback and point-of-sale (POS)
// endpoints. Each method assembles a CloudRequest, attaches the login token when a user is
// signed in, adds its parameters and dispatches it.
/*
 * Static helpers that build and dispatch cloud requests.
 */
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

    public static RestaurantAlbumPhotoResponse getRestaurntAllPhoto(String restaurantId, String nextitemid, boolean includeVideo) {
        // Defaults to a page of 10 items.
        return getRestaurntAllPhoto(restaurantId, nextitemid, includeVideo, "10");
    }

    public static RestaurantAlbumPhotoResponse getRestaurntAllPhoto(String restaurantId, String nextitemid, boolean includeVideo, String requestCount) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.50");
        request.setURL(String.format("%s/restaurant/%s/photos", AppConfigs.getApiUrl(), restaurantId));

        // Without "type" the server's default type applies; "photo_video" is sent only when videos
        // are wanted.
        if (includeVideo) {
            request.addRequestParameter("type", "photo_video");
        }
        request.addRequestParameter("requestCount", requestCount);
        request.addRequestParameter("nextitemid", nextitemid);
        request.setMethod("GET");

        RestaurantAlbumPhotoResponse response = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static GroupAdsBannerResponse getSearchAdsBanner(String categorygroup, String cityId) {
        String apiNumber = "1.16";
        CloudRequest request = new CloudRequest();
        request.setApiNumber(apiNumber);
        // Both values go into the query string as given, with no encoding; a null one comes out as
        // the text "null".
        request.setURL(String.format("%s/home/ad/banner?Groupkey=ANDROID_TIMKIEM&CategoryGroup=%s&Location=%s", AppConfigs.getApiUrl(), categorygroup, cityId));
        request.setMethod("GET");
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Kept for existing callers. It only builds the discover request for one city.
     */
    @Deprecated
    public static HomeCategoryResponse getHomeCategory(String cityId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.30";
        request.setApiNumber(apiNumber);
        request.setURL(String.format("%s/restaurant/discover?city=%s", AppConfigs.getApiUrl(), cityId));
        request.setMethod("GET");
        HomeCategoryResponse response = new HomeCategoryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListLatestReviewResponse getLatestReview(String cityId, String categoryGroupId, String nextItemId, String scope) {
        CloudRequest request = new CloudRequest();
        String api = "4.3";
        request.setApiNumber(api);
        // Sort type 1 and a page size of 15 are fixed. A null nextItemId becomes the text "null"
        // in the URL.
        request.setURL(String.format("%s/latest_review?cityId=%s&CategoryGroup=%s&sortType=1&requestCount=15&nextItemId=%s&scope=%s"
                , AppConfigs.getApiUrl(), cityId, categoryGroupId, nextItemId, scope));
        request.setMethod("GET");
        // The user token header is added only when someone is logged in; otherwise the request
        // goes out without it.
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        ListLatestReviewResponse response = new ListLatestReviewResponse();
        CloudDispatcher instance = CloudDispatcher.getInstance();
        instance.dispatch(request, response);
        return response;
    }

    public static MetaLatestUpdateResponse getLatestUpdateMeta() {
        // No API number is set for this request, unlike every other call in this class.
        CloudRequest request = new CloudRequest();
        request.setURL(String.format("%s/meta/v3/update", AppConfigs.getApiUrl()));
        request.setMethod("GET");
        MetaLatestUpdateResponse response = new MetaLatestUpdateResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CollectionDetailResponse getCollectionDetailResponse(String collectionId, String cityId, int sortType, int requestCount,Location userLocation) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.41");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/collection/%s/v34?cityId=%s&sortType=%s&requestCount=%s", AppConfigs.getApiUrl(), collectionId, cityId, sortType, requestCount);
        // sort type 2 sorts by distance and needs the user's position
        if (2 == sortType && userLocation!=null){
            url+=String.format("&Lat=%s&Long=%s",String.valueOf(userLocation.getLatitude()),String.valueOf(userLocation.getLongitude()));
        }
        request.setURL(url);
        request.setMethod("GET");
        CollectionDetailResponse response = new CollectionDetailResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static DiscoverEntryResponse getMoreRestaurantCollection(String collectionId, String cityId, int requestCount, String nextItemId, int sortType, Location userLocation) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.38");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/collection/%s/restaurant", AppConfigs.getApiUrl(), collectionId);
        // Non-positive counts and sort types fall back to 5 and 1, so callers may pass 0 to mean
        // "use the default". Because sortType becomes 1 here, a 0 never reaches the distance
        // branch below.
        if (requestCount <= 0)
            requestCount = 5;
        if (sortType <= 0)
            sortType = 1;
        if (!TextUtils.isEmpty(cityId))
            request.addRequestParameter("city", cityId);
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);

        request.addRequestParameter("requestCount", String.valueOf(requestCount));
        if (2 == sortType) {
            // Coordinates are sent only when both are non-zero, so a location exactly on the
            // equator or the prime meridian is dropped along with an unset one.
            if (userLocation != null && userLocation.getLongitude() != 0 && userLocation.getLatitude() != 0) {
                request.addRequestParameter("Lat", String.valueOf(userLocation.getLatitude()));
                request.addRequestParameter("Long", String.valueOf(userLocation.getLongitude()));
            }
        }
        request.addRequestParameter("sortType", String.valueOf(sortType));


        request.setURL(url);
        request.setMethod("GET");
        DiscoverEntryResponse response = new DiscoverEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;

    }

    public static UserPhotoInGroupResponse getListPhotoInGroup(String userId, String albumId, String requestcount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.14");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Values are formatted straight into the path and query, so a null nextItemId is sent as
        // "null" instead of being left out.
        request.setURL(String.format("%s/user/%s/photogroup/%s/photo?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, albumId, requestcount, nextItemId));
        request.setMethod("GET");
        UserPhotoInGroupResponse response = new UserPhotoInGroupResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListRestaurantResponse getListRestaurant(String cityId, String districtId, String resTypeId, String sortType, String resquestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.1");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setURL(String.format("%s/directory/browse", AppConfigs.getApiUrl()));
        request.setMethod("POST");
        // Each filter is added only when non-null. An empty string is still sent, unlike the
        // TextUtils checks used elsewhere.
        if (cityId != null)
            request.add1AttributeRequestParameter("City", "Id", cityId);
        if (districtId != null)
            request.add1AttributeRequestParameter("District", "Id", districtId);
        if (resTypeId != null)
            request.add1AttributeRequestParameter("Type", "Id", resTypeId);
        if (resquestCount != null)
            request.addRequestParameter("RequestCount", resquestCount);
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);
        if (sortType != null)
            request.addRequestParameter("SortType", sortType);

        ListRestaurantResponse response = new ListRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static UserAlbumResponse getListUserPhotoGroup(String userId, String requestcount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.14");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Same URL formatting as getListPhotoInGroup, with the same handling of a null nextItemId.
        request.setURL(String.format("%s/user/%s/photogroup?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, requestcount, nextItemId));
        request.setMethod("GET");
        UserAlbumResponse response = new UserAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static PhotoSavedReponse getListUserSaved_23_17(String requestcount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("23.17");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setURL(String.format("%s/user/saved/photos", AppConfigs.getApiUrl()));
        request.setMethod("GET");
        // Empty or null paging values are left out, so the server's own defaults apply to the
        // first page.
        if (!TextUtils.isEmpty(requestcount))
            request.addRequestParameter("requestCount", requestcount);
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);

        PhotoSavedReponse response = new PhotoSavedReponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListUserReviewResponse getListUserReviewCheckInUpload(String userId, String nextItemId,String cityId,TypeOfData dataType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.40");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String type="all_activity";
        // ALL maps to "all_activity", REVIEW and CHECKIN to their own names, and every other
        // TypeOfData value falls through to "photo".
        if (dataType !=TypeOfData.ALL){
            if (dataType== TypeOfData.REVIEW){
                type ="review";
            }else if (dataType== TypeOfData.CHECKIN){
                type ="checkin";
            }else {
                type ="photo";
            }
        }
        
        request.addRequestParameter("type",type);
        // Page size is fixed at 10 here and cannot be set by the caller.
        request.addRequestParameter("requestCount","10");
        request.addRequestParameter("nextItemId", nextItemId);
        // "all" means every city, so it is left off the same as an empty id.
        if (!TextUtils.isEmpty(cityId) && !"all".equals(cityId))
            request.addRequestParameter("cityId",cityId);

        request.setURL(String.format("%s/user/%s/activity", AppConfigs.getApiUrl(), userId));
        request.setMethod("GET");
        ListUserReviewResponse response = new ListUserReviewResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static SearchResultRestaurantResponse getNearbyRestaurantList(String categorygroup, String resStyle, String lat, String lon, double radius, String unitstr, String sortType, String cardOnly,String nextItemId) {
        // Swaps the argument order for getNearbyRestaurantList2 and fixes the page size at 20.
        return getNearbyRestaurantList2(sortType, categorygroup, resStyle, lat, lon, radius, unitstr,cardOnly, nextItemId, "20");
    }

    public static SearchResultRestaurantResponse getNearbyRestaurantList2(String sortType, String categoryId, String resTypeId,
                                                                          String lat, String lon, double radius, String unitstr, String cardOnly, String nextItemId, String requestCount) {
        CloudPagingRequest request = new CloudPagingRequest();
        String apiNumber = "2.5";
        request.setApiNumber(apiNumber);

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/map", AppConfigs.getApiUrl());
        request.setMethod("POST");
        request.setURL(url);
        // The radius is sent as its double text, so 1 becomes "1.0". The range is always sent,
        // even when no position is given below.
        request.add1AttributeRequestParameter("Range", "Unit", unitstr, "" + radius);
        if (lat != null && lon != null)
            request.add2AttributeRequestParameter("Position", "Lat", lat, "Long", lon);
        if (categoryId != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", categoryId);
        // The city comes from the global current city, not from a parameter, so results follow
        // whatever city the app has selected when the request is built.
        City city = GlobalData.getInstance().getCurrentCity();
        if (null != city) {
            request.add1AttributeRequestParameter("City", "Id", city.getId());
        }

        if (sortType != null)
            request.addRequestParameter("SortType", sortType);
        // Any non-null cardOnly, even "false" or "", adds the empty CardOnly flag; only null
        // leaves it out.
        if (cardOnly != null)
            request.addEmptyRequestParameter("CardOnly");

        // "-1" means no type filter, so it is skipped just like null.
        if (resTypeId != null && !"-1".equals(resTypeId))
            request.add1AttributeRequestParameter("Type", "Id", resTypeId);

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        // RequestCount is always added, even when requestCount is null.
        request.addRequestParameter("RequestCount", requestCount);

        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Nearby search driven by the filter model. The sortType and meter-less range rules differ
     * from getNearbyRestaurantList2, as noted below.
     */
    public static SearchResultRestaurantResponse getNearbyRestaurantList(Property sortType, SearchFilterPlaceModel filterPlaceModel, double lat, double lng, String nextItemId, String requestCount, int meter) {
        CloudPagingRequest request = new CloudPagingRequest();
        String apiNumber = "2.5";
        request.setApiNumber(apiNumber);

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/map", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");
        // The category group comes from the global current domain and is sent only when both the
        // domain and its id are non-null.
        if (GlobalData.getInstance().getCurrentDomain() != null && GlobalData.getInstance().getCurrentDomain().getId() != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", GlobalData.getInstance().getCurrentDomain().getId());

        // Sort type 7 is always sent here; the sortType argument is never read in this overload.
        request.addRequestParameter("SortType", "7");
        City city = GlobalData.getInstance().getCurrentCity();
        if (null != city)
            request.add1AttributeRequestParameter("City", "Id", city.getId());
        request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lng));
        // A range is sent only for a positive meter value and is always in metres; 0 or less
        // leaves the search unbounded by radius.
        if (meter > 0) {
            CloudRequestParam range = new CloudRequestParam("Range", String.valueOf(meter));
            range.addAttribute(new CloudRequestParam("Unit", "m"));
            request.addRequestParameter(range);
        }

        if (filterPlaceModel != null) {
            if (!TextUtils.isEmpty(filterPlaceModel.restypeIds))
                request.add1AttributeRequestParameter("Type", "Id", filterPlaceModel.restypeIds);
            if (!TextUtils.isEmpty(filterPlaceModel.cuisineIds))
                request.add1AttributeRequestParameter("ResStyle", "Id", filterPlaceModel.cuisineIds);
            if (!TextUtils.isEmpty(filterPlaceModel.purposeIds))
                request.add1AttributeRequestParameter("Purposes", "Id", filterPlaceModel.purposeIds);
            if (!TextUtils.isEmpty(filterPlaceModel.facilities))
                request.add1AttributeRequestParameter("Facilities", "Id", filterPlaceModel.facilities);
            if (!TextUtils.isEmpty(filterPlaceModel.dishtypeIds)) {
                request.add1AttributeRequestParameter("Kinds", "Id", filterPlaceModel.dishtypeIds);
            }
            if (!TextUtils.isEmpty(filterPlaceModel.activityTimeIds)) {
                request.add1AttributeRequestParameter("Dinings", "Id", filterPlaceModel.activityTimeIds);
            }
            if (filterPlaceModel.hasEcard)
                request.addEmptyRequestParameter("CardOnly");

            if (filterPlaceModel.hasTableBooking)
                request.addEmptyRequestParameter("BookingOnly");

            if (filterPlaceModel.hasDelivery)
                request.addEmptyRequestParameter("DeliveryOnly");
            if (filterPlaceModel.hasBankCard)
                request.addEmptyRequestParameter("BankCard");

            // Both price bounds must be present; a pair with just one side set sends no price
            // filter at all.
            if (filterPlaceModel.minMaxPrice != null) {
                final Integer min = filterPlaceModel.minMaxPrice.first;
                final Integer max = filterPlaceModel.minMaxPrice.second;
                if (min != null && max != null)
                    request.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }
        // Active is added on every call, whatever the filter holds.
        request.addEmptyRequestParameter("Active");

        request.addRequestParameter("RequestCount", requestCount);
        // Unlike getNearbyRestaurantList2, an empty non-null next id is still sent here; only null
        // is left out.
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);


        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Page size is fixed at 15. nextItemId is passed through unchecked.
     */
    public static RestaurantAlbumPhotoResponse getRestaurantAlbumPhoto(String restaurantId, String albumId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.8";
        request.setApiNumber(apiNumber);
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/restaurant/%s/album/%s", AppConfigs.getApiUrl(), restaurantId, albumId);
        request.setURL(url);
        request.addRequestParameter("requestCount", "15");
        request.addRequestParameter("nextItemId", nextItemId);
        request.setMethod("GET");
        RestaurantAlbumPhotoResponse response = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * No user token is attached, so the result does not depend on who is logged in.
     */
    public static RestaurantAlbumsResponse getRestaurantAlbums(String restaurantId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.7";
        request.setApiNumber(apiNumber);
        String url = String.format("%s/restaurant/%s/mediaAlbum", AppConfigs.getApiUrl(), restaurantId);
        request.setURL(url);
        request.setMethod("GET");

        RestaurantAlbumsResponse response = new RestaurantAlbumsResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static RestaurantAroundResponse getRestaurantAround(String categorygroup, String restypeId, String lat, String lon, String nextItemId, String resId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.32";
        request.setApiNumber(apiNumber);
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/nearby", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");

        if (!TextUtils.isEmpty(categorygroup))
            request.add1AttributeRequestParameter("CategoryGroup", "Id", categorygroup);
        if (!TextUtils.isEmpty(restypeId))
            request.add1AttributeRequestParameter("Type", "Id", restypeId);
        // Page size is fixed at 20 for this endpoint.
        request.addRequestParameter("RequestCount", "20");
        // A next id of "0" is treated like an empty one and left off, so the first page can be
        // asked for with either.
        if (!TextUtils.isEmpty(nextItemId) && !"0".equalsIgnoreCase(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);
        if (!TextUtils.isEmpty(resId))
            request.addRequestParameter("IgnoredList", resId);
        request.add2AttributeRequestParameter("Position", "Lat", lat, "Long", lon);

        RestaurantAroundResponse response = new RestaurantAroundResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static RestaurantNearByGaleryResponse getRestaurantNearByGallery(double lat, double lng, String resId, String categoryId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.32");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/nearby", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");

        // resId is added even when null or empty, unlike the TextUtils guard in
        // getRestaurantAround.
        request.addRequestParameter("IgnoredList", resId);
        request.addRequestParameter("RequestCount", "4");
        // This single fixed page of 4 always starts at "0"; there is no paging past it.
        request.addRequestParameter("NextItemId", "0");
        request.add1AttributeRequestParameter("CategoryGroup", "Id", categoryId);
        request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lng));
        RestaurantNearByGaleryResponse response = new RestaurantNearByGaleryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

	public static PlaceReponse getPlace(String placeId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.79");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/place/%s", AppConfigs.getApiUrl(), placeId));
		request.setMethod("GET");
		PlaceReponse response = new PlaceReponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static RestaurantDetailResponse getRestaurantInfo(String restaurantId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.6");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/restaurant/%s", AppConfigs.getApiUrl(), restaurantId));
		request.setMethod("GET");
		RestaurantDetailResponse response = new RestaurantDetailResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	/**
	 * cityID is written into the query text, so a null city sends city=null. getRestaurantAllBrand
	 * uses the same API number but adds city only when it is non-empty. nextItemId, the cursor of a
	 * list's next page, follows it when given; the first page ("0", empty or null) sends none.
	 */
	public static RestaurantAroundResponse getRestaurantBrand(String brandId, String cityID, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("16.3");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/brand/%s/restaurant?city=%s", AppConfigs.getApiUrl(), brandId, cityID)
				+ (TextUtils.isEmpty(nextItemId) || "0".equals(nextItemId) ? "" : "&nextItemId=" + nextItemId));
		request.setMethod("GET");

		RestaurantAroundResponse response = new RestaurantAroundResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

    public static RestaurantAroundResponse getRestaurantAllBrand(String brandId, String cityID) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("16.3");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/brand/%s/restaurant", AppConfigs.getApiUrl(), brandId));
        request.setMethod("GET");
        // The city filter is optional here. An empty or null cityID lists the brand's restaurants
        // without a city parameter.
        if (!TextUtils.isEmpty(cityID)) {
            request.addRequestParameter("city", cityID);
        }

        RestaurantAroundResponse response = new RestaurantAroundResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * No user token is sent for the facilities call, even when a user is logged in.
     */
    public static RestaurantFacilitiesResponse getRestaurantFacilities(String restaurantId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.17");
        request.setURL(String.format("%s/restaurant/%s/info", AppConfigs.getApiUrl(), restaurantId));
        request.setMethod("GET");
        RestaurantFacilitiesResponse response = new RestaurantFacilitiesResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

	public static ListUsersActionRestaurantResponse getRestaurantListUserCheckIn(String resId, String nextItems) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.14");
		// nextItems is formatted straight into the query string. String.format turns a null into
		// the text "null", so a first-page call with null sends nextItemId=null rather than
		// leaving the parameter out.
		request.setURL(String.format("%s/restaurant/%s/checkin?requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), resId, nextItems));

		request.setMethod("GET");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		ListUsersActionRestaurantResponse response = new ListUsersActionRestaurantResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static ListUsersActionRestaurantResponse getRestaurantListUserLike(String resId, String nextItems) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.13");
		// Same paging scheme as the check-in list: a fixed page size of 10, and a null nextItems
		// becomes the literal "null" in the URL.
		request.setURL(String.format("%s/restaurant/%s/like?requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), resId, nextItems));

		request.setMethod("GET");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		ListUsersActionRestaurantResponse response = new ListUsersActionRestaurantResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	/**
	 * When requestCount is not positive, the page size defaults to 10. For example, 0 or -3 sends
	 * "10" and 25 sends "25". nextItemId is added only when it is non-empty, so the first page
	 * omits it.
	 */
	public static RestaurantMenuResponse getRestaurantMenu_2_85(String restaurantId, int requestCount, String nextItemID) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.85");

		request.setURL(String.format("%s/restaurant/%s/menu", AppConfigs.getApiUrl(), restaurantId));
		// There is no upper bound on requestCount, so any positive value is passed through
		// unchanged.
		if (requestCount > 0) {
			request.addRequestParameter("requestCount", "" + requestCount);
		} else {
			request.addRequestParameter("requestCount", "" + 10);
		}
		if (!TextUtils.isEmpty(nextItemID)) {
			request.addRequestParameter("nextItemId", nextItemID);
		}

		request.setMethod("GET");

		RestaurantMenuResponse response = new RestaurantMenuResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static ReviewDetailResponse getReviewDetail(String resId, String reviewId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.22");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		// Without a restaurant id the shorter /review/{id} path is used. For example, ("", "7")
		// requests /review/7 and ("r1", "7") requests /restaurant/r1/review/7.
		if (!TextUtils.isEmpty(resId)) {
			request.setURL(String.format("%s/restaurant/%s/review/%s", AppConfigs.getApiUrl(), resId, reviewId));
		} else {
			request.setURL(String.format("%s/review/%s", AppConfigs.getApiUrl(), reviewId));
		}
		request.setMethod("GET");
		ReviewDetailResponse response = new ReviewDetailResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static ReviewDetailResponse getReviewDetail_NewApi(String reviewId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("4.21");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/review/%s/detail", AppConfigs.getApiUrl(), reviewId));

		request.setMethod("GET");
		ReviewDetailResponse response = new ReviewDetailResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static ReviewDetailResponse getDraftReviewDetail(String reviewId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("4.11");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/review/draft/%s", AppConfigs.getApiUrl(), reviewId));

		request.setMethod("GET");
		ReviewDetailResponse response = new ReviewDetailResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	/**
	 * This overload passes a null restaurant, which selects the /checkin/{id} path below.
	 */
	public static CheckinDetailResponse getCheckinDetail(String checkinId) {
		return getCheckinDetail(null, checkinId);
	}

	public static CheckinDetailResponse getCheckinDetail(String restaurantId, String checkinId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.36");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		// An empty or null restaurantId selects the restaurant-less path. Otherwise the check-in
		// is addressed under its restaurant.
		if (TextUtils.isEmpty(restaurantId)) {
			request.setURL(String.format("%s/checkin/%s", AppConfigs.getApiUrl(), checkinId));
		} else {
			request.setURL(String.format("%s/restaurant/%s/checkin/%s", AppConfigs.getApiUrl(), restaurantId, checkinId));
		}
		request.setMethod("GET");

		CheckinDetailResponse response = new CheckinDetailResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static ListRestaurantReviewResponse getRestaurantReview(String resId, String filter, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.9");

		// filter and nextItemId go into the query text as they are. Nulls become "null", and
		// values are not URL-encoded here. getRestaurantReviews adds only the parameters that are
		// non-empty.
		request.setURL(String.format("%s/restaurant/%s/review?level=%s&requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), resId, filter, nextItemId));

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setMethod("GET");
		ListRestaurantReviewResponse response = new ListRestaurantReviewResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	/**
	 * Every optional filter is added only when non-empty, so passing null or "" omits that
	 * parameter rather than sending "null". requestCount is sent as given, with no default
	 * applied.
	 */
	public static ListRestaurantReviewResponse getRestaurantReviews(String resId, String filterType, String filterValue, String nextItemId, String requestCount, String exceptId) {

		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.9");

		request.setURL(String.format("%s/restaurant/%s/review", AppConfigs.getApiUrl(), resId));

		if (!TextUtils.isEmpty(filterType)) {

			request.addRequestParameter("level", filterType);
		}

		if (!TextUtils.isEmpty(filterValue)) {

			request.addRequestParameter("scope", filterValue);
		}

		if (!TextUtils.isEmpty(requestCount)) {

			request.addRequestParameter("requestCount", requestCount);
		}

		if (!TextUtils.isEmpty(exceptId)) {

			request.addRequestParameter("exceptId", exceptId);
		}

		if (!TextUtils.isEmpty(nextItemId)) {

			request.addRequestParameter("nextItemId", nextItemId);
		}

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setMethod("GET");
		ListRestaurantReviewResponse response = new ListRestaurantReviewResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static ListRestaurantReviewResponse getRestaurantReviewFilterScope(String resId, String scope, String nextItemId) {

		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.9");

		// Same caveat as getRestaurantReview: a null scope or nextItemId appears as "null" in the
		// query.
		request.setURL(String.format("%s/restaurant/%s/review?scope=%s&requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), resId, scope, nextItemId));

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setMethod("GET");

		ListRestaurantReviewResponse response = new ListRestaurantReviewResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse updateSocialMediaShareSetting(String socialNetwork, boolean isSharing) {

		CloudRequest request = new CloudRequest();

		request.setApiNumber("3.46");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/user/social/link", AppConfigs.getApiUrl()));

		request.setMethod("POST");

		// Link is a nested parameter with Network and Sync children. Sync carries "on" or "off"
		// instead of a boolean.
		CloudRequestParam requestParam = new CloudRequestParam();

		requestParam.setParamName("Link");

		requestParam.addChild(new CloudRequestParam("Network", socialNetwork));

		requestParam.addChild(new CloudRequestParam("Sync",
				isSharing ? "on" : "off"));

		request.addRequestParameter(requestParam);

		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse follow(String userId) {

		CloudRequest request = new CloudRequest();

		request.setApiNumber("3.21");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/user/%s/action", AppConfigs.getApiUrl(), userId));

		request.setMethod("POST");

		// follow and unfollow share the same URL and API number and differ only by the Action
		// value.
		request.addRequestParameter("Action", "follow");

		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse unfollow(String userId) {

		CloudRequest request = new CloudRequest();

		request.setApiNumber("3.21");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/user/%s/action", AppConfigs.getApiUrl(), userId));
		request.setMethod("POST");

		request.addRequestParameter("Action", "unfollow");

		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse postActionReview(String restaurantId, String reviewid, String action) {
		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.20");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/restaurant/%s/review/%s/like", AppConfigs.getApiUrl(), restaurantId, reviewid));
		request.setMethod("POST");

		// The action string is forwarded unchanged, so the caller decides which action value the
		// server receives.
		request.addRequestParameter("Action", action);

		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse postActionLikeActivity(String restaurantId, String activityType, String activityId, String actionType) {
		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.76");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		// activity starts equal to activityType, and each branch below reassigns an equal string.
		// So the path segment is always activityType itself, and a value other than "review" or
		// "checkin" still reaches the URL.
		String TYPE_REVIEW = "review";
		String TYPE_CHECKIN = "checkin";
		String activity = activityType;
		if (!TextUtils.isEmpty(activityType)) {

			if (activityType.equals(TYPE_CHECKIN)) {

				activity = TYPE_CHECKIN;
			} else if (activityType.equals(TYPE_REVIEW)) {

				activity = TYPE_REVIEW;
			}
		}

		// Reviews are liked under their restaurant; other activity types use their own path
		if (!TextUtils.isEmpty(activity)) {
			// Only a review needs restaurantId. For example, ("r1", "review", "9", "like") gives
			// /restaurant/r1/review/9/like, while "checkin" gives /checkin/9/like and ignores
			// restaurantId.
			if (TYPE_REVIEW.equals(activity)) {
				request.setURL(String.format("%s/restaurant/%s/%s/%s/like", AppConfigs.getApiUrl(), restaurantId,
						activity, activityId));
			} else {
				request.setURL(String.format("%s/%s/%s/like", AppConfigs.getApiUrl(), activity,
						activityId));
			}
		}
		request.setMethod("POST");
		request.addRequestParameter("Action", actionType);
		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static CloudResponse likeDisLikeCheckIn(String checkInId, String actionType) {
		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.76");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/checkin/%s/like", AppConfigs.getApiUrl(), checkInId));
		request.setMethod("POST");
		// This sends the same API number as postActionLikeActivity for check-ins, but always uses
		// the /checkin/{id}/like path.
		request.addRequestParameter("Action", actionType);

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	public static PostRestaurantCheckInResponse postCheckinRestaurantToFb(String restaurantId, String text, boolean haveImage, boolean isSyncFb) {

		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.34");

		if (UserManager.getInstance().getLoginUser() != null) {

			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		request.setURL(String.format("%s/restaurant/%s/action", AppConfigs.getApiUrl(), restaurantId));
		request.setMethod("POST");
		request.addRequestParameter("Action", "checkin");
		// HasPhoto is sent as an empty flag parameter, and only its presence matters. It is left
		// out entirely when there is no image.
		if (haveImage) {
			request.addEmptyRequestParameter("HasPhoto");
		}
		// Empty or null text is not sent at all. Non-empty text is XML-escaped first.
		if (!TextUtils.isEmpty(text))
			request.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(text));
		List<String> lstChildName = new ArrayList<String>();
		lstChildName.add("Network");
		lstChildName.add("Sync");
		List<String> lstChildValue = new ArrayList<String>();
		lstChildValue.add("facebook");
		if (isSyncFb) {
			lstChildValue.add("on");
		} else {
			lstChildValue.add("off");
		}
		// The name and value lists are parallel and must stay in the same order. Network pairs
		// with "facebook" and Sync with "on" or "off".
		request.addRequestParameter("Link", lstChildName, lstChildValue);

		PostRestaurantCheckInResponse response = new PostRestaurantCheckInResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static PostCheckInCommentTask.Response postCommentForReview(String resId, String reviewId, String commment) {

		CloudRequest request = new CloudRequest();
		request.setApiNumber("2.21");
		request.setURL(String.format("%s/restaurant/%s/review/%s/comment", AppConfigs.getApiUrl(), resId, reviewId));
		request.setMethod("POST");
		// The comment text is XML-escaped before sending, the same treatment given to check-in
		// text and report notes.
		request.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(commment));
		// Unlike the other builders, this one reads the token without checking for a logged-in
		// user. Callers must ensure someone is logged in, or getLoginUser() returns null and this
		// line throws.
		request.addRequestHeader("X-Foody-User-Token",
				UserManager.getInstance().getLoginUser().getAuthorizedToken());

		PostCheckInCommentTask.Response response = new PostCheckInCommentTask.Response();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse postErrorLog(String clientType, String clientVersion, String deviceName, String osVersion, String errorCode,
			String errorLog) {

		CloudRequest request = new CloudRequest();

		// No user token is attached here, so error logs are posted without identifying the user.
		// All six fields are sent even when null.
		request.setApiNumber("1.15");
		request.setURL(String.format("%s/log/error", AppConfigs.getApiUrl()));
		request.setMethod("POST");

		request.addRequestParameter("ClientType", clientType);
		request.addRequestParameter("ClientVersion", clientVersion);
		request.addRequestParameter("DeviceName", deviceName);
		request.addRequestParameter("OSVersion", osVersion);
		request.addRequestParameter("ErrorCode", errorCode);
		request.addRequestParameter("ErrorLog", errorLog);

		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * The caller supplies a request that already holds the restaurant fields. This method
	 * overwrites its URL, method and API number, so values set on those by the caller are lost.
	 */
	public static PostNewRestaurantResponse postNewRestaurant(CloudRequest request) {
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/restaurant/newInfo", AppConfigs.getApiUrl()));
		request.setMethod("POST");
		request.setApiNumber("2.23");

		PostNewRestaurantResponse response = new PostNewRestaurantResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse reportRestaurantInfo(String resId, String status, String lat, String lng, String note) {
		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.18");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/restaurant/%s/report", AppConfigs.getApiUrl(), resId));
		request.setMethod("POST");
		// A null status is left out, but an empty string is still sent.
		if (status != null)
			request.addRequestParameter("Status", status);
		// The coordinates are sent only as a pair. If either lat or lng is null, neither is sent.
		if (lat != null && lng != null) {
			request.addRequestParameter("NewLat", lat);
			request.addRequestParameter("NewLong", lng);
		}
		// A note that is only whitespace is left out. Otherwise the untrimmed note is escaped and
		// sent.
		if (note != null && note.trim().length() > 0) {
			request.addRequestParameter("Note", UtilFuntions.encodeXmlSpecialCharacter(note));
		}
		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse reportRestaurantInfoPhone(String resId, String phone) {
		CloudRequest request = new CloudRequest();

		request.setApiNumber("2.18");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/restaurant/%s/report", AppConfigs.getApiUrl(), resId));
		request.setMethod("POST");

		// The phone number travels in the Note field with a "Phone:" prefix, for example "12345"
		// is sent as "Phone:12345". A blank phone sends a report with no Note.
		if (phone != null && phone.trim().length() > 0) {
			request.addRequestParameter(new CloudRequestParam("Note", "Phone:" + phone));
		}

		CloudResponse response = new CloudResponse();

		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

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

	public static CloudResponse markReadUserNotification(String message_id){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("10.12");
		
		// The token header is attached only when a user is logged in. Otherwise the request goes
		// out with no user token.
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		String apiUrl = String.format("%s/user/notification/%s/read", CommonApiConfigs.getApiPushUrl(), message_id);
		cloudRequest.setURL(apiUrl);
		cloudRequest.setMethod("POST");
		
		CloudResponse cloudResponse = new CloudResponse();		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	/**
	 * Device-scoped call, keyed by deviceId in the path. No user token is attached.
	 */
	public static CloudResponse markReadAllDeviceNotification(String deviceId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("10.5");
		
		String apiUrl = String.format("%s/device/%s/pushmsg/read", CommonApiConfigs.getApiPushUrl(), deviceId);
		cloudRequest.setURL(apiUrl);
		cloudRequest.setMethod("POST");
		
		CloudResponse cloudResponse = new CloudResponse();		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	/**
	 * The type value is passed as given; a null type is handed to addRequestParameter unchanged.
	 */
	public static CloudResponse markReadAllUserNotification(String type){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("10.13");
		
		String apiUrl = String.format("%s/user/notification/read", CommonApiConfigs.getApiPushUrl());
		cloudRequest.setURL(apiUrl);
		cloudRequest.setMethod("POST");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());		
		
		cloudRequest.addRequestParameter("type", type);
		
		CloudResponse cloudResponse = new CloudResponse();		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	public static EventResponse getListEventsByCategory(String domainId, String city, String type, String nextItemId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("13.4");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		// Values are formatted straight into the query string as given. String.format turns a null
		// nextItemId, city or type into the text "null". CategoryGroup is added only when domainId
		// is non-empty.
		if(!TextUtils.isEmpty(domainId))
			cloudRequest.setURL(String.format("%s/event/feed?CategoryGroup=%s&city=%s&type=%s&requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), domainId, city, type, nextItemId));
		else
			cloudRequest.setURL(String.format("%s/event/feed?city=%s&type=%s&requestCount=10&nextItemId=%s", AppConfigs.getApiUrl(), city, type, nextItemId));
		cloudRequest.setMethod("GET");
		
		EventResponse cloudResponse = new EventResponse();		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	public static EventDetailResponse getEventDetail(String eventId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("13.3");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/event/%s", AppConfigs.getApiUrl(), eventId));
		cloudRequest.setMethod("GET");		
		EventDetailResponse cloudResponse = new EventDetailResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	public static CloudResponse sendRegister(String eventId, String id, String firstname, String lastname, String phone, String email, String address, String city, String district){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("13.2");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		// Marked as requiring login, while the token header above is still added only when a user
		// is present.
		cloudRequest.setRequireLogin(true);
		cloudRequest.setURL(String.format("%s/event/%s/register", AppConfigs.getApiUrl(), eventId));
		cloudRequest.setMethod("POST");
		List<String> childname = new ArrayList<>();
		List<String> childvalue = new ArrayList<>();
		childname.add("FirstName");
		childvalue.add(UtilFuntions.encodeXmlSpecialCharacter(firstname));
		childname.add("LastName");
		childvalue.add(UtilFuntions.encodeXmlSpecialCharacter(lastname));
		childname.add("Phone");
		childvalue.add(UtilFuntions.encodeXmlSpecialCharacter(phone));
		childname.add("Email");
		childvalue.add(email);
		childname.add("Address");
		childvalue.add(UtilFuntions.encodeXmlSpecialCharacter(address));
		childname.add("City");
		childvalue.add(city);
		childname.add("District");
		childvalue.add(district);
		// This XML fragment is the body sent as the children of the User element, with id as its
		// Id attribute. All seven fields, including Email, City and District, go through
		// encodeXmlSpecialCharacter here, so a raw value cannot break the element structure.
		String value = "<FirstName>" + UtilFuntions.encodeXmlSpecialCharacter(firstname) + "</FirstName><LastName>" +
				UtilFuntions.encodeXmlSpecialCharacter(lastname) + "</LastName><Phone>" +
				UtilFuntions.encodeXmlSpecialCharacter(phone) + "</Phone><Email>" +
				UtilFuntions.encodeXmlSpecialCharacter(email) + "</Email><Address>" +
				UtilFuntions.encodeXmlSpecialCharacter(address) + "</Address><City>" +
				UtilFuntions.encodeXmlSpecialCharacter(city) + "</City><District>" +
				UtilFuntions.encodeXmlSpecialCharacter(district) + "</District>";
		
		cloudRequest.add1AttributeRequestParameter("User", "Id", id, value);
		
		CloudResponse cloudResponse = new CloudResponse();		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	public static VerifyMemCardResponse verifyMemberCardCode(String ResId, String code, String DeviceId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("12.4");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/user/card/verify", AppConfigs.getApiUrl()));
		cloudRequest.setMethod("POST");
		
		// ResId is sent only when it is non-null and non-empty. Code and DeviceId are always
		// added.
		if(ResId!=null && !"".equals(ResId))
			cloudRequest.addRequestParameter("ResId", ResId);
		
		// Code is XML-escaped before sending, so characters such as < or & reach the server as
		// entities.
		cloudRequest.addRequestParameter("Code", UtilFuntions.encodeXmlSpecialCharacter(code));
		cloudRequest.addRequestParameter("DeviceId", DeviceId);

		
		VerifyMemCardResponse cloudResponse = new VerifyMemCardResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	public static CloudResponse upgradeECard(String code){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("12.5");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/promo_code", AppConfigs.getApiUrl()));
		cloudRequest.setMethod("POST");
		
		// The promo code is XML-escaped like the card verification code.
		cloudRequest.addRequestParameter("Code", UtilFuntions.encodeXmlSpecialCharacter(code));

		CloudResponse cloudResponse = new CloudResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	public static CloudResponse requestUpgradeECard(String name, String phone, String email, String cardType, String note){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("12.6");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/user/card/requestUpgrade", AppConfigs.getApiUrl()));
		cloudRequest.setMethod("POST");
		
		// Every free-text field is XML-escaped. A null field is passed to
		// encodeXmlSpecialCharacter as is.
		cloudRequest.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(name));
		cloudRequest.addRequestParameter("Phone", UtilFuntions.encodeXmlSpecialCharacter(phone));
		cloudRequest.addRequestParameter("Email", UtilFuntions.encodeXmlSpecialCharacter(email));
		cloudRequest.addRequestParameter("UpgradeType", UtilFuntions.encodeXmlSpecialCharacter(cardType));
		cloudRequest.addRequestParameter("Note", UtilFuntions.encodeXmlSpecialCharacter(note));

		CloudResponse cloudResponse = new CloudResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	/**
	 * Settings are keyed by device rather than user, so no token header is added.
	 */
	public static NotificationSettingResponse getNotificationSetting(String deviceId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("10.7");
		
		cloudRequest.setURL(String.format("%s/device/%s/setting", CommonApiConfigs.getApiPushUrl(), deviceId));
		cloudRequest.setMethod("GET");
		
		NotificationSettingResponse cloudResponse = new NotificationSettingResponse();
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		
		return cloudResponse;
	}

	/**
	 * Uses the same URL as getNotificationSetting; only the POST method and the five flag
	 * parameters make this an update. No user token is attached.
	 */
	public static CloudResponse updateNotificationDeviceSettings(String deviceId, String receivePush, String eventPush, String placePush, String systemPush, String cityPush){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("10.8");
		
		cloudRequest.setURL(String.format("%s/device/%s/setting", CommonApiConfigs.getApiPushUrl(), deviceId));
		
		cloudRequest.addRequestParameter("ReceivePush", receivePush);
		cloudRequest.addRequestParameter("PlacePush", placePush);
		cloudRequest.addRequestParameter("EventPush", eventPush);
		cloudRequest.addRequestParameter("SystemPush", systemPush);
		cloudRequest.addRequestParameter("CityPush", cityPush);
		
		cloudRequest.setMethod("POST");
		CloudResponse cloudResponse = new CloudResponse();
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	/**
	 * SOCIAL_SUBSCRIBER equal to 1 selects the SocialPushType parameter; any other value,
	 * including 0 or negative numbers, selects SubscribePushType.
	 */
	public static CloudResponse updateNotificationUserSettings(String userId, String pushType, String pushTime, int SOCIAL_SUBSCRIBER){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("10.10");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/user/%s/pushmsg/setting", CommonApiConfigs.getApiPushUrl(), userId));
		
		CloudRequestParam param = new CloudRequestParam();
		if(SOCIAL_SUBSCRIBER == 1) // Social
			param.setParamName("SocialPushType");
		else
			param.setParamName("SubscribePushType");
		// An empty or null pushType is sent as the literal "none" rather than omitted, so the
		// server always receives a Type child.
		param.addChild(new CloudRequestParam("Type",
				(pushType == null || pushType.isEmpty()) ? "none" : pushType));
		// Time is left out entirely when pushTime is null or empty.
		if(pushTime != null && !pushTime.isEmpty())
			param.addChild(new CloudRequestParam("Time",pushTime));
		cloudRequest.addRequestParameter(param);
		
		cloudRequest.setMethod("POST");
		CloudResponse cloudResponse = new CloudResponse();
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	public static ListUserPhotoResponse getListUserPhoto(String userId, String requestCount, String nextItemId, boolean hasVideo){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("3.16");
		
		// Page size defaults to "10" when requestCount is null or empty.
		if(TextUtils.isEmpty(requestCount))
			requestCount = "10";
		// type=photo_video is added only when hasVideo is true; otherwise no type parameter is
		// sent.
		if(hasVideo)
			cloudRequest.addRequestParameter("type", "photo_video");
		
		cloudRequest.addRequestParameter("requestCount", requestCount);
		// nextItemId is omitted when empty, which requests the first page.
		if(!TextUtils.isEmpty(nextItemId))
			cloudRequest.addRequestParameter("nextItemId", nextItemId);
		
		cloudRequest.setURL(String.format("%s/user/%s/photo", AppConfigs.getApiUrl(), userId));
		
		cloudRequest.setMethod("GET");
		ListUserPhotoResponse cloudResponse = new ListUserPhotoResponse();
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	public static PhotoDetailResponse getPhotoDetail(String photo_id){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("5.9");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/photo/%s", AppConfigs.getApiUrl(), photo_id));
		cloudRequest.setMethod("GET");		
		PhotoDetailResponse cloudResponse = new PhotoDetailResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	/**
	 * Page size is fixed at 3 comments. commentId and nextItemId are each added only when
	 * non-empty.
	 */
	public static CommentResponse getLatestCommentPhoto(String photo_id, String nextItemId, String commentId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("5.3");
		cloudRequest.setURL(String.format("%s/photo/%s/latest_comment", AppConfigs.getApiUrl(), photo_id));
		
		if(!TextUtils.isEmpty(commentId))
			cloudRequest.addRequestParameter("commentId", commentId);
		
		cloudRequest.addRequestParameter("requestCount", "3");
		if(!TextUtils.isEmpty(nextItemId))
			cloudRequest.addRequestParameter("nextItemId", nextItemId);
		
		cloudRequest.setMethod("GET");
		CommentResponse cloudResponse = new CommentResponse();
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	public static CommentResponse getAllCommentPhoto(String photo_id){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("5.4");
		cloudRequest.setURL(String.format("%s/photo/%s/all_comment", AppConfigs.getApiUrl(), photo_id));
		cloudRequest.setMethod("GET");
		
		CommentResponse cloudResponse = new CommentResponse();
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	public static CommentResponse getAllCommentReview(String res_id, String review_id){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("2.12");
		cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/all_comment", AppConfigs.getApiUrl(), res_id, review_id));
		cloudRequest.setMethod("GET");
		
		CommentResponse cloudResponse = new CommentResponse();
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	/**
	 * requestCount falls back to "3" when null or empty, matching the fixed size used for photo
	 * comments.
	 */
	public static CommentResponse getLatestCommentReview(String res_id, String review_id, String commentId, String requestCount, String nextItemId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("2.11");
		cloudRequest.setURL(String.format("%s/restaurant/%s/review/%s/latest_comment", AppConfigs.getApiUrl(), res_id, review_id));
		cloudRequest.setMethod("GET");
		
		if (!TextUtils.isEmpty(commentId))
			cloudRequest.addRequestParameter("commentId", commentId);
		if(!TextUtils.isEmpty(nextItemId))
			cloudRequest.addRequestParameter("nextItemId", nextItemId);
		
		cloudRequest.addRequestParameter("requestCount", TextUtils.isEmpty(requestCount) ? "3" : requestCount);
		
		CommentResponse cloudResponse = new CommentResponse();
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	/**
	 * Comment text is XML-escaped before sending. The result type comes from CreateCommentLoader
	 * so that loader can read it directly.
	 */
	public static CreateCommentLoader.Response postCommentPhoto(String photo_id, String comment){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("5.1");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/photo/%s/comment", AppConfigs.getApiUrl(), photo_id));
		cloudRequest.setMethod("POST");
		cloudRequest.addRequestParameter("Text", UtilFuntions.encodeXmlSpecialCharacter(comment));
		
		CreateCommentLoader.Response cloudResponse = new CreateCommentLoader.Response();
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;
	}

	public static CloudResponse postPhotoLike(String photo_id, boolean like) {
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("5.5");
		
		if(UserManager.getInstance().getLoginUser() != null) {
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		
		cloudRequest.setURL(String.format("%s/photo/%s/like", AppConfigs.getApiUrl(), photo_id));
		cloudRequest.setMethod("POST");
		// The boolean maps to Action "like" or "unlike". The same endpoint both sets and clears
		// the like.
		if (like) {
			cloudRequest.addRequestParameter("Action", "like");
		} else {
			cloudRequest.addRequestParameter("Action", "unlike");
		}
		
		CloudResponse cloudResponse = new CloudResponse();
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);		
		
		return cloudResponse;
	}

	/**
	 * Returns null without any request when userId is null or empty, so callers must check for
	 * null before reading the result. Every other method here always returns a response object.
	 */
	public static UserBonusSummaryResponse getUserBonusSummary(String userId){
		UserBonusSummaryResponse cloudResponse = null;
		if (!TextUtils.isEmpty(userId)) {
			CloudRequest cloudRequest = new CloudRequest();
			if(UserManager.getInstance().getLoginUser() != null)
				cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

			cloudRequest.setURL(String.format("%s/user/%s/point", AppConfigs.getApiUrl(), userId));
			cloudRequest.setMethod("GET");
			cloudRequest.setApiNumber("3.35");

			cloudResponse = new UserBonusSummaryResponse();
			CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
		}
		
		return cloudResponse;
	}

	public static UserPointActivitiesResponse getUserPointActivities(String userId, String nextItemId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("3.36");

		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		// A null nextItemId becomes the text "null" in the URL, because String.format renders null
		// that way. Page size is fixed at 20.
		cloudRequest.setURL(String.format("%s/user/%s/point/activity?requestCount=20&nextItemId=%s", AppConfigs.getApiUrl(), userId, nextItemId));
		cloudRequest.setMethod("GET");		
		UserPointActivitiesResponse cloudResponse = new UserPointActivitiesResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;		
	}

	public static UserFDCConvertResponse getUserFDCConvert() {
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("3.66");
		
		if(UserManager.getInstance().getLoginUser() != null)
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/user/fdcconvert", AppConfigs.getApiUrl()));
		cloudRequest.setMethod("GET");		
		UserFDCConvertResponse fdcConvert = new UserFDCConvertResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, fdcConvert);			
		
		return fdcConvert;
	}

	public static SuggestPlaceListResponse getSuggestPlaceApproved(String userId, String nextItemId){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("3.34");
		
		// Page size is fixed at 10 and type=approved. A null nextItemId is formatted as the text
		// "null".
		cloudRequest.setURL(String.format("%s/user/%s/restaurant/suggest?requestCount=10&nextItemId=%s&type=approved", AppConfigs.getApiUrl(), userId, nextItemId));
		cloudRequest.setMethod("GET");		
		SuggestPlaceListResponse cloudResponse = new SuggestPlaceListResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;	
	}

	public static SuggestPlaceListResponse getSuggestPlacePending(String userId, String nextItemId){		
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("3.34");
		
		// Same endpoint and API number as the approved list, with type=draft instead.
		cloudRequest.setURL(String.format("%s/user/%s/restaurant/suggest?requestCount=10&nextItemId=%s&type=draft", AppConfigs.getApiUrl(), userId, nextItemId));
		cloudRequest.setMethod("GET");		
		SuggestPlaceListResponse cloudResponse = new SuggestPlaceListResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;	
	}

	/**
	 * requestCount and nextItemId are always added, even when null or empty, unlike the photo list
	 * calls, which skip empty values.
	 */
	public static ResVideoListResponse getListResVideos(String resId, String nextItemId, String reqCount){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("3.37");
		
		cloudRequest.addRequestParameter("requestCount", reqCount);
		cloudRequest.addRequestParameter("nextItemId", nextItemId);
		cloudRequest.setURL(String.format("%s/restaurant/%s/video", AppConfigs.getApiUrl(), resId));		
		cloudRequest.setMethod("GET");		
		ResVideoListResponse cloudResponse = new ResVideoListResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;	
	}

	/**
	 * CategoryGroup is appended only for a non-empty domainId. city is always present and
	 * formatted as given.
	 */
	public static ListArticleResponse getArticleListResponse(String domainId, String city){
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("14.1");
		
		if(!TextUtils.isEmpty(domainId))
			cloudRequest.setURL(String.format("%s/article/browse?city=%s&CategoryGroup=%s", AppConfigs.getApiUrl(), city, domainId));
		else
			cloudRequest.setURL(String.format("%s/article/browse?city=%s", AppConfigs.getApiUrl(), city));
		
		cloudRequest.setMethod("GET");		
		ListArticleResponse cloudResponse = new ListArticleResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;	
	}

	/**
	 * The token header is optional, so anonymous users can still fetch article detail.
	 */
	public static ArticleResponse getArticleDetail(String articleId){		
		CloudRequest cloudRequest = new CloudRequest();
		cloudRequest.setApiNumber("14.3");
		if(UserManager.getInstance().getLoginUser() != null) 
			cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		
		cloudRequest.setURL(String.format("%s/article/%s", AppConfigs.getApiUrl(), articleId));
		cloudRequest.setMethod("GET");	
		
		ArticleResponse cloudResponse = new ArticleResponse();		
		
		CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);			
		return cloudResponse;	
	}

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

    public static CloudResponse postArticleSave(String artId, boolean isSave) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("14.13");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/article/%s/save", AppConfigs.getApiUrl(), artId);
        request.setURL(url);
        request.setMethod("POST");
        if (isSave) {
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
        String collectionUserId;
        if (user == null || TextUtils.isEmpty(user.getId())) {
            collectionUserId = userId;
        } else {
            collectionUserId = user.getId();
        }
        String url = String.format("%s/user/%s/collection", AppConfigs.getApiUrl(), collectionUserId);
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

    public static ListRestaurantResponse getTopRestaurantOfMonthInCity(String cityId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.47");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        String url = String.format("%s/restaurant/top?cityId=%s&requestCount=30", AppConfigs.getApiUrl(), cityId);
        // A later page carries the cursor that the page before handed out; the first page has none.
        request.setURL(TextUtils.isEmpty(nextItemId) ? url : url + "&nextItemId=" + nextItemId);
        ListRestaurantResponse response = new ListRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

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
                field = promotionTypes.getListField().get(i);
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

    /**
     * Builds the discover query from the global location, city and domain plus the optional
     * filter, and blocks on the dispatcher until the response is filled.
     */
    public static DiscoverEntryResponse loadHome(Property sort, SearchFilterPlaceModel filter, String nextItemId, int requestCount) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.35");
        request.setURL(AppConfigs.getApiUrl() + "/directory/discover");
        // The token header is optional; anonymous users still get results without it.
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // A missing, empty or "0" sort id is treated as no choice; the comparison ignores case but
        // only matters for the literal "0".
        if (sort != null && !TextUtils.isEmpty(sort.getId()) && !"0".equalsIgnoreCase(sort.getId())) {
            request.addRequestParameter("SortType", sort.getId());
        } else {
            // no special sort: use the default one
            request.addRequestParameter("SortType", "1");
        }

        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null) {
            request.add2AttributeRequestParameter("Position", "Lat", myloc.getLatitude() + "", "Long", myloc.getLongitude() + "");
        }

        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null)
            request.add1AttributeRequestParameter("City", "Id", currentCity.getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", domain.getId());

        // An empty but non-null nextItemId is still sent; only null means the first page.
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        // A zero or negative requestCount falls back to 10 items per page, e.g. 0 sends
        // RequestCount=10.
        request.addRequestParameter("RequestCount", String.valueOf(requestCount > 0 ? requestCount : 10));

        if (filter != null) {
            if (!TextUtils.isEmpty(filter.districtIds))
                request.add1AttributeRequestParameter("District", "Id", filter.districtIds);

            if (!TextUtils.isEmpty(filter.streetIds))
                request.add1AttributeRequestParameter("Street", "Id", filter.streetIds);

            if (!TextUtils.isEmpty(filter.restypeIds))
                request.add1AttributeRequestParameter("Type", "Id", filter.restypeIds);

            if (!TextUtils.isEmpty(filter.cuisineIds))
                request.add1AttributeRequestParameter("ResStyle", "Id", filter.cuisineIds);

            if (!TextUtils.isEmpty(filter.purposeIds))
                request.add1AttributeRequestParameter("Purposes", "Id", filter.purposeIds);

            if (!TextUtils.isEmpty(filter.facilities))
                request.add1AttributeRequestParameter("Facilities", "Id", filter.facilities);

            if (!TextUtils.isEmpty(filter.dishtypeIds))
                request.add1AttributeRequestParameter("Kinds", "Id", filter.dishtypeIds);

            if (!TextUtils.isEmpty(filter.activityTimeIds)) {
                request.add1AttributeRequestParameter("Dinings", "Id", filter.activityTimeIds);
            }

            // Boolean filters become empty parameters that are only present when true; false sends
            // nothing rather than a false value.
            if (filter.hasEcard)
                request.addEmptyRequestParameter("CardOnly");

            if (filter.hasTableBooking)
                request.addEmptyRequestParameter("BookingOnly");

            if (filter.hasDelivery)
                request.addEmptyRequestParameter("DeliveryOnly");

            if (filter.hasBankCard)
                request.addEmptyRequestParameter("BankCard");

            if (filter.hasCoupon)
                request.addEmptyRequestParameter("Coupon");

            // The price range is sent only when both ends are set; a pair with one null end is
            // dropped entirely.
            if (filter.minMaxPrice != null) {
                Integer min = filter.minMaxPrice.first;
                Integer max = filter.minMaxPrice.second;
                if (min != null && max != null)
                    request.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }

        request.setMethod("POST");

        DiscoverEntryResponse response = new DiscoverEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same parameters as loadHome plus Qualified, sent to the photo discover endpoint.
     */
    public static PhotoFeedResponse getPhotoFeed(Property sort, SearchFilterPlaceModel filter, String nextItemId, String resultCount, boolean isHasQualified) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.14");
        request.setURL(AppConfigs.getApiUrl() + "/photos/discover");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        if (sort != null && !TextUtils.isEmpty(sort.getId()) && !"0".equalsIgnoreCase(sort.getId())) {
            request.addRequestParameter("SortType", sort.getId());
        } else {
            // no special sort: use the default one
            request.addRequestParameter("SortType", "1");
        }

        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null)
            request.add2AttributeRequestParameter("Position", "Lat", myloc.getLatitude() + "", "Long", myloc.getLongitude() + "");

        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null)
            request.add1AttributeRequestParameter("City", "Id", currentCity.getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", domain.getId());

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        // Unlike loadHome, the count arrives as text and is passed through unchecked; only null or
        // empty falls back to "10".
        if (!TextUtils.isEmpty(resultCount))
            request.addRequestParameter("RequestCount", resultCount);
        else
            request.addRequestParameter("RequestCount", "10");

        // Asks the photo feed for qualified photos only; when false the parameter is left out.
        if (isHasQualified) {
            request.addEmptyRequestParameter("Qualified");
        }

        if (filter != null) {
            if (!TextUtils.isEmpty(filter.districtIds))
                request.add1AttributeRequestParameter("District", "Id", filter.districtIds);

            if (!TextUtils.isEmpty(filter.streetIds))
                request.add1AttributeRequestParameter("Street", "Id", filter.streetIds);

            if (!TextUtils.isEmpty(filter.restypeIds))
                request.add1AttributeRequestParameter("Type", "Id", filter.restypeIds);

            if (!TextUtils.isEmpty(filter.cuisineIds))
                request.add1AttributeRequestParameter("ResStyle", "Id", filter.cuisineIds);

            if (!TextUtils.isEmpty(filter.purposeIds))
                request.add1AttributeRequestParameter("Purposes", "Id", filter.purposeIds);

            if (!TextUtils.isEmpty(filter.facilities))
                request.add1AttributeRequestParameter("Facilities", "Id", filter.facilities);

            if (!TextUtils.isEmpty(filter.dishtypeIds))
                request.add1AttributeRequestParameter("Kinds", "Id", filter.dishtypeIds);

            if (!TextUtils.isEmpty(filter.activityTimeIds)) {
                request.add1AttributeRequestParameter("Dinings", "Id", filter.activityTimeIds);
            }

            if (filter.hasEcard)
                request.addEmptyRequestParameter("CardOnly");

            if (filter.hasTableBooking)
                request.addEmptyRequestParameter("BookingOnly");

            if (filter.hasDelivery)
                request.addEmptyRequestParameter("DeliveryOnly");

            if (filter.hasBankCard)
                request.addEmptyRequestParameter("BankCard");

            if (filter.hasCoupon)
                request.addEmptyRequestParameter("Coupon");

            if (filter.minMaxPrice != null) {
                Integer min = filter.minMaxPrice.first;
                Integer max = filter.minMaxPrice.second;
                if (min != null && max != null)
                    request.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }

        request.setMethod("POST");

        PhotoFeedResponse response = new PhotoFeedResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static UploadPhotoDetailRespone getUploadPhotoDetail(String uploadId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.70");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // uploadId is put into the path as given, with no escaping.
        request.setURL(String.format("%s/upload/%s", AppConfigs.getApiUrl(), uploadId));
        request.setMethod("GET");

        UploadPhotoDetailRespone response = new UploadPhotoDetailRespone();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * file and type must not be null: file is read for its type and id, and type.name() is called
     * whenever type_id is non-empty.
     */
    public static UploadPhotoResponse getUploadPhotoFromUniqueId(String res_id, UploadFile file, String type_id, UploadRequest.RequestType type) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.75");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // Images and videos use different upload endpoints under the same restaurant; any file
        // that is not an image type goes to the video path.
        if (file.isImageType()) {
            request.setURL(String.format("%s/restaurant/%s/photo/upload", AppConfigs.getApiUrl(), res_id));
        }else{
            request.setURL(String.format("%s/restaurant/%s/video/upload", AppConfigs.getApiUrl(), res_id));
        }
        // The upload id is XML-escaped before it is sent as UniqueId, so ids holding characters
        // like < or & reach the server escaped.
        request.addRequestParameter("UniqueId", UtilFuntions.encodeXmlSpecialCharacter(file.getUploadId()));

        // A non-empty type_id is sent under the enum constant's name as the parameter key, e.g. a
        // sticker type with id 7 gives sticker=7. Only when type_id is empty does a sticker
        // request fall back to type=sticker; other types then send nothing.
        if (!TextUtils.isEmpty(type_id)) {
            request.addRequestParameter(type.name(), type_id);
        } else if (UploadRequest.RequestType.sticker.equals(type)) {
            request.addRequestParameter("type", UploadRequest.RequestType.sticker.name());
        }
        request.setMethod("GET");
        UploadPhotoResponse response = new UploadPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CollectionEntryResponse loadCollections() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.34");
        request.setURL(AppConfigs.getApiUrl() + "/discover/collection");

        // Collections and featured restaurants always ask for a fixed 5 items and send no paging
        // id.
        request.addRequestParameter("requestCount", "5");

        if (GlobalData.getInstance().getCurrentCity() != null)
            request.addRequestParameter("city", GlobalData.getInstance().getCurrentCity().getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        // The domain is read again here instead of using the local variable; both reads come from
        // the same global.
        if (domain != null)
            request.addRequestParameter("CategoryGroup", GlobalData.getInstance().getCurrentDomain().getId());

        request.setMethod("GET");

        CollectionEntryResponse response = new CollectionEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    public static RestaurantEntryResponse loadRestaurantFeatured() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.67");
        request.setURL(AppConfigs.getApiUrl() + "/restaurant/featured");

        request.addRequestParameter("requestCount", "5");

        if (GlobalData.getInstance().getCurrentCity() != null)
            request.addRequestParameter("city", GlobalData.getInstance().getCurrentCity().getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null)
            request.addRequestParameter("CategoryGroup", GlobalData.getInstance().getCurrentDomain().getId());

        request.setMethod("GET");

        RestaurantEntryResponse response = new RestaurantEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    public static RestaurantEntryResponse getRestaurantSaved(String nextItemId, String requestCount, boolean byCurrentCity) {
        // Shortcut with no sort: -1 matches no case in the switch below, so the 0,0 position is
        // never sent.
        return getRestaurantSaved(nextItemId, requestCount, byCurrentCity, -1, 0, 0);
    }

    public static RestaurantEntryResponse getRestaurantSaved(String nextItemId, String requestCount, boolean byCurrentCity, int sort, double lat, double lon) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.36");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/user/restaurant/saved", AppConfigs.getApiUrl()));
        // requestCount is passed through as given, with no default here, unlike the other list
        // calls.
        request.addRequestParameter("requestCount", requestCount);

        // sort is sent only for the values 1, 2 and 3; -1 (the short overload's value) or any
        // other value falls to default and omits the sort parameter, letting the server choose.
        switch (sort) {
            case 1:
            case 3:
                request.addRequestParameter("sort", String.valueOf(sort));
                break;
            // Only sort 2 sends Lat and Long, so callers picking it must pass a real position; 0,0
            // would be sent as is.
            case 2:
                // this sort needs the position
                request.addRequestParameter("sort", String.valueOf(sort));
                request.addRequestParameter("Lat", String.valueOf(lat));
                request.addRequestParameter("Long", String.valueOf(lon));
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        // The city filter is applied only when asked for and a current city exists; otherwise
        // saved places from all cities are returned.
        if (byCurrentCity && GlobalData.getInstance().getCurrentCity() != null)
            request.addRequestParameter("cityId", GlobalData.getInstance().getCurrentCity().getId());

        request.setMethod("GET");

        RestaurantEntryResponse response = new RestaurantEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Variant with a fixed page size of 15 that always sends sort, even when a position is not
     * available; Lat and Long are added only for a non-null location.
     */
    public static RestaurantEntryResponse getRestaurantSaved(int sortType, Location loc, String cityId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.36");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/user/restaurant/saved", AppConfigs.getApiUrl()));
        request.addRequestParameter("requestCount", "15");
        request.addRequestParameter("sort", String.valueOf(sortType));
        if (loc != null) {
            request.addRequestParameter("Lat", String.valueOf(loc.getLatitude()));
            request.addRequestParameter("Long", String.valueOf(loc.getLongitude()));
        }

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        // An empty cityId means no city filter.
        if (!TextUtils.isEmpty(cityId)) {
            request.addRequestParameter("cityId", cityId);
        }

        request.setMethod("GET");

        RestaurantEntryResponse response = new RestaurantEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static PushlishResponse publishDraftReview(String draftId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("4.9");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // draftId goes straight into the path; publishing is a POST with no body parameters.
        request.setURL(String.format("%s/review/%s/publish", AppConfigs.getApiUrl(), draftId));
        request.setMethod("POST");

        PushlishResponse response = new PushlishResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListRestaurantReviewResponse getTopReviewForRestaurant(String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.68");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/restaurant/%s/top_reviews", AppConfigs.getApiUrl(), resId));
        request.setMethod("GET");

        ListRestaurantReviewResponse response = new ListRestaurantReviewResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static void editPhoto(List<PhotoContent> reviewPhotoPosts) {
        // One task collects every edit request; files are added to it in the loop.
        UploadTask task = new UploadTask(null);
        List<PhotoContent> photosForTagDish = new ArrayList<>();
        for (PhotoContent post : reviewPhotoPosts) {
            // only already uploaded photos are edited, videos are skipped
            if(post.getImageFromType().equals(From.INTERNET) && !post.isVideo()){
                final String requestURL = UploadConfigs.urlEditPhoto(post.getPhotoId());
                UploadFile uploadFile = new UploadFile(null, requestURL, post.getUrl(), false);
                uploadFile.setDescription(new UploadDescription(post.getCategory(), post.getDescription(), null, null, 0));
                task.addUploadFile(uploadFile, UploadConfigs.getHeaderConfigs(), UploadConfigs.getParameterConfigs());
                photosForTagDish.add(post);
            }
        }

        // Gets exactly the photos that were queued for editing above, in the same order; an empty
        // input list still builds the loader with an empty list.
        TagAndRatingDishLoader ratingDishLoader = new TagAndRatingDishLoader(null, photosForTagDish);
        ratingDishLoader.executeTaskMultiMode();
    }

    /**
     * Builds and dispatches the "newInfo" POST for a user-submitted restaurant and returns the
     * response object that the dispatcher filled in. The user token header is added only when
     * someone is logged in, so an anonymous call still goes out without it. Optional fields are
     * sent only when present.
     */
    public static PostNewRestaurantResponse postNewRestaurant(Restaurant res, boolean hasPhoto) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.23");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/restaurant/newInfo", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        request.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(res.getName()));
        request.addRequestParameter("Address", UtilFuntions.encodeXmlSpecialCharacter(res.getAddress()));

        if (res.getCity() != null && !TextUtils.isEmpty(res.getCity().getId()))
            request.addRequestParameter("City", res.getCity().getId());

        // This check reads element 0 of the district list before testing it for null. An empty
        // list throws IndexOutOfBoundsException, and a null list throws NullPointerException. Only
        // the first district is ever sent.
        if (res.getCity() != null && res.getCity().getDistricts().get(0) != null)
            request.addRequestParameter("District", res.getCity().getDistricts().get(0).getId());

        double lat = res.getLatitude();
        double lng = res.getLongitude();
        // -1 marks a missing coordinate, so a position is sent only when both latitude and
        // longitude differ from -1. A real coordinate of exactly -1 is therefore treated as
        // missing.
        if (lat != -1 && lng != -1) {
            // The position is sent as XML fragments, for example lat 10.5 and long 106.7 give
            // "<Lat>10.5</Lat><Long>106.7</Long>".
            String valGeo = String.format("<Lat>%s</Lat><Long>%s</Long>", String.valueOf(lat), String.valueOf(lng));
            request.addRequestParameter("Pos", valGeo);
        }

        if (res.getResTypeId() != null)
            request.addRequestParameter("Type", res.getResTypeId());

        // Only the first phone number is sent, even when the list holds several.
        if (res.getPhones() != null && res.getPhones().size() > 0)
            request.addRequestParameter("Phone", UtilFuntions.encodeXmlSpecialCharacter(res.getPhones().get(0)));

        if (res.getWebSite() != null && res.getWebSite().trim().length() > 0) {
            request.addRequestParameter("Website", UtilFuntions.encodeXmlSpecialCharacter(res.getWebSite()));
        }

        // Open Hours
        if (res.getOpenHours() != null) {
            // Each range becomes one <Range from=".." to=".."/> element, concatenated in list
            // order. An empty list yields an empty string, so the OpenHour parameter is then left
            // out.
            String valOpenTime = "";
            for (TimeRange timeRange : res.getOpenHours()) {
                valOpenTime += "<Range from=\"" + timeRange.getFrom() + "\" to=\"" + timeRange.getTo() + "\"></Range>";
            }
            if (!TextUtils.isEmpty(valOpenTime)) {
                request.addRequestParameter("OpenHour", valOpenTime);
            }
        }

        // Price Range
        String minPriceVal = res.getMinPrice() != null && res.getMinPrice().trim().length() > 0 ? String.format("<%s>%s</%s>", "Min", res.getMinPrice(), "Min") : "";
        // Min and max are wrapped independently, so either one can be sent alone. For example, min
        // "50" and no max gives "<Min>50</Min>". When both are blank, AvgPrice is omitted.
        String maxPriceVal = res.getMaxPrice() != null && res.getMaxPrice().trim().length() > 0 ? String.format("<%s>%s</%s>", "Max", res.getMaxPrice(), "Max") : "";
        String valPrice = minPriceVal.concat(maxPriceVal).trim();
        if (valPrice.length() > 0) {
            request.addRequestParameter("AvgPrice", valPrice);
        }

        // Capacity
        if (res.getCapacity() != null && res.getCapacity().trim().length() > 0) {
            request.addRequestParameter("Capacity", res.getCapacity());
        }

        // Facilities
        if (res.getFacilities() != null && res.getFacilities().trim().length() > 0) {
            request.addRequestParameter("Facilities", res.getFacilities());
        }

        // Extra info fields
        ArrayList<ResInfoFieldItem> listResInfo = res.getResInfoItems();
        String strInfos = "";
        if (listResInfo != null) {
            for (ResInfoFieldItem resInfoField : listResInfo) {
                // Each info field becomes <Item><Id>id</Id><Value>value</Value></Item>. Only the
                // value is XML-escaped; the id goes in as it stands.
                strInfos += String.format("<%s><%s>%s</%s><%s>%s</%s></%s>", "Item", "Id", resInfoField.getId(), "Id", "Value",
                        UtilFuntions.encodeXmlSpecialCharacter(resInfoField.getValue()), "Value", "Item");
            }
            if (strInfos.length() > 0) {
                request.addRequestParameter("Infos", strInfos);
            }
        }

        // HasPhoto is a flag whose presence alone carries the meaning, so it is added as an empty
        // parameter only when true.
        if (hasPhoto)
            request.addEmptyRequestParameter("HasPhoto");

        PostNewRestaurantResponse response = new PostNewRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;

    }

    /**
     * Fetches a page of the photo discovery feed. The filters, the device position and the current
     * city and category group are each added only when non-null. The page size is fixed at 10, and
     * nextItemId continues from the previous page.
     */
    public static PhotoFeedResponse getPhotoFeed(String resStyle, String district, String street, String type, String sortType, String nextItemId, boolean isNearMe) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.14");
        request.setURL(String.format("%s/photos/discover", AppConfigs.getApiUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        if (resStyle != null) {
            request.add1AttributeRequestParameter("ResStyle", "Id", resStyle);
        }

        if (district != null) {
            request.add1AttributeRequestParameter("District", "Id", district);
        }
        if (street != null) {
            request.add1AttributeRequestParameter("Street", "Id", street);
        }
        if (type != null)
            request.add1AttributeRequestParameter("Type", "Id", type);
        if (sortType != null)
            request.addRequestParameter("SortType", sortType);
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null) {
            // Coordinates are turned into text by string concatenation, which uses Java's default
            // double formatting.
            request.add2AttributeRequestParameter("Position","Lat",""+myloc.getLatitude(),"Long",""+myloc.getLongitude());
        }

        if (GlobalData.getInstance().getCurrentCity() != null) {
            request.add1AttributeRequestParameter("City", "Id", GlobalData.getInstance().getCurrentCity().getId());
        }
        if (GlobalData.getInstance().getCurrentDomain() != null) {
            request.add1AttributeRequestParameter("CategoryGroup", "Id", GlobalData.getInstance().getCurrentDomain().getId());
        }
        request.addRequestParameter("RequestCount", "10");
        request.setMethod("POST");
        PhotoFeedResponse response = new PhotoFeedResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * resId and albumId are placed into the URL path and query without URL encoding. The page size
     * is fixed at 10.
     */
    public static PhotosInAlbumResponse getOtherPhotoAlbum(String resId, String albumId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.12");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/restaurant/%s/latest?currentAlbumId=%s&requestCount=10", AppConfigs.getApiUrl(), resId, albumId);
        request.setURL(url);
        request.setMethod("GET");
        PhotosInAlbumResponse response = new PhotosInAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static SecondaryFoodyMetadataResponse getSecondaryFoodyMetadataResponse(String countryid) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("1.18");
        request.setURL(String.format("%s/meta/other?country=%s", AppConfigs.getApiUrl(), countryid));
        request.setMethod("GET");

        SecondaryFoodyMetadataResponse response = new SecondaryFoodyMetadataResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static StreetofCityStatsResponse getStreetStatsCity(String id) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("1.17");
        request.setMethod("GET");
        request.setURL(String.format("%s/city/%s/stats", AppConfigs.getApiUrl(), id));

        StreetofCityStatsResponse response = new StreetofCityStatsResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Uses the same API number and URL as banAccount. The two calls differ only in the body: a
     * free-text "Note" here versus an "Action" value there.
     */
    public static CloudResponse reportUser(String userId, String report) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.47");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setURL(String.format("%s/user/%s/report", AppConfigs.getApiUrl(), userId));
        // The report text is XML-escaped because request parameters are embedded as XML.
        String strReport = UtilFuntions.encodeXmlSpecialCharacter(report);
        request.addRequestParameter("Note", strReport);
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse banAccount(String userId, String value) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.47");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setURL(String.format("%s/user/%s/report", AppConfigs.getApiUrl(), userId));
        request.addRequestParameter("Action", value);
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * The URL is set only when the keyword is non-empty. With an empty or null keyword the request
     * is dispatched with no URL set here.
     */
    public static CollectionResponse getSuggestCollection(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.1");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            // Spaces are replaced first, then the text is XML-escaped, then it is URL-encoded for
            // the query string. Changing this order changes what the server receives.
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                // UTF-8 is always supported on the platform, so this catch is not expected to run.
                // If it did, the keyword would be sent un-encoded.
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/collection/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * A search page of 16 items. An empty keyword is sent as an empty <Item/> rather than being
     * omitted. SortType is sent only when positive, so 0 or a negative value leaves sorting to the
     * server default.
     */
    public static CollectionResponse searchCollection(String keyword, String cityId, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.39");
        request.setURL(String.format("%s/collection/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }

        request.add1AttributeRequestParameter("City", "Id", cityId);
        request.addRequestParameter("RequestCount", "16");

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }

        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same flow as getSuggestCollection, for articles. An empty keyword leaves the URL unset.
     */
    public static SearchArticleResponse getSuggestArticles(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.3");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/article/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        SearchArticleResponse response = new SearchArticleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same shape as searchCollection, but with a page size of 20.
     */
    public static SearchArticleResponse searchArticle(String keyword, String cityId, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.4");
        request.setURL(String.format("%s/article/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }
        request.add1AttributeRequestParameter("City","Id", cityId);
        request.addRequestParameter("RequestCount", "20");

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }

        SearchArticleResponse response = new SearchArticleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same flow as getSuggestCollection, for photos. An empty keyword leaves the URL unset.
     */
    public static PhotoSuggestSearchResponse photoSuggestSearch(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.7");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/photo/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        PhotoSuggestSearchResponse response = new PhotoSuggestSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same shape as searchArticle, returning photo results with a page size of 20.
     */
    public static PhotoSearchResponse searchPhoto(String keyword, String cityId, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.8");
        request.setURL(String.format("%s/photo/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }
        request.add1AttributeRequestParameter("City","Id", cityId);
        request.addRequestParameter("RequestCount", "20");

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }

        PhotoSearchResponse response = new PhotoSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Suggests users by keyword. This call sends no user token, unlike searchTopMember.
     */
    public static TopMembersSearchResponse getSuggestTopMember(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.2");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/user/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        TopMembersSearchResponse response = new TopMembersSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * User search carries no city filter. The token header is attached when someone is logged in.
     */
    public static TopMembersSearchResponse searchTopMember(String keyword, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.2");
        request.setURL(String.format("%s/user/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }
        request.addRequestParameter("RequestCount", "20");
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);
        TopMembersSearchResponse response = new TopMembersSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static RestaurantUserActionResponse getListRestaurantReviewCheckinUploadLocation(String userId, String nextItemId, String cityId, TypeOfData typeOfData) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.50");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // Any TypeOfData value other than ALL, REVIEW or CHECKIN, including null, maps to "photo".
        String typeData = "all";
        if (typeOfData == TypeOfData.ALL) {
            typeData = "all";
        } else if (typeOfData == TypeOfData.REVIEW) {
            typeData = "review";
        } else if (typeOfData == TypeOfData.CHECKIN) {
            typeData = "checkin";
        } else {
            typeData = "photo";
        }

        request.addRequestParameter("type", typeData);
        request.addRequestParameter("requestCount", "20");
        // nextItemId is added even when it is null. What a null value produces depends on
        // addRequestParameter.
        request.addRequestParameter("nextItemId", nextItemId);
        // "all" is a sentinel meaning no city filter, so it is never sent, just like an empty id.
        if (!TextUtils.isEmpty(cityId) && !"all".equals(cityId))
            request.addRequestParameter("city", cityId);
        request.setURL(String.format("%s/user/%s/activity/restaurant", AppConfigs.getApiUrl(), userId));
        request.setMethod("GET");
        RestaurantUserActionResponse reponse = new RestaurantUserActionResponse();

        CloudDispatcher.getInstance().dispatch(request, reponse);
        return reponse;
    }

    /**
     * Both paging and the type filter are optional and are sent only when non-empty.
     */
    public static StickerRespose getListSticker(String userId, String nextItemId, String snticker) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.78");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        request.setURL(String.format("%s/user/%s/sticker/report", AppConfigs.getApiUrl(), userId));
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);
        if (!TextUtils.isEmpty(snticker))
            request.addRequestParameter("type", snticker);
        StickerRespose stickerRespose = new StickerRespose();
        CloudDispatcher.getInstance().dispatch(request, stickerRespose);
        return stickerRespose;
    }

    /**
     * Loads the first page of an album with a fixed page size of 30.
     */
    public static PhotosInAlbumResponse getPhotosInAlbum(String albumId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.13");
        request.setMethod("GET");

        String requestUrl = String.format("%s/album/%s?requestCount=30", AppConfigs.getApiUrl(), albumId);
        request.setURL(requestUrl);
        PhotosInAlbumResponse response = new PhotosInAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Loads a later page of an album. nextItemId is added as a request parameter while the URL
     * already carries a query string; how the two combine for a GET depends on CloudRequest.
     */
    public static PhotosInAlbumResponse getPhotosInAlbum(String albumId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.13");
        request.setMethod("GET");

        String requestUrl = String.format("%s/album/%s?requestCount=30", AppConfigs.getApiUrl(), albumId);
        request.setURL(requestUrl);
        if (nextItemId != null)
            request.addRequestParameter("nextItemId", nextItemId);
        PhotosInAlbumResponse response = new PhotosInAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Searches the logged-in user's collections. When no one is logged in, userId stays null and
     * the formatted URL contains the text "null".
     */
    public static CollectionResponse getListCollectionSuggestByUser(String contain, String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.39");
        request.setMethod("GET");
        String userId = null;
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        try {
            // URL-encoding a null contain throws NullPointerException, so callers must pass a
            // non-null string. The catch only logs, leaving the raw text in place.
            contain = URLEncoder.encode(contain, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setURL(String.format("%s/user/%s/collection/search", AppConfigs.getApiUrl(), userId));
        request.addRequestParameter("resId", resId);
        request.addRequestParameter("contains", contain);
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Fetches the card offered at a restaurant. The token header is added when someone is logged
     * in.
     */
    public static EcardOnRestaurant getRestantEcard(String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("12.9");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        request.setURL(String.format("%s/restaurant/%s/card", AppConfigs.getApiUrl(), resId));
        EcardOnRestaurant response = new EcardOnRestaurant();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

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

    /**
     * Posts the facility values of one place. The list must be non-null because it is iterated
     * directly.
     */
    public static CloudResponse updateFacility(String idFacility, @NonNull List<Facility> facilities) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "26.9";
        cloudRequest.setApiNumber(sApiNumber);

        String sCouponUrl = String.format("%s/merchant/place/%s/facility", AppConfigs.getApiUrl(), idFacility);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        {
            // Each facility becomes an "item" element: the Id goes in as an attribute and the
            // value as a child element. An empty list still posts, with no items.
            for (Facility facility : facilities) {
                CloudRequestParam item = new CloudRequestParam();
                item.setParamName("item");
                item.addAttribute(new CloudRequestParam("Id", facility.getId()));
                item.addChild(new CloudRequestParam("value", facility.getValue()));
                cloudRequest.addRequestParameter(item);
            }
        }
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    /**
     * Asks the server to invalidate the user's sessions. It carries no parameters, only the token
     * header when a user is signed in.
     */
    public static CloudResponse clearAllSeesions() {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "3.61";
        cloudRequest.setApiNumber(sApiNumber);

        String sCouponUrl = String.format("%s/user/session/invalidate", AppConfigs.getApiUrl());
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    /**
     * Fetches the branches where an e-coupon program applies. The token is attached only for a
     * signed-in user, so signed-out calls go out anonymously.
     */
    public static DiscoverEntryResponse getMerChantBranches(String idEcoupon) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "9.12";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String sCouponUrl = String.format("%s/ecoupon/program/%s/branch", AppConfigs.getApiUrl(), idEcoupon);
        cloudRequest.setURL(sCouponUrl);

        cloudRequest.setMethod("GET");
        DiscoverEntryResponse cloudResponse = new DiscoverEntryResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse sendReportProblemEcoupon(String idEcoupon, String title, String problem, String userName, String mail, String phone) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        CloudRequest cloudRequest = new CloudRequest();
        String sApiNumber = "9.11";
        cloudRequest.setApiNumber(sApiNumber);

        CloudResponse cloudResponse = new CloudResponse();
        // No request is dispatched when nobody is signed in. The caller then gets back an empty,
        // never-dispatched response and must not treat it as a server reply.
        if (loginUser != null) {
            // The login user is read again here instead of reusing loginUser. This only matters if
            // the session changes between the two reads.
            if (UserManager.getInstance().getLoginUser() != null) {
                cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }

            String sCouponUrl = String.format("%s/ecoupon/report", AppConfigs.getApiUrl());
            cloudRequest.setURL(sCouponUrl);

            cloudRequest.setMethod("POST");
            // The Program element is sent only when an e-coupon id is given, so a general report
            // can go out without it. Title, Text, Name, Email and Phone are always added, even
            // when null.
            if (!TextUtils.isEmpty(idEcoupon)) {
                CloudRequestParam paraIdEcoupon = new CloudRequestParam();
                paraIdEcoupon.setParamName("Program");
                paraIdEcoupon.setParamValue(idEcoupon);
                cloudRequest.addRequestParameter(paraIdEcoupon);
            }

            CloudRequestParam paraTitle = new CloudRequestParam();
            paraTitle.setParamName("Title");
            paraTitle.setParamValue(title);
            cloudRequest.addRequestParameter(paraTitle);

            CloudRequestParam paraText = new CloudRequestParam();
            paraText.setParamName("Text");
            paraText.setParamValue(problem);
            cloudRequest.addRequestParameter(paraText);

            CloudRequestParam paraName = new CloudRequestParam();
            paraName.setParamName("Name");
            paraName.setParamValue(userName);
            cloudRequest.addRequestParameter(paraName);

            CloudRequestParam paraMail = new CloudRequestParam();
            paraMail.setParamName("Email");
            paraMail.setParamValue(mail);
            cloudRequest.addRequestParameter(paraMail);

            CloudRequestParam paraPhone = new CloudRequestParam();
            paraPhone.setParamName("Phone");
            paraPhone.setParamValue(phone);
            cloudRequest.addRequestParameter(paraPhone);

            CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        }

        return cloudResponse;

    }

    /**
     * Same contract as sendReportProblemEcoupon, with no Program element, posted to the reward
     * report endpoint. It returns an undispatched response when signed out.
     */
    public static CloudResponse sendReportProblemCredit(String title, String problem, String userName, String mail, String phone) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        CloudRequest cloudRequest = new CloudRequest();
        String sApiNumber = "3.69";
        cloudRequest.setApiNumber(sApiNumber);

        CloudResponse cloudResponse = new CloudResponse();
        if (loginUser != null) {
            if (UserManager.getInstance().getLoginUser() != null) {
                cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }

            String sCouponUrl = String.format("%s/user/reward/report", AppConfigs.getApiUrl());
            cloudRequest.setURL(sCouponUrl);

            cloudRequest.setMethod("POST");

            CloudRequestParam paraTitle = new CloudRequestParam();
            paraTitle.setParamName("Title");
            paraTitle.setParamValue(title);
            cloudRequest.addRequestParameter(paraTitle);

            CloudRequestParam paraText = new CloudRequestParam();
            paraText.setParamName("Text");
            paraText.setParamValue(problem);
            cloudRequest.addRequestParameter(paraText);

            CloudRequestParam paraName = new CloudRequestParam();
            paraName.setParamName("Name");
            paraName.setParamValue(userName);
            cloudRequest.addRequestParameter(paraName);

            CloudRequestParam paraMail = new CloudRequestParam();
            paraMail.setParamName("Email");
            paraMail.setParamValue(mail);
            cloudRequest.addRequestParameter(paraMail);

            CloudRequestParam paraPhone = new CloudRequestParam();
            paraPhone.setParamName("Phone");
            paraPhone.setParamValue(phone);
            cloudRequest.addRequestParameter(paraPhone);

            CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        }
        return cloudResponse;
    }

    /**
     * Fetches the reviews of a restaurant written by users the signed-in user follows, keyed by
     * restaurant id.
     */
    public static FriendReviewResponse getFriendReview(String idFoody) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "2.73";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String sCouponUrl = String.format("%s/restaurant/%s/review/following", AppConfigs.getApiUrl(), idFoody);
        cloudRequest.setURL(sCouponUrl);

        cloudRequest.setMethod("GET");
        FriendReviewResponse cloudResponse = new FriendReviewResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse useEcouponByMerchant(String idEcoupon) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "9.7";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String sCouponUrl = String.format("%s/ecoupon/merchant/use", AppConfigs.getApiUrl());
        cloudRequest.setURL(sCouponUrl);
        // The e-coupon code is escaped for XML before it is added as ECode, since it is user-typed
        // text placed into the request body.
        String encode = UtilFuntions.encodeXmlSpecialCharacter(idEcoupon);
        cloudRequest.addRequestParameter("ECode", encode);
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse hidePlace(String idPlace, boolean isHide) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "3.43";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String sCouponUrl = String.format("%s/restaurant/%s/hide", AppConfigs.getApiUrl(), idPlace);
        cloudRequest.setURL(sCouponUrl);
        // The boolean maps to the literal action strings "hide" and "unhide" that the endpoint
        // expects.
        cloudRequest.addRequestParameter("Action", isHide ? "hide" : "unhide");

        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse reportReview(String idReview, String actionChoice, String reportDetail) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "4.20";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String sCouponUrl = String.format("%s/review/%s/report", AppConfigs.getApiUrl(), idReview);
        cloudRequest.setURL(sCouponUrl);
        // Action and Note are each sent only when non-empty, and escaped for XML. A report with
        // neither posts to the URL with no body parameters.
        if (!ValidUtil.isTextEmpty(actionChoice)) {
            cloudRequest.addRequestParameter("Action", UtilFuntions.encodeXmlSpecialCharacter(actionChoice));
        }
        if (!ValidUtil.isTextEmpty(reportDetail)) {
            cloudRequest.addRequestParameter("Note", UtilFuntions.encodeXmlSpecialCharacter(reportDetail));
        }
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static RestaurantPOSMenuResponse getPOSMenu(String resId, String posId) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.14";
        cloudRequest.setApiNumber(sApiNumber);
        // All POS endpoints are built on the separate POS base URL, not the main API URL.
        String sCouponUrl = String.format("%s/restaurant/%s/menu", ApiConfigs.getApiPOSUrl(), resId);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The Type filter is omitted when posId is empty, so the menu comes back unfiltered.
        if (!TextUtils.isEmpty(posId)) {
            cloudRequest.addRequestParameter("Type", posId);
        }
        cloudRequest.setMethod("GET");
        RestaurantPOSMenuResponse cloudResponse = new RestaurantPOSMenuResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static OrderNewResponse getNewPOSOrder(String resId, String tableId, int guest, boolean pending, String name) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.3";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/restaurant/%s/order/new", ApiConfigs.getApiPOSUrl(), resId);
        cloudRequest.setURL(sCouponUrl);
        // The contact fields are attached only for a signed-in user. An anonymous order carries
        // just the optional Table, Type, Guest and Pending fields.
        LoginUser acc = UserManager.getInstance().getLoginUser();
        if (acc != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", acc.getAuthorizedToken());
            cloudRequest.addRequestParameter("Name", UtilFuntions.enCodeStringToXML(acc.getName()));
            cloudRequest.addRequestParameter("Phone", UtilFuntions.enCodeStringToXML(acc.getPhone()));
            cloudRequest.addRequestParameter("Email", UtilFuntions.enCodeStringToXML(acc.getEmail()));
            cloudRequest.addRequestParameter("Address", UtilFuntions.enCodeStringToXML(acc.getAddress()));
        }
        // Check Pending
        if (pending) {
            // Pending is sent as an element with no value; its presence alone carries the flag.
            CloudRequestParam cloudRequestParam = new CloudRequestParam("Pending", null);
            cloudRequest.addRequestParameter(cloudRequestParam);
        }


        if (!TextUtils.isEmpty(tableId)) {
            cloudRequest.addRequestParameter("Table", tableId);
        }
        if (!TextUtils.isEmpty(name)) {
            cloudRequest.addRequestParameter("Type", name);
        }
        // set guest
        if (guest > 0) {
            cloudRequest.addRequestParameter("Guest", String.valueOf(guest));
        }
        cloudRequest.setMethod("POST");
        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Creates a takeaway order with its dishes in one call. Unlike addPOSOrderdish, it targets a
     * restaurant rather than an existing order, and it always sends the Table value, even if null.
     */
    public static OrderNewResponse summitPOSOrderdish(OrderDishes orderDishes, String nameTable, String resraurantId) {


        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.9";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/restaurant/%s/takeaway/submit", ApiConfigs.getApiPOSUrl(), resraurantId);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        // Table goes in before the dishes, so it precedes the OrderDish elements in the body.
        cloudRequest.addRequestParameter("Table", nameTable);
        pOSAddOrderDishes(orderDishes, cloudRequest);


        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Adds dishes to an existing order. An empty list still posts an order submit with no dishes.
     */
    public static OrderNewResponse addPOSOrderdish(List<OrderDish> orderDishes, String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.4";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/order/%s/submit", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        pOSAddOrderDishes(orderDishes, cloudRequest);
        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Appends one "OrderDish" element per dish in list order. Each element holds Quantity, an
     * optional escaped Note, a Dish child carrying the dish id as an attribute, and an
     * Options/Option/Attributes/Attribute tree if options were chosen. A null or empty list adds
     * nothing, so the request goes out with no dishes.
     */
    private static void pOSAddOrderDishes(List<OrderDish> orderDishes, CloudRequest cloudRequest) {
        if (!ValidUtil.isListEmpty(orderDishes)) {
            for (int i = 0; i < orderDishes.size(); i++) {
                OrderDish orderDish = orderDishes.get(i);
                CloudRequestParam posOrderDish = new CloudRequestParam("OrderDish", null);
                CloudRequestParam quantityPOS = new CloudRequestParam("Quantity", String.valueOf(orderDish.getQuantity()));
                posOrderDish.addChild(quantityPOS);
                String note = orderDish.getNote();
                if (!TextUtils.isEmpty(note)) {
                    posOrderDish.addChild(new CloudRequestParam("Note", EscapeChars.forXML(note)));
                }

                // getDish() is dereferenced without a check, so every OrderDish must carry a dish
                // or this throws.
                Dish dish = orderDish.getDish();
                CloudRequestParam posDish = new CloudRequestParam("Dish", null);
                posDish.addAttribute(new CloudRequestParam("id", dish.getId()));
                posOrderDish.addChild(posDish);

                Options options = orderDish.getOptions();
                // Empty Options and Attributes wrappers are never emitted. The wrapper is created
                // only when the inner list has entries, and each level is attached to its parent
                // only after its children are filled.
                if (!ValidUtil.isListEmpty(options)) {
                    CloudRequestParam posOptions = new CloudRequestParam("Options", null);
                    for (int j = 0; j < options.size(); j++) {
                        CloudRequestParam posOption = new CloudRequestParam("Option", null);
                        Option option = options.get(j);
                        posOption.addAttribute(new CloudRequestParam("Id", option.getId()));

                        Attributes attributes = option.getAttributes();
                        if (!ValidUtil.isListEmpty(attributes)) {
                            CloudRequestParam posAttributes = new CloudRequestParam("Attributes", null);
                            for (int k = 0; k < attributes.size(); k++) {
                                CloudRequestParam posAttribute = new CloudRequestParam("Attribute", null);
                                Attribute attribute = attributes.get(k);
                                posAttribute.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                // Count is the per-attribute quantity, sent as a decimal string
                                // attribute beside the attribute Id.
                                posAttribute.addAttribute(new CloudRequestParam("Count", String.valueOf(attribute.getQuatity())));
                                posAttributes.addChild(posAttribute);
                            }
                            posOption.addChild(posAttributes);
                        }
                        posOptions.addChild(posOption);
                    }
                    posOrderDish.addChild(posOptions);
                }
                cloudRequest.addRequestParameter(posOrderDish);
            }
        }
    }

    /**
     * Removes quantities of dishes from an order. The map keys are order-dish ids and the values
     * are how many to remove.
     */
    public static OrderNewResponse removePOSOrderdish(SimpleArrayMap<String, Integer> orderDishes, String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.5";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/order/%s/remove", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        if (orderDishes != null && !orderDishes.isEmpty()) {
            for (int i = 0; i < orderDishes.size(); i++) {
                Integer integer = orderDishes.valueAt(i);
                String id = orderDishes.keyAt(i);
                // Entries with an empty id or a non-positive count are skipped rather than sent.
                // The count is unboxed here, so a null value in the map throws a
                // NullPointerException before the check can skip it. Example: {"d1"→2, "d2"→0,
                // ""→1} sends only d1 with Quantity 2.
                if (TextUtils.isEmpty(id) || integer <= 0) {
                    continue;
                }
                CloudRequestParam posOrderDish = new CloudRequestParam("OrderDish", null);
                posOrderDish.addAttribute(new CloudRequestParam("Id", id));
                posOrderDish.addAttribute(new CloudRequestParam("Quantity", String.valueOf(integer)));

                cloudRequest.addRequestParameter(posOrderDish);
            }
        }
        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Marks an order complete. The only input is the order id in the path.
     */
    public static CloudResponse completePOSOrderdish(String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.6";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/order/%s/complete", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static POSOrderDetailReponse getPOSOrderDetail(String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.8";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/pos/order/%s", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        POSOrderDetailReponse cloudResponse = new POSOrderDetailReponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static PosOderOfUserResponse getPosOderOfUser(String nextId) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.7";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/pos/order", ApiConfigs.getApiPOSUrl());
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // Orders are paged 20 at a time. nextItemId, taken from the previous page, asks for the
        // page after it, and leaving it out asks for the first page.
        cloudRequest.addRequestParameter("requestCount", "20");
        if (!TextUtils.isEmpty(nextId)) {
            cloudRequest.addRequestParameter("nextItemId", nextId);

        }
        cloudRequest.setMethod("GET");

        PosOderOfUserResponse cloudResponse = new PosOderOfUserResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static RestaurantPOSInfoResponse getPosInfo(String idPreOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.1";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/restaurant/%s/pos/info", ApiConfigs.getApiPOSUrl(), idPreOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        RestaurantPOSInfoResponse cloudResponse = new RestaurantPOSInfoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Posts the edited fields of a saved delivery address. deliverAddress and its position must be
     * non-null, because their getters are called without checks.
     */
    public static CloudResponse editUserAddress(DeliverAddress deliverAddress) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "3.76";
        cloudRequest.setApiNumber(sApiNumber);

        String sCouponUrl = String.format("%s/user/address/%s/edit", AppConfigs.getApiUrl(), deliverAddress.getId());
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        if (!TextUtils.isEmpty(deliverAddress.getName())) {
            cloudRequest.addRequestParameter("Name", UtilFuntions.enCodeStringToXML(deliverAddress.getName()));
        }
        // Position is always sent as a "pos" element with lat and long children, so the
        // coordinates are updated on every edit.
        CloudRequestParam posParam = new CloudRequestParam();
        {
            posParam.setParamName("pos");
            posParam.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
            posParam.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
        }
        cloudRequest.addRequestParameter(posParam);
        // Address is always sent and escaped, even when empty or null.
        cloudRequest.addRequestParameter("Address", UtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));

        // The phone number is sent raw, without XML escaping, and only when a phone with a
        // non-empty number exists. Name and ContactName are escaped and skipped when empty.
        if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
            cloudRequest.addRequestParameter("Phone", deliverAddress.getPhone().getPhoneNumber());

        }
        if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
            cloudRequest.addRequestParameter("ContactName", UtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
        }
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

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

    public static ListOrderResponse getDNOrderComing(boolean countOnly, int requestCount, String nextItemId) {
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

        if (!TextUtils.isEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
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
                for (int i = 1; i < exclude.length; i++) {
                    excludeBuilder.append(",").append(exclude[i]);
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
                for (int i = 1; i < exclude.length; i++) {
                    excludeBuilder.append(",").append(exclude[i]);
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
    public static ListProgramResponse getMyECouponComing(boolean countOnly, int requestCount, String nextItemId) {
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
        if (!TextUtils.isEmpty(nextItemId)) {
            cloudRequest.addRequestParameter("nextItemId", nextItemId);
        }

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
