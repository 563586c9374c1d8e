/*
 * Collects the shared string keys, enums and integer codes that other parts of the program refer
 * to by name, so that a value written under one key can be read back under the same key elsewhere.
 * Most members are plain strings. Two enums list view item kinds and review kinds. A private
 * counter hands out sequential result codes when the class loads and sequential entity numbers at
 * run time. The string values are what pairs a writer with a reader, and several of them differ
 * from their constant names.
 */
package com.pellavio.constants;

public class Constants {

	public static final String PROPERTIES_SELECTED = "selected";
	public static final String PROPERTIES_NAME = "propertyName";

	public static final String KEY_STORAGE_OFFLINE_MICROSITE = "key_cache_storage_offline_microsite";

	public static final String EXTRA_COLLECTION_TYPE = "extra_collection_type";

	public static final String ACTIVITY_KEEP_LIVE = "keep_live";
	public static final String EXTRA_BRANCH_ID = "extra_branch_id";
    public static final String EXTRA_CAMPAIGN = "extra_campaign";
    public static final String EXTRA_CAMPAIGN_FROM = "extra_campaign_from";
    public static final String EXTRA_CAMPAIGN_TO = "extra_campaign_to";
    public static final String EXTRA_CAMPAIGN_LUCKY_DRAW = "extra_campaign_lucky_draw";
    public static final String EXTRA_CAMPAIGN_ID = "extra_campaign_id";
    public static final String EXTRA_COMMENT_ID = "extra_comment_id";
    public static final String EXTRA_CAMPAIGN_CITY_ID = "extra_campaign_city_id";
    public static final String EXTRA_COLLECTION_DESC = "extra_collection_desc";

    public static final String EXTRA_PHOTO = "extra_photo";
    public static final String EXTRA_HASHTAGS = "extra_hashtags";

    /**
     * The key string reads extra_edit_post_review, not the constant name, so any code that matches
     * keys by text must use this value.
     */
    public static final String EXTRA_FROM_EDIT_OR_POST_TYPE_USER_ACTION = "extra_edit_post_review";
    /**
     * Unlike its neighbours, this key is upper case, and string keys compare exactly, so
     * extra_reservation_object would not match it.
     */
    public static final String EXTRA_RESERVATION_OBJECT = "EXTRA_RESERVATION_OBJECT";

    public static final String INTRO_SERVICE_BOX_PHOTO_FEED_KEY = "intro_service_box_photo_feed_ex";
    public static final String INTRO_SERVICE_BOX_PLACE_FEED_KEY = "intro_service_box_place_feed_ex";

    public static final String EXTRA_WRAPPER_ORDER_DELIVERY_AND_BOOKING_COMING = "extra_wrapper_order_delivery_and_booking_coming";
	/**
	 * Constant names are lower case, so name() returns them as written, for example load_more;
	 * ordinal() follows declaration order, from normal at 0 to footer at 4.
	 */
	public enum ItemViewType {
		normal, header, load_more, banner, footer
	}

	public static final String EXTRA_SHARE_CONTENT = "extra_share_content";
	public static final String EXTRA_TYPE_SEARCH_ID = "type_search_id";
	public static final String EXTRA_SHOW_OVERLAY_HEADER_FILTER = "show_overlay_h_filter";
	public static final String INDEX = "extra_index";

	public static final String PRE_SHOW_HASHTAG_TOOL_TIP = "pre_show_hashtag_tool_tip";
	public static final String IS_OFFLINE = "is_offline";

	/**
	 * Its key text differs from the constant name, so read and write it through this field rather
	 * than through a literal.
	 */
	public static String EXTRA_SHOW_FEEDBACK_CAPTURE = "extra_dont_show_gain_feedback";

	/**
	 * Each review kind carries a separate text value; for check_in the value is checkin, so name()
	 * and value do not agree for that constant.
	 */
	public enum ReviewType {
		review("review"), check_in("checkin"), qa("qa"), pr("pr"), upload(
				"upload");

		public String value;

		private ReviewType(String type) {
			this.value = type;
		}

	}

	public static int MAX_PHOTO_SELECTED = 30;

	public static String EXTRA_REVIEW_LEVEL = "extra_review_level";
	public static String EXTRA_REVIEW_FILTER_OPTION = "extra_review_filter_option";

	public static String EXTRA_RES = "extra_res";
	public static String EXTRA_RES_ID = "extra_res_id";
	/**
	 * Named for a restaurant name but keyed as extra_res_address; the key text is what pairs a
	 * writer with a reader.
	 */
	public static String EXTRA_RES_NAME = "extra_res_address";

	public static String EXTRA_COLLECTION_ID = "extra_collection_id";
	public static String EXTRA_COLLECTION_POSITION = "extra_collection_pos";
	public static String EXTRA_COLLECTION_NAME = "extra_collection_name";

