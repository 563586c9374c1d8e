/*
 * Gathers the delivery app's shared settings in one static class: request codes for activity
 * results and permission callbacks, cache and metadata paths, network timeouts, and the addresses
 * of its backend APIs and web pages. The address getters first try a URL from metadata held in the
 * global data singletons, then fall back to a fixed address picked by server region (Thai,
 * Indonesian, Vietnamese) and build kind (beta, demo, live). The path fields and the key are
 * computed once when the class loads, so later changes in ApplicationConfigs do not reach them.
 */
package com.pellavio.deliverynow.common.configs;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

public class AppConfigs {
    /**
     * Request codes must stay distinct so a result or permission callback can be matched to the
     * request that started it; the codes in this class use each value from 121 to 160 and from 163
     * to 180 exactly once, so a new code should take a free value.
     */
    public static final int REQUEST_LOGIN_CODE = 121;

    public static final int REQUEST_CODE_POST_REVIEW = 122;
    public static final int REQUEST_MORE_REVIEW = 153;
    public static final int REQUEST_RATING_REVIEW = 152;
    public static final int REQUEST_SELECT_FROM_GALLERY = 151;

    public static final int REQUEST_VIEW_CHECK_IN = 154;
    public static final int REQUEST_VIEW_REVIEW = 155;

    public static final int REQUEST_OVERLAY_PERMISSION_REQ_CODE = 156;
    public static final int REQUEST_READ_WRITE_PERMISSION_CODE = 157;
    public static final int REQUEST_CAMERA_PERMISSION_CODE = 158;
    public static final int REQUEST_LOCATION_PERMISSION_CODE = 159;
    public static final int REQUEST_OFFLINE_ACTIVITY_CODE = 160;
    public static final int REQUEST_PERMISSION_SETTING = 163;
    public static final int REQUEST_CALLPHONE_PERMISSION_CODE = 164;
    public static final int REQUEST_CODE_ADD_NEW_PLACE = 165;
    public static final int REQUEST_CODE_REQUIRE_SETTING = 166;


    public static final int REQUEST_SCAN_E_COUPON = 167;
    public static final int REQUEST_CODE_LOGIN_FOR_LOAD_SAVED_ARTICLE = 168;

    public static final int REQUEST_CODE_LOGIN_FOR_SHOW_INPUT_COMMENT = 169;
    public static final int REQUEST_CODE_SETTING_GPS = 170;
    public static final int REQUEST_CODE_APP_SETTING = 171;
    public static final int REQUEST_CODE_ADD_PAYNOW_CREDIT = 172;

    public static final int REQUEST_CODE_SETTING_NOTIFICATOIN = 173;
    public static final int REQUEST_CODE_SELECT_PAYMENT_OPTION = 174;
    public static final int REQUEST_CODE_OPEN_RES_STATUS_SETTING = 175;
    public static final int REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET = 176;
    public static final int REQUEST_CODE_OPEN_AIRPAY_SETTING = 177;
    public static final int REQUEST_CODE_AIRPAY_PAYMENT = 178;
    public static final int REQUEST_CODE_AIRPAY_PAYMENT_CHECK_PASSCODE = 179;
    public static final int REQUEST_CODE_AIRPAY_PAYMENT_CHECK_OTP = 180;

    public static final int REQUEST_CODE_CHECKIN = 123;
    public static final int REQUEST_CODE_CHOOSE_LOCATION_ON_MAP = 125;
    public static final int REQUEST_CODE_SEARCH_CHANGE_CITY = 127;
    public static final int REQUEST_CODE_LIST_NEW = 141;


    /**
     * The trailing slash lets each child directory be appended directly, e.g. a cache folder
     * "/x/cache" gives CACHE_REQUEST_DIR "/x/cache/.request/".
     */
    public static final String CACHE_ROOT_DIR = ApplicationConfigs.getInstance().getFolderCache() + "/";
    public static final String CACHE_REQUEST_DIR = CACHE_ROOT_DIR + ".request/";
    public static final String CACHE_THUMBNAIL_DIR = CACHE_ROOT_DIR + ".thumbnails/";
    public static final String CACHE_OFFLINE_LIST_DIR = CACHE_ROOT_DIR + ".offlinelist/";
    public static final String CACHE_VERSION_CODE = CACHE_ROOT_DIR + ".version_code/";
    /**
     * Combining the package name, a fixed suffix and the application id gives builds with
     * different application ids different action strings.
     */
    public static final String ACTION_LOGIN_TOKEN_EXPIRED = ApplicationConfigs.getInstance().getAppPackageName() + ".ACTION_LOGIN_TOKEN_EXPIRED" + ApplicationConfigs.getInstance().getApplicationId();
    public static final String CACHE_DIR_PHOTO_UPLOAD = CACHE_ROOT_DIR + ".uploadtmp/";
    public static final String CACHE_DIR_REQUEST_UPLOAD_PHOTO = CACHE_DIR_PHOTO_UPLOAD + "request/";

