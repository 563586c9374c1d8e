/*
 * String keys for values that callers store and read back by name. They cover the logged-in user,
 * login token and type, credentials, phone number, city, app version, location, metadata, a GCM
 * registration id and new-feature markers. The interface declares only constants.
 */
package com.pellavio.deliverynow.common.constans;

public interface CacheIem {

    String OBJ_LOGIN_USER = "loginUser";
    String STR_LOGIN_TOKEN = "facebook_token";
    String STR_LOGIN_TYPE = "account_type";
    String STR_USERNAME = "username";
    String STR_PASSWORD = "password";
    String STR_PHONE_NUMBER = "phone_number";
    String STR_CITYID = "cityID";
    String STR_APP_VERSION = "version";
    String OBJ_CURRENT_CITY = "city";
    String OBJ_LOCATION = "location";
    String OBJ_META_DATA = "objMetaData";
    String GCM_REGISTRATION_ID = "gcm_registration_id";
    String NEW_FEATURE_NOTIFCATION = "notif";
    String NEW_FEATURE_EVENT = "events";
    String NEW_FEATURE_WANTED_LIST = "wantedList";
    String ECARD_TYPE = "type";
}
