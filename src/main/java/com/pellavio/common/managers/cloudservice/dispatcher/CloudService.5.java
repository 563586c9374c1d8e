package com.pellavio.common.managers.cloudservice.dispatcher;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.managers.cloudservice.response.ArticleResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.EventDetailResponse;
import com.pellavio.common.managers.cloudservice.response.EventResponse;
import com.pellavio.common.managers.cloudservice.response.ListArticleResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;
import com.pellavio.common.managers.cloudservice.response.ResVideoListResponse;
import com.pellavio.common.managers.cloudservice.response.SuggestPlaceListResponse;
import com.pellavio.common.managers.cloudservice.response.UserBonusSummaryResponse;
import com.pellavio.common.managers.cloudservice.response.UserPointActivitiesResponse;
import com.pellavio.common.managers.cloudservice.response.VerifyMemCardResponse;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.accountbalance.rewards.convert.UserFDCConvertResponse;
import com.pellavio.ui.functions.photodetail.loader.CreateCommentLoader;
import com.pellavio.utils.UtilFuntions;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers, one per API call. Each builds a CloudRequest, hands it to CloudDispatcher
 * together with a fresh response object, and returns that same object. The API number tags the
 * request; getSuggestPlaceApproved and getSuggestPlacePending share "3.34" and differ only by the
 * type query value.
 */
public class CloudService {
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
}
