/*
 * Collects a problem report about a coupon program and posts it to the cloud service. newInstance
 * stores the program id in the fragment arguments, and initUI reads it back. initData prefills the
 * name, phone and email fields from the logged-in user. Callers start submission with
 * checkAndSendReport, which validates the form and then runs a PostReportProblemEcouponTask built
 * from the field texts. The task callback shows a success alert that finishes the host activity,
 * or an error dialog built from the response.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.ecoupon.tasks.PostReportProblemEcouponTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;

public class ReportProblemEcouponFragment extends BaseCommonFragment {

    private EditText editPhone;
    private EditText editEmail;
    private EditText editFullName;
    private EditText editProblem;
    private EditText editTitle;

    private String programId;
    private PostReportProblemEcouponTask taskReport;
    private Handler handler = new Handler();

    /**
     * Keeps the id in the argument bundle rather than a field, so the platform can restore it when
     * it recreates the fragment.
     */
    public static ReportProblemEcouponFragment newInstance(String programId){
        ReportProblemEcouponFragment instance = new ReportProblemEcouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.EXTRA_PROGRAM_COUPON_ID, programId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_report_problem;
    }

    @Override
    protected void initUI() {
        editTitle = findViewById(R.id.editTitle);
        editProblem = findViewById(R.id.editProblem);
        editFullName = findViewById(R.id.editFullName);
        editEmail = findViewById(R.id.editEmail);
        editPhone = findViewById(R.id.editPhone);

        // Requires arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        programId = getArguments().getString(Constants.EXTRA_PROGRAM_COUPON_ID);
        // Open the keyboard on the title field shortly after the view is shown
        handler.postDelayed(() -> FUtils.openKeyboard(getContext(),editTitle), 200);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // With no logged-in user the fields stay empty, so the user types them in.
        if (loginUser != null) {
            editFullName.setText(loginUser.getDisplayName());
            editPhone.setText(loginUser.getPhone());
            editEmail.setText(loginUser.getEmail());
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void checkAndSendReport(){
        if (validate()){
            sendReport();
        }
    }

    private boolean validate() {
        boolean isValid = true;
        // The title is not passed here, so a report may be sent with an empty title. The email
        // format is checked only when this check returns false, and then only the email view is
        // shaken.
        if (checkAndShakeViews(editProblem, editFullName, editEmail, editPhone)) {
            isValid = false;
        } else if (!Validation.isValidEmail(editEmail)) {
            isValid = false;
            shakeView(editEmail);
        }
        return isValid;
    }

    private void sendReport() {
        // Passes the previous task, which is null on the first send, to checkAndCancelTasks before
        // the field is replaced. Repeated taps then hand the earlier task to that helper before a
        // new task starts.
        UtilFuntions.checkAndCancelTasks(taskReport);
        String title = editTitle.getText().toString();
        String detailProblem = editProblem.getText().toString();
        String name = editFullName.getText().toString();
        String email = editEmail.getText().toString();
        String phone = editPhone.getText().toString();
        taskReport = new PostReportProblemEcouponTask(getActivity(),programId,title,detailProblem,name,email,phone);
        taskReport.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                handleReportProblemResult(cloudResponse);
            }
        });
        executeTaskMultiMode(taskReport);
    }


    private void handleReportProblemResult(CloudResponse cloudResponse) {
        // A null response and a non-OK status both go to the error dialog, which may therefore
        // receive null.
        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
            QuickDialogs.showAlertOk(getActivity(), UtilFuntions.getString(R.string.text_send_report_ecoupon_success), (dialogInterface, i) -> getActivity().finish());
        }else {
            QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
        }
    }
}
