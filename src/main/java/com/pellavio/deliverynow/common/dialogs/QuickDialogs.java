/*
 * Builds and shows Android AlertDialogs for the delivery screens. The plain variants (OK, Close,
 * Yes/No, one and two buttons, update and cloud error) all funnel into one core showAlert method,
 * each adding fixed resource labels and listeners. A few methods go further: the read-data-error
 * and require-update dialogs end the process from their buttons, the order-confirm dialog starts
 * background tasks and publishes a refresh event, and the rating dialog hands its configuration to
 * AppRate. The class holds no fields, and its three synchronized methods share the class lock.
 */
package com.pellavio.deliverynow.common.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.rateapp.AppRate;
import com.pellavio.deliverynow.common.dialogs.rateapp.OnClickRateAppListener;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.events.RefreshNotifyOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.DeleteNotificationTask;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.PostConfirmOrderTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;

@Deprecated
public class QuickDialogs {

    /**
     * Returns true when a new dialog should not be opened: there is no activity, the activity is
     * finishing, or the given dialog is already on screen. For example, a live activity with a
     * null dialog yields false, so the caller may show one.
     */
    public static boolean checkDialogOpening(Activity activity, AlertDialog dialog){
        return activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing());
    }

    /**
     * Core builder behind most methods here. The positive button takes strActionOK and actionOK,
     * and the negative one takes strActionCancel and actionCancel. A null label leaves that button
     * out, which is how the one-button variants end up with a single button.
     */
    public static AlertDialog showAlert(Activity activity, boolean cancelable, String title, String message, String strActionOK, String strActionCancel, DialogInterface.OnClickListener actionOK, DialogInterface.OnClickListener actionCancel){
        // The dialog is only built for an activity that DNUtilFuntions does not report as
        // finished.
        if(!DNUtilFuntions.checkActivityFinished(activity)){
            return new AlertDialog.Builder(activity)
                    .setCancelable(cancelable)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(strActionOK, actionOK)
                    .setNegativeButton(strActionCancel, actionCancel)
                    .show();
        }
        // Callers that keep the returned dialog, for instance to pass it to checkDialogOpening
        // later, must handle this null.
        return null;
    }

    /**
     * Same as the core builder but with no title, and the dialog is not returned to the caller.
     */
    public static void showAlert(Activity activity, boolean cancelable, String message, String strActionOK, String strActionCancel, DialogInterface.OnClickListener actionOK, DialogInterface.OnClickListener actionCancel){
        showAlert(activity, cancelable, null, message, strActionOK, strActionCancel, actionOK, actionCancel);
    }

    /**
     * The default OK handler only dismisses, so the single button just closes the dialog.
     */
    public static void showAlertOk(Activity activity, String message){
        showAlertOk(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Passes a null listener; the AlertDialog still closes itself when its button is clicked.
     */
    public static void showAlertOk(Activity activity, String title, String message){
        showAlertOk(activity, true, title, message, null);
    }

    public static void showAlertOk(Activity activity, String message, DialogInterface.OnClickListener actionClickOK){
        showAlertOk(activity, true, message, actionClickOK);
    }

    /**
     * The OK label comes from the activity's resources, and the negative slot is left empty so
     * only one button shows.
     */
    public static void showAlertOk(Activity activity, boolean cancelable, String message, DialogInterface.OnClickListener actionClickOK){
        showAlert(activity, cancelable, null, message, activity.getString(R.string.dn_L_ACTION_OK), null, actionClickOK, null);
    }

    /**
     * Same as the previous overload but with a title, returning the dialog, or null when the
     * activity is finished.
     */
    public static AlertDialog showAlertOk(Activity activity, boolean cancelable, String title, String message, DialogInterface.OnClickListener actionClickOK){
        return showAlert(activity, cancelable, title, message, activity.getString(R.string.dn_L_ACTION_OK), null, actionClickOK, null);
    }

    /**
     * The Close variants differ only in title, return value and cancelability; each uses the Close
     * label and a listener that dismisses.
     */
    public static AlertDialog showAlertClose(Activity activity, String message){
        return showAlert(activity, true, null, message, activity.getString(R.string.dn_L_ACTION_CLOSE), null, (dialog, which) -> dialog.dismiss(), null);
    }

    public static void showAlertClose(Activity activity, String title, String message){
        showAlert(activity, true, title, message, activity.getString(R.string.dn_L_ACTION_CLOSE), null, (dialog, which) -> dialog.dismiss(), null);
    }

    public static void showAlertClose(Activity activity, boolean cancelable, String title, String message){
        showAlert(activity, cancelable, title, message, activity.getString(R.string.dn_L_ACTION_CLOSE), null, (dialog, which) -> dialog.dismiss(), null);
    }

    /**
     * show dialog with two option: YES and NO
     */
    public static void showAlertYesNoConfirm(Activity activity, boolean cancelable, String message, DialogInterface.OnClickListener actionAgree){
        // Labels are swapped relative to the slots: the positive slot shows the NO label and only
        // dismisses, while the negative slot shows the YES label and runs actionAgree.
        showAlert(activity, cancelable, message,
                activity.getString(R.string.dn_L_ACTION_NO),
                activity.getString(R.string.dn_L_ACTION_YES),
                (dialog, which) -> dialog.dismiss(),
                actionAgree);
    }

    /**
     * show dialog with two option: YES and NO
     */
    public static void showAlertYesNoConfirm(Activity activity, boolean cancelable, String message, DialogInterface.OnClickListener actionCancel, DialogInterface.OnClickListener actionAgree){
        // Same slot order as above: actionCancel sits behind the NO label in the positive slot,
        // and actionAgree sits behind the YES label in the negative slot.
        showAlert(activity, cancelable, message,
                activity.getString(R.string.dn_L_ACTION_NO),
                activity.getString(R.string.dn_L_ACTION_YES),
                actionCancel,
                actionAgree);
    }

    /**
     * show dialog with two option: YES and NO
     */
    public static void showAlertYesNoConfirm(Activity activity, boolean cancelable, String title, String message, DialogInterface.OnClickListener actionCancel, DialogInterface.OnClickListener actionAgree){
        showAlert(activity, cancelable, title, message,
                activity.getString(R.string.dn_L_ACTION_NO),
                activity.getString(R.string.dn_L_ACTION_YES),
                actionCancel,
                actionAgree);
    }

    /**
     * Not cancelable, so back presses and outside touches do not close it; its only button,
     * labelled with the update text, merely dismisses. The synchronized modifier locks on the
     * QuickDialogs class, a lock shared with the other two synchronized dialogs.
     */
    synchronized public static AlertDialog showDialogUpdate(Activity activity, String titleError, String strDialogMessage) {
        return QuickDialogs.showAlert(
                activity,
                false,
                titleError,
                strDialogMessage,
                activity.getString(R.string.dn_TEXT_UPDATE),
                null,
                (dialog, which) -> dialog.dismiss(),
                null);
    }

    /**
     * Not cancelable, and both buttons end the app. Close clears the stored last metadata update
     * time before finishing and exiting, while Retry kills the process at once.
     */
    synchronized public static AlertDialog showDialogReadDataError(Activity activity) {
        String errorTitle = activity.getString(R.string.dn_L_ERROR);
        String strDialogMessage = activity.getString(R.string.dn_L_ALERT_ERROR_METADATA_UPDATE);

        return showAlert(
                activity,
                false,
                errorTitle,
                strDialogMessage,
                activity.getString(R.string.dn_L_ACTION_CLOSE),
                FUtils.getString(R.string.L_ACTION_RETRY),
                (dialog, which) -> {
                    /*
                     * reset time sync database server
                     */
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), "");
                    // finish() alone would leave the process running; System.exit(0) then stops
                    // it.
                    activity.finish();
                    System.exit(0);
                },
                (dialog, which) -> {
                    // Kills the current process using its own pid; no stored value is cleared on
                    // this path.
                    android.os.Process.killProcess(android.os.Process.myPid());
                });
    }

    synchronized public static AlertDialog showDialogRequireUpdate(final Activity activity, int httpCode, String titleError, String strDialogMessage, String newAppVersion) {
        // Only these two codes lead to a dialog; any other httpCode returns null without showing
        // anything.
        int ERROR_REQUIRE_UPDATE = 529;
        int TIME_OUT_REQUIRE_UPDATE = 530;

        // A null or empty title or message falls back to the resource defaults, so the dialog
        // always has text.
        if (TextUtils.isEmpty(titleError))
            titleError = activity.getResources().getString(R.string.dn_L_TITLE_UPDATE_NEW_VERSION);
        if (TextUtils.isEmpty(strDialogMessage))
            strDialogMessage = activity.getResources().getString(R.string.dn_MSG_ERROR_UPDATE_NEW_VERSION);

        // For example, httpCode 530 with newAppVersion set shows the Accept dialog, while 200
        // skips both branches and returns null.
        if ((httpCode == ERROR_REQUIRE_UPDATE || httpCode == TIME_OUT_REQUIRE_UPDATE)) {
            if (!TextUtils.isEmpty(newAppVersion)) {
                // With a known version, Accept opens the store for it, then finishes the activity
                // and exits the process. The dialog is not cancelable, so that button is the only
                // way out.
                return new AlertDialog.Builder(activity)
                        .setTitle(titleError)
                        .setMessage(strDialogMessage)
                        .setPositiveButton(R.string.dn_L_ACTION_ACCEPT, (dialog, which) -> {
                            DNUtilFuntions.openAppInGooglePlay(activity, newAppVersion);
                            activity.finish();
                            System.exit(0);
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // Without a version, the store is opened with an empty string and the button uses
                // the open-store label instead.
                return new AlertDialog.Builder(activity)
                        .setTitle(titleError)
                        .setMessage(strDialogMessage)
                        .setPositiveButton(R.string.dn_L_OPEN_APP_STORE,
                                (dialog, which) -> {
                                    DNUtilFuntions.openAppInGooglePlay(activity, "");
                                    activity.finish();
                                    System.exit(0);
                                })
                        .setCancelable(false)
                        .show();
            }
        }
        return null;
    }

    /**
     * show dialog with two option
     */
    public static AlertDialog showAlertTwoBtn(Activity activity, boolean cancelable, String message, String strButton1, String strButton2, DialogInterface.OnClickListener actionBtn1, DialogInterface.OnClickListener actionBtn2){
       // Thin wrapper: strButton1 and actionBtn1 go to the positive slot, and strButton2 and
       // actionBtn2 go to the negative slot.
       return showAlert(activity, cancelable, null, message, strButton1, strButton2, actionBtn1, actionBtn2);
    }

    /**
     * show dialog with two option
     */
    public static AlertDialog showAlertTwoBtn(Activity activity, boolean cancelable, String title, String message, String strButton1, String strButton2, DialogInterface.OnClickListener actionBtn1, DialogInterface.OnClickListener actionBtn2){
       return showAlert(activity, cancelable, title, message, strButton1, strButton2, actionBtn1, actionBtn2);
    }

    /**
     * show dialog once button
     */
    public static void showAlertOnceBtn(Activity activity, boolean cancelable, String title, String message, String strButton1, DialogInterface.OnClickListener actionBtn1){
        // Passing null for the second label and listener leaves a single button.
        showAlert(activity, cancelable, title, message, strButton1, null, actionBtn1, null);
    }

    /**
     * show dialog once button
     */
    public static void showAlertOnceBtn(Activity activity, boolean cancelable, String message, String strButton1, DialogInterface.OnClickListener actionBtn1){
        showAlert(activity, cancelable, null, message, strButton1, null, actionBtn1, null);
    }

    /**
     * Shows a Close dialog for a failed or missing response, and nothing for a response whose HTTP
     * status is OK.
     */
    public static void checkAndShowCloudErrorDialog(final Activity activity, CloudResponse response) {
        String errorTitle = DNUtilFuntions.getString(R.string.TEXT_ERROR);
        String errorMsg = DNUtilFuntions.getString(R.string.SERVERERROR);
        // A null response falls to the else branch and shows the generic error title with the
        // server-error message.
        if(response != null){
            if(!response.isHttpStatusOK()){
                String title = response.getErrorTitle();
                String msg = response.getErrorMsg();
                // The server's texts replace both defaults when either one is non-empty, so one of
                // them may be shown empty. For example, title "" with msg "Busy" gives an untitled
                // dialog reading "Busy".
                if(!ValidUtil.isTextEmpty(title) || !ValidUtil.isTextEmpty(msg)){
                    errorTitle = title;
                    errorMsg = msg;
                }
                // After this the method returns; a response whose status is OK skips this block
                // and shows nothing.
                showAlertClose(activity, true, errorTitle, errorMsg);
                return;
            }
        }else{
            showAlertClose(activity, true, errorTitle, errorMsg);
        }
    }

    public static void showRatingApp(FragmentActivity fragmentActivity, OnClickRateAppListener onClickRateAppListener) {
        // Configures AppRate with the custom layout and the thresholds of 5 install days, 15
        // launches and a remind interval of 5; the conditions themselves are evaluated inside
        // AppRate.
        AppRate.with(fragmentActivity)
                .setView(R.layout.dn_dialog_rate_app)
                .setInstallDays(5)
                .setLaunchTimes(15)
                .setRemindInterval(5)
                .setShowLaterButton(true)
                .setCancelable(true)
                .setDebug(false)

                .setOnClickButtonListener(new OnClickRateAppListener() {
                    // Every button dismisses the dialog, then forwards the click to the listener
                    // passed into this method, if any.
                    @Override
                    public void onClickRateNow() {
                        AppRate.dismiss();
                        if (onClickRateAppListener != null) onClickRateAppListener.onClickRateNow();
                    }

                    @Override
                    public void onClickRemindMeLater() {
                        AppRate.dismiss();
                        if (onClickRateAppListener != null) onClickRateAppListener.onClickRemindMeLater();
                    }

                    @Override
                    public void onClickNoThanks() {
                        AppRate.dismiss();
                        if (onClickRateAppListener != null) onClickRateAppListener.onClickNoThanks();
                    }
                })

                .monitor();

        // Called after monitor(); whether the dialog appears is decided by AppRate from the
        // settings above.
        AppRate.showRateDialogIfMeetsConditions(fragmentActivity);
    }

    public static void showDialogConfirmOrder(Activity activity, OpenInAppModel msgNotification) {
        // A finishing activity or a null notification returns silently. A non-null notification is
        // still expected to carry a URI and a message.
        if (FUtils.checkActivityFinished(activity) || msgNotification == null) return;
        // The title, both button labels and the target all come from the notification URI's query
        // string; a missing parameter yields null.
        String strTitle = msgNotification.getUri().getQueryParameter("title");
        // The message is parsed as HTML and reduced to plain text, dropping the markup.
        String strContent = Html.fromHtml(msgNotification.getMsg()).toString();
        String confirmText = msgNotification.getUri().getQueryParameter("positivebtn");
        String deleteText = msgNotification.getUri().getQueryParameter("negativebtn");
        String strTarget = msgNotification.getUri().getQueryParameter("target");
        // The string id is parsed to an int so either button can cancel the matching system
        // notification.
        int notificationId = NumberParseUtils.newInstance().parseInt(msgNotification.getMsgId());
        // Both buttons run the same three steps: cancel the system notification, delete the
        // notification on the server, and post either "positive" or "negative" to the target.
        AlertDialogUtils.showAlert(activity, strTitle, strContent, confirmText, deleteText, (dialog, which) -> {
            DNUtilFuntions.cancelNotification(activity, notificationId);
            //delete notification
            DeleteNotificationTask.newInstance(activity, msgNotification.getMsgId()).execute();
            //accept order
            PostConfirmOrderTask.newInstance(activity, strTarget, "positive", new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse result) {
                    // Only a valid response publishes RefreshNotifyOrderEvent; a failed post
                    // leaves subscribers unnotified.
                    if (CloudUtils.isResponseValid(result)){
                        DefaultEventManager.getInstance().publishEvent(new RefreshNotifyOrderEvent(null));
                    }
                }

            }).execute();
        }, (dialog, which) -> {
            // The delete task's result is not checked before the order post is started, on this
            // path and the positive one alike.
            DNUtilFuntions.cancelNotification(activity, notificationId);
            //delete notification
            DeleteNotificationTask.newInstance(activity, msgNotification.getMsgId()).execute();
            //cancel order
            PostConfirmOrderTask.newInstance(activity, strTarget, "negative", new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse result) {
                    if (CloudUtils.isResponseValid(result)) {
                        DefaultEventManager.getInstance().publishEvent(new RefreshNotifyOrderEvent(null));
                    }
                }
            }).execute();
        });
    }

    /**
     * A null assignee shows nothing. Otherwise the shipper name becomes the title, and the message
     * is the feedback string formatted with the seniority text.
     */
    public static void showDialogShipperSeniority(FragmentActivity fragmentActivity, Assignee assignee) {
        if (assignee != null) {
            String shipperName = assignee.getUserName();
            String shipperSeniority = FUtils.getString(R.string.dn_msg_help_feedback, assignee.getStrSeniority());
            String titleOk = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(fragmentActivity, shipperName, shipperSeniority, titleOk);
        }
    }
}
