/*
 * Lets the user write a text report about a PayNow credit problem and send it from the toolbar's
 * send item. The presenter builds the page and binds the one input field. sendFeedback validates
 * that field, cancels any earlier report task and starts a new ReportPayNowCreditTask with the
 * trimmed text. The task's callback shows a success alert whose OK button closes the screen, or a
 * cloud error dialog otherwise.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class ReportPayNowCreditProblemActivity extends BaseCommonActivity<BaseHFScrollViewPresenter> {

    /**
     * Bound in initPageScrollUI, so it stays null until the presenter has built the page.
     */
    EditText edtFeedbackContent;
    /**
     * Holds the latest report task so that a repeated send can cancel the earlier one first.
     */
    private ReportPayNowCreditTask reportPayNowCreditTask;

    @Override
    protected String getScreenName() {
        return "Report Credit Card Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.dn_txt_feed_back);
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_send;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.item_menu_send) {
            sendFeedback();
        }
        return super.onOptionsItemSelected(item);
    }



    @NonNull
    @Override
    public BaseHFScrollViewPresenter createViewPresenter() {
        return new BaseHFScrollViewPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }

            @Override
            protected int pageLayoutId() {
                return R.layout.dn_activity_report_paynow_credit_layout;
            }

            @Override
            protected void initPageScrollUI(View rootView) {
                edtFeedbackContent = (EditText) findViewById(rootView, R.id.edt_feedback_content);
            }

            // Left empty because this screen loads no data; its only network call is the report
            // from sendFeedback.
            @Override
            protected void handleSuccessDataReceived(CloudResponse response) {
            }
        };
    }

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    private void sendFeedback() {
        if (validate() == false) {
            return;
        }
        String note = this.edtFeedbackContent.getText().toString().trim();
        // Cancels a report still running from an earlier tap so two sends do not both show
        // dialogs.
        FUtils.checkAndCancelTasks(reportPayNowCreditTask);
        reportPayNowCreditTask = new ReportPayNowCreditTask(this, note, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse data) {
                // A null response and a non-OK HTTP status both take the error branch, which gets
                // the response as is, null included.
                if (data != null && data.isHttpStatusOK()) {
                    String title = FUtils.getString(R.string.dn_txt_success);
                    String msg = FUtils.getString(R.string.dn_msg_feedback_success, FUtils.getString(R.string.txt_deliverynow));
                    AlertDialogUtils.showAlert(ReportPayNowCreditProblemActivity.this, title, msg, FUtils.getString(R.string.L_ACTION_OK), (dialog, which) -> finish(), false);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(ReportPayNowCreditProblemActivity.this, data);
                }

            }
        });

        reportPayNowCreditTask.execute();
    }


    /**
     * An empty field is shaken and the method returns false, so sendFeedback stops before it
     * creates any task.
     */
    private boolean validate() {
        boolean isValid = true;

        if (ValidUtil.isEditTextEmpty(this.edtFeedbackContent)) {
            UIUtil.shakeView(this, this.edtFeedbackContent);
            isValid = false;
        }
        return isValid;
    }
}
