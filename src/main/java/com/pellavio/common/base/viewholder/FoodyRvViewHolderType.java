/*
 * Holds the int view-type keys for list rows, shared so every list that picks a holder by type
 * uses the same numbers. All values shown are distinct: one block runs from 1000 to 1043, and the
 * home-screen items run from 1153 to 1165. A new key must not reuse any value here, or two row
 * kinds would map to one holder type.
 */
package com.pellavio.common.base.viewholder;

public class FoodyRvViewHolderType {
    /**
     * Lowest value in the class; no other constant here falls below it.
     */
    public static final int TYPE_START = 1000;

    public static final int TYPE_HOME_SERVICE_BOX = 1001;

    public static final int TYPE_ECOUPON_USE = 1002;
    public static final int TYPE_LOADING_VIEW_STATE_ITEM = 1003;
    public static final int TYPE_COMMENT = 1004;

    public static final int TYPE_PHOTO_DETAIL_HEADER = 1005;
    public static final int TYPE_OTHER_FOTO = 1006;
    public static final int TYPE_OTHER_FOTO_TITLE = 1007;

    public static final int TYPE_VIDEO_DETAIL_HEADER = 1008;

    public static final int TYPE_REVIEW_DETAIL_HEADER = 1009;
    public static final int TYPE_REVIEW_DETAIL_VIDEO = 1010;
    public static final int TYPE_REVIEW_DETAIL_VIDEO_UPLOADED = 1011;
    public static final int TYPE_USER_ACTION_DETAIL_PHOTO = 1012;
    public static final int TYPE_USER_ACTION_DETAIL_PHOTO_UPLOADED = 1013;
    public static final int TYPE_REVIEW_RATING_MORE = 1014;
    public static final int TYPE_USER_ACTION_ACTIONBAR = 1015;
    public static final int TYPE_SHORT_REVIEW = 1016;

    public static final int TYPE_LOAD_MORE_COMMENT_HEAER = 1017;
    public static final int TYPE_OUT_OF_SYNC_COLLECTION = 1018;
    public static final int TYPE_CHECKIN_DETAIL_HEADER = 1019;

    public static final int TYPE_UPLOAD_PHOTO_DETAIL_HEADER = 1020;
    public static final int TYPE_PHOTO_UPLOAD = 1021;
    public static final int TYPE_VIDEO_UPLOAD = 1022;
    public static final int TYPE_FULL_ITEM_RES = 1023;
    public static final int TYPE_ITEM_RES = 1024;

    public static final int TYPE_HEADER_CITY = 1025;
    public static final int TYPE_LOAD_MORE_RES_BY_CITY = 1026;
    public static final int TYPE_HEADER_COMMENT = 1027;

    public static final int TYPE_HEADER_OTHER_COLLECTION = 1028;
    public static final int TYPE_OTHER_COLLECTION = 1029;
    public static final int TYPE_LOAD_MORE_OTHER_COLLECTION = 1030;
    public static final int TYPE_NO_PLACE_IN_COLLECTION = 1031;

    public static final int TYPE_OFFLINE_ERROR_SYNC = 1032;
    public static final int TYPE_OFFLINE_LOAD_MORE_RESTAURANT = 1033;
    public static final int TYPE_OFFLINE_CITY_HEADER = 1034;
    /**
     * Listed among the 103x values but set to 1043, one past TYPE_LOADING_VIEW_STATE_ITEM_SEARCH,
     * so the first block ends at 1043 and the next free value in it is 1044.
     */
    public static final int TYPE_HEADER_RESERVATION = 1043;
    public static final int TYPE_MEMBER = 1035;
    public static final int TYPE_COLLECTION_ITEM = 1036;
    public static final int TYPE_ARTICLE = 1037;
    public static final int TYPE_TOPPING_ITEM_1 = 1038;
    public static final int TYPE_TOPPING_ITEM_2 = 1039;
    public static final int TYPE_ADDED_PLACES_ITEM = 1040;

    public static final int TYPE_GENERAL_RES_ITEM = 1041;

    public static final int TYPE_LOADING_VIEW_STATE_ITEM_SEARCH = 1042;

    /**
     * The second block starts at 1153, leaving 1044 to 1152 unused between the two groups.
     */
    public static final int CAMPAIGN_ITEM_TYPE = 1153;
    public static final int HOME_DELI_ITEM = 1154;
    public static final int HOME_NEARBY_ITEM = 1155;
    public static final int HOME_RESERVATION_ITEM = 1156;
    public static final int HOME_SELF_ORDER_ITEM = 1157;
    public static final int HOME_LATEST_ACTIVITY_ITEM = 1158;
    public static final int HOME_USER_ITEM = 1159;
    public static final int HOME_SEARCH_BAR_ITEM = 1160;
    public static final int HOME_CATEGORY_ITEM = 1161;
    public static final int HOME_ALIGN_ITEM = 1162;
    public static final int HOME_STATUS_ITEM = 1163;
    public static final int HOME_TITLE_BLOCK_ITEM = 1164;
    public static final int HOME_NEARBY_TURN_LOC_ITEM = 1165;
}
