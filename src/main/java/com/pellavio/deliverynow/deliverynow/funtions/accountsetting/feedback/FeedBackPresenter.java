/*
 * Drives the feedback form: a nested view presenter inflates the layout, binds the fields,
 * prefills contact details from the logged-in user and sends the rating button to the store
 * listing. When the activity calls sendFeedback, the content is checked, any earlier FeedBackTask
 * is passed for cancelling and a new one posts the collected fields. A valid response empties
 * every field and shows a success alert; any other response goes to the cloud error dialog. The
 * field references are shared between the nested presenter, which assigns them in initUI, and the
 * outer methods, so sending needs the view to be set up first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class FeedBackPresenter extends BaseHFCommonPresenter<BaseViewPresenter> {

    /**
     * Assigned in initUI of the nested view presenter and null until then.
     */
    EditText edtFeedbackContent;
    LinearLayout llRatingApp;
    LinearLayout btnRatingApp;

    /**
     * These fields travel with the report and are emptied after a successful send.
     */
    EditText edtUserName;
    EditText  edtEmail;
    EditText edtPhone;
    EditText edtOrderId;

    public FeedBackPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_feedback;
            }

            @Override
            protected void initUI(View rootView) {
                edtFeedbackContent = (EditText) findViewById(R.id.edt_feedback_content);

                llRatingApp = (LinearLayout) findViewById(R.id.ll_rating_app);
                btnRatingApp = (LinearLayout) findViewById(R.id.btn_rating_app);

                edtUserName = (EditText) findViewById(R.id.edt_user_name);
                edtEmail = (EditText) findViewById(R.id.edt_email);
                edtPhone = (EditText) findViewById(R.id.edt_phone);
                edtOrderId = (EditText) findViewById(R.id.edt_order_id);
            }

            @Override
            protected void initEvents() {
                btnRatingApp.setOnClickListener(v -> ratingApp());
            }

            @Override
            public void initData() {
                // Prefill contact fields from the logged-in user, if any
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                // With no logged-in user the fields keep what the layout gives them; the order id
                // is never prefilled.
                if (loginUser != null) {
                    edtUserName.setText(loginUser.getDisplayName());
                    edtEmail.setText(loginUser.getEmail());
                    edtPhone.setText(loginUser.getPhone());
                }
            }

            private void ratingApp() {
                FUtils.openAppInGooglePlay(getContext(), "com.deliverynow");
            }
        };
    }

    protected boolean showRatingBtn() {
        return true;
    }

    protected void showDialogReportSuccess() {
        String title = FUtils.getString(R.string.dn_txt_success);
        // The app name string fills the format argument of the success message.
        String msg = FUtils.getString(R.string.dn_msg_feedback_success, FUtils.getString(R.string.txt_deliverynow));
        AlertDialogUtils.showAlert(getActivity(), title, msg,
                FUtils.getString(R.string.L_ACTION_OK), (dialog, which) -> dialog.dismiss(), true);
    }

    /**
     * Holds only the most recent request, replaced on each send that passes validation.
     */
    private FeedBackTask feedBackTask;

    public void sendFeedback() {
        String strReport = getContentFeedback();
        // An empty string means the content check failed and the field was shaken, so nothing is
        // sent.
        if (!TextUtils.isEmpty(strReport)) {
            // Passes the previous task, null before the first send, to be checked and cancelled
            // before a new one replaces it.
            FUtils.checkAndCancelTasks(feedBackTask);
            // The parameters are read from the fields now, so edits made while the task runs are
            // not sent.
            feedBackTask = new FeedBackTask(getActivity(), getFeedBackRequestParam(), new OnAsyncTaskCallBack<ReportDeliveryResponse>() {
                @Override
                public void onPostExecute(ReportDeliveryResponse response) {
                    // On success the form is emptied before the dialog appears; on failure the
                    // entered text stays so the user can send again.
                    if (CloudUtils.isResponseValid(response)) {
                        clearBoxReport();
                        showDialogReportSuccess();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                    }
                }
            });
            feedBackTask.execute();
        }
    }

    private void clearBoxReport() {
        edtUserName.setText("");
        edtEmail.setText("");
        edtPhone.setText("");
        edtOrderId.setText("");
        edtFeedbackContent.setText("");
    }

    /**
     * Every value is trimmed, and orderCode stays null because no field feeds it.
     */
    private FeedBackRequestParam getFeedBackRequestParam() {
        FeedBackRequestParam param = new FeedBackRequestParam();
        param.userName = edtUserName.getText().toString().trim();
        param.email = edtEmail.getText().toString().trim();
        param.phone = edtPhone.getText().toString().trim();
        param.orderId = edtOrderId.getText().toString().trim();
        param.textReport = edtFeedbackContent.getText().toString().trim();
        return param;
    }

    /**
     * Returns the trimmed content, or an empty string after shaking the field as a cue when it is
     * empty; for example "  late  " becomes "late".
     */
    private String getContentFeedback() {
        String contentReport = "";
        if (ValidUtil.isEditTextEmpty(edtFeedbackContent)) {
            UIUtil.shakeView(getContext(), edtFeedbackContent);
        } else {
            contentReport = edtFeedbackContent.getText().toString().trim();
        }
        return contentReport;
    }
}
