/*
 * Asks the user whether a restaurant is still open and reports the answer. A three-choice popup
 * leads to a still-open check-in, a closed report, or a plain dismiss. Each reporting choice
 * dismisses the dialog, cancels any earlier request of the same kind, and starts a loader through
 * the shared TaskManager. A valid cloud response then shows a thank-you alert. The closed choice
 * sends a close request for users with close permission and a status report for everyone else;
 * still-open first needs a login check to pass.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.R;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.loader.CloseMicroSiteLoader;
import com.pellavio.ui.functions.microsite.loader.PostMicrositeActiveLoader;
import com.pellavio.ui.functions.microsite.loader.ReportStatusRestaurantLoader;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class RestaurantThreeMonthReport {

    private FragmentActivity activity;
    private TaskManager taskManager;
    private String mResId;

    public RestaurantThreeMonthReport(FragmentActivity activity, TaskManager taskManager, String mResId) {
        this.activity = activity;
        this.taskManager = taskManager;
        this.mResId = mResId;
    }

    public void showPopup() {

        // The three labels are passed together with checkin, placeIsClose and a plain dismiss, in
        // that order. checkin and placeIsClose fit the DialogInterface click-listener signature,
        // which is why they can be passed as method references.
        AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_NOTICE),
                FUtils.getString(com.pellavio.id.activity.R.string.MICROSCREENACTIVITY_ERROR_3MONTHS_MSG),
                FUtils.getString(com.pellavio.id.activity.R.string.PLACE_STILL_OPEN),
                FUtils.getString(com.pellavio.id.activity.R.string.PLACE_IS_CLOSED),
                FUtils.getString(com.pellavio.id.activity.R.string.L_ACTION_OK), this::checkin, this::placeIsClose,
                (dialog1, which) -> dialog1.dismiss(), 1, 1);
    }

    private void placeIsClose(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // A logged-in user with close permission closes the microsite directly. Anyone else,
        // including a user who is not logged in, only files a status report.
        if(loginUser != null && loginUser.isHasCloseMicrositePermission()){
            UtilFuntions.checkAndCancelTasks(closeMicroSiteLoader);
            closeMicroSiteLoader = new CloseMicroSiteLoader(activity, mResId);
            closeMicroSiteLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    Thanks4Feedback(cloudResponse);
                }
            });
            // Run through the TaskManager supplied by the owner rather than started directly.
            taskManager.executeTaskMultiMode(closeMicroSiteLoader);

        }else {
            UtilFuntions.checkAndCancelTasks(reportStatusRestaurantLoader);
            reportStatusRestaurantLoader = new ReportStatusRestaurantLoader(activity, mResId, "4");
            reportStatusRestaurantLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    Thanks4Feedback(cloudResponse);
                }
            });
            taskManager.executeTaskMultiMode(reportStatusRestaurantLoader);
        }

    }
    private void Thanks4Feedback(CloudResponse cloudResponse) {
        // Only a valid response gets feedback; a failed or null response shows nothing to the
        // user.
        if (CloudUtils.isResponseValid(cloudResponse)) {
            AlertDialogUtils.showAlert(activity, FUtils.getString(com.pellavio.id.activity.R.string.TEXT_SENT_FEEDBACK));
        }
    }

    public void checkin(DialogInterface dialog, int which){
        // A null dialog is allowed because the report_still_open branch of MicrositeEventImpl
        // calls checkin(null, 0) when no dialog is showing.
        if (dialog != null) {
            dialog.dismiss();
        }
       // If checkLogin refuses, nothing is sent here. The action name passed is the one the
       // report_still_open branch in MicrositeEventImpl answers by calling checkin again.
       if(FoodyAction.checkLogin(activity, ActionLoginRequired.report_still_open.name())){
           UtilFuntions.checkAndCancelTasks(getCheckInIdTask);
           getCheckInIdTask = new PostMicrositeActiveLoader(activity, mResId);
           getCheckInIdTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
               @Override
               public void onPostExecute(CloudResponse cloudResponse) {
                   Thanks4Feedback(cloudResponse);
               }
           });
           taskManager.executeTaskMultiMode(getCheckInIdTask);
       }
    }

    /**
     * There is one slot per request kind, so a repeated choice cancels only the pending request of
     * the same kind before replacing it.
     */
    private PostMicrositeActiveLoader getCheckInIdTask;
    private ReportStatusRestaurantLoader reportStatusRestaurantLoader;
    private CloseMicroSiteLoader closeMicroSiteLoader;
}
