package com.pellavio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellavio.app.ApiSecretKeyConfigs;
import com.pellavio.base.R;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.City;
import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.Game;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;
import com.pellavio.common.model.PermissionRole;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.login.UserManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.ui.activities.ChooseLocationOnMapActivity;
import com.pellavio.ui.activities.NearMeActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.placecollection.OfflineListActivity;
import com.pellavio.ui.functions.gamefun.ListGameActivity;
import com.pellavio.ui.functions.microsite.loader.HidePlaceTask;
import com.pellavio.ui.functions.microsite.loader.SubcribeLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Helpers of the main app: resources, XML escaping, tasks, dates, locations, in-app redirects of
 * notifications and the small dialogs that several screens share.
 */
public class UtilFuntions {

    public static final String TAG = "UtilFuntions";

    /**
     * Request code of the map picker that startChooseMapActivity opens.
     */
    public static final int REQUEST_CODE_CHOOSE_MAP = 184;

    /**
     * 1 FDC (Foody credit) is worth this many VND, and one point this many FDC.
     */
    private static final double VND_PER_FDC = 1000.0;
    private static final double FDC_PER_POINT = 1.0;

    private static final String PREFERENCES_NAME = "foody_util_preferences";
    private static final String KEY_SHARE_WITH_FB = "share_with_fb";
    private static final String KEY_CONTINUE_AFTER_LOGIN = "continue_after_login";
    private static final String KEY_FB_INSTALL_TRACKED = "fb_install_tracked";

    /**
     * Login state seen by the last checkLoginStatusChanged call.
     */
    private static Boolean lastLoginStatus;

    private static Context getContext() {
        return com.pellavio.common.base.BaseApp.getInstance().getContext();
    }

    // ---------------------------------------------------------------- resources

    public static String getString(@StringRes int idStr) {
        return FUtils.getString(idStr);
    }

    public static String getString(@StringRes int idStr, Object... formatArgs) {
        return FUtils.getString(idStr, formatArgs);
    }

    public static String getQuantityString(@PluralsRes int idPlurals, int quantity) {
        return FUtils.getQuantityString(idPlurals, quantity);
    }

    /**
     * "count word", with the plural form of the word that fits count.
     */
    public static String getPluralString(int count, @PluralsRes int idPlurals) {
        return count + " " + getContext().getResources().getQuantityString(idPlurals, count, count);
    }

    public static int getColorRes(@ColorRes int colorId) {
        return FUtils.getColor(colorId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return FUtils.getDrawable(drawableId);
    }

    /**
     * Placeholder shown while an image loads.
     */
    public static ColorDrawable getDefaultDrawableColor() {
        return new ColorDrawable(FUtils.getColor(R.color.gray_dddddd));
    }

    public static int getScreenWidth() {
        return FUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return FUtils.getScreenHeight();
    }

    public static int convertDipToPixels(float dips) {
        return FUtils.convertDipToPixels(dips);
    }

    public static int convertDipToPixels(Context context, float dips) {
        return FUtils.convertDipToPixels(context, dips);
    }

    public static float PixelsToDp(Context context, int pixels) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }

