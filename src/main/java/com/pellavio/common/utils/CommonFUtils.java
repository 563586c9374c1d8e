/*
 * Static helpers shared across screens: dialing a phone number with or without a confirmation
 * dialog, checking phone text, setting a verified badge, styling a two-part label, handing a link
 * to the application's redirect handler, telling whether a RecyclerView shows its end, null-safe
 * equality, starting a POST task for a redirect link, and opening the server error screen. The
 * helpers keep no state of their own. confirmCallPhone cleans and extracts a number and passes it
 * to callPhone only when the user confirms. getRedirectLink cancels a task the caller passes in
 * before it starts a new one.
 */
package com.pellavio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.widget.GridLayoutManagerWithEventLayout;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.activity.ServerErrorAlertActivity;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.common.view.webview.task.GetLinkRedirectedTask;
import com.pellavio.utils.FUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFUtils {

    /**
     * Opens the dialer with a tel: URI for the number. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it. A null or empty number does nothing, and a failure to start the activity
     * is only printed, so the caller gets no error.
     */
    public static void callPhone(Context context, String phoneNumToCall) {
        if(!TextUtils.isEmpty(phoneNumToCall)) {
            try{
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumToCall));
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a Yes/No dialog asking whether to call the number found in mphone, and dials it on
     * Yes. The dialog is built on the given activity, so that activity must still be showing when
     * this is called.
     */
    public static void confirmCallPhone(final Activity activity, final String mphone) {
        // A null number becomes empty, so the replace and the regex below never see null.
        String phone = TextUtils.isEmpty(mphone) ? "" : mphone;

        // strip dot separators before matching the number
        phone = phone.replace(".", "");

        final AlertDialog dialogYN = new AlertDialog.Builder(activity).create();
        dialogYN.setTitle(FUtils.getString(R.string.CALL_TITLE));

        dialogYN.setCancelable(true);

        // Matches an optional bracketed prefix of two or more digits, with optional plus signs
        // before and inside the bracket, followed by at least four digits or spaces. For example,
        // "+(+84)" is a valid prefix, and "12 3" is too short for the second part.
        final String patternPhoneNumber = "([\\+]{0,1}[\\(][\\+]{0,1}[0-9]{2,}[\\)]){0,1}([0-9 ]{4,})";
        Pattern pattern = Pattern.compile(patternPhoneNumber);

        Matcher matcher = pattern.matcher(phone);
        String matcherPhoneNumber = "";
        // Only the first match is used. For "Tel (+84) 912 345 678", the search fails at each
        // earlier position and matches "(+84) 912 345 678". When nothing matches, the dialog shows
        // an empty number and Yes does nothing, because callPhone ignores empty input.
        if (matcher.find()) {
            matcherPhoneNumber = matcher.group(0);
        }
        String message = String.format(FUtils.getString(R.string.CALL_CONFIRM),matcherPhoneNumber);
        final String phoneToCall = matcherPhoneNumber;

        dialogYN.setMessage(message);
        dialogYN.setButton(DialogInterface.BUTTON_POSITIVE, FUtils.getString(R.string.L_ACTION_YES),
                (dialog, which) -> {
                    try {
                        callPhone(activity, phoneToCall);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.MSG_DEVICE_NOT_SUPPORT_CALL_PHONE, Toast.LENGTH_SHORT).show();
                    }
                });
        // The No button has an empty handler, so pressing it only closes the dialog.
        dialogYN.setButton(DialogInterface.BUTTON_NEGATIVE, FUtils.getString(R.string.L_ACTION_NO),
                (dialog, which) -> {
                });
        dialogYN.setIcon(android.R.drawable.ic_dialog_alert);
        dialogYN.show();
    }


    /**
     * matches() requires the whole string to fit the platform phone pattern, not just part of it.
     * Null or empty input returns false without matching.
     */
    public static boolean validatePhoneNumber(String phoneNo) {
        if (!TextUtils.isEmpty(phoneNo))
            return Patterns.PHONE.matcher(phoneNo).matches();
        return false;
    }

    /**
     * Only the exact, case-sensitive string "verified" shows the verified status. Null and every
     * other value show UDF.
     */
    public static void checkVerify(RoundedVerified icon_verifies, String verified) {
        if (verified != null && "verified".equals(verified)) {
            icon_verifies.setStatusIcon(RoundedVerified.STATUS.VERIFYED);
        } else {
            icon_verifies.setStatusIcon(RoundedVerified.STATUS.UDF);
        }
    }


    /**
     * Joins the two strings with one space. The first part is drawn at 1.5 times the size, and the
     * second part is underlined, starting after the space. For example, "123" and "abc" give "123
     * abc", with the size span over 0..3 and the underline over 4..7. If either string is empty,
     * the TextView is left unchanged.
     */
    public static void setTextSmallSize(TextView textView, String strNormal, String strSmall) {

        if (!TextUtils.isEmpty(strNormal) && !TextUtils.isEmpty(strSmall)) {
            String strFDCAcc = strNormal + " " + strSmall;
            SpannableString spannableString= new SpannableString(strFDCAcc);
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0,strNormal.length(),  0);
            spannableString.setSpan(new UnderlineSpan(), strNormal.length()+1,strFDCAcc.length(),  0);
            textView.setText(spannableString);
        }
    }


    /**
     * Wraps the raw link string in an OpenInAppModel and returns whatever the application's
     * redirectTo reports for it.
     */
    public static boolean redirectFromLink(Activity activity, String request) {
        OpenInAppModel msgNotification = new OpenInAppModel();
        msgNotification.setStrUri(request);
        return (ApplicationConfigs.getInstance()).getBaseApplication().redirectTo(activity,msgNotification);
    }

    /**
     * Needs a non-null adapter and a layout manager that is a GridLayoutManagerWithEventLayout, or
     * the cast fails. It works from the last completely visible position and returns false when
     * the adapter is empty.
     */
    public static boolean isLastItemDisplaying(RecyclerView recyclerView, int endListThreshold, int endListType) {

        if (recyclerView.getAdapter().getItemCount() != 0) {
            GridLayoutManagerWithEventLayout layoutManager = (GridLayoutManagerWithEventLayout) recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // With a positive threshold, it checks the view type of the last endListThreshold
            // positions, counting down from the last visible one, and skips positions at or below
            // 0. For example, last=10 and threshold=3 test 10, 9 and 8. It returns true on the
            // first one whose type equals endListType.
            if (endListThreshold > 0 && endListType > -1) {
                int position;
                for (int i = 0; i < endListThreshold; i++) {
                    if (lastVisibleItemPosition > 0 && lastVisibleItemPosition - i > 0) {
                        position = lastVisibleItemPosition - i;
                    } else {
                        continue;
                    }
                    if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                        if (recyclerView.getAdapter().getItemViewType(position) == endListType) {
                            return true;
                        }
                    }
                }
                return false;
            } else if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                if (lastVisibleItemPosition > -1 && endListType != -1 && recyclerView.getAdapter().getItemCount() > lastVisibleItemPosition) {
                    return recyclerView.getAdapter().getItemViewType(lastVisibleItemPosition) == endListType;
                } else {
                    return lastVisibleItemPosition == (recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        }
        return false;
    }

    /**
     * Null-safe equality: two nulls are equal, and when a is null and b is not, the result is
     * false without calling equals.
     */
    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        return a == null ? (b == null) : a.equals(b);
    }

    /**
     * Builds a POST request to url with the given parameters, cancels the task passed in if there
     * is one, then starts a new GetLinkRedirectedTask that reports to callBack. The new task is
     * held only in the local parameter.
     */
    public static void getRedirectLink(String url, List<CloudRequestParam> params, GetLinkRedirectedTask getLinkRedirectedTask, OnAsyncTaskCallBack<CloudResponse> callBack) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setMethod("POST");
        cloudRequest.setURL(url);
        // Redirect following is turned off on this request.
        cloudRequest.setCanRedirect(false);
        cloudRequest.addListRequestParameter(params);

        if (getLinkRedirectedTask != null){
            FUtils.checkAndCancelTasks(getLinkRedirectedTask);
        }
        getLinkRedirectedTask = new GetLinkRedirectedTask(cloudRequest, callBack);
        getLinkRedirectedTask.executeTaskMultiMode();
    }

    public static void openServerErrorAlert(final Activity activity) {
        Intent dialogIntent = new Intent(activity, ServerErrorAlertActivity.class);
        // SINGLE_TOP reuses an error screen that is already at the top of the task instead of
        // stacking a second one.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(dialogIntent);
    }
}
