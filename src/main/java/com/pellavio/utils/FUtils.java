package com.pellavio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pellavio.common.base.BaseApp;
import com.pellavio.configs.ApiConfigs;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide helpers: resources read through the application context, screen metrics, keyboard,
 * task cancelling, XML escaping and intents to other apps.
 */
public class FUtils {

    private static final String TAG = FUtils.class.getSimpleName();

    private static Context getContext() {
        return BaseApp.getInstance().getContext();
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(@StringRes int idStr) {
        return getResources().getString(idStr);
    }

    public static String getString(@StringRes int idStr, Object... formatArgs) {
        return getResources().getString(idStr, formatArgs);
    }

    /**
     * The quantity is also passed as the format argument, so a plural with "%d" shows the count.
     */
    public static String getQuantityString(@PluralsRes int idPlurals, int quantity) {
        return getResources().getQuantityString(idPlurals, quantity, quantity);
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static ColorStateList getColorStateList(@ColorRes int colorId) {
        return ContextCompat.getColorStateList(getContext(), colorId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static int getDimensionPixelOffset(@DimenRes int dimenId) {
        return getResources().getDimensionPixelOffset(dimenId);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimension("navigation_bar_height");
    }

    private static int getSystemDimension(String name) {
        int resourceId = getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel.
     */
    public static int convertDipToPixels(float dips) {
        return convertDipToPixels(getContext(), dips);
    }

    /**
     * A null context yields 1, not 0.
     */
    public static int convertDipToPixels(Context context, float dips) {
        return context != null ? (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f) : 1;
    }

    public static float convertDipToPixelsFromSp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * A null activity counts as finished, so callers can skip UI work with a single check.
     */
    public static boolean checkActivityFinished(@Nullable final Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Null tasks and tasks already FINISHED are skipped; cancel(true) may interrupt the thread.
     */
    public static void checkAndCancelTasks(AsyncTask... tasks) {
        if (tasks != null) {
            for (AsyncTask task : tasks) {
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * PENDING counts as running, so a task created but not yet executed also returns true.
     */
    public static boolean checkTaskRunning(AsyncTask task) {
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * "&" goes first, else the '&' of each entity added after it would be escaped again. Null
     * becomes "".
     */
    public static String encodeXmlSpecialCharacter(String srcXml) {
        srcXml = TextUtils.isEmpty(srcXml) ? "" : srcXml;
        if (srcXml.contains("&"))
            srcXml = srcXml.replaceAll("&", "&amp;");
        if (srcXml.contains("\""))
            srcXml = srcXml.replaceAll("\"", "&quot;");
        if (srcXml.contains("'"))
            srcXml = srcXml.replaceAll("'", "&apos;");
        if (srcXml.contains("<"))
            srcXml = srcXml.replaceAll("<", "&lt;");
        if (srcXml.contains(">"))
            srcXml = srcXml.replaceAll(">", "&gt;");
        return srcXml;
    }

    /**
     * URL-encodes a value (UTF-8), which also hides the XML special characters, so it can go in a
     * query string or an XML body. Null becomes "".
     */
    public static String encodeUrlXmlSpecialCharacter(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            return URLEncoder.encode(src, "UTF-8");
        } catch (Exception e) {
            return encodeXmlSpecialCharacter(src);
        }
    }

    /**
     * HMAC-SHA256 of the message (UTF-8) with the secret's bytes as key, in Base64.
     */
    public static String encode_HMAC_SHA256(String secretRequest, String messageRequest) throws Exception {
        Mac sha256Hmac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(secretRequest.getBytes(), "HmacSHA256");
        sha256Hmac.init(secretKey);
        return Base64.encodeToString(sha256Hmac.doFinal(messageRequest.getBytes("UTF-8")), Base64.DEFAULT);
    }

    /**
     * Digits and lowercase letters; a size of zero or less gives "".
     */
    public static String getRandomString(int sizeOfRandomString) {
        final String allowedCharacters = "0123456789qwertyuiopasdfghjklzxcvbnm";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(allowedCharacters.charAt(random.nextInt(allowedCharacters.length())));
        return sb.toString();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the keyboard on the field, unless the context is an activity that is finishing.
     */
    public static void openKeyboard(Context context, EditText editText) {
        if (context instanceof Activity && checkActivityFinished((Activity) context)) {
            return;
        }
        openKeyboard(editText);
    }

    /**
     * Puts newView in oldView's place in its parent, with oldView's id and layout params.
     */
    public static void replaceView(View oldView, View newView) {
        if (oldView == null || newView == null || !(oldView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        if (newView.getParent() instanceof ViewGroup) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }
        parent.removeViewAt(index);
        if (newView.getId() == View.NO_ID) {
            newView.setId(oldView.getId());
        }
        parent.addView(newView, index, oldView.getLayoutParams());
    }

    public static void copyContent2Clipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", content));
        }
    }

    /**
     * Opens the store page of appId; an empty appId stands for this app.
     */
    public static void openAppInGooglePlay(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = context.getPackageName();
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException anfe) {
            openWebBrowser(context, "http://play.google.com/store/apps/details?id=" + appId);
        }
    }

    public static void startGooglePlayToInstallApp(Activity activity, String packageName) {
        openAppInGooglePlay(activity, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openWebBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            FLog.e(TAG, "No browser for " + url);
        }
    }

    /**
     * True when a process of the package runs in the foreground, that is, the app is not in the
     * background.
     */
    public static boolean isPackageRunningInBackground(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty errorText falls back to a generic message in the toast.
     */
    public static void sendIntentForResult(Activity activity, Intent intent, int requestCode, String errorText) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, TextUtils.isEmpty(errorText) ? e.getMessage() : errorText, Toast.LENGTH_LONG).show();
        }
    }

    public static void sendIntentSMS(Activity activity, int requestCode, String sms) {
        sendIntentForResult(activity, createSmsIntent(sms), requestCode, "");
    }

    public static void sendIntentSMS(Activity activity, String sms) {
        try {
            activity.startActivity(createSmsIntent(sms));
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private static Intent createSmsIntent(String sms) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", sms);
        return intent;
    }

    /**
     * Url of a static map image centred on the point, width wide and half as high.
     */
    public static String getMapImageFromAddress(double latitude, double longitude, int width) {
        int height = width / 2;
        return ApiConfigs.getStaticMapUrl() + "?center=" + latitude + "," + longitude
                + "&zoom=15&size=" + width + "x" + height + "&markers=" + latitude + "," + longitude + "&sensor=false";
    }

    /**
     * The country code of a link: "id" for the foodyid scheme, else the last label of the host
     * ("www.example.vn" gives "vn"). Null when the link has no host.
     */
    public static String getCountryCodeFromURI(String strUri) {
        if (TextUtils.isEmpty(strUri)) {
            return null;
        }
        Uri uri = Uri.parse(strUri);
        if ("foodyid".equalsIgnoreCase(uri.getScheme())) {
            return "id";
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return host.substring(host.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * Groups the digits of a phone number in threes from the left, keeping a leading "+".
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        String digits = phoneNumber.replaceAll("[^0-9+]", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 3 == 0 && i < digits.length() - 1) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
