/*
 * Holds shared names for the cloud layer: request header names, broadcast action strings and an
 * intent extra key. The two action strings are built when the class is initialized, from the
 * package name and application id in ApplicationConfigs. ApplicationConfigs must therefore be
 * ready before this class is first touched, and those values stay fixed afterwards. The header
 * fields that are not final can be replaced through the setters, and the new value is seen by
 * every later reader in the process.
 */
package com.pellavio.cloudservice;

import com.pellavio.app.ApplicationConfigs;

public class CloudConst {

    /**
     * Intent extra key under which dispatch puts the response, serialized to JSON, when it sends
     * an update-required broadcast.
     */
    public static final String ACTION_UPDATE_REQUIRED_TO_WORK_DATA = "BROADCAST_UPDATE_REQUIRED_TO_WORK";

    //Headers
    public static final String CLIENT_TYPE = "Android";
    public static final String X_CONTENT_TYPE = "Content-Type";
    public static final String FOODY_PHOTO_GROUP_ID = "X-Foody-Photo-Group-Id";
    public static final String X_COOKIE = "Cookie";
    public static final String X_ACCEPT_LANGUAGUE = "Accept-Language";
    /**
     * Left non-final so the setters below can replace it; code that builds headers reads whatever
     * value is current.
     */
    public static String FOODY_ACCESS_TIMESTAMP = "X-Foody-Access-Timestamp";
    public static String FOODY_ACCESS_TOKEN = "X-Foody-Access-Token";
    public static String FOODY_USER_TOKEN = "X-Foody-User-Token";
    public static String FOODY_RANDOM_KEY = "X-Foody-Random-Key";
    public static String FOODY_CLIENT_VERSION = "X-Foody-Client-Version";
    public static String FOODY_CLIENT_TYPE = "X-Foody-Client-Type";
    public static String FOODY_CLIENT_NAME = "X-Foody-Client-Name";
    public static String FOODY_UDID = "X-Foody-UDID";
    public static String FOODY_DEVICE_ID = "X-Foody-Device-Id";
    public static String FOODY_LOCATION = "X-Foody-Location";


    //Actions
    public static final String ACTION_LOGIN_TOKEN_EXPIRED = ApplicationConfigs.getInstance().getAppPackageName() + ".ACTION_LOGIN_TOKEN_EXPIRED" +ApplicationConfigs.getInstance().getApplicationId();
    /**
     * Built the same way as the line above: package name, then the action suffix, then the
     * application id appended with no separator.
     */
    public static final String ACTION_UPDATE_REQUIRED_TO_WORK = ApplicationConfigs.getInstance().getAppPackageName() + ".ACTION_UPDATE_REQUIRED_TO_WORK" +ApplicationConfigs.getInstance().getApplicationId();

    /**
     * Each setter only reassigns its static field, with no check on the new value, so a null is
     * stored as given.
     */
    public static void setFoodyAccessTimestamp(String foodyAccessTimestamp) {
        FOODY_ACCESS_TIMESTAMP = foodyAccessTimestamp;
    }

    public static void setFoodyAccessToken(String foodyAccessToken) {
        FOODY_ACCESS_TOKEN = foodyAccessToken;
    }

    public static void setFoodyUserToken(String foodyUserToken) {
        FOODY_USER_TOKEN = foodyUserToken;
    }

    public static void setFoodyRandomKey(String foodyRandomKey) {
        FOODY_RANDOM_KEY = foodyRandomKey;
    }

    public static void setFoodyClientVersion(String foodyClientVersion) {
        FOODY_CLIENT_VERSION = foodyClientVersion;
    }

    public static void setFoodyClientType(String foodyClientType) {
        FOODY_CLIENT_TYPE = foodyClientType;
    }

    public static void setFoodyClientName(String foodyClientName) {
        FOODY_CLIENT_NAME = foodyClientName;
    }

    public static void setFoodyUdid(String foodyUdid) {
        FOODY_UDID = foodyUdid;
    }

    public static void setFoodyDeviceId(String foodyDeviceId) {
        FOODY_DEVICE_ID = foodyDeviceId;
    }

    public static void setFoodyLocation(String foodyLocation) {
        FOODY_LOCATION = foodyLocation;
    }
}
