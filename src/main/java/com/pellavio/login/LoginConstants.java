/*
 * Holds the broadcast action names, intent extra keys and request codes shared by the login flow.
 * The action names are built from the app package name when the class first loads, so
 * ApplicationConfigs must be ready before any field here is touched.
 */
package com.pellavio.login;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;

public class LoginConstants {
    /**
     * The parts are joined with no separator, giving the package name +
     * ".services.ACTION_LOGIN_RESPONSE" + "com.pellavio.login".
     */
    public static final String ACTION_LOGIN_RESPONSE = ApplicationConfigs
            .getInstance().getAppPackageName() + ".services.ACTION_LOGIN_RESPONSE"
            + "com.pellavio.login";
    public static final String ACTION_LOGIN_REQUEST = ApplicationConfigs
            .getInstance().getAppPackageName() + ".services.ACTION_LOGIN_REQUEST"
            + "com.pellavio.login";
    public static final String LOGIN_REQUEST = "login_request";
    public static final String ACTION_LOGIN_FINISH = ApplicationConfigs
            .getInstance().getAppPackageName() + ".ACTION_FINISH"
            + "com.pellavio.login";
    public static final String LOGIN_RESPONSE_BODY = "login_response_body";
    public static final String LOGIN_RESPONSE_CODE = "login_response_code";
    public static final String EXTRA_UPDATE_PHONE_MANAGE = "extra_update_phone_manage";

    public static final String LOGIN_RESPONSE_ERROR_MESSAGE = "login_response_error_message";
    public static final String LOGIN_RESPONSE_ERROR_TITLE = "login_response_error_title";

    /**
     * App request code of account kit
     */
    public static int APP_REQUEST_CODE_ACCOUNT_KIT = 1001;
    /**
     * Computed once at class load from the initial 1001, giving 1002; a later
     * setAppRequestCodeAccountKit call does not change it.
     */
    public static int APP_REQUEST_CODE_OPEN_PHONE_MANAGE_NUMBER = APP_REQUEST_CODE_ACCOUNT_KIT + 1;

    public static void setAppRequestCodeAccountKit(int appRequestCodeAccountKit) {
        APP_REQUEST_CODE_ACCOUNT_KIT = appRequestCodeAccountKit;
    }

    /**
     * Static slot shared across the app for the login request event in progress; nothing here
     * assigns it.
     */
    public static ActionLoginRequestEvent currentRequestLogin;
}