    /**
     * Demo builds get their own key; which key applies is fixed when the class loads.
     */
    public static final String HMAC_SHA256_SECRET_KEY = (ApplicationConfigs.getInstance().isBuildDemo()) ?
            "DEMO_HMAC_SECRET_PLACEHOLDER" : "HMAC_SECRET_PLACEHOLDER";

    /**
     * Metadata sits under the app's private data directory rather than the cache folder, so it is
     * kept apart from the cache directories above.
     */
    public static final String PATH_DATA_DATA_PACKAGE_NAME = "/data/data/" + ApplicationConfigs.getInstance().getAppPackageName() + "/.data/foody";
    public static final String FOODY_METADATA_DIR = PATH_DATA_DATA_PACKAGE_NAME + "/metadata/";
    public static final String PHOTO_UPLOAD_FAILED_DIR = AppConfigs.CACHE_ROOT_DIR + "/" + "photo_upload_failed" + "/";
    /**
     * Demo and live builds use different file names, so their cached login users do not overwrite
     * each other.
     */
    public static final String LOGIN_USER_CACHE_FILE = (ApplicationConfigs.getInstance().isBuildDemo()) ?
            FOODY_METADATA_DIR + "login_user_demo.xml" : FOODY_METADATA_DIR + "login_user.xml";

    /**
     * Both timeouts are in milliseconds: 120,000 for a request and 50,000 for a read.
     */
    public static final int CLOUD_REQUEST_TIMEOUT = 120 * 1000;
    public static final int CLOUD_READ_TIMEOUT = 50 * 1000;

    public static final boolean ENABLE_API_SECURITY = true;

    /**
     * Fallback API addresses, used only when no metadata supplies one; the beta address exists
     * only for the Vietnamese server.
     */
    private static String FORMAT_LINK_DELIVERY_API_VN_DEMO = "http://demoapi.shop-vn.example/api";
    private static String FORMAT_LINK_DELIVERY_API_INDO_DEMO = "http://demoapi.shop-id.example/api";
    private static String FORMAT_LINK_DELIVERY_API_THAI_DEMO = "http://demo.appapi.portal-th.example/api";

    private static String FORMAT_LINK_DELIVERY_API_VN_LIVE = "https://appapi.shop-vn.example/api";
    private static String FORMAT_LINK_DELIVERY_API_VN_BETA = "https://beta-api.staging.example/api";
    private static String FORMAT_LINK_DELIVERY_API_INDO_LIVE = "http://appapi.shop-id.example/api";
    private static String FORMAT_LINK_DELIVERY_API_THAI_LIVE = "http://appapi.portal-th.example/api";

    // express now url
    private static String FORMAT_LINK_EXPRESS_NOW_API_VN_DEMO = "http://sandboxapi.courier.example/api";
    private static String FORMAT_LINK_EXPRESS_NOW_API_VN_LIVE = "http://api.courier.example/api";

    // tracking uri
    private static String DEFAULT_TRACKING_URI = "http://trackingapi.portal-vn.example/api";
    private static String DEFAULT_TRACKING_URI_DEMO = "http://sandboxtrackingapi.portal-vn.example/api";

    /**
     * Delegates to the shared CommonApiConfigs so this app and the common code use the same main
     * API address.
     */
    public static String getApiUrl() {
        return CommonApiConfigs.getApiUrl();
    }

    public static final int REQUEST_ECARD = 138;

