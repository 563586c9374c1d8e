/*
 * Static helpers that build and show AppCompat AlertDialogs for an Activity. They cover plain one-
 * and two-button alerts, error alerts built from a CloudResponse, a booking-status prompt built
 * from a notification's URI, and update or data-error prompts that can end the process. Most
 * wrappers pass their arguments on to the eight-argument showAlert or to showAlertNew. Both of
 * those skip showing when TNUtilFunctions.checkActivityFinished reports the activity as finished.
 * No state is kept between calls, and each dialog is shown at once through Builder.show().
 */
package com.pellavio.tablenow.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.functions.history.PostSignalStatusBookingTask;
import com.pellavio.tablenow.functions.notification.DeleteNotificationTask;
import com.pellavio.tablenow.functions.notification.RefreshListNotifyEvent;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;

public class QuickDialogs {

    /**
     * Cancelable one-button alert with no title, whose close button only dismisses the dialog.
     */
    public static void showAlertClose(Activity activity, String body) {
        showAlert(activity, true, null, body, activity.getString(R.string.tn_action_close), null, (dialog, which) -> dialog.dismiss(), null);
    }

    /**
     * The "right" title and listener fill the positive slot and the "left" ones fill the negative
     * slot. A null button title leaves that button out, which the close helpers rely on by passing
     * null for the left one. Returns null instead of a dialog when the activity is finished.
     */
    public static AlertDialog showAlert(Activity activity, boolean cancelAble, String title, String msg, String titleButtonRight, String titleButtonLeft, DialogInterface.OnClickListener clickRight, DialogInterface.OnClickListener clickLeft) {
        return !TNUtilFunctions.checkActivityFinished(activity) ? new AlertDialog.Builder(activity)
                .setCancelable(cancelAble)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(titleButtonRight, clickRight)
                .setNegativeButton(titleButtonLeft, clickLeft)
                .show() : null;
    }

