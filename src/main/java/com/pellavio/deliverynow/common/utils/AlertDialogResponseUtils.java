/*
 * Shows error dialogs for cloud responses through showAlertCloudDialog. Both showErrorResponse
 * overloads finish the calling activity when the dialog button is clicked, and the one taking a
 * code, title and message first packs them into a new CloudResponse. handleErrorResponse instead
 * lets the caller decide what the click does.
 */
package com.pellavio.deliverynow.common.utils;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;

public class AlertDialogResponseUtils extends AlertDialogUtils {
    public static void showErrorResponse(final FragmentActivity activity, CloudResponse response) {
        int error = response != null ? response.getHttpCode() : 0;
        showAlertCloudDialog(activity, response, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity parameter is final so this click handler can close the screen that
                // showed the error.
                activity.finish();
            }
        }, false);
    }

    public static void handleErrorResponse(final FragmentActivity activity, CloudResponse response, DialogInterface.OnClickListener onClickListener){
        showAlertCloudDialog(activity, response, onClickListener, false);
    }

    public static void showErrorResponse(final FragmentActivity activity, int error, String errTitle, String errMsg) {
        CloudResponse cloudResponse = new CloudResponse();
        cloudResponse.setHttpCode(error);
        cloudResponse.setErrorTitle(errTitle);
        cloudResponse.setErrorMsg(errMsg);
        showErrorResponse(activity, cloudResponse);
    }

}
