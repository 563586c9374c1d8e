/*
 * Singleton wrapper over a private SharedPreferences file, "LoginUserCache", that stores the
 * cached username, tokens, Facebook expiration, login type, email and a skip flag. Getters read
 * sharedPrefs directly and return null or false when a key is absent. Setters write through
 * setValue from PreferenceUtils. LoginService reads these values to try a cache login.
 */
package com.pellavio.login;

import android.content.Context;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.utils.PreferenceUtils;

public class LoginUserCacheProperties extends PreferenceUtils {

    private static final long serialVersionUID = 5685662588602157484L;
    private static final String PREF_NAME = "LoginUserCache";
    private static final String USER_NAME = "username";
    private static final String USER_TOKEN = "user_token";
    private static final String FACEBOOK_ACCESS_TOKEN = "access_token";
    private static final String FACEBOOK_TOKEN_EXPIRATION_DATE = "facebook_token_expiration_date";
    private static final String LOGIN_TYPE = "login_type";
    private static final String LOGIN_EMAIL = "email";
    private static final String SKIP_SET_NEW_PASSWORD = "skip_set_new_password";

    private static LoginUserCacheProperties sInstance;

    /**
     * Requires ApplicationConfigs to hold the application before the first getInstance call.
     */
    private LoginUserCacheProperties() {
        sharedPrefs = ApplicationConfigs.getInstance().getApplication()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized lazy creation so concurrent first calls share one instance.
     */
    public static synchronized LoginUserCacheProperties getInstance() {
        if (sInstance == null) {
            sInstance = new LoginUserCacheProperties();
        }
        return sInstance;
    }


    public String getUserName() {
        return sharedPrefs.getString(USER_NAME, null);
    }

    public void setUserName(String userName) {
        // Writes through getInstance(), which is this same single instance.
        getInstance().setValue(USER_NAME, userName);
    }

    public String getUserToken() {
        return sharedPrefs.getString(USER_TOKEN, null);
    }

    public void setUserToken(String userToken) {
        getInstance().setValue(USER_TOKEN, userToken);
    }

    public String getFacebookAccessToken() {
        return sharedPrefs.getString(FACEBOOK_ACCESS_TOKEN, null);
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        getInstance().setValue(FACEBOOK_ACCESS_TOKEN, facebookAccessToken);
    }

    /**
     * Kept as a string; LoginService parses it as epoch milliseconds.
     */
    public String getFacebookTokenExpirationDate() {
        return sharedPrefs.getString(FACEBOOK_TOKEN_EXPIRATION_DATE, null);
    }

    public void setFacebookTokenExpirationDate(
            String facebookTokenExpirationDate) {
        getInstance().setValue(FACEBOOK_TOKEN_EXPIRATION_DATE,
                facebookTokenExpirationDate);
    }

    /**
     * A missing key defaults to foody; an unknown name makes valueOf throw, which is caught and
     * also yields foody, e.g. a stored label "Facebook" is not a constant name.
     */
    public LoginRequest.LoginType getLoginType() {
        LoginRequest.LoginType loginType;
        try {
            loginType = LoginRequest.LoginType.valueOf(sharedPrefs.getString(LOGIN_TYPE,
                    LoginRequest.LoginType.foody.name()));
        } catch (Exception e) {
            loginType = LoginRequest.LoginType.foody;
        }
        return loginType;
    }

    public void setLoginType(LoginRequest.LoginType loginType) {
        // Stores name() rather than getName(), so the value round-trips through valueOf in
        // getLoginType.
        getInstance().setValue(LOGIN_TYPE, loginType.name());
    }

    public String getEMAIL() {
        return sharedPrefs.getString(LOGIN_EMAIL, null);
    }

    public void setEMAIL(String EMAIL) {
        getInstance().setValue(LOGIN_EMAIL, EMAIL);
    }

    public boolean getSkipSetNewPassword() {
        return sharedPrefs.getBoolean(SKIP_SET_NEW_PASSWORD, false);
    }

    public void setSkipSetNewPassword(boolean isSkip) {
        getInstance().setValue(SKIP_SET_NEW_PASSWORD, isSkip);
    }

    public void clearCache() {
        try {
            // commit() writes synchronously; any exception is swallowed and the cache may stay as
            // it was.
            sharedPrefs.edit().clear().commit();
        } catch (Exception ex) {
        }
    }
}
