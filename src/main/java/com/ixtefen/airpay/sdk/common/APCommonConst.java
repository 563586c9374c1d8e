/*
 * Holds the SDK's shared constants: package and activity names of the external payment app, Intent
 * and extra keys, region codes, result and order status codes, request codes, platform ids and an
 * environment enum. Most of them are grouped in nested interfaces, whose fields are implicitly
 * public, static and final. The base activity seeds its error code from
 * MERCHANT_REDIRECT_STATUS.AIRPAY_ACTION_CANCEL.
 */
package com.ixtefen.airpay.sdk.common;

public class APCommonConst {

    /**
     * The TH name has the same value as AIRPAY_PACKAGE_NAME below.
     */
    public interface APP_PACKAGE_NAME {
        String AIRPAY_TH_PACKAGE_NAME = "com.beeasy.airpay";
        String AIRPAY_VN_PACKAGE_NAME = "com.beeasy.toppay";
    }

    /**
     * REGION_UNKNOWN is 0, so a default-initialized int field reads as unknown.
     */
    public interface APP_REGION {
        int REGION_UNKNOWN = 0;
        int REGION_TH = 1;
        int REGION_VN = 2;
    }

    public static final String AIRPAY_PACKAGE_NAME = "com.beeasy.airpay";
    public static final String AIRPAY_PACKAGE_NAME_INTERNAL = "com.beeasy.airpay.internal";

    /**
     * Fully qualified activity class names inside the external app, for building explicit
     * components; they must match that app's class names exactly.
     */
    public static final String AIRPAY_SPLASH_ACTIVITY = "com.ixtefen.beepay.activity.boarding.BPSplashActivity";

    public interface DEFAULT_NUM {
        String DEFAULT_ORDER_ID = "";
        int VERSION_DEFAULT = 0;
    }

    public static final String APPLICATION_ID_PROPERTY = "com.ixtefen.airpay.sdk.applicationId";
    public static final String APPLICATION_SOURCE_PROPERTY = "com.ixtefen.airpay.sdk.ApplicationSourceId";


    public interface MERCHANT_REDIRECT_COMPONENT {
        String MERCHANT_USER_ACCOUNT_ID = "merchant_user_account_id";
        String REQUEST_TIME = "request_time";
        String APP_ID = "app_id";
        String SIGNATURE = "signature";
        String DEVICE_ID = "device_id";
    }

    /**
     * Result codes: SUCCESS is 0, and AIRPAY_ACTION_CANCEL and AIRPAY_REQUEST_CANCEL share the
     * value 104. The base activity starts its mErrorCode at AIRPAY_ACTION_CANCEL.
     */
    public interface MERCHANT_REDIRECT_STATUS {
        int ERROR_NO_INTERNET_CONNECTION = 10000;
        int ERROR_UNKNOWN = 10001;

        int SUCCESS = 0;
        int ERROR_PASSCODE_NOT_MATCH = 200;
        int ERROR_BANK_OTP_LIMITED = 307;

        int AIRPAY_ACTION_CANCEL = 104;
        int AIRPAY_REQUEST_CANCEL = 104;

        int AIRPAY_LINK_FAILS = 105;
        int AIRPAY_LINK_SUCCESS = 106;
    }

    public interface SDK_EXTRA_DATA {
        String EXTRA_DATA_SDK_VERSION = "ed_sdk_version";
        String EXTRA_DATA_MIN_VERSION = "ed_min_version";
    }

    public interface EXTRA_DATA_DEFAULT {
        int DEFAULT_MIN_VERSION = 0;
    }

    /**
     * Codes fall into bands: 0 and 1 for start, 10 to 13 for item details, 20 to 23 and 50 for
     * payment outcomes, and 100 to 103 for app, SDK and signature checks.
     */
    public interface ORDER_STATUS {
        int UNKNOWN = 0;
        int AIRPAY_START_SUCCESS = 1;

        //Redirect Payment Status
        int ITEM_DETAILS_RETRIEVE_AND_DISPLAYED = 10;
        int ITEM_DETAILS_NOT_RETRIEVED = 11;
        int ITEM_DETAILS_HAS_EXPIRED = 12;
        int ITEM_DETAILS_WAS_NOT_FOUND = 13;

        int PAYMENT_SUCCESS = 20;
        int PAYMENT_STARTED_BUT_FAILED = 21;
        int PAYMENT_STARTED_BUT_TRANSACTION_PROCESSING = 22;
        int PAYMENT_STARTED_BUT_STATUS_UNKNOWN = 23;
        int PAYMENT_STARTED_BUT_PENDING_PAYMENT_AT_COUNTER = 50;

        int AIRPAY_APP_NOT_INSTALLED = 100;
        int AIRPAY_APP_VERSION_TOO_LOW = 101;
        int AIRPAY_SDK_VERSION_TOO_LOW = 102;
        int AIRPAY_APP_SIGNATURE_INVALID = 103;

    }

    /**
     * The other side matches these value strings, not the field names, so changing any value
     * breaks the exchange even if the field name stays the same.
     */
    public interface INTENT_KEY {
        String AIRPAY_MERCHANT_ORDER_ID = "air_pay_merchant_order_id";
        String AIRPAY_ORDER_STATUS = "order_staus";
        String AIRPAY_APP_PACKAGE_NAME = "air_third_app_package_name";
        String AIRPAY_PAYMENT_START_TIME = "payment_start_time";
        String AIRPAY_EXTRA_DATA = "air_sdk_extra_data";
        String AIRPAY_APP_CALLBACK_ACTIVITY = "airpay_callback_activity";

        String AIRPAY_REDIRECT_DATA = "airpay_redirect_data";
        String AIRPAY_ORDER_SOURCE = "order_source";
        String AIRPAY_APP_NAME = "app_name";
        String AIRPAY_REDIRECT_TYPE = "airpay_redirect_type";
        String AIRPAY_LANDING_URL = "landing_url";

        String AIRPAY_REQUEST = "airpay_request";
        String AIRPAY_SDK_LINK_STATUS = "airpay_sdk_link_status";
    }

    public static final String AIRPAY_PAYMENT_ACTIVITY_NAME = "com.ixtefen.beepay.activity.paymentchannel.BPExternalRedirectChooseChannelActivity";

    public static final String BUNDLE_REQUEST_KEY = "request_extra";

    public interface INTENT_VALUE {
        int THIRD_PARTY_APP = 2;
    }

    public interface SDK_REDIRECT_TYPE {
        String SDK_PAYMENT = "SDK_PAYMENT";
        String SDK_LINK = "SDK_LINK";
    }

    /**
     * Not final, so its value can change at runtime; it starts as false.
     */
    public static boolean VERIFY_SIGNATURE = false;

    /**
     * A boxed Integer that is not final; it unboxes where an int is expected, and unboxing throws
     * if it is ever set to null.
     */
    public static Integer DEFAULT_ACTIVITY_LAUNCH_REQUEST_CODE = 0x00001007;

    public static int DEFAULT_REQUEST_CODE = 0x00001101;


    /**
     * Boxed Integer platform ids; unboxing one against an int compares by value.
     */
    public static class PLATFORM {
        public static final Integer IOS = 1;
        public static final Integer ANDROID = 2;
    }

    public enum APEnvironment {
        PRODUCTION,
        TEST
    }

}
