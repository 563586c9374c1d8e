/*
 * Static helpers for the delivery screens: XML escaping, date and unit conversion, cancelling
 * AsyncTasks, intents for the dialer, store and contacts, clipboard, view and bitmap helpers, and
 * a dispatcher that turns an in-app link into a screen. For links, redirectFromLink cancels any
 * earlier decode task and sends the URL to the server through a DecodeUrlTask kept in one static
 * field. Its callback builds an OpenInAppModel, may switch the current city, checks login and
 * calls redirectTo, or falls back to a web view. redirectTo reads and writes the shared
 * DNGlobalData singleton and the main activity held by ApplicationConfigs. For link actions it
 * calls back into redirectFromLink. Apart from the nested comparator every method is static, and
 * that decode task field is the only mutable field.
 */
package com.pellavio.deliverynow.common.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.cloud.response.DecodeURLResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.model.Property;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.common.view.webview.task.DecodeUrlTask;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.tasks.BaseAsyncCanCancelTask;
import com.pellavio.deliverynow.common.tasks.CommitmentServiceTask;
import com.pellavio.deliverynow.deliverynow.IMainNowActivity;
import com.pellavio.deliverynow.deliverynow.dialogs.SystemInfoDialog;
import com.pellavio.deliverynow.deliverynow.funtions.blogs.ArticleDetailActivity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.activities.BrowPlacesOrderDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.DeliveryAlertDialog;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetGlobalDeliverySystemAlertTask;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DNUtilFuntions {
    public static final String TAG = "UtilFuntions";

    /**
     * Escapes the five XML special characters one character at a time, so an '&' that starts an
     * existing entity is escaped too: "&lt;" becomes "&amp;lt;". Empty or null input is returned
     * unchanged.
     */
    public static String enCodeStringToXML(String aText){
        if(!TextUtils.isEmpty(aText)) {
            final StringBuilder result = new StringBuilder();
            final StringCharacterIterator iterator = new StringCharacterIterator(aText);
            char character =  iterator.current();
            while (character != CharacterIterator.DONE ){
                if (character == '<') {
                    result.append("&lt;");
                } else if (character== '>') {
                    result.append("&gt;");
                } else if (character == '\"') {
                    result.append("&quot;");
                }else if (character== '\'') {
                    result.append("&#039;");
                } else if (character== '&') {
                    result.append("&amp;");
                } else {
                    //the char is not a special one
                    //add it to the result as is
                    result.append(character);
                }
                character = iterator.next();
            }
            aText  =result.toString();
        }
        return aText;
    }
    /**
     * Maps 0 through 6 to the localized weekday names from Sunday to Saturday. Any other value,
     * such as 7 or -1, yields the fixed unlocalized text instead of a resource.
     */
    public static String getDayString(Context context, int day) {
        String result = "";
        switch (day) {
            case 0:
                result = context.getString(R.string.dn_TEXT_SUNDAY);
                break;
            case 1:
                result = context.getString(R.string.dn_TEXT_MONDAY);
                break;
            case 2:
                result = context.getString(R.string.dn_TEXT_TUESDAY);
                break;
            case 3:
                result = context.getString(R.string.dn_TEXT_WEDNESDAY);
                break;
            case 4:
                result = context.getString(R.string.dn_TEXT_THURSDAY);
                break;
            case 5:
                result = context.getString(R.string.dn_TEXT_FRIDAY);
                break;
            case 6:
                result = context.getString(R.string.dn_TEXT_SATTURDAY);
                break;
            default:
                result = "Unknow";
                break;
        }
        return result;
    }

    /**
     * Parses a date-only string, with Locale.US so the result does not depend on the device
     * default locale. When the text does not start with a valid yyyy-MM-dd value, the stack trace
     * is printed and null is returned. A null string is not guarded and goes straight to parse.
     */
    public static Date convertStrToDate(String strDate) {
        Date convertedDate = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        try {
            convertedDate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * The "&amp;" step must stay last. Run earlier, "&amp;lt;" would turn into "&lt;" and then
     * into "<", decoding twice. A null src throws.
     */
    public static String decodeXmlSpecialCharacter(String src) {
        if (src.indexOf("&quot;") >= 0) {
            src = src.replaceAll("&quot;", "\"");
        }
        if (src.indexOf("&apos;") >= 0) {
            src = src.replaceAll("&apos;", "'");
        }
        if (src.indexOf("&lt;") >= 0) {
            src = src.replaceAll("&lt;", "<");
        }
        if (src.indexOf("&gt;") >= 0) {
            src = src.replaceAll("&gt;", ">");
        }
        if (src.indexOf("&amp;") >= 0) {
            src = src.replaceAll("&amp;", "&");
        }
        return src;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 16 dp at density
     * 2.75 gives 44.0 + 0.5, which casts to 44. A null context gives 1, not 0.
     */
    public static int convertDipToPixels(Context context, float dips) {
        return context!= null ?(int) (dips * context.getResources().getDisplayMetrics().density + 0.5f) : 1;
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, and truncates the result.
     * For example, 30 px at scaledDensity 2.0 gives 15, and 31 px also gives 15. A null context
     * returns 1.
     */
    public static int convertPxToSp(Context context, float px) {
        return context!= null ?(int) (px / context.getResources().getDisplayMetrics().scaledDensity) : 1;
    }

    /**
     * Only the space character is percent-encoded; other reserved characters pass through
     * unchanged. A null text throws.
     */
    public static String replaceSpace(String text) {
        return text.replaceAll(" ","%20");
    }

    /**
     * Ampersands are replaced first so the entities added by later steps are not escaped again:
     * 'a<b' becomes 'a&lt;b', not 'a&amp;lt;b'. This is the mirror of decodeXmlSpecialCharacter,
     * which handles the ampersand last, so the two round-trip. Null or empty input returns an
     * empty string. Unlike enCodeStringToXML, a single quote becomes &apos;.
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
     * Returns the HMAC-SHA256 of messageRequest keyed with secretRequest, Base64-encoded. The key
     * bytes use the platform default charset, while the message is encoded as UTF-8. With
     * Base64.DEFAULT, the 32-byte digest becomes 44 characters followed by a newline, so callers
     * see that trailing line break.
     */
    public static String encode_HMAC_SHA256(String secretRequest,String messageRequest) throws Exception
    {
        //Get an hmac_sha256 key from the raw secret bytes
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(secretRequest.getBytes(), "HmacSHA256");
        sha256_HMAC.init(secret_key);
        // Compute the hmac on input data bytes
        return  Base64.encodeToString(sha256_HMAC.doFinal(messageRequest.getBytes("UTF-8")) , Base64.DEFAULT);
    }

    /**
     * Builds a string of the requested length from 36 characters: the ten digits and the lowercase
     * letters. Each position is drawn independently, so characters can repeat. A length of 0 or
     * less gives an empty string.
     */
    public static String getRandomString(int sizeOfRandomString) {
        final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<sizeOfRandomString;++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Splits with String.split, so the separator is a regular expression and a '.' or '|' must be
     * escaped by the caller. Trailing empty pieces are dropped: 'a,b,,' with ',' yields [a, b].
     * The copy is wrapped read-only, so add or remove on the result throws
     * UnsupportedOperationException. A null listStr throws.
     */
    public static List<String> separateStringComponents(String listStr,String separator) {
        String[] components = listStr.split(separator);
        List<String> result = new ArrayList<String>();
        result.addAll(Arrays.asList(components));
        return Collections.unmodifiableList(result);
    }


    /**
     * Cancels each task that is pending or running. It uses cancel(true), so a running
     * doInBackground thread is interrupted. Null entries and a null or empty array are skipped,
     * and finished tasks are left alone.
     */
    public static void checkAndCancelTasks(AsyncTask... tasks){
        AsyncTask task;
        if (tasks != null && tasks.length > 0) {
            for (int i = 0; i < tasks.length; i++) {
                task = tasks[i];
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * Same walk as the AsyncTask overload, but cancellation goes through the task class's own
     * no-argument cancel() rather than AsyncTask.cancel(true).
     */
    public static void checkAndCancelTasks(BaseAsyncCanCancelTask... tasks){
        BaseAsyncCanCancelTask task;
        if (tasks != null && tasks.length > 0) {
            for (int i = 0; i < tasks.length; i++) {
                task = tasks[i];
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel();
                }
            }
        }
    }



    /**
     * Counts both PENDING and RUNNING as running, so a task that was created but not yet executed
     * returns true. A null task returns false.
     */
    public static boolean checkTaskRunning(AsyncTask task) {
        if(task != null && task.getStatus() != AsyncTask.Status.FINISHED){
            return true;
        }
        return false;

    }

    /**
     * Removes every occurrence of '.demo' from the configured application id, not only a trailing
     * one. openAppInGooglePlay uses this when no id is given.
     */
    public static String getRealAppId() {
        return ApplicationConfigs.getInstance().getApplicationId().replace(".demo","");
    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException when no app handles the
     * intent, becomes a long toast. The toast shows errorText, or the default unsupported-intent
     * message when errorText is empty.
     */
    public static void sendIntent(Activity activity, Intent intent , String errorText) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, ValidUtil.isTextEmpty(errorText) ? getString(R.string.dn_text_send_intent_no_suppport) : errorText
                    , Toast.LENGTH_LONG).show();
        }
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return FUtils.getDrawable(drawableId);
    }

    /**
     * Resolves through FUtils rather than a Context, which lets static helpers here such as
     * sendIntent and confirmCallPhone read strings without one.
     */
    public static String getString(@StringRes int idStr) {
        return FUtils.getString(idStr);
    }

    /**
     * Uses AsyncTask.THREAD_POOL_EXECUTOR so the task can run in parallel with others instead of
     * queueing behind them on the default serial executor.
     */
    @SuppressWarnings("unused")
    public static <Params, Progress, Result> void executeTaskMultiMode(final AsyncTask<Params, Progress, Result> task, final Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Flushes pending fragment transactions immediately. Any exception is printed and swallowed so
     * the caller carries on.
     */
    public static void executePendingTransactions(FragmentManager fragmentManager) {
        try{
            fragmentManager.executePendingTransactions();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null activity counts as finished, so callers can skip UI work with a single check.
     */
    public static boolean checkActivityFinished(@Nullable final Activity activity) {
        return activity == null || activity.isFinishing();
    }


    /**foody
     * mở appli web trên google play
     * @param context
     */
    public static void openAppInGooglePlay(Context context, String appId){

        try {
            if(TextUtils.isEmpty(appId)) {
                appId = getRealAppId();
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
            }
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonApiConfigs.getAppStoreUrl())));
        }
    }

    /**
     * Passes the package name from Constants, so the store listing shown is for that package
     * rather than this app.
     */
    public static void  openAppFoodyGooglePlay(Context context){
        openAppInGooglePlay(context,Constants.getFoodyPackageName());
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Empty numbers are ignored, and
     * any failure is only printed.
     */
    public static void callPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void confirmCallPhone(final Activity activity, String mphone)
    {
        mphone = TextUtils.isEmpty(mphone) ? "" : mphone;
        // Dots are removed before matching, so '090.123.4567' becomes '0901234567' and fits the
        // four-or-more digits part of the pattern as one run.
        mphone = mphone.replace(".","");
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(getString(R.string.dn_CALL_TITLE));
        dialog.setCancelable(true);
        // The optional first group takes a parenthesized prefix of two or more digits, with an
        // optional '+' before or inside the parentheses, such as '(+12)'. The second group then
        // needs at least four digits or spaces. find() takes the first such run anywhere, so 'Tel:
        // (+12) 3456 789' matches '(+12) 3456 789'.
        final String p = "([\\+]{0,1}[\\(][\\+]{0,1}[0-9]{2,}[\\)]){0,1}([0-9 ]{4,})";
        Pattern pattern = Pattern.compile(p);
        Matcher  matcher = pattern.matcher(mphone);
        String matcherPhoneNumber = "";
        // With no match the dialog still shows, with an empty number in its message. Yes then
        // passes the empty string to callPhone, which ignores it.
        if(matcher.find()){
            matcherPhoneNumber = matcher.group(0);
        }
        dialog.setMessage(String.format(getString(R.string.dn_CALL_CONFIRM), matcherPhoneNumber));
        // Copied into a final local so the anonymous Yes listener can capture it.
        final  String finalMatcherPhoneNumber = matcherPhoneNumber;
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dn_L_ACTION_YES), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            try{
                callPhone(activity,finalMatcherPhoneNumber);
            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(activity, R.string.dn_MSG_DEVICE_NOT_SUPPORT_CALL_PHONE, Toast.LENGTH_SHORT).show();
            }
          }
         });
        // The No button has an empty handler; the dialog dismisses itself after any button press.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dn_L_ACTION_NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
          }
         });
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }

    /**
     * Matches the platform's Patterns.PHONE expression against the whole string, so separators
     * such as spaces, dashes and parentheses are accepted. Null or empty gives false.
     */
    public static boolean validatePhoneNumber(String phone)
    {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Accepts a value with 'T' between date and time by replacing every 'T' with a space, then
     * parsing with yyyy-MM-dd HH:mm:ss. DateFormat.parse reads from the start and ignores leftover
     * text, so a trailing fraction of a second does not fail the parse. A parse failure returns
     * null, but a null input returns the current time.
     */
    public static Date convertStrToDateTime(String strDate) {
        Date convertedDate = null;
        if(strDate != null) {
            String dateFomart = strDate.replace('T', ' ');
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
            try {
                convertedDate = formatter.parse(dateFomart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            convertedDate = new Date();
        }

        return convertedDate;
    }

    /**
     * Trims before the emptiness check, so a field holding only spaces counts as invalid. A null
     * EditText also gives false.
     */
    public static boolean validate(EditText editText) {
        boolean result = false;
        if(editText != null) {
            String str =editText.getText().toString().trim();

            if (!TextUtils.isEmpty(str)) {
                result = true;
            }
        }
        return result;

    }

    /**
     * Only the exact, case-sensitive value 'verified' shows the verified icon. Null or any other
     * text, including 'Verified', sets the UDF status.
     */
    public static void checkVerify(RoundedVerified verify, String stringVerifyFromService) {
        if (stringVerifyFromService != null && stringVerifyFromService.equals("verified")) {
            verify.setStatusIcon(RoundedVerified.STATUS.VERIFYED);
        }else  {
            verify.setStatusIcon(RoundedVerified.STATUS.UDF);
        }

    }
	/**
	 * Returns the straight-line distance in meters from Location.distanceTo. If either point is
	 * null it returns 0, which callers cannot tell apart from two equal points.
	 */
	public static float getDistance(LatLng localCurrentPosition, LatLng resCurrentPosition){
        float result = 0;

        if(localCurrentPosition!= null && resCurrentPosition!= null){
            Location startLocation = new Location("startLocation");
            startLocation.setLatitude(localCurrentPosition.latitude);
            startLocation.setLongitude(localCurrentPosition.longitude);

            Location endLocation = new Location("endLocation");
            endLocation.setLatitude(resCurrentPosition.latitude);
            endLocation.setLongitude(resCurrentPosition.longitude);

            result =startLocation.distanceTo(endLocation);
        }


        return result;

    }

    /**
     * A null context skips both the copy and the confirmation toast.
     */
    public static void copyDiscountCodeToClipboard(Context context, String copyText) {

        if (context != null) {
            copyToClipboard(context, copyText, getString(R.string.dn_txt_your_text_copied));
        }
    }

    /**
     * msg is used as a format string with copyText as its only argument. A '%s' in msg is replaced
     * by the copied text, and a msg without placeholders is shown unchanged. The clip label is
     * always the fixed text 'label'.
     */
    public static void copyToClipboard(Context context, String copyText, String msg )
    {

        if (context != null)
        {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("label", copyText);
            clipboard.setPrimaryClip(clip);
            Toast toast = Toast.makeText(context, String.format(msg, copyText), Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * Dispatches an OpenInAppModel to a screen by its action name, compared without case. A null
     * model or an empty action name returns false at once. The link, redirect, deliverynow and
     * article branches use topActivity, which is the given activity or the main activity when
     * null. The other branches go to the main activity from ApplicationConfigs. The result starts
     * true and becomes false only in the final else, for unknown names.
     */
    public static boolean redirectTo(final Activity activity, final OpenInAppModel msgNotification){
        boolean isRedirected = true;
        if (msgNotification == null || TextUtils.isEmpty(msgNotification.getActionName()))
            return false;

        final Activity topActivity = activity == null ? ApplicationConfigs.getInstance().getMainActivity() : activity;

        final String actionName = msgNotification.getActionName();
        final String actionId = msgNotification.getActionId();
        final String actionType = msgNotification.getActionType();

        // For link, a Play Store address with a query string is opened directly with ACTION_VIEW.
        // If nothing handles it, the exception is ignored and the link goes on to the server
        // decode path like any other.
        if ("link".equalsIgnoreCase(actionName)) {
            if (!TextUtils.isEmpty(actionId)) {

                boolean isOpenPlayStore = false;

                Uri uri = Uri.parse(actionId);
                if(!com.pellavio.utils.TextUtils.isEmpty(uri.getHost()) && uri.getHost().contains("play.google.com") && !com.pellavio.utils.TextUtils.isEmpty(uri.getQuery())) {

                    try {
                        topActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        isOpenPlayStore = true;
                    } catch (ActivityNotFoundException ev) {

                    }
                }

                if(!isOpenPlayStore) {

                    // An actionId starting with http is decoded from actionId itself; otherwise
                    // the model's string URI is sent. redirectFromLink works asynchronously and
                    // always returns true, so the decode outcome is not reflected in this result.
                    if(!TextUtils.isEmpty(actionId) && (actionId.startsWith("http") || actionId.startsWith("https"))){
                        isRedirected = redirectFromLink(topActivity,actionId,true);
                    }else{
                        isRedirected = redirectFromLink(topActivity,msgNotification.getStrUri(),true);
                    }
                } else {
                    isRedirected = true;
                }
            }

        }else if("redirect".equalsIgnoreCase(actionName)){
            isRedirected = redirectFromLink(topActivity,msgNotification.getStrUri(),true);
        }
        else if ("deliverynow".equalsIgnoreCase(actionName)) {
            // The target is described by the master, root, category and sort query parameters of
            // the model's URI. Absent parameters reach the DNGlobalData lookups as null.
            final String masterRootId = msgNotification.getUri().getQueryParameter("master");
            final String rootCategoryId = msgNotification.getUri().getQueryParameter("root");
            final String categoryId = msgNotification.getUri().getQueryParameter("category");
            final String sortId = msgNotification.getUri().getQueryParameter("sort");

            // Clears the current root and sub-root before the lookups, so a link without them does
            // not keep the previous selection. The master root is replaced only when its id is
            // found.
            DNGlobalData.getInstance().setCurrentRootCategory(null);
            DNGlobalData.getInstance().setCurrentSubRootCategory(null);

            DnMasterRootCategory masterRoot = DNGlobalData.getInstance().getMasterRootDelivery(masterRootId);
            if (masterRoot != null) {
                DNGlobalData.getInstance().setCurrentMasterRootCategory(masterRoot);
            }
            DnCategory rootCategory = DNGlobalData.getInstance().getRootCategoryOfNowServiceById(rootCategoryId);
            DnCategory subCategory = DNGlobalData.getInstance().getSubCategoryById(categoryId, rootCategory);
            DnCategory sortType = DNGlobalData.getInstance().getSortTypeById(sortId);
            // With a known sort type the place list opens for that sort. The fourth argument to
            // browPlacesBySortType is false when a root was found and true when it was not. Only a
            // found root is stored, together with a found sub-category wrapped in
            // WrapperDnCategory. Without a sort type, a found root is browsed through the main
            // activity, and tab 0 is selected in every case.
            if (sortType != null) {
                if (rootCategory != null) {
                    DNGlobalData.getInstance().setCurrentRootCategory(rootCategory);
                    if (subCategory != null) {
                        WrapperDnCategory wrapperDnCategory = new WrapperDnCategory();
                        wrapperDnCategory.setData(subCategory);
                        DNGlobalData.getInstance().setCurrentSubRootCategory(wrapperDnCategory);
                    }
                    BrowPlacesOrderDeliveryActivity.browPlacesBySortType(topActivity, rootCategory, sortType, false, false,0,null,"0");
                } else {
                    BrowPlacesOrderDeliveryActivity.browPlacesBySortType(topActivity, rootCategory, sortType, true, false,0,null,"0");
                }
            } else {
                if (rootCategory != null) {
                    // The main activity (vn MainActivity) implements IMainNowActivity.
                    IMainNowActivity iMainNowActivity = (IMainNowActivity) ApplicationConfigs.getInstance().getInterfaceMainActivity();
                    iMainNowActivity.browseRootCategory(rootCategory);
                }
                ApplicationConfigs.getInstance().getInterfaceMainActivity().switchTab(0);
            }
        }

        // Msg contain uri deliveryhistory-history chuyen san man hinh lich su
        else if ("deliveryhistory".equalsIgnoreCase(actionName)) {
            // The cast needs the interface main activity to implement IMainNowActivity; otherwise
            // a ClassCastException reaches the caller.
            IMainNowActivity iMainNowActivity = (IMainNowActivity) ApplicationConfigs.getInstance().getInterfaceMainActivity();
            iMainNowActivity.switchToOrderHistory();
        }
        // Msg contain uri deliveryorder-order-actionid : chi tiet don hang do
        else if ("deliveryorder".equalsIgnoreCase(actionName)) {
            DNFoodyAction.openOrderStatus(ApplicationConfigs.getInstance().getMainActivity(),actionId,false);
        }
        //Chi tiet res
        else if("deliverymenu".equalsIgnoreCase(actionName) || "delideal".equalsIgnoreCase(actionName)){
            // Only the id is set on a fresh ResDelivery. The last argument is true when the model
            // carries a domain.
            ResDelivery resDelivery =  new ResDelivery();
            resDelivery.setId(actionId);
            DNFoodyAction.openMenuDeliveryNow(ApplicationConfigs.getInstance().getMainActivity(),resDelivery,!TextUtils.isEmpty(msgNotification.getDomain()));
        }

        //order status
        else if("deliveryorderstatus".equalsIgnoreCase(actionName)) {
            DNFoodyAction.openOrderStatus(ApplicationConfigs.getInstance().getMainActivity(), actionId,false);
        } else if("delirateorder".equalsIgnoreCase(actionName)) {
            DNFoodyAction.openOrderStatus(ApplicationConfigs.getInstance().getMainActivity(), actionId,false);
        } else if("delideals".equalsIgnoreCase(actionName)) {
            DNFoodyAction.openDeal(ApplicationConfigs.getInstance().getMainActivity());
        } else if("alertconfirm".equalsIgnoreCase(actionName)){
           QuickDialogs.showDialogConfirmOrder(ApplicationConfigs.getInstance().getMainActivity(),msgNotification);
        } else if ("article".equalsIgnoreCase(actionName) || "blog".equalsIgnoreCase(actionName)) {
            // Opens the article screen with actionId under the 'article_id_key' extra, for both
            // the article and blog names.
            Intent intent = new Intent(topActivity, ArticleDetailActivity.class);
            intent.putExtra("article_id_key", actionId);
            topActivity.startActivity(intent);

        } else if ("brand".equalsIgnoreCase(actionName)) {
            // Scopes the brand list to the city query parameter when it is present; otherwise the
            // two-argument overload is used.
            String cityId =  msgNotification.getUri().getQueryParameter("city");
            if(!TextUtils.isEmpty(cityId)) {
                DNFoodyAction.openAllResOfBrand(ApplicationConfigs.getInstance().getMainActivity(), actionId,cityId);
            } else {
                DNFoodyAction.openAllResOfBrand(ApplicationConfigs.getInstance().getMainActivity(), actionId);
            }
        } else if("noworder".equalsIgnoreCase(actionName)) {
            // noworder and noworderstatus pick one of two screens by the master root category
            // named in the URI. If that id is unknown to DNGlobalData nothing opens, yet the
            // method still returns true.
            String masterRootId =  msgNotification.getUri().getQueryParameter("master");
            DnMasterRootCategory masterRootCategory = DNGlobalData.getInstance().getMasterRootDelivery(masterRootId);
            if(masterRootCategory != null){
                if(masterRootCategory.masterRootIs("expressnow")) {
                    DNFoodyAction.openDetailExpressNow(ApplicationConfigs.getInstance().getMainActivity(), actionId);
                } else {
                    DNFoodyAction.openDetailOrder(ApplicationConfigs.getInstance().getMainActivity(), actionId);
                }
            }
        } else if("noworderstatus".equalsIgnoreCase(actionName)) {

            String masterRootId =  msgNotification.getUri().getQueryParameter("master");
            DnMasterRootCategory masterRootCategory = DNGlobalData.getInstance().getMasterRootDelivery(masterRootId);
            if(masterRootCategory != null){
                if(masterRootCategory.masterRootIs("expressnow")) {
                    DNFoodyAction.openExpressNowStatus(ApplicationConfigs.getInstance().getMainActivity(),actionId);
                } else {
                    DNFoodyAction.openOrderStatus(ApplicationConfigs.getInstance().getMainActivity(),actionId,false);
                }
            }

        } else if("paynowcredit".equalsIgnoreCase(actionName)) {
            DNFoodyAction.openDeliveryCreditScreen(ApplicationConfigs.getInstance().getMainActivity());
        } else   if("expressorder".equalsIgnoreCase(actionName)){
            DNFoodyAction.openExpressNowStatus(ApplicationConfigs.getInstance().getMainActivity(),actionId);
        } else if("expressorderdetail".equalsIgnoreCase(actionName)){
            DNFoodyAction.openDetailExpressNow(ApplicationConfigs.getInstance().getMainActivity(),actionId);
        } else if("expressnow".equalsIgnoreCase(actionName)){
            DNFoodyAction.openExpressNow(ApplicationConfigs.getInstance().getMainActivity(),msgNotification.getActionType());
        } else if("expresshistory".equalsIgnoreCase(actionName)) {
            IMainNowActivity iMainNowActivity = (IMainNowActivity) ApplicationConfigs.getInstance().getInterfaceMainActivity();
            iMainNowActivity.switchToExpressNowHistory();
        } else if("grouporder".equalsIgnoreCase(actionName)){
            // Prefers the model's own code, which redirectFromLink fills from the decode response,
            // and falls back to the URI's code parameter.
            String code = msgNotification.getCode();
            if(TextUtils.isEmpty(code)) {
                 code = msgNotification.getUri().getQueryParameter("code");
            }
            IMainNowActivity iMainNowActivity = (IMainNowActivity) ApplicationConfigs.getInstance().getInterfaceMainActivity();
            iMainNowActivity.joinGroupOrder(actionId,code);
        } else if("deliverycollection".equalsIgnoreCase(actionName)){
            DNFoodyAction.openCollectionDetail(ApplicationConfigs.getInstance().getMainActivity(),msgNotification.getActionId());
        }else {
            // Unknown names return false so callers can fall back: redirectFromLink opens a web
            // view and checkLoginAndRedirectTo shows an alert.
            isRedirected = false;
        }
        return isRedirected;
    }

    /**
     * Holds the decode task started by redirectFromLink. Because it is static, every caller shares
     * it, and a new link cancels one still in flight.
     */
    private static DecodeUrlTask decodeUrlTask ;

    /**
     * Sends decodeUrl to the API through DecodeUrlTask and returns true at once; the result is
     * handled in the callback. Any previous decode task is cancelled first through FUtils.
     */
    public static boolean redirectFromLink(final Activity activity,final String decodeUrl,boolean isShowLoading) {

        FUtils.checkAndCancelTasks(decodeUrlTask);
        decodeUrlTask = new DecodeUrlTask(activity, AppConfigs.getApiUrl(),decodeUrl,isShowLoading);
        decodeUrlTask.setCallBack((new OnAsyncTaskCallBack<DecodeURLResponse>() {
            @Override
            public void onPostExecute(DecodeURLResponse result) {
                try {
                    // The decoded URL opens in a plain web view whenever the server cannot map it.
                    // That covers no response or a failed one, an empty type, the specific type
                    // compared here, and id '0' with no type.
                    if(result == null || !result.isHttpStatusOK()) {
                        DNFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, true);
                        return;
                    }
                    if (TextUtils.isEmpty(result.getType()) || result.getType().equalsIgnoreCase("DeliveryNow")) {
                        DNFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, true);
                        return;
                    }
                    if ("0".equals(result.getId()) && TextUtils.isEmpty(result.getType())) {
                        DNFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, true);
                        return;
                    }

                    // Builds a model from the response. The type becomes the action name unless a
                    // non-empty action overrides it, and the id serves as both action id and
                    // string URI.
                    OpenInAppModel msgNotification = new OpenInAppModel();
                    msgNotification.setActionName(result.getType());
                    msgNotification.setActionId(result.getId());
                    msgNotification.setStrUri(result.getId());
                    msgNotification.setDomain(result.getDomain());
                    msgNotification.setCityId(result.getCiyId());

                    if(!TextUtils.isEmpty(result.getAction())) {
                        msgNotification.setActionName(result.getAction());
                    }
                    if(!TextUtils.isEmpty(result.getCode())) {
                        msgNotification.setCode(result.getCode());
                    }
                    // A known city id switches the current city and publishes LocationChangedEvent
                    // so listeners can reload. An unknown id leaves the city unchanged.
                    String cityId = result.getCiyId();
                    if (!TextUtils.isEmpty(cityId)) {
                        City check = DNGlobalData.getInstance().getCityById(cityId, DNGlobalData.getInstance().getCurrentCountry());
                        if (check != null) {
                            DNGlobalData.getInstance().setCurrentCity(check);
                            DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
                        }
                    }

                    // Actions that need login go through DNFoodyAction.checkLogin with an
                    // ActionLoginRequestEvent named redirect_notify that carries the model. When
                    // checkLogin returns false, nothing else happens in this callback. In both
                    // paths, an action that redirectTo does not know falls back to the web view.
                    if (!checkActionNeedLogin(msgNotification.getActionName())) {
                        if (!redirectTo(activity, msgNotification)) {
                            DNFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, true );
                        }
                    } else {
                        ActionLoginRequestEvent redirectNotify =   new ActionLoginRequestEvent<>(ActionLoginRequired.redirect_notify.name());
                        redirectNotify.setData(msgNotification);
                        if (DNFoodyAction.checkLogin(activity, redirectNotify)) {
                            if (!redirectTo(activity, msgNotification)) {
                                DNFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, true);
                            }

                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // The early returns above skip this reset, so the field keeps the finished task
                // until the next call replaces it.
                decodeUrlTask = null;
            }
        }));
        decodeUrlTask.executeTaskMultiMode();
        return true;
    }

    /**
     * Login is needed when the model's own flag is set or when its action name is in the String
     * overload's list. A null model throws.
     */
    public static boolean checkActionNeedLogin(final OpenInAppModel msgNotification) {
        boolean isNeedLogin = msgNotification.isNeedLogin();
        if (!isNeedLogin)
            isNeedLogin = checkActionNeedLogin(msgNotification.getActionName());
        return isNeedLogin;
    }

    /**
     * True only for seven action names, compared without case: deliveryhistory, deliveryorder,
     * deliveryorderstatus, noworderstatus, noworder, expressorder and grouporder. Other order
     * screens that redirectTo handles, such as delirateorder and expressorderdetail, are not in
     * the list. A null or empty name gives false.
     */
    public static boolean checkActionNeedLogin(final String actionName) {
        return !TextUtils.isEmpty(actionName) && ("deliveryhistory".equalsIgnoreCase(actionName)
                || "deliveryorder".equalsIgnoreCase(actionName)) || "deliveryorderstatus".equalsIgnoreCase(actionName)
                || "noworderstatus".equalsIgnoreCase(actionName) || "noworder".equalsIgnoreCase(actionName) ||
                "expressorder".equalsIgnoreCase(actionName) || "grouporder".equalsIgnoreCase(actionName);
    }

    /**
     * Adds login gating and a visible failure to redirectTo. When login is required and checkLogin
     * returns false, it returns false with no alert. Otherwise redirectTo runs, and an
     * unsupported-action alert appears if it returns false. A null activity resolves to the main
     * activity; the model must not be null.
     */
    public static boolean checkLoginAndRedirectTo(final Activity activity, final OpenInAppModel msgNotification){
        boolean isRedirected = false;

        final Activity topActivity = activity == null ? ApplicationConfigs.getInstance().getMainActivity() : activity;

        if (checkActionNeedLogin(msgNotification)) {

            ActionLoginRequestEvent redirectNotify =   new ActionLoginRequestEvent<>(ActionLoginRequired.redirect_notify.name());
            redirectNotify.setData(msgNotification);

            if (DNFoodyAction.checkLogin(topActivity, redirectNotify)) {
                isRedirected = redirectTo(topActivity, msgNotification);
                if (!isRedirected) {
                    AlertDialogUtils.showAlert(topActivity, FUtils.getString(R.string.txt_push_action_not_yet_supported));
                }
            }

        } else {
            isRedirected = redirectTo(topActivity, msgNotification);
            if (!isRedirected) {
                AlertDialogUtils.showAlert(topActivity, FUtils.getString(R.string.txt_push_action_not_yet_supported));
            }
        }
        return  isRedirected;

    }

    // Support Natificatin
    public static void cancelNotification(Context context, int notifyId) {
        // Cancels the notification posted with this id and no tag; a notification posted with a
        // tag is not matched by this call.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
        nMgr.cancel(notifyId);

    }

    /**
     * Caps the badge text: 10 prints '10', 11 and above print '10+', and zero or negative values
     * print as they are.
     */
    public static String formatNotificationCounter(int counter) {
        return counter > 10 ? "10+" : "" + counter;
    }

    /**
     * Passing null for city and master root makes the full overload take both from DNGlobalData.
     */
    public static void getGlobalDeliverySystemAlert(final FragmentActivity activity, boolean showLoading, OnAsyncTaskCallBack<DeliveryAlertResponse> callBack) {
        getGlobalDeliverySystemAlert( activity,  null, null,  showLoading,  callBack);
    }

    /**
     * A missing cityId or masterRootId is filled from the current city or current master root
     * category in DNGlobalData; if those are unset, the empty value is passed on. A null activity
     * does nothing. Without a callback, a default one shows DeliveryAlertDialog when the response
     * is OK and carries an alert. A given callback replaces that default entirely.
     */
    public static void getGlobalDeliverySystemAlert(final FragmentActivity activity, String cityId, String masterRootId, boolean showLoading, OnAsyncTaskCallBack<DeliveryAlertResponse> callBack) {
        if (activity != null) {
            if(TextUtils.isEmpty(cityId)) {
                final City city = DNGlobalData.getInstance().getCurrentCity();
                if(city != null) {
                    cityId = city.getId();
                }
            }
            if(TextUtils.isEmpty(masterRootId) && DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
                masterRootId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
            }

            OnAsyncTaskCallBack callBackNew =  null;
            if(callBack == null) {

                callBackNew =  new OnAsyncTaskCallBack<DeliveryAlertResponse>() {
                    @Override
                    public void onPostExecute(DeliveryAlertResponse response) {
                        if (response != null && response.isHttpStatusOK()  && response.getDeliveryAlert() != null) {
                            DeliveryAlert deliveryAlert = response.getDeliveryAlert() ;
                            DeliveryAlertDialog deliveryAlertDialog = DeliveryAlertDialog.newInstanceCityBusyConfig(deliveryAlert);
                            deliveryAlertDialog.show(activity.getSupportFragmentManager(), "DeliveryAlertDialog");
                        }
                    }
                };
            } else {
                callBackNew = callBack;
            }
            GetGlobalDeliverySystemAlertTask getGlobalDeliverySystemAlertTask = new GetGlobalDeliverySystemAlertTask(activity,cityId,masterRootId, callBackNew);
            getGlobalDeliverySystemAlertTask.setShowLoading(showLoading);
            getGlobalDeliverySystemAlertTask.executeTaskMultiMode();
        }
    }

    /**
     * Returns null for a null or empty list and for an index outside 0 to size - 1, so a null
     * result can also mean the element itself is null.
     */
    @Nullable
    public static <T> T getObjectInList(List<T> lst, int index){
        T item = null;
        if(!ValidUtil.isListEmpty(lst) && index >=0 && lst.size() > index) {
            item = lst.get(index);
        }
        return item;
    }

    /**
     * Joins category ids with ', ' and skips the '-1' entry. The separator depends on list
     * position, so ids 3, -1, 7 give '3, ', then nothing, then '7', which makes '3, 7'. A null
     * list returns null, and an empty list returns an empty string.
     */
    public static String getIdsCategoriesSelected(ArrayList<WrapperDnCategory> categories) {
        String idsCategoriesSelected

                = "";
        if(categories==null) {
            idsCategoriesSelected = null;
        } else {
            for (int i =0;i< categories.size();i++) {
                Property category = categories.get(i).getData();
                if (!category.getId().equals("-1")) {
                    idsCategoriesSelected += category.getId() + (i < categories.size() - 1 ? ", " : "");
                }
            }
        }
        return idsCategoriesSelected;
    }

    /**
     * Unwraps the selected categories into a new list, skipping the '-1' entry as
     * getIdsCategoriesSelected does. A null input returns null rather than an empty list.
     */
    public static ArrayList<DnCategory> getCategoriesSelected(ArrayList<WrapperDnCategory> categoriesSelectedList) {
        ArrayList<DnCategory> dnCategories = new ArrayList<>();

        if(categoriesSelectedList==null) {
            dnCategories = null;
        } else {

            for (WrapperDnCategory wrapperDnCategory:categoriesSelectedList) {
                DnCategory dnCat = wrapperDnCategory.getData();
                if (!dnCat.getId().equals("-1")) {
                    dnCategories.add(dnCat);
                }
            }
        }
        return dnCategories;
    }

    /**
     * Applies the enabled state recursively, parent first, so every descendant of a ViewGroup ends
     * in the same state whatever it was before.
     */
    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    /**
     * Attaches Slidr's swipe-to-close gesture from the left edge, limited to the configured edge
     * size of 0.18 of the width. It uses a 0.25 distance threshold and a velocity threshold of
     * 2400. As the page slides, the black scrim fades from alpha 0.8 to 0.
     */
    public static void setUpSwipeBack(Activity activity){
        SlidrConfig config = new SlidrConfig.Builder()
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
        .edge(true).edgeSize(0.18f).build();

        Slidr.attach(activity, config);
    }

    public static int getScreenWidth(){
        // Reads the default display through the application context, so no activity is needed. The
        // width is in pixels and follows the current orientation.
        WindowManager wm = (WindowManager) ApplicationConfigs.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }


    /**
     * Null-safe check that the response exists and reports an OK HTTP status.
     */
    public static boolean isValidResponse(CloudResponse response) {
        return response !=null && response.isHttpStatusOK();
    }

    /**
     * Fetches the commitment message for cityId and shows it at most once per key. The key is
     * stored as true in SharedPreferences before the dialog shows. A response with an empty
     * message leaves the key unset, so a later message under that key can still appear. The task
     * runs through the given TaskManager.
     */
    public static void showCommitmentService(FragmentActivity activity,TaskManager taskManager, String cityId) {
        CommitmentServiceTask commitmentServiceTask = new CommitmentServiceTask(activity,cityId);
        commitmentServiceTask.setCallBack(new OnAsyncTaskCallBack<CommitmentServiceTask.Response>() {
            @Override
            public void onPostExecute(CommitmentServiceTask.Response response) {
                if(CloudUtils.isResponseValid(response)) {
                    String key = response.getKey();
                    if( !TextUtils.isEmpty(key) && !SharedPreferencesUtil.getInstance().getValueBoolean(key))  {
                        String msg = response.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            SharedPreferencesUtil.getInstance().setValue(key,true);
                            String title = response.getTitle();

                            SystemInfoDialog systemInfoDialog = new SystemInfoDialog(activity);
                            systemInfoDialog.setmTitle(title);
                            systemInfoDialog.setmMessage(msg);
                            systemInfoDialog.show();

                        }
                    }
                }
            }
        });
        taskManager.executeTaskMultiMode(commitmentServiceTask);
    }

    public static void pickContact(Activity activity,int REQUEST_CODE){
        // The chosen entry comes back to the activity's onActivityResult under REQUEST_CODE, where
        // parsePhoneNumber can read it.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);  // Show user only contacts w/ phone numbers
        pickContactIntent.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts
        activity.startActivityForResult(pickContactIntent, REQUEST_CODE);
    }

    /**
     * Reads the NUMBER column from the first row of the URI returned by the picker. Any failure,
     * including a null cursor or an empty result, is printed and leaves the result null. A
     * finishing activity or a null intent also gives null.
     */
    public static String parsePhoneNumber(Activity activity, Intent data){
        String phoneNumber = null;
        if(!FUtils.checkActivityFinished(activity) && data != null) {
            try {
                Uri contactUri = data.getData();
                // We only need the NUMBER column, because there will be only one row in the result
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = activity.getContentResolver().query(contactUri, projection, null, null, null);
                cursor.moveToFirst();
                int  column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                phoneNumber = cursor.getString(column);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return phoneNumber;
    }

    /**
     * Scans the installed applications for an exact package name match and stops at the first hit.
     * If nothing matches, it returns false.
     */
    public static boolean isPackageExists(Context context,String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;
        boolean foundPacked = false;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)){
                foundPacked = true;
                break;
            }
        }
        return  foundPacked;
    }

    /**
     * Decodes the resource at full size, then scales it to w by h without filtering, so the aspect
     * ratio is not kept. decodeResource returns null for a resource it cannot decode as a bitmap,
     * which makes createScaledBitmap throw.
     */
    public static Bitmap scaledBitmap(Context context, int w, int h, int drawable){
        return  Bitmap.createScaledBitmap(convertBitmap(context,drawable), w, h, false);
    }

    public static Bitmap convertBitmap(Context context,int drawable){
        return  BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    /**
     * Both entries get fresh distances, and the nearer one's min value and price range are copied
     * into current, which is then returned. On a tie the stable sort keeps current first, so its
     * own values stay. With either argument null, current is returned untouched.
     */
    public static ResDelivery sortBrowDistanceList( ResDelivery current,  ResDelivery newRes){
        if(current != null && newRes!= null){
            ArrayList<ResDelivery> deliveryListNew = new ArrayList<>();
            deliveryListNew.add(current);
            deliveryListNew.add(newRes);
            final ResDelivery afterSort = sortListResDeliveryByDistance(deliveryListNew).get(0);
            current.setMinValue(afterSort.getMinValue());
            current.setPriceRange(afterSort.getPriceRange());
        }

        return current;
    }

    /**
     * Sorts in place, nearest first. Before sorting it stores each entry's distance from the
     * DNGlobalData location, truncated to an int. A null or empty list is returned as is.
     * Collections.sort is stable, so equal distances keep their input order.
     */
    public static ArrayList<ResDelivery> sortListResDeliveryByDistance( ArrayList<ResDelivery> listResDelivery) {

        final Location location = DNGlobalData.getInstance().getMyLocation();
        if (!ValidUtil.isListEmpty(listResDelivery)) {
            for (int i = 0; i < listResDelivery.size(); i++) {
                float distance = listResDelivery.get(i).getDistance(location);
                listResDelivery.get(i).setDistance((int) distance);
            }
            Collections.sort(listResDelivery, new SortByDistance());
        }
        return listResDelivery;
    }

    /**
     * Orders ascending by the stored int distance read from getDistance(), so distances must be
     * set before sorting, as sortListResDeliveryByDistance does.
     */
    static class SortByDistance implements Comparator<ResDelivery> {
        public int compare(ResDelivery rsd1, ResDelivery rsd2) {
            int value = 0;
            if (rsd1.getDistance() > rsd2.getDistance()) {
                value = 1;
            } else if (rsd1.getDistance() < rsd2.getDistance()) {
                value = -1;
            } else if (rsd1.getDistance() == rsd2.getDistance()) {
                value = 0;
            }

            return value;
        }
    }

    public static void showDialogRecommend(FragmentActivity activity) {
        if (!FUtils.checkActivityFinished(activity)) {
            RecommendDialog.newInstance(activity).show();
        }
    }

    /**
     * A non-empty link has three outcomes. Inside the app flagged by isFoodyApp, it goes to the
     * base application's redirectTo. If the package from getFoodyPackageName is not installed, its
     * store page opens. Otherwise the link is parsed as an intent URI and started; a
     * URISyntaxException is printed and nothing opens.
     */
    public static void openFoodyReviewList(Activity context, String appLink) {
        if(!TextUtils.isEmpty(appLink)){
            if(ApplicationConfigs.getInstance().isFoodyApp()){
                OpenInAppModel openInAppModel = new OpenInAppModel();
                openInAppModel.setStrUri(appLink);
                ApplicationConfigs.getInstance().getBaseApplication().redirectTo(context,openInAppModel);
            }
            else  if(!isPackageExists(context,Constants.getFoodyPackageName())) {
                openAppFoodyGooglePlay(context);
            }
            else {
                try {
                    Intent browserIntent = new Intent();
                    browserIntent = Intent.parseUri(appLink, Intent.URI_INTENT_SCHEME);
                    // Adding CATEGORY_BROWSABLE and clearing the component and selector keep the
                    // parsed intent from naming an explicit target. The system then resolves it
                    // only to activities that accept browsable links.
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.setComponent(null);
                    browserIntent.setSelector(null);
                    context.startActivity(browserIntent);
                }catch (URISyntaxException ex){
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Converts getDistance's meters to kilometers: 1500 m gives 1.5, and a null point gives 0.
     */
    public static float getDistanceKm(LatLng localCurrentPosition, LatLng resCurrentPosition){
        float distanceTo = getDistance( localCurrentPosition,  resCurrentPosition);
        return distanceTo / 1000;
    }

    /**
     * Zero returns 0 first. A minute greater than timeNext * 60 returns -1: timeNext 1 with minute
     * 61 gives -1, while minute 60 gives 60. Otherwise 7 gives 7 % 5 = 2, so 7 + 3 = 10, and 15
     * stays 15.
     */
    public static int getMinuteStart(@IntRange(from = 0,to = 60) int timeNext, int minute){
        // lam tron len boi so cua 5
        if(minute == 0) {
            return  0;
        } else if(timeNext * 60 < minute) {
            return -1;
        }
        return  minute % 5 == 0 ? minute :  minute + (Math.abs(5 - minute % 5));
    }



}
