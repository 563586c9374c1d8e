package com.pellavio.base.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.R;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.utils.FUtils;

/**
 * Shows the app's alert dialogs (CustomAlertDialog). Buttons are numbered from 1 in the order
 * given; a button whose listener is null just closes the dialog, and a given listener must close
 * it itself. Nothing is shown over a finishing activity; the dialog is returned either way.
 */
public class AlertDialogUtils {

    public static CustomAlertDialog showAlert(Activity activity, String msg) {
        return showAlert(activity, null, msg, FUtils.getString(R.string.L_ACTION_OK), null, true);
    }

    public static CustomAlertDialog showAlert(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        return showAlert(activity, null, msg, FUtils.getString(R.string.L_ACTION_OK), listener, true);
    }

    public static CustomAlertDialog showAlert(Activity activity, String title, String msg) {
        return showAlert(activity, title, msg, FUtils.getString(R.string.L_ACTION_OK), null, true);
    }

    public static CustomAlertDialog showAlert(Activity activity, String title, String msg, String btnText) {
        return showAlert(activity, title, msg, btnText, null, true);
    }

    public static CustomAlertDialog showAlert(Activity activity, String msg, String btnText,
                                              DialogInterface.OnClickListener listener) {
        return showAlert(activity, null, msg, btnText, listener, true);
    }

    /**
     * One button; cancelListener runs when the dialog is cancelled (back key or a touch outside).
     */
    public static CustomAlertDialog showAlert(Activity activity, String msg, String btnText,
                                              DialogInterface.OnClickListener listener,
                                              DialogInterface.OnCancelListener cancelListener) {
        CustomAlertDialog dialog = new CustomAlertDialog((FragmentActivity) activity, null, msg, btnText, listener);
        dialog.setOnCancelListener(cancelListener);
        return show(activity, dialog, true);
    }

    public static CustomAlertDialog showAlert(Activity activity, String msg, String btnText,
                                              DialogInterface.OnClickListener listener, boolean cancelable) {
        return showAlert(activity, null, msg, btnText, listener, cancelable);
    }

    public static CustomAlertDialog showAlert(Activity activity, String title, String msg, String btnText,
                                              DialogInterface.OnClickListener listener, boolean cancelable) {
        CustomAlertDialog dialog = new CustomAlertDialog((FragmentActivity) activity, title, msg, btnText, listener);
        return show(activity, dialog, cancelable);
    }

    public static CustomAlertDialog showAlert(Activity activity, String title, String msg, String btnText1, String btnText2,
                                              DialogInterface.OnClickListener listener1,
                                              DialogInterface.OnClickListener listener2) {
        return showAlert(activity, title, msg, btnText1, btnText2, listener1, listener2, true);
    }

    public static CustomAlertDialog showAlert(Activity activity, String title, String msg, String btnText1, String btnText2,
                                              DialogInterface.OnClickListener listener1,
                                              DialogInterface.OnClickListener listener2, boolean cancelable) {
        return showAlert(activity, title, msg, btnText1, btnText2, listener1, listener2, cancelable, -1);
    }

    /**
     * negativePos is the 1-based button drawn in the highlight colour, -1 for none.
     */
    public static CustomAlertDialog showAlert(Activity activity, String title, String msg, String btnText1, String btnText2,
                                              DialogInterface.OnClickListener listener1,
                                              DialogInterface.OnClickListener listener2, boolean cancelable, int negativePos) {
        CustomAlertDialog dialog = new CustomAlertDialog((FragmentActivity) activity, title, msg, btnText1, btnText2,
                listener1, listener2, negativePos);
        return show(activity, dialog, cancelable);
    }

    /**
     * layoutType 1 picks the dialog's alternate layout.
     */
    public static CustomAlertDialog showAlert(Activity activity, String title, String msg, String btnText1, String btnText2,
                                              DialogInterface.OnClickListener listener1,
                                              DialogInterface.OnClickListener listener2, int negativePos, int layoutType) {
        return showAlert(activity, title, msg, btnText1, btnText2, null, listener1, listener2, null, negativePos, layoutType);
    }

