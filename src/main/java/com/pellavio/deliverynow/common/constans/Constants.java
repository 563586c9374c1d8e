/*
 * Shared constants for passing data around the app and for naming related app packages. The int
 * codes run from 100 to 118 and the EXTRA_ strings are keys that callers use to tag the values
 * they pass along; nothing here checks how they are paired. The two static methods build package
 * ids for other apps. They read the region flags from FoodySettings and the demo flag from
 * ApplicationConfigs on every call, with no cached result, so a change to those settings shows up
 * on the next call.
 */
package com.pellavio.deliverynow.common.constans;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.utils.FoodySettings;

public class Constants {
    /**
     * Each code is a distinct int, running from 100 to 118 with no gaps. A receiver comparing an
     * incoming code against these can therefore tell exactly which one arrived. A new code that
     * reused a value would make two cases indistinguishable.
     */
    public static final int CODE_LOGIN_MANAGE_ACTIVE_SESSION = 100;
    public static final int CODE_PICK_DESTINATION_DELIVER_ADDRESS = 101;
    public static final int CODE_CREATE_ADDRESS = 102;
    public static final int CODE_CHOOSE_CITY = 103;
    public static final int CODE_CHOOSE_RES_MERCHANT = 104;
    public static final int CODE_TIP = 105;
    public static final int CODE_RATING_ORDER = 106;
    public static final int CODE_START_CONFIRM_ORDER = 107;
    public static final int CODE_PICK_ADDRESS_START = 108;
    public static final int CODE_PICK_ADDRESS_END = 109;
    public static final int CODE_PICK_CONTACT = 110;
    public static final int CODE_PICK_CONTACT_SENDER = 111;
    public static final int CODE_PICK_CONTACT_RECEIVER = 112;
    public static final int CODE_FILTER_ORDER = 113;
    public static final int CODE_PICK_INVOICE_ADDRESS = 114;
    public static final int CODE_CREATE_INVOICE_ADDRESS = 115;
    public static final int CODE_EDIT_INVOICE_ADDRESS = 116;
    public static final int CODE_PICK_PIN_ADDRESS = 117;
    public static final int CODE_PICK_SEARCH_ADDRESS = 118;
    /**
     * These two keys are final, unlike the EXTRA_ fields further down, so they are compile-time
     * constants that get inlined into callers.
     */
    public static final String EXTRA_EDIT_ORDER_PAYMENT_METHOD = "extra_is_edit_order_payment_method";

    public static final String EXTRA_FILTER_CITIES = "extra_filter_cities";

