/*
 * Static helpers for the payment SDK: opening a region's app-store page, working out that region
 * from a page URL's host, reading a payment result from a returned Intent, pulling a
 * Base64-encoded return URL out of a query string, and building a device identifier. getAppRegion
 * returns the region codes 1 and 2 that openStore(Context, int) accepts, so the two can be
 * chained. No method keeps state between calls.
 */
package com.ixtefen.airpay.sdk.helper;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AirPayUtils {

    private static final String PARAM_RETURN_URL = "return_url";
    private static final String AIRPAY_TH_HOST = "airpay.in.th";
    private static final String AIRPAY_VN_HOST = "airpay.vn";
    private static final String TOPPAY_VN_HOST = "toppay.vn";
    private static final String STR_DEFAULT = "NA";

    /**
     * Regions 1 and 2 each open the store page of a fixed package. Any other region, including the
     * 0 that getAppRegion returns for an unrecognised host, does nothing.
     */
    public static void openStore(Context context, int appRegion) {
        switch(appRegion) {
            case 1:
                openStore(context, "com.beeasy.airpay");
                break;
                
            case 2:
                openStore(context, "com.beeasy.toppay");
                break;

            default:
                // reg code not found
                break;
        }
    }

    /**
     * Defaults to region 2.
     */
    public static void openStore(Context context) {
        openStore(context, 2);
    }

    /**
     * Tries the store's market: scheme first; if no app handles it, it opens the web store page
     * for the same package instead.
     */
    private static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Matching uses endsWith on the host, so a subdomain such as pay.airpay.vn also gives 2. A
     * malformed URL is logged and yields 0.
     */
    public static int getAppRegion(String pageUrl) {
        int appRegion = 0;
        try {
            URL url = new URL(pageUrl);
            String host = url.getHost();
            if (host.endsWith(AIRPAY_TH_HOST)) {
                appRegion = 1;
            } else if(host.endsWith(AIRPAY_VN_HOST) || host.endsWith(TOPPAY_VN_HOST)) {
                appRegion = 2;
            }
        } catch (MalformedURLException e) {
            APLogger.e(e);
        }
        
        return appRegion;
    }

    /**
     * Returns (merchant order id, order status) only when the returned request matches the
     * original, or no original is given, and the Intent carries the status key; otherwise it
     * returns null. The returned request is rebuilt from the int extra "airpay_request", which is
     * -1 when absent.
     */
    public static Pair<String, Integer> parseResult(Intent data, AirPayRequest originalRequest){
        Pair<String, Integer> receivedObject = null;
        AirPayRequest returnedRequest = new AirPayRequest(data.getIntExtra("airpay_request", -1));
        //1. bStatusMatched == true: originalRequest == null || originalRequest.equals(returnedRequest);
        //2. bKeyMatched == true: data.hasExtra("order_staus")
        //To return non-null object, both flag are expected to be true
        if (originalRequest == null || originalRequest.equals(returnedRequest)) {
            if (data.hasExtra("order_staus")) {
                int orderStatus = data.getIntExtra("order_staus", 0);
                String merchantOrderId = data.getStringExtra("air_pay_merchant_order_id");
                
                receivedObject = new Pair<>(merchantOrderId, orderStatus);     
            }
        }
        return receivedObject;
    }

    /**
     * Returns the Base64-decoded "return_url" query parameter, or null when the URL is malformed,
     * has no such parameter, or has no query.
     */
    public static String parseReturnUrl(String returnUrl) {
        String returnUrlRequested = null;
        try {
            Map<String, String> query_pairs = splitQuery(new URL(returnUrl));
            if (query_pairs != null) {
                String returnUrlEncoded = query_pairs.get(PARAM_RETURN_URL);
                if (returnUrlEncoded != null) {
                    // The decoded bytes become a String in the platform default charset; the value
                    // has already been URL-decoded by splitQuery.
                    returnUrlRequested = new String(Base64.decode(returnUrlEncoded, Base64.DEFAULT));
                }
            }
        } catch (UnsupportedEncodingException|MalformedURLException e) {
            APLogger.e(e);
        }

        return returnUrlRequested;
    }

    /**
     * Splits the query on '&', cuts each pair at its first '=', and URL-decodes both sides as
     * UTF-8. For a repeated key the later pair wins, because HashMap.put overwrites. Example:
     * "x=1&y=a%3Db&z" gives {x=1, y=a=b}, and z is dropped.
     */
    private static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new HashMap<>();
        String query = url.getQuery();
        // A missing query yields null.
        if (query == null) {
            query_pairs = null;
        } else {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                // A pair without "=" is skipped.
                int idx = pair.indexOf("=");
                if (idx < 0) {
                    continue;
                }
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return query_pairs;
    }


    /**
     * Joins "DV_", the Android ID, "_IM_" and the device ID, then cuts the result to at most 128
     * characters. Example: ANDROID_ID "abc" with no readable IMEI gives "DV_abc_IM_NA", 12
     * characters, left as is.
     */
    public static String getAndroidDeviceId(Context context) {
        final StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("DV_");
        stringBuffer.append(getAndroidId(context));
        stringBuffer.append("_IM_");
        stringBuffer.append(getIMEI(context));
        return stringBuffer.substring(0, Math.min(128, stringBuffer.length()));
    }

    /**
     * Returns "NA" when there is no telephony service, when getDeviceId throws SecurityException
     * (for example without READ_PHONE_STATE), or when the result is null or empty. Spaces become
     * '$'.
     */
    private static String getIMEI(Context context) {
        final String imeiStr;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            imeiStr = "NA";
        } else {
            String[] permissions = new String[]{ Manifest.permission.READ_PHONE_STATE };
            String deviceId = "NA";
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException ignored) {}
            if (deviceId != null) {
                deviceId = deviceId.replace(" ", "$");
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "NA";
            }
            imeiStr = deviceId;
        }
        return imeiStr;
    }

    /**
     * Follows the same rules as getIMEI (spaces become '$', a missing value becomes "NA") so the
     * joined identifier has no spaces.
     */
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            androidId = androidId.replace(" ", "$");
        } else {
            androidId = "NA";
        }
        return androidId;
    }
    
}
