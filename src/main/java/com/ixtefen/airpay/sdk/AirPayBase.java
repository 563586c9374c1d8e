/*
 * Launches the installed wallet app for a payment or an account link after three gates: the
 * region's package must be installed, all its signatures must match an accepted hash, and its
 * version code must reach a minimum or be whitelisted. Each failed gate returns its own code (100
 * not installed, 103 bad signature, 101 too old), and a launch returns 1. The region, taken from
 * the landing URL for payments and fixed at 2 for links, picks the package name, while the APConst
 * environment adds a suffix and widens the accepted hashes. The remaining entry points do no
 * checks and hand off to SDK activities.
 */
package com.ixtefen.airpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ixtefen.airpay.sdk.activity.AirPayChangePaymentOptionActivity;
import com.ixtefen.airpay.sdk.activity.AirPayCheckPaymentPasswordActivity;
import com.ixtefen.airpay.sdk.activity.AirPaySDKRedirectActivity;
import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.airpay.sdk.common.APExtraData;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AirPayBase {

    private interface AIRPAY_SIGNATURE {
        // release version signature
        int AIRPAY_RELEASE_SIGNATURE_HASH_CODE = 971237025;

        // internal signature
        int AIRPAY_INTERNAL_SIGNATURE_HASH_CODE = -301155783;
    }

    /**
     * Appended to the package name outside production, so a non-production build targets a
     * separately installed package.
     */
    private static final String INTERNAL_PACKAGE_SUFFIX = ".internal";

    /**
     * Defaults used only when extra is null: payments need version code 171, links 369.
     */
    public static final int MIN_AIRPAY_VN_VERSION = 171;
    public static final int MIN_AIRPAY_LINK_VERSION = 369;

    protected String appName;
    protected int appId;

    protected AirPayBase(int appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    /**
     * The install check runs first because the version lookup and the launch intent both depend on
     * the package resolving.
     */
    protected int startPayment(Context context, String landingUrl,
                               String resultReceiverClassName,
                               AirPayRequest request, APExtraData extra) {
        // check aritpay in which region
        int region = AirPayUtils.getAppRegion(landingUrl);
        // check the given region if airpay is installed
        if (!isAirPayInstalled(context, region)) {
            return 100;
        }

        if (!isAirPaySignatureValid(context, region)) {
            return 103;
        }

        // Any non-null extra replaces the default minimum with its own value.
        int minSupportedVersion = MIN_AIRPAY_VN_VERSION;
        if (extra != null) {
            minSupportedVersion = extra.getMinVersion();
        }

        if (!isAirPayVersionSupported(context, region, minSupportedVersion)) {
            return 101;
        }

        // resolve the package manager
        PackageManager pm = context.getPackageManager();
        // use package name to get airpay package
        Intent intent = pm.getLaunchIntentForPackage(AirPayBase.getPackageName(region));
        // These extras tell the wallet app the redirect kind and the order, and the receiver class
        // name plus this app's package name identify the activity to send the result back to.
        intent.putExtra("airpay_redirect_type", "SDK_PAYMENT");
        intent.putExtra("landing_url", landingUrl);
        // this would be identified as airpay sdk
        intent.putExtra("order_source", 2);
        // add airpay sdk request id
        intent.putExtra("airpay_request", request.asInt());
        // add app name
        intent.putExtra("app_name", appName);
        // add order package name
        intent.putExtra("air_third_app_package_name", context.getPackageName());
        // add airpay redirect result receiver
        intent.putExtra("airpay_callback_activity", resultReceiverClassName);

        intent.putExtra("payment_start_time", System.currentTimeMillis());

        if (extra != null) {
            intent.putExtra("air_sdk_extra_data", extra.toJson());
        }

        // NEW_TASK lets a non-Activity context start it; CLEAR_TOP closes activities above an
        // existing instance of the launched activity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return 1;
    }

    /**
     * Builds the link payload as a JSON object of five string fields, including this device's
     * Android id, then runs the same gates as payments against region 2 with the link minimum.
     * requestTime is stringified, so 1700 becomes "1700".
     */
    public final int startLink(Context context, String maid, String appId, String signature,
                               String resultReceiverClassName, int requestTime) {
        AirPayRequest mRequest = new AirPayRequest();
        APExtraData mExtra = new APExtraData(10, MIN_AIRPAY_LINK_VERSION);

        String key_redirect_data;
        String deviceId = AirPayUtils.getAndroidDeviceId(context);

        HashMap<String, String> urlComponentMap = new HashMap<>();
        urlComponentMap.put("app_id", appId);
        urlComponentMap.put("merchant_user_account_id", maid);
        urlComponentMap.put("device_id", deviceId);
        urlComponentMap.put("signature", signature);
        urlComponentMap.put("request_time", String.valueOf(requestTime));

        // If JSON building throws, the payload is an empty string and is still sent.
        key_redirect_data = generateJson(urlComponentMap);

        return startLink(context, key_redirect_data, mRequest, mExtra, resultReceiverClassName);
    }

    private int startLink(Context context, String key_redirect_data,
                                 AirPayRequest request, APExtraData extra, String resultReceiverClassName) {
        // The region is fixed at 2 here, independent of any URL.
        if (!isAirPayInstalled(context, 2)) {
            return 100;
        }

        if (!isAirPaySignatureValid(context, 2)) {
            return 103;
        }

        int minSupportedVersion = MIN_AIRPAY_LINK_VERSION;
        if (extra != null) {
            minSupportedVersion = extra.getMinVersion();
        }

        if (!isAirPayVersionSupported(context, 2, minSupportedVersion)) {
            return 101;
        }

        // resolve the package manager
        PackageManager pm = context.getPackageManager();
        // use package name to get airpay package
        Intent intent = pm.getLaunchIntentForPackage(AirPayBase.getPackageName(2));
        // An installed package with no launcher entry yields a null intent, which is reported like
        // a missing install.
        if (intent == null) {
            return 100;
        }
        // put link type
        intent.putExtra("airpay_redirect_type", "SDK_LINK");
        intent.putExtra("airpay_redirect_data", key_redirect_data);
        // add airpay sdk request id
        intent.putExtra("airpay_request", request.asInt());
        // add app name
        intent.putExtra("app_name", appName);
        // add order package name
        intent.putExtra("air_third_app_package_name", context.getPackageName());
        // add airpay redirect result receiver
        intent.putExtra("airpay_callback_activity", resultReceiverClassName);

        if (extra != null) {
            intent.putExtra("air_sdk_extra_data", extra.toJson());
        }

        // Clears every flag the launch intent carried, so AirPay opens in the caller's task when
        // the caller is an Activity; other contexts need a new task.
        intent.setFlags(0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 1;
    }

    /**
     * These entry points skip the install, signature and version gates and pass every argument
     * straight to the named activity's navigateForResult.
     */
    public final void startCheckPaymentPassword(Activity activity, String partnerId, String signature,
                                                String token, long requestTime, int requestCode) {
        AirPayCheckPaymentPasswordActivity.navigateForResult(activity, partnerId, signature, token, requestTime, requestCode);
    }

    public final void startCheckPaymentPassword(Activity activity, String partnerId, String signature,
                                                String token, long requestTime, int requestCode, int statusBarcolor) {
        AirPayCheckPaymentPasswordActivity.navigateForResult(activity, partnerId, signature, token, requestTime, requestCode, statusBarcolor);
    }

    public final void startGetAuthMethod(Activity activity, String partnerId, String signature, String userToken,
                                         String authMethodToken, int requestCode, String partnerOrderId, long requestTime) {
        AirPaySDKRedirectActivity.navigateForResult(activity, partnerId, signature, userToken, authMethodToken,
            requestCode, partnerOrderId, requestTime);
    }

    public final void startGetAuthMethod(Activity activity, String partnerId, String signature, String userToken,
                                         String authMethodToken, int requestCode, String partnerOrderId, long requestTime, int statusBarColor) {
        AirPaySDKRedirectActivity.navigateForResult(activity, partnerId, signature, userToken, authMethodToken,
            requestCode, partnerOrderId, requestTime, statusBarColor);
    }

    public final void startChangePaymentOption(Activity activity, String partnerId, String signature, String token,
                                               long requestTime, int requestCode) {
        AirPayChangePaymentOptionActivity.navigateForResult(activity, partnerId, signature, token, requestTime, requestCode);
    }

    /*
     * Get version code of given region, if app is not installed it will return 0
     */
    private static int getAirPayVersionCode(Context context, int region) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                AirPayBase.getPackageName(region), 0);
            // With the default payment minimum of 171, an install reporting version code 170 fails
            // the check below.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }

    /**
     * Passes when the installed code reaches the minimum; otherwise only an exact match in
     * APConst.AIRPAY_VERSION_WHITELIST lets an older build through. With minimum 171, version 171
     * passes and 170 needs a whitelist entry.
     */
    private boolean isAirPayVersionSupported(Context context, int region, int minimumVersionCode) {
        int version = getAirPayVersionCode(context, region);
        if (version >= minimumVersionCode) {
            return true;
        }
        for (int v : APConst.AIRPAY_VERSION_WHITELIST) {
            if (v == version) {
                return true;
            }
        }
        return false;
    }

    /**
     * Installed means getPackageInfo resolves the region's package name; NameNotFoundException is
     * the only failure caught.
     */
    public static boolean isAirPayInstalled(Context context, int region) {
        boolean isAirPayInstalled;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(AirPayBase.getPackageName(region), 0);
            isAirPayInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAirPayInstalled = false;
        }
        return isAirPayInstalled;
    }

    /**
     * Defaults to region 2, the same region the link flow uses.
     */
    public static boolean isAirPayInstalled(Context context) {
        return isAirPayInstalled(context, 2);
    }

    /**
     * For each accepted hash, every signature the package reports must have that hashCode; the
     * first hash matched by all of them returns true. With signatures A and B where only A
     * matches, that hash fails. A missing package or an empty signature array gives false.
     */
    public static boolean isAirPaySignatureValid(Context context, int region) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                AirPayBase.getPackageName(region), PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;

            if (sigs != null && sigs.length > 0) {
                // check if any of whitelist signature is matched
                for (int code : AirPayBase.getSignatureHashCode()) {
                    // go through every sig
                    boolean allSigMatched = true;
                    for (Signature sig : sigs) {
                        if (sig.hashCode() != code) {
                            allSigMatched = false;
                            break;
                        }
                    }
                    if (allSigMatched) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Production accepts only the release hash; any other environment accepts the internal hash
     * too, tried first. A new array is built on each call.
     */
    private static int[] getSignatureHashCode() {
        if (APConst.getEnvironment() == APCommonConst.APEnvironment.PRODUCTION) {
            return new int[]{
                AIRPAY_SIGNATURE.AIRPAY_RELEASE_SIGNATURE_HASH_CODE,
            };
        } else {
            return new int[]{
                AIRPAY_SIGNATURE.AIRPAY_INTERNAL_SIGNATURE_HASH_CODE,
                AIRPAY_SIGNATURE.AIRPAY_RELEASE_SIGNATURE_HASH_CODE
            };
        }
    }

    /**
     * Region 1 maps to one package; 2 and every other value map to the second one, so an unknown
     * region falls back to it rather than failing.
     */
    private static String getPackageName(int region) {

        String packageName;

        switch (region) {
            case 1:
                packageName = "com.beeasy.airpay";
                break;
            case 2:
                packageName = "com.beeasy.toppay";
                break;
            default:
                packageName = "com.beeasy.toppay";
                break;
        }

        if (APConst.getEnvironment() != APCommonConst.APEnvironment.PRODUCTION) {
            packageName = packageName + INTERNAL_PACKAGE_SUFFIX;
        }

        return packageName;
    }

    public static String getSDKVersion() {
        return "1.1.3";
    }

    /**
     * Wraps the map in a JSONObject; any exception is swallowed and the empty string is returned.
     */
    private static String generateJson(Map<String, String> urlComponentMap) {


        String result = "";

        try
        {
            JSONObject jsonObj = new JSONObject(urlComponentMap);
            result = jsonObj.toString();
        }
        catch (Exception ignored) {}

        return result;

    }
}
