/*
 * Decides whether a URL's host belongs to the app. hostOf parses and lowercases the host.
 * hostHasLabel compares the label just before the last dot with each listed domain string.
 * isAppHost also accepts the host of the server URL.
 */
package com.pellavio.common.view.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.pellavio.common.CommonApiConfigs;

import java.util.Locale;

public class WebViewUtils {
    public static String foodyDomain = "foody.";
    public static String deliveryNowDomain = "deliverynow.";
    public static String tablenowDomain = "tablenow.";
    public static String tripnowDomain = "tripnow.";
    public static String deliveryNowThaiDomain = "nowth.";

    public static boolean isFoodyDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = hostOf(url);
        return !TextUtils.isEmpty(host) && (hostHasLabel(host, foodyDomain)
                || hostHasLabel(host, deliveryNowDomain)
                || hostHasLabel(host, tablenowDomain)
                || hostHasLabel(host, tripnowDomain)
                || hostHasLabel(host, deliveryNowThaiDomain));
    }

    /**
     * Whether the link goes to one of the app's own hosts: a domain of isFoodyDomain, or the host
     * of the app's server (CommonApiConfigs.getWebUrl()).
     */
    public static boolean isAppHost(String url) {
        if (isFoodyDomain(url)) {
            return true;
        }
        String host = TextUtils.isEmpty(url) ? null : hostOf(url);
        return !TextUtils.isEmpty(host) && host.equals(hostOf(CommonApiConfigs.getWebUrl()));
    }

    private static String hostOf(String url) {
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url.trim());
        }
        String host = uri.getHost();
        return host == null ? null : host.toLowerCase(Locale.US);
    }

    private static boolean hostHasLabel(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String label = domain.toLowerCase(Locale.US);
        int dot = host.lastIndexOf('.');
        if (dot <= 0) {
            return false;
        }
        int start = host.lastIndexOf('.', dot - 1) + 1;
        return host.substring(start, dot + 1).equals(label);
    }
}