    /**
     * Up to three buttons; a button without text is hidden. layoutType 1 picks the dialog's
     * alternate layout.
     */
    public static CustomAlertDialog showAlert(Activity activity, String title, String msg,
                                              String btnText1, String btnText2, String btnText3,
                                              DialogInterface.OnClickListener listener1,
                                              DialogInterface.OnClickListener listener2,
                                              DialogInterface.OnClickListener listener3,
                                              int negativePos, final int layoutType) {
        CustomAlertDialog dialog = new CustomAlertDialog((FragmentActivity) activity, title, msg, btnText1, btnText2, btnText3,
                listener1, listener2, listener3, negativePos) {
            @Override
            protected int getLayoutType() {
                return layoutType;
            }
        };
        return show(activity, dialog, true);
    }

    /**
     * Two buttons, the negative one first; only the positive one has a listener.
     */
    public static CustomAlertDialog showAlertNegativePositive(Activity activity, String title, String msg, String negativeText,
                                                              String positiveText, DialogInterface.OnClickListener positiveListener) {
        return showAlertNegativePositive(activity, title, msg, negativeText, positiveText, positiveListener, -1);
    }

    public static CustomAlertDialog showAlertNegativePositive(Activity activity, String title, String msg, String negativeText,
                                                              String positiveText, DialogInterface.OnClickListener positiveListener,
                                                              int negativePos) {
        return showAlert(activity, title, msg, negativeText, positiveText, null, positiveListener, true, negativePos);
    }

    /**
     * "No" closes the dialog; "Yes" runs the listener.
     */
    public static CustomAlertDialog showAlertYesNo(Activity activity, String title, String msg,
                                                   DialogInterface.OnClickListener yesListener) {
        return showAlert(activity, title, msg, FUtils.getString(R.string.L_ACTION_NO), FUtils.getString(R.string.L_ACTION_YES),
                null, yesListener, true);
    }

    public static CustomAlertDialog showAlertSingleButtonDialog(Activity activity, String title, String msg) {
        return showAlert(activity, title, msg, FUtils.getString(R.string.L_ACTION_CLOSE), null, true);
    }

    public static CustomAlertDialog showErrorDialog(Activity activity, String title, String msg) {
        return showAlert(activity, TextUtils.isEmpty(title) ? FUtils.getString(R.string.TEXT_NOTICE) : title,
                TextUtils.isEmpty(msg) ? FUtils.getString(R.string.MSG_CONNECTION_LOST) : msg,
                FUtils.getString(R.string.L_ACTION_CLOSE), null, true);
    }

    /**
     * Shows the error title and message of a server response; without a response (no connection)
     * the connection-lost message.
     */
    public static CustomAlertDialog showAlertCloudDialog(Activity activity, CloudResponse response) {
        return showAlertCloudDialog(activity, response, null, null, null, true);
    }

    public static CustomAlertDialog showAlertCloudDialog(Activity activity, CloudResponse response,
                                                         DialogInterface.OnClickListener listener, boolean cancelable) {
        return showAlertCloudDialog(activity, response, null, null, listener, cancelable);
    }

    /**
     * defaultTitle and defaultMsg stand in where the response has no error text of its own.
     */
    public static CustomAlertDialog showAlertCloudDialog(Activity activity, CloudResponse response,
                                                         String defaultTitle, String defaultMsg) {
        return showAlertCloudDialog(activity, response, defaultTitle, defaultMsg, null, true);
    }

    public static CustomAlertDialog showAlertCloudDialog(Activity activity, CloudResponse response,
                                                         String defaultTitle, String defaultMsg,
                                                         DialogInterface.OnClickListener listener, boolean cancelable) {
        String title = response != null && !TextUtils.isEmpty(response.getErrorTitle()) ? response.getErrorTitle() : defaultTitle;
        String msg = response != null && !TextUtils.isEmpty(response.getErrorMsg()) ? response.getErrorMsg() : defaultMsg;
        if (TextUtils.isEmpty(title)) {
            title = FUtils.getString(R.string.TEXT_NOTICE);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = FUtils.getString(R.string.MSG_CONNECTION_LOST);
        }
        return showAlert(activity, title, msg, FUtils.getString(R.string.L_ACTION_CLOSE), listener, cancelable);
    }

    private static CustomAlertDialog show(Activity activity, CustomAlertDialog dialog, boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!FUtils.checkActivityFinished(activity)) {
            dialog.show();
        }
        return dialog;
    }
}
