/*
 * Adds a blocking progress dialog on the given Activity around the delivery metadata load. The
 * dialog is shown before the background work and dismissed after the result or on cancellation.
 * isValidTask gates both calls, so nothing is shown or dismissed once the activity is finished.
 */
package com.pellavio.services.updatemeta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.annotation.CallSuper;

import com.pellavio.login.R;
import com.pellavio.utils.FUtils;

public class GetDeliveryMetadataLoadingTask extends GetDeliveryMetadataTask {
    ProgressDialog progressDlg;
    protected Activity activity;

    public GetDeliveryMetadataLoadingTask(Activity activity) {
        super();
        this.activity = activity;
        setNeedDestroy(true);
    }

    @CallSuper
    @Override
    protected void onPreExecuteOverride() {
        super.onPreExecuteOverride();
        showDialog();
    }

    @Override
    protected void onPostExecuteOverride(Boolean aBoolean) {
        super.onPostExecuteOverride(aBoolean);
        dismissDialog();
    }

    @CallSuper
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void showDialog() {
        progressDlg = new ProgressDialog(activity);
        progressDlg.setMessage(FUtils.getString(R.string.TEXT_LOADING));
        progressDlg.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close it, so the listener below runs only when
        // the dialog is cancelled from code.
        progressDlg.setCancelable(false);
        progressDlg.setOnCancelListener(dialog -> {
            dismissDialog();
            // Cancelling is skipped once the task has finished, since there is nothing left to
            // stop.
            if (getStatus() != AsyncTask.Status.FINISHED) {
                cancel(true);
            }
        });
        if (isValidTask()) progressDlg.show();
    }

    private void dismissDialog() {
        if (isValidTask() && progressDlg != null && progressDlg.isShowing())
            progressDlg.dismiss();
    }

    @Override
    protected boolean isValidTask() {
        return !FUtils.checkActivityFinished(activity);
    }
}
