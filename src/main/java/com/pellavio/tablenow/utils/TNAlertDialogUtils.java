/*
 * Shows an error dialog for failed metadata reads whose only action closes the app. The close
 * handler blanks the stored metadata last-update time through TNGlobalData, finishes the activity,
 * then ends the process with System.exit.
 */
package com.pellavio.tablenow.utils;

import android.app.Activity;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;

public class TNAlertDialogUtils extends AlertDialogUtils {


    public static void showDialogReadDataError(Activity activity){
        String title= activity.getString(R.string.tn_txt_error);
        String msg= activity.getString(R.string.tn_msg_error_metadata_update);
        showAlert(activity, title, msg, activity.getString(R.string.tn_action_close), null, (dialogInterface, i) -> {
            TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(),"");
            activity.finish();
            System.exit(0);
        }, null, false);
    }



}
