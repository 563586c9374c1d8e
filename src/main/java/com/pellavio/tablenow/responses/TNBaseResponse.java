/*
 * Abstract base for the app's path-driven responses. It adds only the absolute element paths under
 * /response that subclasses return from getPrefixPath; otherwise it behaves like BaseResponse. The
 * paths keep their mixed casing as written, such as User and TableBooking.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.cloudservice.BaseResponse;

public abstract class TNBaseResponse extends BaseResponse {

	/**
	 * In this package, RESPONSE_PHOTOS serves album photos, RESPONSE_VIDEO video lists and
	 * RESPONSE_ALBUM album lists. Changing a value changes which elements those subclasses treat
	 * as item boundaries.
	 */
	public static final String RESPONSE_PHOTOS = "/response/photo";

	public static final String RESPONSE_VIDEO = "/response/video";

	public static final String RESPONSE_ACTIVITY = "/response/activity";

	public static final String RESPONSE_COLLECTION = "/response/list";

	public static final String RESPONSE_ALBUM = "/response/album";

	public static final String RESPONSE_GROUP = "/response/group";

	public static final String RESPONSE_USER = "/response/User";

	public static final String RESPONSE_REPORT = "/response/Report";

	public static final String RESPONSE_MESSAGE = "/response/message";

	public static final String RESPONSE_ORDER = "/response/order";

	public static final String RESPONSE_TABLE_BOOKING = "/response/TableBooking";

	public static final String RESPONSE_DELIVERY_DEAL = "/response/Promotion";

	public static final String RESPONSE_DELIVERY_ALERT = "/response/DeliveryAlert";

	public static final String RESPONSE_DELIVER_ADDRESS = "/response/DeliverAddress";

	public static final String RESPONSE_COUNTRY = "/response/Countries";

	public static final String RESPONSE_BOOKING = "/response/booking";
	
	public TNBaseResponse() {
		super();
	}

}
