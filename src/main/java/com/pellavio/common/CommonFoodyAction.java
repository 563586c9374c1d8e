package com.pellavio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Screen openers that the modules share.
 */
public class CommonFoodyAction {

    public static void openSimpleWebView(Activity activity, String url, String title, boolean canRedirectLink, boolean canRefresh) {
        openSimpleWebView(activity, url, title, canRedirectLink, canRefresh, false, SimpleWebViewActivity.class);
    }

    public static void openSimpleWebView(Activity activity, String url, String title, boolean canRedirectLink, boolean canRefresh,
                                         Class<? extends SimpleWebViewActivity> activityClass) {
        openSimpleWebView(activity, url, title, canRedirectLink, canRefresh, false, activityClass);
    }

    public static void openSimpleWebView(Activity activity, String url, String title, boolean canRedirectLink, boolean canRefresh,
                                         boolean includeExtraHeaders) {
        openSimpleWebView(activity, url, title, canRedirectLink, canRefresh, includeExtraHeaders, SimpleWebViewActivity.class);
    }

    /**
     * Opens url in a web view screen of the given class; an empty url opens nothing.
     *
     * @param includeExtraHeaders set true to send the app's session headers with the page request.
     */
    public static void openSimpleWebView(Activity activity, String url, String title, boolean canRedirectLink, boolean canRefresh,
                                         boolean includeExtraHeaders, Class<? extends SimpleWebViewActivity> activityClass) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(SimpleWebViewActivity.EXTRA_URL, url);
        intent.putExtra(SimpleWebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(SimpleWebViewActivity.EXTRA_CAN_REDIRECT_LINK, canRedirectLink);
        intent.putExtra(SimpleWebViewActivity.EXTRA_CAN_REFRESH, canRefresh);
        intent.putExtra(SimpleWebViewActivity.EXTRA_INCLUDE_EXTRA_HEADERS, includeExtraHeaders);
        activity.startActivity(intent);
    }
}