    /**
     * Resolution order is the primary delivery service from DNGlobalData, then the delivery entry
     * in CommonGlobalData, then a fixed address; only a null URL moves on to the next source,
     * while getApiExpressNowUrl also moves on when the value is empty.
     */
    public static String getApiDeliveryNowUrl() {
        DeliveryService deliveryService = DNGlobalData.getInstance().getPriDeliveryNowService();
        if (deliveryService != null && deliveryService.getUrl() != null) {
            return deliveryService.getUrl();
        }
        // Before the delivery metadata has come, the address that the main server's other metadata
        // gives (its Services/Delivery/@uri, which was parsed and never read)
        deliveryService = (DeliveryService) CommonGlobalData.getInstance().getSecondServiceInfo(DeliveryService.SERVICENAME);
        if (deliveryService != null && deliveryService.getUrl() != null) {
            return deliveryService.getUrl();
        }

        // Indonesia is checked before Thailand, and beta is only checked for the Vietnamese
        // server, so a beta build on the Thai server gets the Thai demo or live address; e.g. Thai
        // server with a demo build gives FORMAT_LINK_DELIVERY_API_THAI_DEMO.
        return FoodySettings.getInstance().isIndoServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ? FORMAT_LINK_DELIVERY_API_INDO_DEMO
                        : FORMAT_LINK_DELIVERY_API_INDO_LIVE)
                : FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_DELIVERY_API_THAI_DEMO : FORMAT_LINK_DELIVERY_API_THAI_LIVE) :
                (ApplicationConfigs.getInstance().isBuildBeta())
                        ? FORMAT_LINK_DELIVERY_API_VN_BETA :
                        (ApplicationConfigs.getInstance().isBuildDemo()) ? FORMAT_LINK_DELIVERY_API_VN_DEMO
                                : FORMAT_LINK_DELIVERY_API_VN_LIVE;
    }

    /**
     * Uses the api of the root express category from metadata when it is non-empty; the fallback
     * only distinguishes demo from live and ignores region and beta.
     */
    public static String getApiExpressNowUrl() {
        DnCategory expressNow = DNGlobalData.getInstance().getMasterRootExpressNow();
        if (expressNow != null && !TextUtils.isEmpty(expressNow.getApi())) {
            return expressNow.getApi();
        }

        return (ApplicationConfigs.getInstance().isBuildDemo()) ?
                FORMAT_LINK_EXPRESS_NOW_API_VN_DEMO : FORMAT_LINK_EXPRESS_NOW_API_VN_LIVE;
    }


    /**
     * A null or empty address from the common config falls back to the media address for demo or
     * live builds; those fields are declared further down but are assigned during class
     * initialization, before any outside call can reach this method.
     */
    public static String getApiUploadImageUrl() {
        String url = CommonApiConfigs.getApiUploadImageUrl();
        if (TextUtils.isEmpty(url)) {
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                url = FORMAT_LINK_MEDIA_DEMO;
            } else {
                url = FORMAT_LINK_MEDIA_LIVE;
            }
        }

        return url;
    }

    /**
     * A non-empty tracking URI from the primary delivery service wins; otherwise only the
     * Vietnamese server has a default, and every other region gets null, so callers must handle
     * null.
     */
    public static String getTrackingURI() {
        DeliveryService deliveryService = DNGlobalData.getInstance().getPriDeliveryNowService();
        if (deliveryService != null && !TextUtils.isEmpty(deliveryService.getTrackingURI())) {
            return deliveryService.getTrackingURI();
        } else if (FoodySettings.getInstance().isVietNamServer()) {
            return ApplicationConfigs.getInstance().isBuildDemo() ?
                    DEFAULT_TRACKING_URI_DEMO : DEFAULT_TRACKING_URI;
        } else {
            return null;
        }
    }

    private static String FORMAT_LINK_MEDIA_DEMO = "http://image.portal-vn.example/api";
    private static String FORMAT_LINK_MEDIA_LIVE = "http://media.portal-vn.example/api";

    public static final int REQUEST_USERPROFILE = 139;
    public static final int REQUEST_CHANGE_DOMAIN = 140;

    /**
     * Upload limits: 1920 pixels for the photo dimension and a compression quality of 80 percent.
     */
    public static final int MAX_DIMENSION_PHOTO_UPLOAD = 1920; //pixel
    public static final int QUALITY_PHOTO_UPLOAD = 80; //%

    public static final int REQUEST_CODE_UPLOAD_PHOTOS = 124; // upload photos
    public static final int REQUEST_CODE_UPDATE_WIFI = 137; // updating wifi
    public static final int REQUEST_CODE_CAPTURE_PHOTO = 131; // capture photo

    public static final int REQUEST_CODE_PHOTO_SLIDE_SHOW = 129; // photo slide show
    public static final int REQUEST_CODE_CHANGE_CITY_PROFILE_COLLECTION = 128;
    public static final int REQUEST_CODE_CHANGE_CITY = 126;
    public static final int REQUEST_CODE_CHANGE_CITY_DEFAULT = 142;
    public static final int REQUEST_CODE_CHANGE_CITY_PROFILE = 146;
    public static final int REQUEST_CODE_CHANGE_COUNTRY = 145;

    public static final int REQUEST_CODE_SELECT_CATEGORY = 143;
    public static final int REQUEST_CODE_EDIT_CHECKIN = 144;
    public static final int REQUEST_CODE_SELECT_PHOTO_FROM_GALLERY = 147;
    public static final int REQUEST_CODE_SUBMIT_PROMOTION = 148; // submit campaign
    public static final int REQUEST_UPDATE_MICROSITE = 149; // update microsite
    public static final int REQUEST_SELECT_RESTAURANT = 150;

    public static final int REQUEST_CODE_EDIT_PHOTO = 130; // edit photo

    public static final int REQUEST_CODE_RESERVE = 132; // reserve table
    public static final int REQUEST_CODE_SEARCH_SCREEN_FILTER_RESULT = 133;
    public static final int REQUEST_CODE_FILTER_RESULT_BOOKING = 134;
    public static final int REQUEST_CODE_FILTER_ECARD_LIST = 135;

    public static final int REQUEST_CODE_VIEW_MICROCREEN = 136;

    /**
     * These web bases are public and not final, so an assignment elsewhere changes every link
     * built from them below.
     */
    public static String FORMAT_LINK_DELIVERY_NOW = "https://www.shop-vn.example";
    private static String FORMAT_LINK_DELIVERY_NOW_DEMO = "http://sandbox.shop-vn.example";
    public static String FORMAT_LINK_DELIVERY_NOW_BETA = "https://beta-web.staging.example";
    public static String FORMAT_LINK_WEB_DELIVERY_NOW_TH = "http://web-th.example";
    private static String FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO = "http://sandbox.shop-vn.example:8081";
    private static String FORMAT_LINK_PRIVATE_POLICY = "/policy-now";
    private static String FORMAT_LINK_TERM_OF_SERVICE = "/regulation-now";
    private static String FORMAT_LINK_PAYMENT_GUIDE = "/guide-payment-app-now";
    private static String FORMAT_LINK_DISPUTE_RESOLUTION_POLICY = "/mechanism-now";
    private static String FORMAT_LINK_VN_INTRO_APP_NOW = "/gioi-thieu-app-now";
    private static String FORMAT_LINK_TH_INTRO_APP_NOW = "/company-info-app-now";

    private static String FORMAT_LINK_VN_WHAT_IS_VERIFIED_MERCHANT = "/what-is-verified-merchant";

    /**
     * Unlike getApiDeliveryNowUrl there is no Indonesian branch, so an Indonesian server gets the
     * Vietnamese web bases; beta is only checked off the Thai server.
     */
    public static String getWebLink() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO : FORMAT_LINK_WEB_DELIVERY_NOW_TH) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA :
                        (ApplicationConfigs.getInstance().isBuildDemo() ? FORMAT_LINK_DELIVERY_NOW_DEMO :
                                FORMAT_LINK_DELIVERY_NOW);
    }

    /**
     * The base is chosen exactly as in getWebLink and the path is appended, e.g. a live build on
     * the Vietnamese server gives FORMAT_LINK_DELIVERY_NOW + "/policy-now"; the link getters that
     * follow work the same way.
     */
    public static String getLinkPrivacyPolicy() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO + FORMAT_LINK_PRIVATE_POLICY :
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH + FORMAT_LINK_PRIVATE_POLICY) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA + FORMAT_LINK_PRIVATE_POLICY :
                        (ApplicationConfigs.getInstance().isBuildDemo() ?
                                FORMAT_LINK_DELIVERY_NOW_DEMO + FORMAT_LINK_PRIVATE_POLICY :
                                FORMAT_LINK_DELIVERY_NOW + FORMAT_LINK_PRIVATE_POLICY);
    }

    /**
     * The base is chosen as in getWebLink, with the terms-of-service path appended.
     */
    public static String getLinkTermOfService() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO + FORMAT_LINK_TERM_OF_SERVICE :
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH + FORMAT_LINK_TERM_OF_SERVICE) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA + FORMAT_LINK_TERM_OF_SERVICE :
                        (ApplicationConfigs.getInstance().isBuildDemo() ?
                                FORMAT_LINK_DELIVERY_NOW_DEMO + FORMAT_LINK_TERM_OF_SERVICE :
                                FORMAT_LINK_DELIVERY_NOW + FORMAT_LINK_TERM_OF_SERVICE);
    }

    /**
     * The base is chosen as in getWebLink, with the payment guide path appended.
     */
    public static String getLinkHelpPaymentGuide() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO + FORMAT_LINK_PAYMENT_GUIDE :
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH + FORMAT_LINK_PAYMENT_GUIDE) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA + FORMAT_LINK_PAYMENT_GUIDE :
                        (ApplicationConfigs.getInstance().isBuildDemo() ?
                                FORMAT_LINK_DELIVERY_NOW_DEMO + FORMAT_LINK_PAYMENT_GUIDE :
                                FORMAT_LINK_DELIVERY_NOW + FORMAT_LINK_PAYMENT_GUIDE);
    }

    /**
     * The base is chosen as in getWebLink, with the dispute resolution path appended.
     */
    public static String getLinkDisputeResolutionPolicy() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO + FORMAT_LINK_DISPUTE_RESOLUTION_POLICY :
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH + FORMAT_LINK_DISPUTE_RESOLUTION_POLICY) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA + FORMAT_LINK_DISPUTE_RESOLUTION_POLICY :
                        (ApplicationConfigs.getInstance().isBuildDemo() ?
                                FORMAT_LINK_DELIVERY_NOW_DEMO + FORMAT_LINK_DISPUTE_RESOLUTION_POLICY :
                                FORMAT_LINK_DELIVERY_NOW + FORMAT_LINK_DISPUTE_RESOLUTION_POLICY);
    }

    /**
     * This is the only link whose path depends on region: the Thai server gets the Thai intro
     * path, and every other server gets the Vietnamese one.
     */
    public static String getLinkIntro() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO + FORMAT_LINK_TH_INTRO_APP_NOW :
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH + FORMAT_LINK_TH_INTRO_APP_NOW) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA + FORMAT_LINK_VN_INTRO_APP_NOW :
                        (ApplicationConfigs.getInstance().isBuildDemo() ?
                                FORMAT_LINK_DELIVERY_NOW_DEMO + FORMAT_LINK_VN_INTRO_APP_NOW :
                                FORMAT_LINK_DELIVERY_NOW + FORMAT_LINK_VN_INTRO_APP_NOW);
    }

    /**
     * The same path is appended on every server, including the Thai one.
     */
    public static String getWhatIsVerfiedMerchant() {
        return FoodySettings.getInstance().isThaiServer() ?
                (ApplicationConfigs.getInstance().isBuildDemo() ?
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH_DEMO + FORMAT_LINK_VN_WHAT_IS_VERIFIED_MERCHANT :
                        FORMAT_LINK_WEB_DELIVERY_NOW_TH + FORMAT_LINK_VN_WHAT_IS_VERIFIED_MERCHANT) :
                (ApplicationConfigs.getInstance().isBuildBeta()) ?
                        FORMAT_LINK_DELIVERY_NOW_BETA + FORMAT_LINK_VN_WHAT_IS_VERIFIED_MERCHANT :
                        (ApplicationConfigs.getInstance().isBuildDemo() ?
                                FORMAT_LINK_DELIVERY_NOW_DEMO + FORMAT_LINK_VN_WHAT_IS_VERIFIED_MERCHANT :
                                FORMAT_LINK_DELIVERY_NOW + FORMAT_LINK_VN_WHAT_IS_VERIFIED_MERCHANT);
    }


    /**
     * Only the Thai and Vietnamese servers map to an id; any other region, such as Indonesia, gets
     * an empty string.
     */
    public static String getAppId() {
        String appId = FoodySettings.getInstance().isThaiServer() ? "com.deliverynow.th" : FoodySettings.getInstance().isVietNamServer() ? "com.deliverynow" : "";
        return appId;
    }
}
