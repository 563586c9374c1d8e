/*
 * Builds absolute paths under the application cache folder for cached login data, using demo file
 * names when the build is a demo build. Every call reads ApplicationConfigs again, so paths follow
 * the current cache folder.
 */
package com.pellavio.login;

import com.pellavio.app.ApplicationConfigs;

import java.io.File;

public class LoginConfigs {
    /**
     * request code login
     */
    public static int REQUEST_LOGIN_CODE = 121;

    public static void setRequestLoginCode(int requestLoginCode) {
        REQUEST_LOGIN_CODE = requestLoginCode;
    }

    /**
     * E.g. with cache folder /c and a demo build this gives /c/login_user/login_user_demo.xml,
     * otherwise /c/login_user/login_user.xml.
     */
    public static String getLoginUserCacheFile() {
        return ApplicationConfigs.getInstance().isBuildDemo() ? new File(
                ApplicationConfigs.getInstance().getFolderCache().getAbsolutePath(),
                "login_user/login_user_demo.xml").getAbsolutePath() : new File(
                ApplicationConfigs.getInstance().getFolderCache().getAbsolutePath(),
                "login_user/login_user.xml").getAbsolutePath();
    }

    public static String getLoginUserSerCacheFile() {
        return ApplicationConfigs.getInstance().isBuildDemo() ? new File(
                ApplicationConfigs.getInstance().getFolderCache().getAbsolutePath(),
                "login_user/login_user_demo.ser").getAbsolutePath() : new File(
                ApplicationConfigs.getInstance().getFolderCache().getAbsolutePath(),
                "login_user/login_user.ser").getAbsolutePath();
    }

    /**
     * Both branches give the same directory, so the demo flag does not change the result;
     * java.io.File drops the trailing slash from the returned path.
     */
    public static String getCacheOfflineListDir() {
        return ApplicationConfigs.getInstance().isBuildDemo() ? new File(
                ApplicationConfigs.getInstance().getFolderCache().getAbsolutePath(),
                "login_user/offlinelist/").getAbsolutePath() : new File(
                ApplicationConfigs.getInstance().getFolderCache().getAbsolutePath(),
                "login_user/offlinelist/").getAbsolutePath();
    }
}
