package com.pellavio.base.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;

/**
 * Async task that shows a blocking loading dialog over its activity while the work runs; the
 * dialog can be turned off with setShowLoading(false) and its text changed with setLoadingText.
 */
public abstract class BaseLoadingAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private ProgressDialog progressDialog;
    private boolean showLoading = true;
    private String loadingText;

    public BaseLoadingAsyncTask(Activity activity) {
        super(activity);
    }

    public BaseLoadingAsyncTask(Activity activity, OnAsyncTaskCallBack<Result> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
    }

    public BaseLoadingAsyncTask(Activity activity, OnAsyncTaskCallBack<Result> onAsyncTaskCallBack, String loadingText) {
        super(activity, onAsyncTaskCallBack);
        this.loadingText = loadingText;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    @Override
    protected void onPreExecuteOverride() {
        showLoadingDialog();
        super.onPreExecuteOverride();
    }

    @Override
    public void onPostExecute(Result result) {
        dismissLoadingDialog();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        if (!showLoading || activity == null || !isValidTask()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(TextUtils.isEmpty(loadingText) ? FUtils.getString(R.string.TEXT_LOADING) : loadingText);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back cancels the dialog, and with it the task.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> {
            if (getStatus() != Status.FINISHED) {
                cancel(true);
            }
        });
        progressDialog.show();
    }

    private void dismissLoadingDialog() {
        // A dialog of a finished activity has no window any more, so it is left alone.
        if (progressDialog != null && progressDialog.isShowing() && isValidTask()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
