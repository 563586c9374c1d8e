/*
 * A report form that fills name, phone and email from the logged-in user and focuses the title
 * field. When the activity asks, it validates the form and sends all five fields through a task
 * built by the subclass. A success dialog finishes the host activity; any other result shows a
 * cloud error dialog.
 */
package com.pellavio.common.base.report;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.ecoupon.tasks.ReportCreditProblemTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;

public abstract class BaseReportFragment extends BaseCommonFragment {

    //region OVERRIDE COMMON METHODS


    @Override
    protected int layoutId() {
        return R.layout.fragment_report_problem;
    }

    @Override
    protected void initUI() {
        editTitle = (EditText) findViewById(R.id.editTitle);
        editProblem = (EditText) findViewById(R.id.editProblem);
        editFullName = (EditText) findViewById(R.id.editFullName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editPhone = (EditText) findViewById(R.id.editPhone);
        // The 200 ms delay gives the view time to attach before the keyboard is opened on the
        // title.
        handler.postDelayed(()-> FUtils.openKeyboard(getContext(),editTitle),200);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        LoginUser user = UserManager.getInstance().getLoginUser();
        // With no logged-in user, the contact fields stay empty for manual entry.
        if(user != null){
            editFullName.setText(user.getDisplayName());
            editPhone.setText(user.getPhone());
            editEmail.setText(user.getEmail());
        }
    }

    @Override
    public void onClick(View v) {

    }



    //endregion

    //region DOING YOUR WORK

    private Handler handler = new Handler();
    private EditText editTitle;
    private EditText editProblem;
    private EditText editFullName;
    private EditText editEmail;
    private EditText editPhone;

    /**
     * Called by BaseReportActivity when its done menu item is pressed.
     */
    public void checkAndSendReport() {
        if (validate())
            sendReport();
    }

    private boolean validate() {
        // A true result from checkAndShakeViews stops validation. The title is not passed, so it
        // can be empty, and the email format is checked only after this step passes.
        if(checkAndShakeViews(editProblem, editFullName, editEmail, editPhone))
            return false;
        else if (!Validation.isValidEmail(editEmail)) {
            shakeView(editEmail);
            return false;
        }
        return true;
    }

    protected void handleReportProblemResult(CloudResponse cloudResponse) {
        // A null response also takes the error branch, so showAlertCloudDialog receives null.
        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
            // Pressing OK closes the host activity.
            QuickDialogs.showAlertOk(getActivity(), UtilFuntions.getString(R.string.text_send_report_ecoupon_success),
                    (dialog, which) -> getActivity().finish());
        } else {
            QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
        }
    }

    private ReportCreditProblemTask taskReport;

    private void sendReport() {
        // Cancels any report still running, so a repeated send does not produce two result
        // dialogs.
        UtilFuntions.checkAndCancelTasks(taskReport);
        String title = editTitle.getText().toString();
        String detailProblem = editProblem.getText().toString();
        String name = editFullName.getText().toString();
        String email = editEmail.getText().toString();
        String phone = editPhone.getText().toString();
        taskReport = createAyncReport(getActivity(), title, detailProblem, name, email, phone);
        // If the subclass returns null, nothing is sent and no feedback is shown.
        if (taskReport != null) {
            // The callback is attached before execution so the result is always routed to
            // handleReportProblemResult.
            taskReport.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    handleReportProblemResult(cloudResponse);
                }
            });
            executeTaskMultiMode(taskReport);
        }
    }

    //endregion

    //region ABSTRACT METHODS

    protected abstract ReportCreditProblemTask createAyncReport(Activity activity, String title, String detailProblem, String name, String email, String phone);

    //endregion
}
