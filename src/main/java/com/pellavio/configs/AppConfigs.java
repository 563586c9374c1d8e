package com.pellavio.configs;

import com.pellavio.app.ApplicationConfigs;

/**
 * The app's folders, broadcast actions and API address.
 */
public class AppConfigs {

    public static final String CACHE_ROOT_DIR = ApplicationConfigs.getInstance().getFolderCache() + "/";
    public static final String CACHE_REQUEST_DIR = CACHE_ROOT_DIR + ".request/";
    public static final String CACHE_THUMBNAIL_DIR = CACHE_ROOT_DIR + ".thumbnails/";
    public static final String CACHE_OFFLINE_LIST_DIR = CACHE_ROOT_DIR + ".offlinelist/";
    public static final String CACHE_VERSION_CODE = CACHE_ROOT_DIR + ".version_code/";
    public static final String CACHE_DIR_PHOTO_UPLOAD = CACHE_ROOT_DIR + ".uploadtmp/";
    public static final String CACHE_DIR_REQUEST_UPLOAD_PHOTO = CACHE_DIR_PHOTO_UPLOAD + "request/";
    public static final String PHOTO_UPLOAD_FAILED_DIR = CACHE_ROOT_DIR + "photo_upload_failed/";
    public static final String SDCARD_PHOTO_INDEXER = CACHE_ROOT_DIR + "sdcard_photo_indexer.txt";

    public static final String PATH_DATA_DATA_PACKAGE_NAME = "/data/data/" + ApplicationConfigs.getInstance().getAppPackageName() + "/.data/foody";
    public static final String FOODY_METADATA_DIR = PATH_DATA_DATA_PACKAGE_NAME + "/metadata/";
    public static final String PATH_RECENT_RESTAURANT_FILE = PATH_DATA_DATA_PACKAGE_NAME + "/recent_restaurant.xml";
    public static final String SEARCH_KEYWORD_FILE_STORE = PATH_DATA_DATA_PACKAGE_NAME + "/search_keyword.xml";

    private static final String ACTION_PREFIX = ApplicationConfigs.getInstance().getAppPackageName();
    /**
     * Broadcast when a place changed and the screens that show it should reload it (extra resId).
     */
    public static final String ACTON_REFRESH = ACTION_PREFIX + ".ACTION_REFRESH";
    public static final String ACTON_RELOAD = ACTION_PREFIX + ".ACTION_RELOAD";
    public static final String REQUEST_STOP_DETECT_LOCATION_SERVICE = ACTION_PREFIX + ".REQUEST_STOP_DETECT_LOCATION_SERVICE";
    public static final String ACTION_LOGIN_TOKEN_EXPIRED = ACTION_PREFIX + ".ACTION_LOGIN_TOKEN_EXPIRED" + ApplicationConfigs.getInstance().getApplicationId();

    public static String getApiUrl() {
        return ApiConfigs.getApiUrl();
    }
}
