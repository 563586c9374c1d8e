package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.MerChantRequest;
import com.pellavio.deliverynow.common.responses.DeviceRegisterResponse;
import com.pellavio.deliverynow.common.responses.ListMerchantOrderResponse;
import com.pellavio.deliverynow.common.responses.NotificationResponse;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.responses.ShipperResponse;
import com.pellavio.deliverynow.common.responses.ShortUrlResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.RequestRelatedPlacesParam;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

/*
 * Static helper methods that build cloud requests for delivery, merchant, notification and
 * device-push operations, send them through the dispatcher, and return the matching
 * response objects.
 */
public class DNCloudService {

	public static CloudResponse reportPayNow(String note) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("27.19");
		if (UserManager.getInstance().getLoginUser() != null)
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		request.setURL(String.format("%s/paynow/report",
				CommonApiConfigs.getFormatLinkPaymentApi()));
		request.setMethod("POST");
		if (!TextUtils.isEmpty(note)) {
			// The note is sent only when it is non-empty, and it is XML-encoded first so that
			// markup characters cannot break the request body.
			request.addRequestParameter(new CloudRequestParam("Note", DNUtilFuntions.enCodeStringToXML(note)));
		}
		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);
		return response;
	}

	/**
	 * Returns one page of delivery places related to param.deliveryId. requestCount sets the page
	 * size and nextItemId is the cursor for the next page.
	 */
	public static ListResDeliveryResponse getRelatedDeliveryRes(
			RequestRelatedPlacesParam param) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.25");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/delivery/%s/related?requestCount=%d",
				AppConfigs.getApiDeliveryNowUrl(), param.deliveryId,
				param.requestCount);
		if (!TextUtils.isEmpty(param.nextItemId)) {
			// The cursor is appended raw without URL encoding, so it must not contain reserved
			// characters. An empty cursor asks for the first page.
			url += "&nextItemId=" + param.nextItemId;
		}
		request.setURL(url);
		request.setMethod("GET");

		ListResDeliveryResponse response = new ListResDeliveryResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Null or empty string filters are left out of the query. Only requestCount is always present.
	 */
	public static DeliveryDealResponse getDeliveryDeals(String cityId,
			String type, String sortType, LatLng location, int requestCount,
			String nextItemId, String rootCategoryId, String masterRootId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.26");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// Only the base URL fills a placeholder; String.format ignores the extra arguments, so
		// city, type and requestCount are sent only as the request parameters added below.
		String url = String.format("%s/delivery/delivery_deal",
				AppConfigs.getApiDeliveryNowUrl(), cityId, type, requestCount);

		if (!TextUtils.isEmpty(cityId))
			request.addRequestParameter("city", cityId);

		if (!TextUtils.isEmpty(type))
			request.addRequestParameter("type", type);

		if (!TextUtils.isEmpty(sortType)) {
			request.addRequestParameter("sortType", sortType);
			// Sort type "5" is the only one that sends coordinates; with any other sort type, or a
			// null location, no Lat or Long parameters are added.
			if ("5".equals(sortType) && location != null) {
				request.addRequestParameter("Lat", String.valueOf(location.latitude));
				request.addRequestParameter("Long", String.valueOf(location.longitude));
			}
		}

		// requestCount is always sent, even when it is zero or negative; the optional filters
		// above and below are left out when null or empty.
		request.addRequestParameter("requestCount", String.valueOf(requestCount));

		if (!TextUtils.isEmpty(nextItemId))
			request.addRequestParameter("nextItemId", nextItemId);

		if (!TextUtils.isEmpty(rootCategoryId))
			request.addRequestParameter("RootCategory", rootCategoryId);

		if (!TextUtils.isEmpty(masterRootId))
			request.addRequestParameter("MasterRoot", masterRootId);

		request.setURL(url);
		request.setMethod("GET");

		DeliveryDealResponse response = new DeliveryDealResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Posts a delivery request on a merchant's behalf. A null merChantRequest still sends the
	 * POST, but with an empty body.
	 */
	public static OrderResponse deliveryMerchantRequest(
			MerChantRequest merChantRequest) {

		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.11");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format(
				"%s/merchant/delivery/order/requestDelivery",
				AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("POST");

		if (merChantRequest != null) {
			// Res is sent as an element whose Id is an attribute, not a child, for example <Res
			// Id="123"/>.
			request.add1AttributeRequestParameter("Res", "Id",
					merChantRequest.resId);

			// The customer's name, phone and address are sent as children of a single Customer
			// element, in the order added.
			CloudRequestParam customerParam = new CloudRequestParam();
			customerParam.setParamName("Customer");

			CloudRequestParam requestParam = new CloudRequestParam("Name",
					merChantRequest.customerName);
			customerParam.addChild(requestParam);
			requestParam = new CloudRequestParam("Phone",
					merChantRequest.customerPhone);
			customerParam.addChild(requestParam);
			requestParam = new CloudRequestParam("Address",
					merChantRequest.customerAddress);
			customerParam.addChild(requestParam);

			request.addRequestParameter(customerParam);

			// The numeric amounts are turned into strings with String.valueOf. For example, an
			// orderValue of 150000 is sent as "150000".
			requestParam = new CloudRequestParam("OrderValue",
					String.valueOf(merChantRequest.orderValue));
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("ShippingFee",
					String.valueOf(merChantRequest.shippingFee));
			request.addRequestParameter(requestParam);

			CloudRequestParam assigneeParam = new CloudRequestParam();
			assigneeParam.setParamName("Assignee");

			// The nesting is Assignee > User with an Id attribute, which carries the assigned
			// user.
			CloudRequestParam assignUserParam = new CloudRequestParam();
			assignUserParam.setParamName("User");
			assignUserParam.addAttribute(new CloudRequestParam("Id",
					merChantRequest.userId));
			assigneeParam.addChild(assignUserParam);
			request.addRequestParameter(assigneeParam);

			requestParam = new CloudRequestParam("PickType",
					merChantRequest.timePickType);
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("PickTime",
					merChantRequest.pickTime);
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("DeliverType",
					merChantRequest.timeDeliverType);
			request.addRequestParameter(requestParam);

			requestParam = new CloudRequestParam("DeliverTime",
					merChantRequest.deliverTime);
			request.addRequestParameter(requestParam);
		}

		OrderResponse response = new OrderResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Lists the places that the logged-in user owns as a merchant.
	 */
	public static ResOwnerShipResponse getListMerchantPlace() {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.1");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/merchant/place/delivery/owner",
				AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("GET");

		ResOwnerShipResponse response = new ResOwnerShipResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static ShipperResponse getListShipper(String resId, int requestCount,
			String nextItemId) {
		CloudRequest request = new CloudRequest();
		// This uses the same API number as getListMerchantPlace.
		request.setApiNumber("26.1");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// requestCount and nextItemId are accepted but never added to this request, so paging has
		// no effect here.
		String url = String.format("%s/merchant/place/%s/shipper",
				AppConfigs.getApiDeliveryNowUrl(), resId);

		request.setURL(url);
		request.setMethod("GET");

		ShipperResponse response = new ShipperResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static ListMerchantOrderResponse getMerchantRequestHistory(
			int requestCount, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("26.13");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// The query carries the cursor only when it is non-empty; otherwise the server returns the
		// first page.
		if (!TextUtils.isEmpty(nextItemId))
			request.setURL(String.format("%s/merchant/delivery/order?requestCount=%s&nextItemId=%s",
					AppConfigs.getApiDeliveryNowUrl(), requestCount, nextItemId));
		else
			request.setURL(String.format("%s/merchant/delivery/order?requestCount=%s",
					AppConfigs.getApiDeliveryNowUrl(), requestCount));

		request.setMethod("GET");

		ListMerchantOrderResponse response = new ListMerchantOrderResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static TopOrderDeliveryResponse getTopOrderDelivery(String resId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.27");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		// The page size is fixed at 5 top dishes; callers cannot change it.
		String url = String.format("%s/restaurant/%s/delivery/dish/top?requestCount=5",
				AppConfigs.getApiDeliveryNowUrl(), resId);

		request.setURL(url);
		request.setMethod("GET");

		TopOrderDeliveryResponse response = new TopOrderDeliveryResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * No API number is set on this request, unlike every other method in this class. The URL is
	 * posted to the general API base, not the delivery one.
	 */
	public static ShortUrlResponse getShortLink(String url) {
		CloudRequest request = new CloudRequest();

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url1 = String.format("%s/url", AppConfigs.getApiUrl());
		request.setURL(url1);
		request.setMethod("POST");

		// The URL is XML-escaped before it is sent, so characters such as & in query strings
		// survive in the request body.
		request.addRequestParameter("Url", DNUtilFuntions.encodeXmlSpecialCharacter(url));

		ShortUrlResponse response = new ShortUrlResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeliveryAddressResponse getLatestDeliveryAddress(int requestCount) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.30");
		// Here the URL is set before the token header. The order makes no difference, because the
		// request is only sent at dispatch.
		request.setURL(String.format("%s/user/delivery/order/address?requestCount=%s",
				AppConfigs.getApiDeliveryNowUrl(), requestCount));

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		request.setMethod("GET");

		DeliveryAddressResponse response = new DeliveryAddressResponse();
		// Only this call catches exceptions from the dispatcher; the caller then gets a response
		// object that was never filled in instead of an exception.
		try{
			CloudDispatcher.getInstance().dispatch(request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Asks the server to renew an existing order by id.
	 */
	public static CloudResponse reOrder(String orderId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.33");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/user/order/%s/renew",
				AppConfigs.getApiDeliveryNowUrl(), orderId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse deleteOrder(String orderId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.32");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		String url = String.format("%s/user/order/%s/delete",
				AppConfigs.getApiDeliveryNowUrl(), orderId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse postFavouriteAddress(String isBookMark, String id) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.67");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		String url = String.format("%s/user/delivery/address/%s/fav",
				AppConfigs.getApiDeliveryNowUrl(), id);

		request.setURL(url);
		// Action is sent only when isBookMark holds text; otherwise the POST goes out with no body
		// parameters.
		if (!ValidUtil.isTextEmpty(isBookMark)) {
			request.addRequestParameter("Action", isBookMark);
		}

		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Notifications for the logged-in user are paged with requestCount and a raw nextItemId
	 * cursor.
	 */
	public static NotificationResponse getUserNotification(int requestCount, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.11");
		String url = String.format("%s/user/notification?requestCount=%d",
				CommonApiConfigs.getApiPushUrl(), requestCount);
		if (!TextUtils.isEmpty(nextItemId)) {
			url += "&nextItemId=" + nextItemId;
		}
		request.setURL(url);

		request.setMethod("GET");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}

		NotificationResponse response = new NotificationResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Device notifications need no login header, because the device id in the path identifies the
	 * recipient. A null cityId is formatted as the text "null".
	 */
	public static NotificationResponse getNotification(String deviceId, String cityId, int requestCount, String nextItemId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.3");
		String url = String.format("%s/device/pushmsg/%s?cityId=%s&requestCount=%d",
				CommonApiConfigs.getApiPushUrl(), deviceId, cityId, requestCount);
		if (!TextUtils.isEmpty(nextItemId)) {
			url += "&nextItemId=" + nextItemId;
		}

		request.setURL(url);
		request.setMethod("GET");

		NotificationResponse response = new NotificationResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeviceRegisterResponse deviceRegisterPushToken(String deviceToken, String deviceId, String cityId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.1");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		request.setURL(String.format("%s/device/register",
				CommonApiConfigs.getApiPushUrl()));
		request.setMethod("POST");
		// DeviceToken is always sent, even when it is null. CityId and UniqueId are optional.
		request.addRequestParameter("DeviceToken", deviceToken);
		if (!TextUtils.isEmpty(cityId)) {
			request.addRequestParameter("CityId", cityId);
		}

		if (!TextUtils.isEmpty(deviceId)) {
			request.addRequestParameter("UniqueId", deviceId);
		}

		DeviceRegisterResponse response = new DeviceRegisterResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse deviceUnRegisterPushToken(String deviceToken, String deviceId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.16");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}
		request.setURL(String.format("%s/device/unregister",
				CommonApiConfigs.getApiPushUrl()));
		request.setMethod("POST");
		request.addRequestParameter("DeviceToken", deviceToken);
		// Unregistering names the id field DeviceId, while registration sends the same value as
		// UniqueId.
		if (!TextUtils.isEmpty(deviceId)) {
			request.addRequestParameter("DeviceId", deviceId);
		}

		// This returns a DeviceRegisterResponse as a plain CloudResponse, so callers that need the
		// registration fields must cast.
		DeviceRegisterResponse response = new DeviceRegisterResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * This marks one device push message as read. No user token is sent; the device id in the path
	 * is enough.
	 */
	public static CloudResponse markReadDeviceNotification(String deviceId, String messageId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.4");

		String url = String.format("%s/device/%s/pushmsg/%s/read",
				CommonApiConfigs.getApiPushUrl(), deviceId, messageId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse markReadUserNotification(String messageId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.12");
		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader("X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		String url = String.format("%s/user/notification/%s/read",
				CommonApiConfigs.getApiPushUrl(), messageId);
		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * This marks every push message for the device as read in a single call.
	 */
	public static CloudResponse markReadAllDeviceNotification(String deviceId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.5");

		String url = String.format("%s/device/%s/pushmsg/read", CommonApiConfigs.getApiPushUrl(), deviceId);

		request.setURL(url);
		request.setMethod("POST");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static CloudResponse markReadAllUserNotification() {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.13");

		String url = String.format("%s/user/notification/read", CommonApiConfigs.getApiPushUrl());

		request.setURL(url);
		request.setMethod("POST");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Gets the unread count for the device; the count is read from the generic CloudResponse.
	 */
	public static CloudResponse getNotificationUnreadCount(String deviceId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.6");

		String url = String.format("%s/device/%s/unread", CommonApiConfigs.getApiPushUrl(), deviceId);

		request.setURL(url);
		request.setMethod("GET");

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	/**
	 * Gets the unread count for the logged-in user's notifications, as opposed to the device-level
	 * count.
	 */
	public static CloudResponse getFollowingUnreadCount() {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("10.14");

		String url = String.format("%s/user/notification/unread", CommonApiConfigs.getApiPushUrl());

		request.setURL(url);
		request.setMethod("GET");

		if (UserManager.getInstance().getLoginUser() != null) {
			request.addRequestHeader(
					"X-Foody-User-Token",
					UserManager.getInstance().getLoginUser()
							.getAuthorizedToken());
		}

		CloudResponse response = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeliveryAlertResponse getGlobalDeliverySystemAlert(
			String cityId, String masterRootId) {
		CloudRequest request = new CloudRequest();
		request.setApiNumber("17.31");

		String url = String.format(
				"%s/user/delivery/alert", AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("GET");

		// Fall back to the currently selected master root category
		if (TextUtils.isEmpty(masterRootId) && DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
			masterRootId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
		}

		if (!TextUtils.isEmpty(cityId))
			request.addRequestParameter("city", cityId);
		if (!TextUtils.isEmpty(masterRootId))
			request.addRequestParameter("MasterRoot", masterRootId);

		DeliveryAlertResponse response = new DeliveryAlertResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}

	public static DeliveryAlertResponse getGlobalExpressNowSystemAlert(
			String cityId, String masterRootId) {
		CloudRequest request = new CloudRequest();
		// This uses the same endpoint as the delivery alert, under a different API number, and
		// does not fall back to the global master root category.
		request.setApiNumber("32.9");

		String url = String.format(
				"%s/user/delivery/alert", AppConfigs.getApiDeliveryNowUrl());

		request.setURL(url);
		request.setMethod("GET");

		if (!TextUtils.isEmpty(cityId))
			request.addRequestParameter("city", cityId);
		if (!TextUtils.isEmpty(masterRootId))
			request.addRequestParameter("MasterRoot", masterRootId);

		DeliveryAlertResponse response = new DeliveryAlertResponse();
		CloudDispatcher.getInstance().dispatch(request, response);

		return response;
	}
}