    /**
     * These keys are not final, so they are mutable static fields; any assignment elsewhere would
     * change the key for every later reader.
     */
    public static String EXTRA_RES = "extra_res";
    public static String EXTRA_RES_NAME = "extra_res_name";
    public static String EXTRA_RES_ID = "extra_res_id";
    public static String EXTRA_OPEN_MENU_FROM_RES = "extra_open_menu_from_res";
    public static String EXTRA_ORDER_OBJECT = "extra_order_object";
    public static String EXTRA_ORDER_ID = "extra_order_id";
    public static String EXTRA_OPEN_ORDER_STATUS_WITH_PAY = "extra_open_order_status_with_pay";
    public static String EXTRA_OPEN_ORDER_STATUS_WITH_PAY_CODE = "extra_open_order_status_with_pay_code";
    public static String EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL = "extra_open_order_status_with_payment_url";
    public static String EXTRA_DELIVERY_ADDRESS = "extra_delivery_address";
    public static String EXTRA_POSITION_RES_DELIVERY_ADDRESS = "extra_res_delivery_address";
    public static String EXTRA_RES_DELIVERY_INFO = "extra_res_delivery_info";
    public static String EXTRA_ORDER_REQUEST_OBJECT = "extra_order_request_object";
    /**
     * Generic keys named only for the type of value they carry, so many senders can reuse the same
     * key. A receiver must know from context what EXTRA_INT or EXTRA_OBJECT holds.
     */
    public static String EXTRA_FLOAT = "extra_float";
    public static String EXTRA_INT = "extra_int";
    public static String EXTRA_BOOLEAN = "extra_boolean";
    public static String EXTRA_BOOLEAN_FOR_SEARCH = "extra_boolean_for_search";
    public static String EXTRA_STRING = "extra_string";
    public static String EXTRA_OBJECT = "extra_object";
    public static String EXTRA_START = "extra_start";
    public static String EXTRA_END = "extra_end";
    public static String EXTRA_ARRAY = "extra_array";
    public static String EXTRA_PATH = "extra_path";
    public static String EXTRA_LIST_DELIVERY_OPTIONS = "extra_list_delivery_options";
    public static String EXTRA_LIST_RES = "extra_list_res";
    public static String EXTRA_NEXT_ITEM_ID = "extra_next_item_id";
    public static String EXTRA_CURRENT_ITEM_POS = "extra_current_item_pos";
    public static String EXTRA_DELIVERY_DISH = "extra_delivery_dish";
    public static String EXTRA_EDIT_BOOLEAN = "extra_edit_boolean";
    public static String EXTRA_SHIPPER = "extra_shipper";
    public static String EXTRA_FROM_MICROSITE = "extra_from_microsite";
    public static String EXTRA_CREATE_COPY_MENU = "extra_create_copy_menu";
    public static String EXTRA_PHOTO = "extra_photo";
    public static String EXTRA_MSG_NOTIFY = "extra_msg_notify";
    public static String EXTRA_DEAL_TYPE = "extra_deal_type";
    public static String EXTRA_START_SEARCH_WIDTH_ANIMATION = "extra_start_search_width_animation";
    public static String EXTRA_START_SEARCH_FROM_HOME = "extra_start_search_from_home";
    public static String EXTRA_ROOT_CATEGORY = "extra_root_category";
    public static String EXTRA_SORT_TYPE = "extra_sort_type";
    public static String EXTRA_IS_INCLUDE_MASTERROOT_FILTER = "extra_has_master_root_filter";
    public static String EXTRA_IS_MASTERROOT_NOW = "extra_master_root_now";
    public static String EXTRA_EDIT_ORDER = "extra_edit_order";
    public static String EXTRA_EXPRESS_NOW_ORDER_ID = "extra_express_now_order_id";
    public static String EXTRA_STRING_TITLE = "extra_string_title";
    public static String EXTRA_STRING_HINT = "extra_string_hint";
    public static String EXTRA_SUB_CATEGORY = "extra_sub_category";
    public static String EXTRA_BRAND_ID = "extra_brand_id";
    public static String EXTRA_CITY_ID = "extra_city_id";
    public static String EXTRA_COLLECTION_ID = "extra_collection_id";
    public static String EXTRA_EXPRESS_NOW_REQUEST_CODE = "extra_express_now_request_code";
    public static String EXTRA_EXPRESS_NOW_MASTER_ROOT = "extra_express_now_master_root";
    public static String EXTRA_SCREEN_NAME = "extra_screen_name";
    public static String EXTRA_INVOICE_ADDRESS = "extra_invoice_address";
    public static String EXTRA_PICK_INVOICE_ADDRESS = "extra_pick_invoice_address";
    public static String EXTRA_SELECT_TIME = "extra_select_time";
    public static String EXTRA_CONFIRM_ORDER_VIA = "extra_confirm_order_via";
    public static String EXTRA_LAT_LNG = "extra_lat_lng";
    public static String EXTRA_PAYMENT_REQUEST = "extra_payment_request";
    public static String EXTRA_LIST_PAYMENT_OPTIONS = "extra_list_payment_options";
    public static String EXTRA_LIST_CAMPAIGN = "extra_list_campaign";
    public static String EXTRA_IS_UPDATE_ORDER = "extra_is_update_order";
    public static String EXTRA_LIST_ORDER_DISH_COPIED = "extra_list_order_dish_coped";
    public static String EXTRA_IS_RES_OF_DELIVERY_NOW = "extra_is_res_of_delivery_now";
    public static String EXTRA_PICKUP_SETTING = "extra_pickup_setting";
    public static String EXTRA_PICKUP_INFO = "extra_pickup_info";
    public static String EXTRA_IS_HOST = "extra_is_host";
    public static String EXTRA_IS_DONE = "extra_is_done";

    /**
     * Private, and at 99 it sits one below the first public code, so it cannot collide with any of
     * them.
     */
    private static final int DEFAULT_CODE_FOR_RESULT = 99;

    /**
     * A zero amount written with the đ currency sign directly after the digit.
     */
    public static String ZERO_VND = "0đ";

    /**
     * Merchant app package ids, one general and one Thai; getNowMerchantPackageName picks between
     * them.
     */
    public static String NOW_MERCHANT = "com.sea.foody.nowmerchant";
    public static String NOW_MERCHANT_TH = "com.sea.foody.nowmerchant.th";

    /**
     * Builds the consumer app package id. The base is chosen by server region: Thai is checked
     * first, then Indonesian, and Vietnamese is the fallback. ".demo" is appended for demo builds,
     * so a Thai demo build gives "com.pellavio.th.activity.demo". Because the Thai check runs first,
     * it wins if both region flags are true.
     */
    public static String getFoodyPackageName() {
        String packageName;
        if (FoodySettings.getInstance().isThaiServer()) {
            packageName = "com.pellavio.th.activity";
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                packageName += ".demo";
            }
            return packageName;
        } else if (FoodySettings.getInstance().isIndoServer()) {
            // Checked only when the Thai flag is false; an Indonesian non-demo build gets
            // "com.pellavio.id.activity".
            packageName = "com.pellavio.id.activity";
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                packageName += ".demo";
            }
            return packageName;
        } else {
            // Reached when neither region flag is set. A non-demo build returns
            // "com.pellavio.vn.activity" and a demo build returns "com.pellavio.vn.activity.demo".
            // Each branch appends the suffix once and returns on its own.
            packageName = "com.pellavio.vn.activity";
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                packageName += ".demo";
            }
            return packageName;
        }
    }

    /**
     * Only the Thai flag is checked, so Indonesian and Vietnamese servers both get NOW_MERCHANT.
     * Unlike getFoodyPackageName, no demo suffix is ever added.
     */
    public static String getNowMerchantPackageName() {
        if (FoodySettings.getInstance().isThaiServer()) {
            return NOW_MERCHANT_TH;
        } else {
            return NOW_MERCHANT;
        }
    }
}