    public static void setColorGreen(TextView textView, Context context) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.green_rating));
    }

    public static void setColorRed(TextView textView, Context context) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.red_rating));
    }

    /**
     * The food domain (id "1") has its own colour; the others share the secondary one.
     */
    public static void setDomainColor(View view, String domainId) {
        if (view != null) {
            view.setBackgroundColor(FUtils.getColor("1".equals(domainId) ? R.color.red : R.color.color_blue_02728c));
        }
    }

    public static void setIconResource(String domainId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_vector_category_food_white);
            setDomainColor(imageView, domainId);
        }
    }

    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewAndChildrenEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Shows the opening text in its colour; a colour that does not parse keeps the text's.
     */
    public static void checkOperating(TextView operating, String openingText, View operatingColor, String openingColor) {
        operating.setVisibility(View.VISIBLE);
        operating.setText(openingText);
        try {
            int color = Color.parseColor(openingColor);
            operating.setTextColor(color);
            if (operatingColor != null) {
                operatingColor.setVisibility(View.VISIBLE);
                operatingColor.setBackgroundColor(color);
            }
        } catch (Exception e) {
            if (operatingColor != null) {
                operatingColor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A booking or order state icon: done, cancelled, or none.
     */
    public static void showIconOrderStatus(ImageView imgStatus, boolean completed, boolean cancelled) {
        if (completed) {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.ic_booking_verified);
        } else if (cancelled) {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.vc_unverified);
        } else {
            imgStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Only "verified" shows the verified icon; any other status resets it.
     */
    public static void checkVerify(RoundedVerified verify, String status) {
        if (verify == null) {
            return;
        }
        verify.setStatusIcon("verified".equals(status) ? RoundedVerified.STATUS.VERIFYED : RoundedVerified.STATUS.UDF);
    }

    /**
     * For list rows kept as maps: key holds whether the user is verified.
     */
    public static void checkVerify(HashMap<String, Object> item, String key, String status) {
        if (item != null) {
            item.put(key, "verified".equals(status));
        }
    }

    public static Drawable resizeImage(Context context, @DrawableRes int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return ContextCompat.getDrawable(context, resId);
        }
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public static Bitmap convertToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The image file turned by count quarter turns clockwise.
     */
    public static Bitmap rotateBM(String path, int count) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90f * count);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void expandToolbar(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        appBarLayout.setExpanded(true, true);
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True for the given IME action, or for the Enter key pressed down.
     */
    public static boolean checkActionEditText(int imeAction, int actionId, KeyEvent event) {
        return actionId == imeAction
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
    }

    public static boolean checkDialogOpening(Activity activity, Dialog dialog) {
        return !FUtils.checkActivityFinished(activity) && dialog != null && dialog.isShowing();
    }

    public static void dialogErrorNoInput(Activity activity, @StringRes int titleId, @StringRes int msgId) {
        AlertDialogUtils.showAlert(activity, getString(titleId), getString(msgId));
    }

    // ---------------------------------------------------------------- text

    /**
     * Escapes the five XML special characters one by one. Null or empty is returned as it is.
     */
    public static String enCodeStringToXML(String aText) {
        if (!TextUtils.isEmpty(aText)) {
            final StringBuilder result = new StringBuilder();
            final StringCharacterIterator iterator = new StringCharacterIterator(aText);
            char character = iterator.current();
            while (character != CharacterIterator.DONE) {
                if (character == '<') {
                    result.append("&lt;");
                } else if (character == '>') {
                    result.append("&gt;");
                } else if (character == '\"') {
                    result.append("&quot;");
                } else if (character == '\'') {
                    result.append("&#039;");
                } else if (character == '&') {
                    result.append("&amp;");
                } else {
                    result.append(character);
                }
                character = iterator.next();
            }
            aText = result.toString();
        }
        return aText;
    }

    public static String encodeXmlSpecialCharacter(String srcXml) {
        return FUtils.encodeXmlSpecialCharacter(srcXml);
    }

    public static String encode_HMAC_SHA256(String secretRequest, String messageRequest) throws Exception {
        return FUtils.encode_HMAC_SHA256(secretRequest, messageRequest);
    }

    public static String getRandomString(int size) {
        return FUtils.getRandomString(size);
    }

    /**
     * Only spaces are percent-encoded.
     */
    public static String replaceSpace(String text) {
        return text == null ? "" : text.replaceAll(" ", "%20");
    }

    public static String encodeUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The separator is a regular expression; the list cannot be changed.
     */
    public static List<String> separateStringComponents(String listStr, String separator) {
        if (TextUtils.isEmpty(listStr)) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(listStr.split(separator))));
    }

    /**
     * Parses a number such as "7.5" or "7,5"; 0 when it is not a number.
     */
    public static float parseFloatNumberic(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isTextEquals(String text1, String text2) {
        return text1 == null ? text2 == null : text1.equals(text2);
    }

    public static String formatNumber(int number) {
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    public static boolean validatePhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean assertEmailAddressFormat(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The two lists joined, without the properties of the second whose id is already in the first.
     */
    public static ArrayList<Property> mergeAndRemove(List<Property> first, List<Property> second) {
        ArrayList<Property> result = new ArrayList<>();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            for (Property property : second) {
                boolean exists = false;
                for (Property added : result) {
                    if (added.getId() != null && added.getId().equals(property.getId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    result.add(property);
                }
            }
        }
        return result;
    }

    /**
     * The city's name from the metadata, or name when the metadata does not know the city.
     */
    public static String getCityNameFromMetadata(String cityId, String name) {
        City city = GlobalData.getInstance().getCityById(cityId);
        return city != null && !TextUtils.isEmpty(city.getName()) ? city.getName() : name;
    }

    // ---------------------------------------------------------------- money

    public static double convertVNDtoFDC(double vnd) {
        return vnd / VND_PER_FDC;
    }

    public static double convertPointtoFDC(double point) {
        return point * FDC_PER_POINT;
    }

    // ---------------------------------------------------------------- dates

    /**
     * "yyyy-MM-dd HH:mm:ss", with 'T' accepted in place of the space. Null gives now, text that
     * does not parse null.
     */
    public static Date convertStrToDateTime(String strDate) {
        if (strDate == null) {
            return new Date();
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return formatter.parse(strDate.replace('T', ' '));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "MM/yyyy" of a server date, null when it does not parse.
     */
    public static Date convertStrToShortMonthYear(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * The time in milliseconds, in the pattern, in the device's time zone.
     */
    public static String formatDate(long timeMillis, String pattern) {
        return formatDate(new Date(timeMillis), pattern);
    }

    /**
     * The date re-written from one pattern to another; "" when it does not parse.
     */
    public static String formatDateTimeString(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            return new SimpleDateFormat(toPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Whole days from start to end.
     */
    public static long getDurationDayOfYear(Date start, Date end) {
        return getDurationDayOfYear(start.getTime(), end.getTime());
    }

    public static long getDurationDayOfYear(long start, long end) {
        return TimeUnit.MILLISECONDS.toDays(end - start);
    }

    /**
     * Time from date until now in the given unit: 0 days, 1 hours, 2 minutes, 3 seconds.
     */
    public static long getIntervalDate(Date date, int unit) {
        long diff = System.currentTimeMillis() - date.getTime();
        switch (unit) {
            case 0:
                return TimeUnit.MILLISECONDS.toDays(diff);
            case 1:
                return TimeUnit.MILLISECONDS.toHours(diff);
            case 2:
                return TimeUnit.MILLISECONDS.toMinutes(diff);
            default:
                return TimeUnit.MILLISECONDS.toSeconds(diff);
        }
    }

    /**
     * 0 for Sunday through 6 for Saturday.
     */
    public static String getDayString(Context context, int day) {
        int[] days = {R.string.TEXT_SUNDAY, R.string.TEXT_MONDAY, R.string.TEXT_TUESDAY, R.string.TEXT_WEDNESDAY,
                R.string.TEXT_THURSDAY, R.string.TEXT_FRIDAY, R.string.TEXT_SATTURDAY};
        return day >= 0 && day < days.length ? context.getString(days[day]) : "";
    }

    /**
     * 0 for January through 11 for December.
     */
    public static String getMonthString(Context context, int month) {
        int[] months = {R.string.TEXT_JANUARY, R.string.TEXT_FEBRUARY, R.string.TEXT_MARCH, R.string.TEXT_APRIL,
                R.string.TEXT_MAY, R.string.TEXT_JUNE, R.string.TEXT_JULY, R.string.TEXT_AUGUST, R.string.TEXT_SEPTEMBER,
                R.string.TEXT_OCTOBER, R.string.TEXT_NOVEMBER, R.string.TEXT_DECEMBER};
        return month >= 0 && month < months.length ? context.getString(months[month]) : "";
    }

    // ---------------------------------------------------------------- tasks

    public static void checkAndCancelTasks(AsyncTask... tasks) {
        FUtils.checkAndCancelTasks(tasks);
    }

    public static boolean checkTaskRunning(AsyncTask task) {
        return FUtils.checkTaskRunning(task);
    }

    @SafeVarargs
    public static <Params> void executeTaskMultiMode(BaseBackgroundAsyncTask<Params, ?, ?> task, Params... params) {
        task.executeTaskMultiMode(params);
    }

    public static boolean checkActivityFinished(@Nullable Activity activity) {
        return FUtils.checkActivityFinished(activity);
    }

    public static boolean isValidResponse(CloudResponse response) {
        return response != null && response.isHttpStatusOK();
    }

    /**
     * Parses a cached server answer (JSON) into the response class; null when it cannot be read.
     */
    public static <T> T getResponseFromCache(InputStream inputStream, Class<T> responseClass) {
        try (InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8")) {
            return new Gson().fromJson(reader, responseClass);
        } catch (Exception e) {
            FLog.e(TAG, "getResponseFromCache: " + e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- files

    public static void writeToFile(File file, String content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            FLog.e(TAG, "writeToFile: " + e.getMessage());
        }
    }

    public static void writeObToFile(File file, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            FLog.e(TAG, "writeObToFile: " + e.getMessage());
        }
    }

    public static Object readObFromFile(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            FLog.e(TAG, "readObFromFile: " + e.getMessage());
            return null;
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean deleteCache(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteCache(child);
                }
            }
        }
        return file.delete();
    }

    public static void addImageToGallery(Uri uri, Context context) {
        addToGallery(uri, context, "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static void addVideoToGallery(Uri uri, Context context) {
        addToGallery(uri, context, "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private static void addToGallery(Uri uri, Context context, String mimeType, Uri collection) {
        if (uri == null || context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, uri.getPath());
        try {
            context.getContentResolver().insert(collection, values);
        } catch (Exception e) {
            FLog.e(TAG, "addToGallery: " + e.getMessage());
        }
    }

    public static int getPhotoUploadFailCount() {
        return UploadRequestUtils.getAllUploadFailedList().size();
    }

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean loadBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveStatusShareWithFb(boolean isShare) {
        getPreferences(getContext()).edit().putBoolean(KEY_SHARE_WITH_FB, isShare).apply();
    }

    public static boolean getStatusShareWithFb() {
        return getPreferences(getContext()).getBoolean(KEY_SHARE_WITH_FB, false);
    }

    /**
     * The action saved to go on with after a login, read once: it is removed as it is returned.
     */
    public static String checkDoContinueAfterLoginSuccess(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String value = preferences.getString(KEY_CONTINUE_AFTER_LOGIN, null);
        preferences.edit().remove(KEY_CONTINUE_AFTER_LOGIN).apply();
        return value;
    }

    /**
     * Records the first start that came from an install referrer, once.
     */
    public static void trackFacebookInstall(Intent intent, String screenName) {
        SharedPreferences preferences = getPreferences(getContext());
        if (!preferences.getBoolean(KEY_FB_INSTALL_TRACKED, false)) {
            preferences.edit().putBoolean(KEY_FB_INSTALL_TRACKED, true).apply();
            FLog.d(TAG, "install tracked from " + screenName + (intent != null && intent.getData() != null ? " " + intent.getData() : ""));
        }
    }

    // ---------------------------------------------------------------- users

    public static boolean isLogin() {
        return UserManager.getInstance() != null && UserManager.getInstance().isLoggedIn();
    }

    /**
     * True once after each change of the login state.
     */
    public static synchronized boolean checkLoginStatusChanged() {
        boolean login = isLogin();
        boolean changed = lastLoginStatus == null || lastLoginStatus != login;
        lastLoginStatus = login;
        return changed;
    }

    public static boolean isAdMinOrEditor() {
        LoginUser loginUser = UserManager.getInstance() != null ? UserManager.getInstance().getLoginUser() : null;
        return loginUser != null && (loginUser.isAdmin()
                || loginUser.getPermissionRole(PermissionRole.RoleName.editor.name()) != null);
    }

    // ---------------------------------------------------------------- device and other apps

    public static boolean isAppInstalled(Context context, String packageName) {
        return FUtils.isAppInstalled(context, packageName);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void openAppInGooglePlay(Context context, String appId) {
        FUtils.openAppInGooglePlay(context, appId);
    }

    public static void openAppUber(Activity activity) {
        String uberPackage = "com.ubercab";
        if (isAppInstalled(activity, uberPackage)) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(uberPackage);
            if (intent != null) {
                activity.startActivity(intent);
                return;
            }
        }
        openAppInGooglePlay(activity, uberPackage);
    }

    public static void callPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                FLog.e(TAG, "callPhone: " + e.getMessage());
            }
        }
    }

    public static void sendMail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, email, Toast.LENGTH_LONG).show();
        }
    }

    public static void copyContent2Clipboard(Context context, String text) {
        copyContent2Clipboard(context, text, null);
    }

    /**
     * Copies the text and shows the toast text, if any.
     */
    public static void copyContent2Clipboard(Context context, String text, String toastText) {
        if (context == null) {
            return;
        }
        FUtils.copyContent2Clipboard(context, text);
        if (!TextUtils.isEmpty(toastText)) {
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }

    /**
     * The SSID of the Wi-Fi network the device is on, null when there is none.
     */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null ? info.getSSID() : null;
    }

    /**
     * Shows Google's own dialog when Play services are missing or out of date.
     */
    public static void checkGooglePlayService(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS && availability.isUserResolvableError(result)) {
            Dialog dialog = availability.getErrorDialog(activity, result, 0);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Checks off the main thread that the internet answers, and hands the answer to the callback
     * on the main thread.
     */
    public static void isInternetAvailable(final OnAsyncTaskCallBack<Boolean> callBack, Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        if (networkInfo == null || !networkInfo.isConnected()) {
            callBack.onPostExecute(false);
            return;
        }
        new BaseBackgroundAsyncTask<Void, Void, Boolean>(callBack) {
            @Override
            protected Boolean doInBackgroundOverride(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(com.pellavio.configs.ApiConfigs.getApiUrl()).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    boolean reachable = connection.getResponseCode() > 0;
                    connection.disconnect();
                    return reachable;
                } catch (Exception e) {
                    return false;
                }
            }
        }.executeTaskMultiMode();
    }

    // ---------------------------------------------------------------- locations

    /**
     * Metres between the two points.
     */
    public static float distanceBetween(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Kilometres from the location to the point.
     */
    public static double calDistance2Location(double lat, double lng, Location location) {
        float[] results = new float[1];
        Location.distanceBetween(lat, lng, location.getLatitude(), location.getLongitude(), results);
        return results[0] / 1000.0;
    }

    /**
     * "850 m" below a kilometre, else "1.2 km".
     */
    public static String getDistanceText(double km) {
        if (km < 1) {
            return ((int) (km * 1000)) + " m";
        }
        return new DecimalFormat("#.#").format(km) + " km";
    }

    /**
     * "lat,lng" as given, else the first place the geocoder finds for the text; null when none.
     */
    public static LatLng getLatLng(String location, Context context) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        String[] parts = location.split(",");
        if (parts.length == 2) {
            try {
                return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException ignored) {
                // Not coordinates: looked up as an address below.
            }
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(location, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (Exception e) {
            FLog.e(TAG, "getLatLng: " + e.getMessage());
        }
        return null;
    }

    /**
     * The map marker of a place's type. hasMemCard changes nothing: the app's resources hold no
     * marker for places with a member card, only the two type markers.
     */
    public static int getMapDrawableForResType(int resType, boolean hasMemCard) {
        return resType == 2 ? R.drawable.ic_marker_billiard : R.drawable.ic_marker_restaurant;
    }

    /**
     * Asks the service to detect the location when it may; false when the location permission or
     * the location setting is missing (then asked for, through listener when given).
     */
    public static boolean detectLocation(Activity activity, IFoodyService remoteService, boolean isNow,
                                         @Nullable PermissionUtils.NextActionListener listener) {
        if (!PermissionUtils.isGPSPremission(activity)) {
            PermissionUtils.marshmallowGPSPremissionCheck(activity, listener);
            return false;
        }
        if (!new InternetOptions(activity).canDetectLocation()) {
            if (isNow) {
                PermissionUtils.showPopupRequireTurnOnGPS(activity, listener);
            }
            return false;
        }
        if (remoteService == null) {
            return false;
        }
        try {
            remoteService.startDetectLocation(!isNow);
            return true;
        } catch (RemoteException e) {
            FLog.e(TAG, "detectLocation: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts detection when location may be used; else, when showPopup, asks to turn it on and
     * runs onDismiss once that popup is answered. False while the popup shows.
     */
    public static boolean startDetectLocation(Activity activity, IFoodyService remoteService, boolean isAutoDetect,
                                              boolean showPopup, final Runnable onDismiss) {
        if (PermissionUtils.isGPSPremission(activity) && new InternetOptions(activity).canDetectLocation()) {
            if (remoteService != null) {
                try {
                    remoteService.startDetectLocation(isAutoDetect);
                } catch (RemoteException e) {
                    FLog.e(TAG, "startDetectLocation: " + e.getMessage());
                }
            }
            return true;
        }
        if (!showPopup || FUtils.checkActivityFinished(activity)) {
            return true;
        }
        AlertDialogUtils.showAlert(activity, getString(R.string.txt_title_using_gps), getString(R.string.txt_message_using_gps),
                getString(R.string.L_ACTION_CANCEL), getString(R.string.TEXT_SETTING),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    new InternetOptions(activity).showGpsSettingsScreen();
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                }, false);
        return false;
    }

    /**
     * Opens the map picker on the restaurant's place.
     */
    public static void startChooseMapActivity(final Activity activity, Restaurant restaurant) {
        NextActionPermission actionPermission = new NextActionPermission(UtilFuntions.class.getCanonicalName(),
                NextActionPermission.ActionRequirePermission.openMap);
        actionPermission.setData(restaurant);
        startChooseMapActivity(activity, actionPermission);
    }

    /**
     * Opens the map picker with the data of the waiting action (a restaurant's place, or the
     * extras of an intent); asks for the location permission first when needed.
     */
    public static void startChooseMapActivity(final Activity activity, final NextActionPermission actionPermission) {
        if (FUtils.checkActivityFinished(activity)) {
            return;
        }
        if (!PermissionUtils.isGPSPremission(activity)) {
            PermissionUtils.marshmallowGPSPremissionCheck(activity, () -> startChooseMapActivity(activity, actionPermission));
            return;
        }
        Intent intent = new Intent(activity, ChooseLocationOnMapActivity.class);
        Object data = actionPermission != null ? actionPermission.getData() : null;
        if (data instanceof Restaurant) {
            Restaurant restaurant = (Restaurant) data;
            intent.putExtra("lat", restaurant.getLatitude());
            intent.putExtra("lng", restaurant.getLongitude());
            intent.putExtra("resLat", restaurant.getLatitude());
            intent.putExtra("resLng", restaurant.getLongitude());
            intent.putExtra("resId", restaurant.getId());
            intent.putExtra("address", restaurant.getAddress());
        } else if (data instanceof Intent && ((Intent) data).getExtras() != null) {
            intent.putExtras(((Intent) data).getExtras());
        }
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_MAP);
    }

    /**
     * Opens the places-near-me screen once the location permission is there.
     */
    public static void openNewNewNearbyScreen(final Activity activity, final NextActionPermission actionPermission) {
        if (FUtils.checkActivityFinished(activity)) {
            return;
        }
        if (!PermissionUtils.isGPSPremission(activity)) {
            PermissionUtils.marshmallowGPSPremissionCheck(activity, () -> openNewNewNearbyScreen(activity, actionPermission));
            return;
        }
        activity.startActivity(new Intent(activity, NearMeActivity.class));
    }

    // ---------------------------------------------------------------- places

    /**
     * Reports wrong information of a place, after the login the event asks for. A reported
     * location opens the map picker with actionPermission, which then holds the reported place.
     */
    public static void checkAndOpenReportDialogPlace(final FragmentActivity activity, final Restaurant restaurant,
                                                     ActionLoginRequestEvent event, final NextActionPermission actionPermission,
                                                     boolean fromSwipeMenu) {
        checkAndOpenReportDialogPlace(activity, restaurant, event, fromSwipeMenu, (name, address, latitude, longitude) -> {
            Restaurant reported = new Restaurant();
            reported.setId(restaurant.getId());
            reported.setName(name);
            reported.setAddress(address);
            reported.setLatitude(NumberParseUtils.newInstance().parseDouble(latitude));
            reported.setLongitude(NumberParseUtils.newInstance().parseDouble(longitude));
            NextActionPermission permission = actionPermission != null ? actionPermission
                    : new NextActionPermission(UtilFuntions.class.getCanonicalName(), NextActionPermission.ActionRequirePermission.openMap);
            permission.setData(reported);
            startChooseMapActivity(activity, permission);
        });
    }

    /**
     * Reports wrong information of a place, after the login the event asks for; the listener
     * gets the reported name, address and location.
     */
    public static void checkAndOpenReportDialogPlace(FragmentActivity activity, Restaurant restaurant,
                                                     ActionLoginRequestEvent event, boolean fromSwipeMenu,
                                                     com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog.ReportWrongLocationListener listener) {
        if (restaurant == null || FUtils.checkActivityFinished(activity) || !FoodyAction.checkLogin(activity, event)) {
            return;
        }
        com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog dialog =
                new com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog(activity, restaurant);
        dialog.setShowDialogFrom(fromSwipeMenu
                ? com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog.ShowDialogFrom.from_swipe_menu
                : com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog.ShowDialogFrom.normal);
        dialog.setOnReportWrongLocationListener(listener);
        dialog.show();
    }

    /**
     * After the login the event asks for, confirms and subscribes to (or unsubscribes from) the
     * place's notifications.
     */
    public static void turnNotificationOnPlaceAskDialog(final String resId, final boolean isSubscribe,
                                                        ActionLoginRequestEvent event, final Activity activity,
                                                        final ITaskManager taskManager) {
        if (!FoodyAction.checkLogin(activity, event)) {
            return;
        }
        AlertDialogUtils.showAlert(activity, getString(R.string.TITLE_TURN_ON_NOTIFICATION_CONFIRM),
                getString(R.string.MSG_TURN_ON_NOTIFICATION_CONFIRM), getString(R.string.L_ACTION_NO),
                getString(R.string.L_ACTION_YES), null, (dialog, which) -> {
                    dialog.dismiss();
                    SubcribeLoader loader = new SubcribeLoader(activity, resId, isSubscribe);
                    loader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            if (!isValidResponse(response)) {
                                AlertDialogUtils.showAlertCloudDialog(activity, response);
                            }
                        }
                    });
                    executeTask(taskManager, loader);
                });
    }

    /**
     * After the login the event asks for, confirms and hides the place; onHidden runs once the
     * server took it.
     */
    public static void hidePlaceAskDialog(final String resId, ActionLoginRequestEvent event, final boolean isHide,
                                          final Activity activity, final ITaskManager taskManager, final Runnable onHidden) {
        if (!FoodyAction.checkLogin(activity, event)) {
            return;
        }
        AlertDialogUtils.showAlert(activity, getString(R.string.TEXT_NOTICE), getString(R.string.MSG_HIDE_PLACE_CONFIRM),
                getString(R.string.L_ACTION_NO), getString(R.string.L_ACTION_YES), null, (dialog, which) -> {
                    dialog.dismiss();
                    HidePlaceTask task = new HidePlaceTask(activity, resId, isHide);
                    task.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            if (isValidResponse(response)) {
                                if (onHidden != null) {
                                    onHidden.run();
                                }
                            } else {
                                AlertDialogUtils.showAlertCloudDialog(activity, response);
                            }
                        }
                    });
                    executeTask(taskManager, task);
                });
    }

    /**
     * Runs the task through the screen's task manager, so it ends with the screen; on its own
     * when there is none.
     */
    private static <P> void executeTask(ITaskManager taskManager, BaseBackgroundAsyncTask<P, ?, ?> task) {
        if (taskManager != null) {
            taskManager.executeTaskMultiMode(task);
        } else {
            task.executeTaskMultiMode();
        }
    }

    /**
     * Offers the places saved for offline use when the server cannot be reached.
     */
    public static void showOffLineCollectionSuggest(final Activity activity) {
        if (FUtils.checkActivityFinished(activity)) {
            return;
        }
        AlertDialogUtils.showAlert(activity, getString(R.string.TEXT_NOTICE), getString(R.string.MSG_CONNECTION_LOST),
                getString(R.string.L_ACTION_CLOSE), getString(R.string.L_ACTION_OK), null, (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, OfflineListActivity.class));
                });
    }

    // ---------------------------------------------------------------- games

    public static void openListGame(Activity activity) {
        activity.startActivity(new Intent(activity, ListGameActivity.class));
    }

    public static void openMiniGame(Activity activity, Game game) {
        if (game != null && !TextUtils.isEmpty(game.link)) {
            FoodyAction.openWebView(activity, game.link);
        }
    }

    // ---------------------------------------------------------------- e-coupons

    /**
     * The e-coupon type with that id among the types of the e-coupon service in the metadata;
     * null when it is not there.
     */
    public static ECouponType getEcouponTypeFromId(String typeId) {
        ECouponService service = GlobalData.getInstance().getEcouponServiceInfo();
        if (typeId == null || service == null || service.getTypes() == null) {
            return null;
        }
        for (ECouponType type : service.getTypes()) {
            if (type != null && typeId.equals(type.getId())) {
                return type;
            }
        }
        return null;
    }

    private static AES256Cipher getEcouponCipher() {
        return new AES256Cipher(AES256Cipher.ALGORITHM_AES, AES256Cipher.TRANSFORMATION_AES_CBC_PKCS5Padding,
                AES256Cipher.HASH_ALGORITHM_SHA_256, null, "UTF-8");
    }

    /**
     * The coupon code encrypted with the client key for the server, in Base64.
     */
    public static String encryptEcouponCode(String plainCode) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        if (TextUtils.isEmpty(plainCode)) {
            return null;
        }
        if (ApiSecretKeyConfigs.getSERVER_AES256_KEY_ENCRYPT() == null) {
            // No key library (as on this host): a cipher without a key, not a crash of the screen
            throw new InvalidKeyException("No e-coupon key");
        }
        try {
            byte[] encrypted = getEcouponCipher().encrypt(ApiSecretKeyConfigs.getSERVER_AES256_KEY_ENCRYPT(),
                    ApiSecretKeyConfigs.getSERVER_AES256_IV_ENCRYPT(), plainCode.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (NoSuchProviderException e) {
            throw new NoSuchAlgorithmException(e);
        }
    }

    /**
     * The plain coupon code of a code the server sent encrypted (Base64).
     */
    public static String decryptEcouponCode(String encryptedCode) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        if (TextUtils.isEmpty(encryptedCode)) {
            return null;
        }
        if (ApiSecretKeyConfigs.getSERVER_AES256_KEY_DECRYPT() == null) {
            throw new InvalidKeyException("No e-coupon key");
        }
        try {
            byte[] plain = getEcouponCipher().decrypt(ApiSecretKeyConfigs.getSERVER_AES256_KEY_DECRYPT(),
                    ApiSecretKeyConfigs.getSERVER_AES256_IV_DECRYPT(), Base64.decode(encryptedCode, Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (NoSuchProviderException e) {
            throw new NoSuchAlgorithmException(e);
        }
    }

    /**
     * Renders the QR code of the text, size pixels wide, off the main thread.
     */
    public static void genQrCode(String text, int size, AwesomeQRCode.Callback callback) {
        new AwesomeQRCode.Renderer().contents(text)
                .margin(0)
                .size(size)
                .renderAsync(callback);
    }

    /**
     * A photo can be tagged with a dish when it has an id and a dish, by id or by name.
     */
    public static boolean isValidTagDish(PhotoContent photoContent) {
        return photoContent != null
                && !TextUtils.isEmpty(String.valueOf(photoContent.getPhotoId()))
                && (!TextUtils.isEmpty(photoContent.getDishId()) || !TextUtils.isEmpty(photoContent.getDishName()));
    }

    /**
     * After an upload, tags each uploaded photo that was given a dish with that dish (and its
     * rating) on the server, off the main thread. Photos without a server id yet are skipped.
     */
    public static void updateTagDishIfExists(List<TemplateUploadModel> uploadModels) {
        if (uploadModels == null || !GlobalData.getInstance().hasPOSService()) {
            return;
        }
        final List<PhotoContent> tags = new ArrayList<>();
        for (TemplateUploadModel model : uploadModels) {
            UploadDescription description = model.getData() != null ? model.getData().getDescription() : null;
            if (description == null || TextUtils.isEmpty(model.getId())) {
                continue;
            }
            PhotoContent photoContent = new PhotoContent();
            photoContent.setPhotoId(model.getId());
            photoContent.setResId(description.getResId());
            photoContent.setDishId(description.getDishId());
            photoContent.setDishName(description.getDishName());
            photoContent.setRate(description.getRate());
            if (isValidTagDish(photoContent)) {
                tags.add(photoContent);
            }
        }
        if (tags.isEmpty()) {
            return;
        }
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                for (PhotoContent photoContent : tags) {
                    CloudService.commitRestaurantMenu(photoContent);
                }
                return null;
            }
        }.executeTaskMultiMode();
    }

    // ---------------------------------------------------------------- redirects

    /**
     * The model carries an action that the app could act on.
     */
    public static boolean hasNotifyAction(OpenInAppModel msgNotification) {
        return msgNotification != null && !TextUtils.isEmpty(msgNotification.getActionName());
    }

    /**
     * The model's own flag wins; else the action names that show the user's own data need a login.
     */
    public static boolean checkActionNeedLogin(OpenInAppModel msgNotification) {
        if (msgNotification == null) {
            return false;
        }
        if (msgNotification.isNeedLogin()) {
            return true;
        }
        String actionName = msgNotification.getActionName();
        return "ecard".equalsIgnoreCase(actionName) || "ecoupon".equalsIgnoreCase(actionName)
                || "game".equalsIgnoreCase(actionName) || "profile".equalsIgnoreCase(actionName);
    }

    /**
     * Acts on a notification's action: the main app's own actions first, then those of the
     * delivery and table booking parts. False when no part knows the action. Without an activity
     * (a banner's), it opens from the main activity, as the delivery part's redirectTo does.
     */
    public static boolean redirectTo(Activity activity, OpenInAppModel msgNotification) {
        if (!hasNotifyAction(msgNotification)) {
            return false;
        }
        if (activity == null) {
            activity = com.pellavio.app.ApplicationConfigs.getInstance().getMainActivity();
        }
        String actionName = msgNotification.getActionName();
        String actionId = msgNotification.getActionId();
        if ("restaurant".equalsIgnoreCase(actionName) || "res".equalsIgnoreCase(actionName)
                || "microsite".equalsIgnoreCase(actionName) || "place".equalsIgnoreCase(actionName)) {
            FoodyAction.openMicrosite(actionId, activity);
        } else if ("review".equalsIgnoreCase(actionName) || "checkin".equalsIgnoreCase(actionName)) {
            FoodyAction.openReviewCheckIn(actionId, actionName.toLowerCase(Locale.US), activity);
        } else if ("user".equalsIgnoreCase(actionName) || "profile".equalsIgnoreCase(actionName)) {
            FoodyAction.openUser(actionId, activity);
        } else if ("collection".equalsIgnoreCase(actionName) || "list".equalsIgnoreCase(actionName)) {
            FoodyAction.openCollection(activity, actionId);
        } else if ("video".equalsIgnoreCase(actionName)) {
            FoodyAction.openVideo(activity, actionId);
        } else if ("ecard".equalsIgnoreCase(actionName)) {
            FoodyAction.openMyEcard(activity);
        } else if ("ecoupon".equalsIgnoreCase(actionName) || "coupon".equalsIgnoreCase(actionName)) {
            FoodyAction.openMyCoupon(activity);
        } else if ("market".equalsIgnoreCase(actionName)) {
            FoodyAction.openECouponMarket(activity);
        } else if ("game".equalsIgnoreCase(actionName)) {
            openListGame(activity);
        } else if ("webview".equalsIgnoreCase(actionName) || "web".equalsIgnoreCase(actionName)) {
            FoodyAction.openWebView(activity, actionId);
        } else if (DNUtilFuntions.redirectTo(activity, msgNotification)) {
            return true;
        } else {
            return TNUtilFunctions.redirectTo(activity, msgNotification);
        }
        return true;
    }

    /**
     * redirectTo after the login the action needs; an action nobody knows shows a "not supported"
     * alert.
     */
    public static boolean checkLoginAndRedirectTo(Activity activity, OpenInAppModel msgNotification) {
        if (checkActionNeedLogin(msgNotification) || DNUtilFuntions.checkActionNeedLogin(msgNotification)) {
            ActionLoginRequestEvent<OpenInAppModel> redirectNotify = new ActionLoginRequestEvent<>(ActionLoginRequired.redirect_notify.name());
            redirectNotify.setData(msgNotification);
            if (!FoodyAction.checkLogin(activity, redirectNotify)) {
                return false;
            }
        }
        boolean isRedirected = redirectTo(activity, msgNotification);
        if (!isRedirected && hasNotifyAction(msgNotification)) {
            AlertDialogUtils.showAlert(activity, getString(R.string.txt_push_action_not_yet_supported));
        }
        return isRedirected;
    }

    /**
     * Opens what a finished upload created: the review, check-in or the place's photos.
     */
    public static void redirectUploadTo(String requestType, String actionId, String resId, String requestId) {
        Activity activity = com.pellavio.app.ApplicationConfigs.getInstance().getMainActivity();
        if (FUtils.checkActivityFinished(activity)) {
            return;
        }
        if (!TextUtils.isEmpty(actionId) && requestType != null
                && (requestType.toLowerCase(Locale.US).contains("review") || requestType.toLowerCase(Locale.US).contains("checkin"))) {
            FoodyAction.openReviewCheckIn(actionId, requestType.toLowerCase(Locale.US).contains("review") ? "review" : "checkin", activity);
        } else if (!TextUtils.isEmpty(resId)) {
            FoodyAction.openMicrosite(resId, activity);
        }
    }
}
