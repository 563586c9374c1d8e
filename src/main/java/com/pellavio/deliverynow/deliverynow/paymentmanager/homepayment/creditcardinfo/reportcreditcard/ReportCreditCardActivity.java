/*
 * Feedback screen where the user enters card digits and a message, then sends them with the send
 * menu item. The scroll-view presenter adds the app bar header, inflates the page and binds both
 * EditText fields. sendFeedback validates them, cancels any earlier task, and runs a new
 * ReportCreditCardTask. On an HTTP OK response a success alert is shown whose OK button finishes
 * the activity; otherwise a cloud error dialog is shown.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.reportcreditcard;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class ReportCreditCardActivity extends BaseCommonActivity<BaseHFScrollViewPresenter>{

    EditText edtDigitCard;

    EditText edtFeedbackContent;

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
        int i = item.getItemId();
        // Sending does not consume the event; the item still goes on to the superclass handler.
        if (i == R.id.item_menu_send) {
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
                addHeaderView(R.layout.appbar_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View view) {
                        ReportCreditCardActivity.this.initActivityHeaderUI(view);
                    }
                });
            }

            @Override
            protected int pageLayoutId() {
                return R.layout.dn_activity_report_credit_card;
            }

            @Override
            protected void initPageScrollUI(View scrollPageRoot) {
                // The fields are bound here, so sendFeedback and validate depend on this having
                // run.
                edtDigitCard = (EditText) findViewById(scrollPageRoot, R.id.edt_digit_card);
                edtFeedbackContent = (EditText) findViewById(scrollPageRoot, R.id.edt_feedback_content);
            }

            @Override
            protected void handleSuccessDataReceived(CloudResponse data) {

            }
        };
    }

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    /**
     * Holds the latest send so that a repeated tap can reach it and cancel it.
     */
    private ReportCreditCardTask reportCreditCardTask;

    private void sendFeedback(){
        if(validate()){
            String digitCard = edtDigitCard.getText().toString().trim();
            String content = edtFeedbackContent.getText().toString().trim();

            // Passes the previous task, which is null before the first send, to be checked and
            // cancelled before a new one replaces it.
            FUtils.checkAndCancelTasks(reportCreditCardTask);
            // Note the argument order: the message goes in as the note and the digits as the card
            // suffix.
            reportCreditCardTask = new ReportCreditCardTask(this, content,digitCard, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse data) {
                    // A null response falls through to the cloud error dialog, just like a non-OK
                    // status.
                    if(data != null && data.isHttpStatusOK()) {
                        String title = FUtils.getString(R.string.dn_txt_success);
                        String message = FUtils.getString(R.string.dn_msg_feedback_success, FUtils.getString(R.string.txt_deliverynow));
                        AlertDialogUtils.showAlert(ReportCreditCardActivity.this, title, message, FUtils.getString(R.string.L_ACTION_OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ReportCreditCardActivity.this.finish();
                            }
                        }, false);
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(ReportCreditCardActivity.this, data);
                    }
                }
            });
            reportCreditCardTask.execute();
        }
    }



    private boolean validate(){
        boolean isValid = false;
        // Fields are checked in order and only the first invalid one is shaken. Example: digits
        // "12" trim to length 2, which is under 4, so the digits field shakes and the content
        // field is never checked.
        if(ValidUtil.isEditTextEmpty(edtDigitCard) || edtDigitCard.getText().toString().trim().length() < 4) {
            UIUtil.shakeView(this, edtDigitCard);
        } else if(ValidUtil.isEditTextEmpty(edtFeedbackContent)) {
            UIUtil.shakeView(this, edtFeedbackContent);
        }else{
            isValid = true;
        }
        // False after any shake; true only when both checks pass.
        return isValid;
    }
}