    /**
     * Returns without showing anything when msg is null or empty, so callers can pass text without
     * checking it first.
     */
    public static void showAlert(Activity activity, CharSequence msg) {
        if (TNUtilFunctions.checkActivityFinished(activity) || TextUtils.isEmpty(msg))
            return;
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) ->
                        dialog.dismiss()
                ).show();
    }

    /**
     * All int arguments are string resource ids. Here btnleft fills the positive slot and btnRight
     * the negative one, the reverse of the eight-argument showAlert's left and right naming.
     */
    public static void showAlert(Activity activity, int btnleft, int btnRight, int title, int msg,
                                 DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        if (!TNUtilFunctions.checkActivityFinished(activity))
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(btnleft, btnLeftClick)
                    .setNegativeButton(btnRight, btnRightClick)
                    .show();
    }

    /**
     * Non-cancelable, so only the OK button closes it. It always returns the shown dialog, never
     * null.
     */
    public static AlertDialog showAlertOk(Activity activity, String body) {
        return new AlertDialog.Builder(activity)
                .setMessage(body)
                .setPositiveButton(R.string.L_ACTION_OK, (dialog, which) ->
                        dialog.dismiss()
                )
                .setCancelable(false)
                .show();
    }

    /**
     * Cancelable close-only alert that adds a title to the one-argument variant.
     */
    public static void showAlertClose(Activity activity, String title, String body) {
        showAlert(activity, true, title, body, activity.getString(R.string.tn_action_close), null, (dialog, which) -> dialog.dismiss(), null);
    }


    /**
     * Same close-only alert, with cancelability chosen by the caller.
     */
    public static void showAlertClose(Activity activity, boolean cancelAble, String title, String body) {
        showAlert(activity, cancelAble, title, body, activity.getString(R.string.tn_action_close), null, (dialog, which) -> dialog.dismiss(), null);
    }

    /**
     * Only reorders the arguments, so callers can pass cancel before OK.
     */
    public static AlertDialog showAlertTwoBtn(Activity activity, boolean cancelAble, String title, String msg, String btnCancel, String btnOk, DialogInterface.OnClickListener onClickOk, DialogInterface.OnClickListener onClickCancel) {
        // btnOk becomes the positive button with onClickOk, and btnCancel becomes the negative
        // button with onClickCancel.
        return showAlert(activity, cancelAble, title, msg, btnOk, btnCancel, onClickOk, onClickCancel);
    }

    /**
     * Each showAlertOnceBtn overload fills one missing argument with null, first the title and
     * then the cancel listener.
     */
    public static void showAlertOnceBtn(Activity activity, boolean cancelAble, String msg, String btnClose, DialogInterface.OnClickListener click) {
        showAlertOnceBtn(activity, cancelAble, null, msg, btnClose, click);
    }

    public static void showAlertOnceBtn(Activity activity, boolean cancelAble, String title, String msg, String btnClose, DialogInterface.OnClickListener click) {
        showAlertOnceBtn(activity, cancelAble, title, msg, btnClose, click, null);
    }

    public static void showAlertOnceBtn(Activity activity, boolean cancelAble, String title, String msg, String btnClose, DialogInterface.OnClickListener click,
                                        DialogInterface.OnCancelListener onCancel) {
        // btnClose takes the positive slot and the negative title is null, so the dialog has
        // exactly one button.
        showAlertNew(activity, cancelAble, title, msg, btnClose, null, click, null, onCancel);
    }

    /**
     * onCancel runs when a cancelable dialog is dismissed by back or by an outside touch, not when
     * a button is clicked.
     */
    public static void showAlertNew(Activity activity, boolean cancelAble, String title, String msg, String btnLeft, String btnRight, DialogInterface.OnClickListener clickLeft, DialogInterface.OnClickListener clickRight, DialogInterface.OnCancelListener onCancel) {
        if (!TNUtilFunctions.checkActivityFinished(activity))
            new AlertDialog.Builder(activity)
                    .setCancelable(cancelAble)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(btnLeft, clickLeft)
                    .setNegativeButton(btnRight, clickRight)
                    .setOnCancelListener(onCancel)
                    .show();
    }

    /**
     * Returns silently on an HTTP OK response. Otherwise it shows the generic error title and
     * SERVERERROR text, unless the response carries its own title or message.
     */
    public static void checkAndShowCloudErrorDialog(Activity activity, CloudResponse response) {
        String title = TNUtilFunctions.getString(R.string.TEXT_ERROR);
        String msg = TNUtilFunctions.getString(R.string.SERVERERROR);
        if (response != null) {
            if (response.isHttpStatusOK()) {
                return;
            } else {
                String _title = response.getErrorTitle();
                String _msg = response.getErrorMsg();
                // If either field is non-empty, both replace the defaults together. For example, a
                // title "Timeout" with an empty message shows "Timeout" with an empty body, and
                // the default text is dropped.
                if (!ValidUtil.isTextEmpty(_title) || !ValidUtil.isTextEmpty(_msg)) {
                    title = _title;
                    msg = _msg;
                }
                showAlertClose(activity, true, title, msg);
            }
        } else {
            showAlertClose(activity, true, title, msg);
        }
    }

    public static void showAlertCloudDialog(Activity context, CloudResponse response) {
        showAlertCloudDialog(context, response, null, true);
    }

    /**
     * Unlike checkAndShowCloudErrorDialog, this shows a dialog whatever the HTTP status. It has
     * one OK button whose listener may be null.
     */
    public static void showAlertCloudDialog(Activity context, CloudResponse response, DialogInterface.OnClickListener onClickOK, boolean cancelable) {
        if (TNUtilFunctions.checkActivityFinished(context)) return;
        String title = "";
        String msg = "";
        if (response != null) {
            title = response.getErrorTitle();
            msg = response.getErrorMsg();
        }
        // Fallback for a null response or missing error text: the title is blanked and the
        // network-error string is used as the message.
        if (ValidUtil.isTextEmptyAll(title, msg)) {
            title = "";
            msg = TNUtilFunctions.getString(R.string.MICROSCREENACTIVITY_NETWORKERROR);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(msg)
                .setPositiveButton(R.string.L_ACTION_OK, onClickOK)
                .show();
    }

    /**
     * Title, button labels and the target value are read from query parameters of the
     * notification's URI. The HTML message is flattened to plain text. The two buttons run the
     * same steps and differ only in the "negative" or "positive" signal they post.
     */
    public static void showDialogChangeStatusBooking(Activity context, OpenInAppModel noti) {
        if (FUtils.checkActivityFinished(context) || noti == null) return;

        String title;
        String msg;
        String btnLeft;
        String btnRight;
        String target;
        // The single-argument Html.fromHtml is deprecated from API 24 (N), and the overload with a
        // mode flag exists only from that level on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            msg = Html.fromHtml(noti.getMsg()).toString();
        } else {
            msg = Html.fromHtml(noti.getMsg(), Html.FROM_HTML_MODE_LEGACY).toString();
        }
        title = noti.getUri().getQueryParameter("title");
        btnRight = noti.getUri().getQueryParameter("positivebtn");
        btnLeft = noti.getUri().getQueryParameter("negativebtn");
        target = noti.getUri().getQueryParameter("target");
        // The numeric form of the message id is used to cancel the posted system notification. The
        // string form is still passed to DeleteNotificationTask.
        int notificationId = NumberParseUtils.newInstance().parseInt(noti.getMsgId());
        // The left label and listener post "negative" and the right ones post "positive". The
        // context must be a FragmentActivity, or this cast throws.
        AlertDialogUtils.showAlert((FragmentActivity) context, title, msg, btnLeft, btnRight,
                (dialog, which) -> {
                    // Order per click: remove the system notification, send the status signal for
                    // target, delete the stored notification, publish a list refresh event, then
                    // dismiss.
                    TNUtilFunctions.cancelNotification(context, notificationId);
                    PostSignalStatusBookingTask.execute(context, target, "negative");
                    DeleteNotificationTask.newInstance(context, noti.getMsgId()).execute();
                    DefaultEventManager.getInstance().publishEvent(new RefreshListNotifyEvent(null));
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    TNUtilFunctions.cancelNotification(context, notificationId);
                    PostSignalStatusBookingTask.execute(context, target, "positive");
                    DeleteNotificationTask.newInstance(context, noti.getMsgId()).execute();
                    DefaultEventManager.getInstance().publishEvent(new RefreshListNotifyEvent(null));
                    dialog.dismiss();
                }, false, 1);
    }

    /**
     * Synchronized on the class, so concurrent callers show these dialogs one at a time. An empty
     * title or msg falls back to the string resources. Codes other than 529 and 530 show nothing
     * and return null.
     */
    public synchronized static AlertDialog showDialogRequireUpdate(Activity foodyFragmentActivity, int code, String title, String msg, String url) {
        if (TextUtils.isEmpty(title))
            title = foodyFragmentActivity.getResources().getString(R.string.L_TITLE_UPDATE_NEW_VERSION);
        if (TextUtils.isEmpty(msg))
            msg = foodyFragmentActivity.getResources().getString(R.string.MSG_ERROR_UPDATE_NEW_VERSION);
        // Only these response codes demand a forced update
        if (code == 529 || code == 530) {
            AlertDialog dialog;
            // With a url, Accept opens that url in Google Play. Without one, the button is
            // labelled to open the store and calls the same helper with no url. In both cases the
            // activity is finished and System.exit(0) ends the process. The dialog cannot be
            // cancelled, so the user cannot go on in the app.
            if (!TextUtils.isEmpty(url)) {
                dialog = new AlertDialog.Builder(foodyFragmentActivity).setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.L_ACTION_ACCEPT, (dialog1, which) -> {
                            FUtils.openAppInGooglePlay(foodyFragmentActivity, url);
                            foodyFragmentActivity.finish();
                            System.exit(0);
                        })
                        .setCancelable(false).show();
            } else {
                dialog = new AlertDialog.Builder(foodyFragmentActivity).setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.L_OPEN_APP_STORE, (dialog12, which) -> {
                            FUtils.openAppInGooglePlay(foodyFragmentActivity, "");
                            foodyFragmentActivity.finish();
                            System.exit(0);
                        }).setCancelable(false).show();
            }
            return dialog;
        }
        return null;
    }

    /**
     * Non-cancelable single-button prompt whose update button only dismisses the dialog.
     */
    public static synchronized AlertDialog showDialogUpdate(Activity context, String title, String msg) {
        return showAlert(context, false, title, msg, context.getString(R.string.TEXT_UPDATE), null, (dialog, i) -> {
            dialog.dismiss();
        }, null);
    }

    /**
     * Non-cancelable error dialog. Its close button clears the stored metadata last-update time,
     * finishes the activity and ends the process with System.exit(0).
     */
    public static synchronized AlertDialog showDialogReadDataError(final Activity context) {
        String title = context.getString(R.string.tn_txt_error);
        String msg = context.getString(R.string.tn_msg_error_metadata_update);
        return showAlert(context, false, title, msg, context.getString(R.string.L_ACTION_CLOSE), null, (dialog, i) -> {
            TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), "");
            context.finish();
            System.exit(0);
        }, null);
    }
}
