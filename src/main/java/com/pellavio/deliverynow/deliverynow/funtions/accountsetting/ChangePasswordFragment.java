/*
 * Lets the logged-in user change their password. setUpUI fills the header with the account's
 * email, or with its phone when the email is empty, and wires the forgot-password link. The public
 * changePassword runs validate, then starts a ChangePasswordTask with the trimmed old and new
 * passwords. Only one task is kept in changePasswordTask, and a new request or onDestroy cancels
 * the running one. On a valid cloud response it shows a confirmation and clears the three fields;
 * otherwise it shows the cloud error dialog.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.ChangePasswordTask;
import com.pellavio.login.UserManager;

public class ChangePasswordFragment extends BaseFragment {

    private EditText edtOldPass,edtNewPass,edtConfirm;
    private TextView txvTitleChangePassword, btnForgetPwd;
    private ChangePasswordTask changePasswordTask;

    public static ChangePasswordFragment newInstance(){
        Bundle bundle=new Bundle();
        ChangePasswordFragment f=new ChangePasswordFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_main_profile_screen_account_password;
    }

    @Override
    protected void setUpUI(Bundle savedInstance) {
        txvTitleChangePassword = (TextView) findViewId(R.id.txvTitleChangePassword);
        edtOldPass = (EditText) findViewId(R.id.edtOldPass);
        edtNewPass = (EditText) findViewId(R.id.edtNewPass);
        edtConfirm = (EditText) findViewId(R.id.edtConfirmPass);
        btnForgetPwd = (TextView) findViewId(R.id.btnForgetPwd);
        // OR-ing in the underline flag keeps the existing paint flags and adds an underline to the
        // link text.
        btnForgetPwd.setPaintFlags(btnForgetPwd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // getLoginUser is dereferenced directly, so this screen expects a logged-in user to exist
        // when its UI is built.
        String email = UserManager.getInstance().getLoginUser().getEmail();
        String phone;
        // TextUtils.isEmpty treats both null and "" as empty, so an account without an email gets
        // the phone-based title instead.
        if(TextUtils.isEmpty(email)) {
            phone = UserManager.getInstance().getLoginUser().getPhone();
            txvTitleChangePassword.setText(getString(R.string.dn_TEXT_REGISTER_PHONE, phone));
        } else {
            txvTitleChangePassword.setText(getString(R.string.dn_TEXT_REGISTER_EMAIL, email));
        }

        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DNFoodyAction.openForgotPassword(getActivity());
            }
        });
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A change still running is cancelled, so its answer never reaches the detached screen.
        DNUtilFuntions.checkAndCancelTasks(changePasswordTask);
    }

    /**
     * Nothing is sent unless validate passes. The texts are trimmed before sending, so "  abcd "
     * goes out as "abcd".
     */
    public void changePassword() {
        if(validate()) {
            String oldPass = edtOldPass.getText().toString().trim();
            String newPass = edtNewPass.getText().toString().trim();
            changePassword(oldPass, newPass);
        }
    }

    private void changePassword(String oldPass, String newPass) {
        // Cancelling first keeps at most one change request in flight when the user submits twice.
        DNUtilFuntions.checkAndCancelTasks(changePasswordTask);

        changePasswordTask = new ChangePasswordTask(getActivity(), oldPass, newPass, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // A failed or invalid response goes to the shared cloud error dialog and leaves
                // the fields as typed.
                if (CloudUtils.isResponseValid(response)) {
                    QuickDialogs.showAlertClose(getActivity(), getString(R.string.dn_MSG_UPDATE_PASSWORD));
                    // Fields are cleared only after success, so after a failure the user can
                    // correct the input and resend without retyping everything.
                    resetView();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        changePasswordTask.execute();
    }

    /**
     * Checks the fields in order and stops at the first problem, shaking and focusing that field.
     * For example, old "x" with new "abc" fails the length rule (3 < 4) with a toast. New "abcd"
     * with confirm "abce" fails the match rule. Returns true only when every check passes.
     */
    private boolean validate() {
        boolean result = false;

        String oldPass = edtOldPass.getText().toString();
        String newPass = edtNewPass.getText().toString();
        String confirmPass = edtConfirm.getText().toString();

        if (TextUtils.isEmpty(oldPass)) {
            UIUtil.shakeView(getActivity(), edtOldPass);
            edtOldPass.requestFocus();
        } else if (TextUtils.isEmpty(newPass)) {
            UIUtil.shakeView(getActivity(), edtNewPass);
            edtNewPass.requestFocus();
        } else if (newPass.length() < 4) {
            Toast.makeText(getActivity(), getString(R.string.dn_TOAST_ALERT_PASSWORD), Toast.LENGTH_LONG).show();
            UIUtil.shakeView(getActivity(), edtNewPass);
            edtNewPass.requestFocus();
        } else if (TextUtils.isEmpty(confirmPass)) {
            UIUtil.shakeView(getActivity(), edtConfirm);
            edtConfirm.requestFocus();
        } else if (!newPass.equals(confirmPass)) {
            Toast.makeText(getActivity(), getString(R.string.dn_TOAST_WRONG_CONFIRM_PASSWORD), Toast.LENGTH_LONG).show();
            UIUtil.shakeView(getActivity(), edtConfirm);
            edtConfirm.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Called after a successful change so no password text stays on screen.
     */
    private void resetView() {
        edtOldPass.setText("");
        edtNewPass.setText("");
        edtConfirm.setText("");
    }
}
