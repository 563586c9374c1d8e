/*
 * Static helpers for the booking screens: response checks, distance and number formatting, XML
 * escaping, phone dialing behind a confirmation dialog, task cancellation, recursive view
 * enabling, map directions, date parsing, city switching, clipboard, notification and locale
 * helpers, and routing of in-app links. Link routing starts in redirectFromLink, which keeps one
 * DecodeUrlTask in a static field and passes the previous one to FUtils.checkAndCancelTasks before
 * replacing it. When the server answers, the callback builds an OpenInAppModel, may switch the
 * current city and publish LocationChangedEvent, asks checkActionNeedLogin whether login comes
 * first, and then calls redirectTo. A simple web view is opened whenever no route applies.
 */
package com.pellavio.tablenow.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.cloud.response.DecodeURLResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.model.Property;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.common.view.webview.task.DecodeUrlTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.configs.ActionLoginRequired;
import com.pellavio.tablenow.configs.AppConfigs;
import com.pellavio.tablenow.dialogs.PhoneDialog;
import com.pellavio.tablenow.dialogs.QuickDialogs;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.tasks.GetTableNowAlertTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TNUtilFunctions {

    /**
     * Shared by every redirectFromLink call, whichever activity makes it; the task's own callback
     * sets it back to null once it has handled the response.
     */
    private static DecodeUrlTask decodeUrlTask;

    /**
     * A null response gives false rather than an exception, so callers can pass a task result
     * straight in.
     */
    public static boolean isValidResponse(CloudResponse response) {
        return response != null && response.isHttpStatusOK();
    }

    @NonNull
    public static ColorDrawable getDefaultDrawableColor() {
        // A new drawable is built on each call, so one caller changing its bounds or alpha does
        // not affect the others.
        return new ColorDrawable(Color.parseColor("#F2F2F2"));
    }


    /**
     * String.split treats the separator as a regex, so "." or "|" must be escaped, and trailing
     * empty pieces are dropped: "a,b,," with "," gives [a, b]. A null listStr throws. Calling add
     * or remove on the result throws UnsupportedOperationException.
     */
    public static List<String> separateStringComponents(String listStr, String separator) {
        String[] components = listStr.split(separator);
        List<String> result = new ArrayList<>();
        Collections.addAll(result, components);
        return Collections.unmodifiableList(result);// in this case we should avoid modify this list
    }

    /**
     * The result is in metres, from Location.distanceTo. If either point is null it returns 0,
     * which looks the same as two identical points; the provider names are only labels.
     */
    public static float getDistance(LatLng startPos, LatLng endPos) {
        float distance = 0;
        if (startPos != null && endPos != null) {
            Location startLocation = new Location("startLocation");
            startLocation.setLatitude(startPos.latitude);
            startLocation.setLongitude(startPos.longitude);
            Location endLocation = new Location("endLocation");
            endLocation.setLatitude(endPos.latitude);
            endLocation.setLongitude(endPos.longitude);
            distance = startLocation.distanceTo(endLocation);
        }
        return distance;
    }

    /**
     * Expects metres: 1234.0 becomes 1.234 km, which rounds to 1.2 and gives "1.2 km"; 2000 gives
     * "2.0 km" because the float is printed as is.
     */
    public static String convertDistanceToKm(float distance) {
        float distanceKm = distance / 1000;
        return TNUtilFunctions.round(distanceKm, 1) + " km";

    }

    /**
     * Going through Float.toString makes BigDecimal start from the short decimal form rather than
     * the float's exact binary value, so 1.25f rounds half up to 1.3. A negative decimalPlace
     * rounds to tens, hundreds and so on.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. Any exception, such as no
     * dialer being installed, is printed and swallowed here, and empty numbers are ignored.
     */
    public static void callPhone(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNumber));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty input returns "". The ampersand is replaced first so that the entities added
     * later are not escaped again; otherwise "<" would end up as "&amp;lt;". None of these
     * characters is special in a regex, so replaceAll matches them literally.
     */
    public static String encodeXmlSpecialCharacter(String source){
        if(TextUtils.isEmpty(source)){
            return "";
        }else{
            if(source.contains("&")) {
                source = source.replaceAll("&", "&amp;");
            }
            if(source.contains("\"")) {
                source = source.replaceAll("\"", "&quot;");
            }
            if(source.contains("\'")) {
                source = source.replaceAll("\'", "&apos;");
            }
            if(source.contains("<")) {
                source = source.replaceAll("<", "&lt;");
            }
            if(source.contains(">")) {
                source = source.replaceAll(">", "&gt;");
            }
        }
        return source;
    }

    /**
     * Null entries and tasks that have already finished are skipped. Pending or running tasks get
     * cancel(true), which may interrupt the worker thread.
     */
    public static void checkAndCancelTasks(AsyncTask... tasks) {
        if(tasks != null && tasks.length > 0) {
            for (int i = 0; i < tasks.length; i++) {
                AsyncTask task = tasks[i];
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * A null activity counts as finished, so one check lets callers skip UI work.
     */
    public static boolean checkActivityFinished(@Nullable Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * A booking can be edited only when its status has a non-empty code other than completed,
     * absent or cancelled. The comparison uses enum names and is case-sensitive, so "Completed"
     * would still count as editable.
     */
    public static boolean checkStatusBookingToEdit(Booking.Status status) {
        return (status != null
                && !TextUtils.isEmpty(status.getCode())
                && !status.getCode().equals(Booking.Status.BookingStatus.completed.name())
                && !status.getCode().equals(Booking.Status.BookingStatus.absent.name())
                && !status.getCode().equals(Booking.Status.BookingStatus.cancelled.name())
        );
    }

    // Load String with id from resource
    public static String getString(@StringRes int id) {
        return FUtils.getString(id);
    }

    /**
     * A null or empty number becomes "", finds no match, and leaves callPhone empty. The Yes
     * button then passes "" to callPhone, which ignores it.
     */
    public static void confirmCallPhone(final Activity activity, String number_phone){
        if(android.text.TextUtils.isEmpty(number_phone)) {
            number_phone = "";
        }

        // Dots are removed because the digit class below does not accept them: without this step,
        // "090.123.4567" would match only "4567".
        final String finalNumberphone = number_phone.replace(".", "");
        String callPhone = "";

        // Use the Builder class for convenient dialog construction
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .create();
        dialog.setTitle(getString(R.string.CALL_TITLE));
        dialog.setCancelable(true);

        // An optional bracketed prefix such as "(+84)", then at least four digits or spaces;
        // "(+84) 90 123" matches as a whole.
        String regex = "([\\+]{0,1}[\\(][\\+]{0,1}[0-9]{2,}[\\)]){0,1}([0-9 ]{4,})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(finalNumberphone);
        // find takes the first match anywhere in the string, and group(0) is the whole match,
        // prefix included.
        if(matcher.find()){
            callPhone = matcher.group(0);
        }

        dialog.setMessage( String.format(
                getString(R.string.CALL_CONFIRM), callPhone));

        // The lambda needs an effectively final copy, since callPhone is reassigned above.
        final String finalMatcherPhoneNumber = callPhone;
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.L_ACTION_YES),
                (dialog1, which) -> {
                    try {
                        // call phone
                        TNUtilFunctions.callPhone(activity, finalMatcherPhoneNumber);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(activity, R.string.MSG_DEVICE_NOT_SUPPORT_CALL_PHONE,
                                Toast.LENGTH_SHORT).show();
                    }

                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.L_ACTION_NO),
                (dialog12, which) -> {
                    // do nothing
                });
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        dialog.show();
    }

    /**
     * With a null list the dialog is shown without facilities; "tagphone" is the fragment tag it
     * is added under.
     */
    public static void openListPhone(FragmentActivity activity,ArrayList<String> listPhone){
        // open phone list dialog
        PhoneDialog phoneDialog = new PhoneDialog();
        if(listPhone!=null) {
            phoneDialog.setFacilities(listPhone);
        }

        phoneDialog.show(activity.getSupportFragmentManager(), "tagphone");
    }

    /**
     * Returns null for a null list and "" for an empty one. Entries with id "-1" are skipped.
     * Whether a ", " follows an id depends on its position in the list: ids [1, -1, 3] give "1,
     * 3".
     */
    public static String getIdsCategoriesSelected(ArrayList<Property> categoriesSelected) {
        String idsCategoriesSelected = null;
        if (categoriesSelected != null) {
            idsCategoriesSelected = "";
            Property category;
            for (int i = 0; i < categoriesSelected.size(); i++) {
                category = categoriesSelected.get(i);
                if (!category.getId().equals("-1")) {
                    idsCategoriesSelected += category.getId() + (i < categoriesSelected.size() - 1 ? ", " : "");
                }
            }
        }
        return idsCategoriesSelected;
    }

    @Nullable
    public static <T> T getObjectInList(List<T> lst,int index){
        T model = null;
        if(!ValidUtil.isListEmpty(lst)){
            if(index >= 0 && lst.size() > index){
                model = lst.get(index);
            }
        }
        return model;
    }

    /**
     * Depth-first: each view is set before its children, so a whole subtree ends up in the same
     * state.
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
     * A null activity does nothing. A callback you pass replaces the default completely. The
     * default shows the alert message only when the response is OK and carries an alert, and a
     * busy alert gets a different button label.
     */
    public static void getGlobalTableNowSystemAlert(final FragmentActivity activity, boolean isShowLoading, OnAsyncTaskCallBack<TableNowAlertResponse> callBack){
        if(activity != null){
            if(callBack == null){
                callBack = new OnAsyncTaskCallBack<TableNowAlertResponse>(){
                    @Override
                    public void onPostExecute(final TableNowAlertResponse result) {
                        if(result != null && result.isHttpStatusOK() && result.getTableNowAlert() != null){
                            TableNowAlert tableNowAlert = result.getTableNowAlert();
                            String labelButton;
                            if(tableNowAlert.isType(TableNowAlert.TableNowAlertType.busy)){
                                labelButton = TNUtilFunctions.getString(R.string.txt_ok_i_will_try);
                            }else{
                                labelButton = TNUtilFunctions.getString(R.string.L_ACTION_OK);
                            }
                            AlertDialogUtils.showAlert(activity,
                                    tableNowAlert.getMsg(),
                                    labelButton,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                    }, false);
                        }
                    }
                };
            }

            GetTableNowAlertTask getTableNowAlertTask = new GetTableNowAlertTask(activity, callBack);
            getTableNowAlertTask.executeTaskMultiMode();
        }
    }

    public static void mapDirection(Activity activity, LatLng start, LatLng finish) {
        // The package and activity names target the Maps app explicitly.
        final String URI_APP_GOOGLE_MAP= "com.google.android.apps.maps";
        final String URI_APP_GOOGLE_MAP_ACTIVITY="com.google.android.maps.MapsActivity";
        if (start != null && finish != null) {

            // The URL carries start and end as "lat,lng" in saddr and daddr; dirflg=d asks for
            // driving directions.
            if(FUtils.isAppInstalled(activity, URI_APP_GOOGLE_MAP)	) {
                // http://maps.google.com/maps?saddr=20.344,34.34&daddr=20.5666,45.345

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + start.latitude +","+ start.longitude
                                + "&daddr=" + finish.latitude+","+finish.longitude
                                + "&dirflg=d"));
                intent.setClassName(URI_APP_GOOGLE_MAP,URI_APP_GOOGLE_MAP_ACTIVITY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);

            }else{
                // When Maps is missing, the user is asked whether to install it, and Yes opens the
                // Play Store page for that package.
                AlertDialogUtils.showAlertYesNo(activity,
                        activity.getString(R.string.TITLE_DIALOG_INSTALL_GMAP),
                        activity.getString(R.string.MSG_DIALOG_INSTALL_GMAP),
                        (dialog, which) -> {
                            // Ok, will install Google Map
                            FUtils.startGooglePlayToInstallApp(activity, URI_APP_GOOGLE_MAP);
                        }
                );
            }
        }else{
            // Reached when either point is null.
            com.pellavio.base.utils.AlertDialogUtils.showAlert(activity, activity.getString(R.string.txt_location_not_found));
        }
    }

    /**
     * The added 0.5 rounds to the nearest pixel: 10.3dp at density 2.0 gives 20.6 + 0.5 = 21.1, so
     * 21. A null context returns 1 instead of throwing.
     */
    public static int convertDipToPixels(Context context, float dips) {
        if (context == null ) {
            return 1;
        }
        return (int) (context.getResources().getDisplayMetrics().density * dips + 0.5f);
    }

    /**
     * A null input returns the current time, while text that cannot be parsed returns null.
     * Replacing 'T' lets ISO-style "yyyy-MM-ddTHH:mm:ss" text parse. The formatter uses the device
     * time zone, and DateFormat.parse ignores anything after the seconds, such as fractions or an
     * offset.
     */
    public static Date convertStrToDateTime(String strDate) {
        Date date = null;
        if (strDate != null) {
            strDate = strDate.replace('T', ' ');
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                date = formatter.parse(strDate);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        } else {
            date = new Date();
        }
        return date;
    }

    /**
     * The city is switched only when getCityById finds it for the given country and it differs
     * from the current one; true means it was switched and the event was published. A null city
     * throws.
     */
    public static boolean changeCurrentCity(City city, Country country) {
        City currentCity = CommonGlobalData.getInstance().getCurrentCity();
        City check = CommonGlobalData.getInstance().getCityById(city.getId(), country);
        if (check != null && (currentCity == null || !currentCity.getId().equals(city.getId()))) {
            CommonGlobalData.getInstance().setCurrentCity(city);
            DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
            return true;
        }
        return false;
    }

    /**
     * Uses form encoding, so "a b&c" becomes "a+b%26c". A null text throws inside the try, and the
     * method returns "".
     */
    public static String encodeUrl(String text) {
        String textEncode = "";
        try {
            textEncode = URLEncoder.encode(text, "UTF-8");
            return textEncode;
        } catch (Exception e) {
            return textEncode;
        }
    }

    public static void checkVerify(RoundedVerified rv, String status) {
        // The match is exact and case-sensitive; null or any other value shows the UDF icon.
        if (status != null && "verified".equals(status)) {
            rv.setStatusIcon(RoundedVerified.STATUS.VERIFYED);
        } else rv.setStatusIcon(RoundedVerified.STATUS.UDF);
    }

    /**
     * ObjectAnimator calls setBackgroundColor on each frame. ArgbEvaluator blends each colour
     * channel separately, where plain int interpolation would pass through unrelated colours. A
     * repeat count of 0 means it runs once.
     */
    public static void fadeInAnimation(View itemView, int startColor, int endColor, int duration) {
        ValueAnimator colorAnim = ObjectAnimator.ofInt(itemView, "backgroundColor", startColor, endColor);
        colorAnim.setDuration(duration);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(0);
        colorAnim.start();

    }

    /**
     * A single pass handles every character, so unlike encodeXmlSpecialCharacter the order of the
     * checks does not matter. Null or empty text is returned unchanged rather than as "".
     */
    public static String enCodeStringToXML(String aText) {
        if (!android.text.TextUtils.isEmpty(aText)) {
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
                    // Uses the numeric entity for the apostrophe, unlike
                    // encodeXmlSpecialCharacter, which uses &apos;.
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

    /**
     * Cancels the untagged notification with this id that this app posted.
     */
    public static void cancelNotification(Context context,int mIdNotification) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
        nMgr.cancel(mIdNotification);
    }

    public static void copyContent2Clipboard(Context context, String textCopy, String textToast){

        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData myClip;
        // "text" is only the clip's label; the toast is shown whether or not textCopy is empty.
        myClip = ClipData.newPlainText("text", textCopy);
        myClipboard.setPrimaryClip(myClip);

        Toast.makeText(context, textToast, Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getCurrentLocale(@NonNull Context context){
        // From API N on, the configuration holds a list of locales, and index 0 is the primary
        // one.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return context.getResources().getConfiguration().locale;
        else
            return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Only stores the language code under this key; apply writes it in the background and changes
     * no resources by itself.
     */
    public static void updateLanguage(@NonNull Context context, @NonNull String language){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    /**
     * Returns false for a null model, an empty action name or an unknown name, and true for any
     * other name, even when the delivery interaction is null and nothing opens. A null activity is
     * replaced by the main activity.
     */
    public static boolean redirectTo(Activity activity,OpenInAppModel msgNotification) {
        boolean isRedirected = true;
        if (msgNotification != null && !android.text.TextUtils.isEmpty(msgNotification.getActionName())) {

            if((activity == null)){
                activity = ApplicationConfigs.getInstance().getMainActivity();
            }

            String redirectTo = msgNotification.getActionName();
            String action_id = msgNotification.getActionId();
            msgNotification.getActionType();

            if ("link".equalsIgnoreCase(redirectTo)) {
                // redirectFromLink returns true at once, so a "link" action always counts as
                // redirected, while the real result arrives later.
                isRedirected = TNUtilFunctions.redirectFromLink(activity, msgNotification.getStrUri(), true);

            } else if ("tablenow".equalsIgnoreCase(redirectTo)) {
                if(TableNowConfigs.getDeliveryInteraction() != null) {
                    TableNowConfigs.getDeliveryInteraction().openDetailResBooking(activity, action_id);
                }
            } else if ("tablebooking".equalsIgnoreCase(redirectTo)) {
                if(TableNowConfigs.getDeliveryInteraction() != null) {
                    TableNowConfigs.getDeliveryInteraction().openDetailResBooking(activity, action_id);
                }
            } else if("booking".equalsIgnoreCase(redirectTo)){
                // The reservation screen receives a booking that carries only its id.
                Booking booking = new Booking();
                booking.setId(action_id);
                TNFoodyAction.openReservationStatus(activity, booking);

            } else if("bookingdeal".equalsIgnoreCase(redirectTo)){
                TableNowConfigs.getDeliveryInteraction().openDetailResBooking(activity, action_id);
            }  else if("alertconfirm".equalsIgnoreCase(redirectTo)){
                //show dialog status booking
                QuickDialogs.showDialogChangeStatusBooking(ApplicationConfigs.getInstance().getMainActivity(), msgNotification);
            }else {
                isRedirected = false;
            }


        } else {
            isRedirected = false;
        }
        return isRedirected;
    }

    /**
     * Returns true right away; the decode runs asynchronously, and everything it opens happens in
     * the callback below.
     */
    public static boolean redirectFromLink(final Activity activity, final String strUri, boolean isShowLoading) {


        FUtils.checkAndCancelTasks(decodeUrlTask);

        decodeUrlTask = new DecodeUrlTask(activity, AppConfigs.getApiUrl(), strUri, isShowLoading) {
            @Override
            protected void onPostExecuteOverride(DecodeURLResponse decodeURLResponse) {
                super.onPostExecuteOverride(decodeURLResponse);
                try {
                    boolean isContinueRedirectFromLink = false;
                    // A null or failed response falls through to opening the task's decodeUrl,
                    // URL-decoded, in a simple web view.
                    if (decodeURLResponse != null && decodeURLResponse.isHttpStatusOK()) {

                        // With no type there is nothing to route, so the link is opened in the web
                        // view.
                        if(android.text.TextUtils.isEmpty(decodeURLResponse.getType()) ){
                            CommonFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, false);
                        }else if("0".equals(decodeURLResponse.getId()) && android.text.TextUtils.isEmpty(decodeURLResponse.getType())){
                            CommonFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, false);
                        }else{
                            OpenInAppModel msgNotification = new OpenInAppModel();
                            msgNotification.setActionName(decodeURLResponse.getType());
                            msgNotification.setActionId(decodeURLResponse.getId());
                            msgNotification.setDomain(decodeURLResponse.getDomain());
                            msgNotification.setCityId(decodeURLResponse.getCiyId());

                            //geo_id of city
                            String geo_id = decodeURLResponse.getCiyId();

                            if (!android.text.TextUtils.isEmpty(geo_id)) {
                                City city = TNGlobalData.getInstance().getCityById(geo_id);
                                if (city != null) {
                                    // change current city
                                    TNGlobalData.getInstance().setCurrentCity(city);
                                    // publish event => update UI of main
                                    DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
                                }
                            }

                            // Actions that need no login are routed directly, and the web view is
                            // the fallback when redirectTo finds no route.
                            if (!checkActionNeedLogin(decodeURLResponse.getType())) {
                                isContinueRedirectFromLink = redirectTo(activity, msgNotification);
                                if (!isContinueRedirectFromLink) {
                                    CommonFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, false);
                                }
                            } else {
                                // The event carries the model under redirect_notify. When
                                // checkLogin returns false, nothing is opened here.
                                ActionLoginRequestEvent redirect_event = new ActionLoginRequestEvent(ActionLoginRequired.redirect_notify.name());
                                redirect_event.setData(msgNotification);
                                if (TNFoodyAction.checkLogin(activity, redirect_event)) {
                                    isContinueRedirectFromLink = redirectTo(activity, msgNotification);
                                    if (!isContinueRedirectFromLink) {
                                        CommonFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, false);
                                    }
                                }
                            }

                        }



                    } else {
                        CommonFoodyAction.openSimpleWebView(activity, URLDecoder.decode(decodeUrl), null, false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the try, so the field is cleared even when routing throws.
                decodeUrlTask = null;
            }
        };
        if (decodeUrlTask != null) {
            decodeUrlTask.executeTaskMultiMode();
        }

        return true;
    }

    /**
     * Works on null, because equalsIgnoreCase(null) is false: "DeliveryOrder" gives true and null
     * gives false.
     */
    public static boolean checkActionNeedLogin(String redirectTo) {
        boolean isActionNeedLogin = false;

        // && binds tighter than ||, so this reads (non-empty and history or order) or orderstatus.
        isActionNeedLogin = !android.text.TextUtils.isEmpty(redirectTo) &&
                ("deliveryhistory".equalsIgnoreCase(redirectTo) ||
                        "deliveryorder".equalsIgnoreCase(redirectTo))
                ||
                "deliveryorderstatus".equalsIgnoreCase(redirectTo);
        return isActionNeedLogin;
    }

}