	public static String EXTRA_SHOW_BOX_POST_COMMENT = "extra_show_box_post_comment";

	public static final String EXTRA_CONTACT_ADDRESS = "extra_contact_address";

	public static String EXTRA_TYPE_LIST_USER = "extra_type_list_user";
	public static String EXTRA_CHECK_IN = "extra_check_in";
	public static String EXTRA_REVIEW = "extra_review";
	public static String EXTRA_BOOKING = "extra_booking";
	public static String EXTRA_BOOKING_ID = "extra_booking_id";
	public static String EXTRA_BOOKING_RESTAURENT = "extra_booking_restaurent";
	public static String EXTRA_VIDEO_URL = "extra_video_url";
	public static String EXTRA_VIDEO_ID = "extra_video_id";
	public static String EXTRA_REVIEW_ID = "extra_review_id";
	public static String EXTRA_COUPON_ID = "extra_coupon_id";
	public static String EXTRA_PROGRAM_COUPON_ID = "extra_program_coupon_id";
	public static String EXTRA_PROGRAM_COUPON = "extra_program_coupon";
	public static String EXTRA_SHARE_URL = "extra_share_url";
	public static String EXTRA_EDIT_RESERVATION = "extra_edit_reservation";
	public static String EXTRA_SCREEN_NAME = "extra_screen_name";
	public static String EXTRA_PROGRAM_OBJECT = "extra_program_object";

	public static String EXTRA_HASHTAG_ID = "extra_hashtag_id";
	public static String EXTRA_HASHTAG = "extra_hashtag";

	public static String EXTRA_CITY_ID = "extra_city_id";

	public static String EXTRA_ORDER_OBJECT = "extra_order_object";
	public static String EXTRA_ORDER_ID = "extra_order_id";
	public static String EXTRA_DELIVERY_ADDRESS = "extra_delivery_address";
	public static String EXTRA_RES_DELIVERY_INFO = "extra_res_delivery_info";
	public static String EXTRA_ORDER_REQUEST_OBJECT = "extra_order_request_object";
	public static String EXTRA_FILTER_SEARCH = "extra_filter_search";
	public static String EXTRA_PHOTO_COLLECTION_ID = "extra_photo_collection_id";

	public static String EXTRA_FLOAT = "extra_float";
	public static String EXTRA_STRING = "extra_string";
	public static String EXTRA_START = "extra_start";
	public static String EXTRA_END = "extra_end";
	public static String EXTRA_SELECT_TIME = "extra_select_time";
	public static String EXTRA_ARRAY = "extra_array";
    public static String EXTRA_PATH = "extra_path";

	public static String EXTRA_LIST_DELIVERY_OPTIONS = "extra_list_delivery_options";
	public static String EXTRA_DELIVERY_DISH = "extra_delivery_dish";
	public static String EXTRA_EDIT_BOOLEAN = "extra_edit_boolean";
    public static String EXTRA_QR_RESULT = "extra_qr_result";
	public static String EXTRA_MEMBER_CARD = "extra_member_card";
    public static String EXTRA_MODE = "extra_mode";
	public static String EXTRA_DISH = "extra_DISH";
	public static String EXTRA_SAVING_DATA = "extra_SAVING_DATA";
	/**
	 * Seed for the result codes below. Each static initializer reads the counter and then
	 * increments it, in declaration order, so the codes are 99, 100, 101 and 102, and the counter
	 * ends at 103. Reordering these lines or inserting one between them renumbers every code after
	 * it.
	 */
	private static int DEFAULT_CODE_FOR_RESULT = 99;
	/**
	 * Because the initializer is not a constant expression, these finals are not compile-time
	 * constants and cannot serve as switch case labels.
	 */
	public final static int CODE_LOGIN_MANAGE_ACTIVE_SESSION = DEFAULT_CODE_FOR_RESULT++;
	public final static int CODE_PICK_DESTINATION_DELIVER_ADDRESS = DEFAULT_CODE_FOR_RESULT++;
	public final static int CODE_CREATE_ADDRESS = DEFAULT_CODE_FOR_RESULT++;
	public final static int CODE_RATING_RESERVATION = DEFAULT_CODE_FOR_RESULT++;

	/**
	 * Starts at -1 so that the first call to getCurrentEntityValue returns 0.
	 */
	private static int currentEntityValue = -1;

	/**
	 * Increments the shared static counter and returns the new value, giving 0, 1, 2 on successive
	 * calls across the process; past Integer.MAX_VALUE it wraps to a negative number.
	 */
	public static int getCurrentEntityValue() {
		currentEntityValue++;
		return currentEntityValue;
	}
}
