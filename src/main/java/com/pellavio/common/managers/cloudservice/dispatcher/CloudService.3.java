package com.pellavio.common.managers.cloudservice.dispatcher;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListUsersActionRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.PostCheckInCommentTask;
import com.pellavio.utils.UtilFuntions;
import java.util.ArrayList;
import java.util.List;

/**
 * Static request builders for the cloud API. Each method builds a CloudRequest with an API number,
 * URL and HTTP method, hands it to CloudDispatcher with a fresh response object, and returns that
 * same object. Where the login check is present, the user token header is added only if a user is
 * logged in; otherwise the request goes out without it.
 */
public class CloudService {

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
	 * uses the same API number but adds city only when it is non-empty.
	 */
	public static RestaurantAroundResponse getRestaurantBrand(String brandId, String cityID) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("16.3");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		request.setURL(String.format("%s/brand/%s/restaurant?city=%s", AppConfigs.getApiUrl(), brandId, cityID));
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

}
