/*
 * Implements the same login form as a view presenter inside a host activity rather than as its own
 * screen. The LoginRequest belongs to the ILoginChooserActivity, and LoginHelperPresenter runs the
 * login through a callback. On a valid response with a user, the callback logs an analytics
 * "login" event and re-enables the button. The host must pass its onActivityResult calls here,
 * where code 200 finishes the host with RESULT_OK and other codes may show a dialog. The host must
 * also call destroy so the helper is released.
 */
package com.pellavio.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.base.IBaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.LoginUserCacheProperties;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LoginEmailPresenter extends BaseViewPresenter {
    private ILoginChooserActivity loginChooserActivity;
    private FirebaseAnalytics firebaseAnalytics;
    private LinearLayout llWrap;
    private EditText edPass;
    private EditText edUserName;
    private LoginHelperPresenter loginHelperPresenter;
    private IBaseActivity baseActivity;

    public LoginEmailPresenter(@NonNull FragmentActivity activity, View viewRoot, IBaseActivity baseActivity, ILoginChooserActivity loginChooserActivity) {
        super(activity, viewRoot);
        this.baseActivity = baseActivity;
        this.loginChooserActivity = loginChooserActivity;
        // The helper is bound to the same activity and lives as long as this presenter; destroy()
        // releases it.
        loginHelperPresenter = new LoginHelperPresenter(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.new_login_screen;
    }

    @Override
    protected void initUI(View viewRoot){
        LoginUtils.loadLoginBackground((ImageView) findViewById(viewRoot, R.id.imgView));

        String userName = LoginUserCacheProperties.getInstance().getUserName();
        String email = LoginUserCacheProperties.getInstance().getEMAIL();

        llWrap = (LinearLayout) findViewById(viewRoot, R.id.llWrap);
        edUserName = (EditText) findViewById(viewRoot, R.id.editTextEmail);
        // The cached email wins over the cached user name.
        edUserName.setText(!TextUtils.isEmpty(email) ? email : userName);

        edPass = (EditText) findViewById(viewRoot, R.id.editTextPassword);
        edPass.setText("");

        // Back is delegated to the host; with no IBaseActivity the tap does nothing.
        findViewById(viewRoot, R.id.llButtonBack).setOnClickListener(v -> {
            if (baseActivity != null) {
                baseActivity.handleBackPressed();
            }
        });

        findViewById(viewRoot, R.id.buttonRegister).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SignupActivity.class);
            // Started from the host activity with the host's request code, so the result arrives
            // at the host and reaches this class only if the host forwards it.
            getActivity().startActivityForResult(intent, getActivity().getIntent().getIntExtra("requestCode", 0));
        });

        findViewById(viewRoot, R.id.buttonForgotPassword).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
            getActivity().startActivity(intent);
        });

        findViewById(viewRoot, R.id.buttonLogin).setOnClickListener(v -> {
            String usrname = edUserName.getText().toString();
            String password = edPass.getText().toString();

            // The name is checked before the password; an empty field shakes and nothing is sent.
            if (TextUtils.isEmpty(usrname)) {
                findViewById(viewRoot, R.id.editTextEmail).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
            } else if (TextUtils.isEmpty(password)) {
                findViewById(viewRoot, R.id.editTextPassword).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
            } else {
                // Stays unclickable until the login callback runs or a failed result arrives in
                // onActivityResult.
                findViewById(viewRoot, R.id.buttonLogin).setClickable(false);
                login(usrname, password);
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void destroy() {
        super.destroy();

        // Releases the helper after the base cleanup.
        if (loginHelperPresenter != null) {
            loginHelperPresenter.destroy();
        }
    }

    /**
     * Needs initUI to have run, since both fields are read here. A prefilled name sends focus and
     * the keyboard to the password field; otherwise they go to the name field.
     */
    public void focusDefaultView() {
        if (!ValidUtil.isTextEmpty(edUserName.getText())) {
            edPass.requestFocus();
            FUtils.openKeyboard(getActivity(), edPass);
        } else {
            edUserName.requestFocus();
            FUtils.openKeyboard(getActivity(), edUserName);
        }
    }


    private synchronized void login(String username, String password) {
        // Writes into the chooser's request, so the chooser and this presenter share one request
        // object.
        loginChooserActivity.getLoginRequest().username = username;
        loginChooserActivity.getLoginRequest().password = password;

        loginHelperPresenter.startLogin(loginChooserActivity.getLoginRequest(), new OnAsyncTaskCallBack<UserProfileResponse>() {
            @Override
            public void onPostExecute(UserProfileResponse result) {
                // Analytics are logged only for a valid response that carries a user. Any
                // exception while building or logging the event is caught and logged, so the
                // button is still re-enabled below.
                if (CloudUtils.isResponseValid(result) && result.getUser() != null) {
                    try {
                        LoginUser user = result.getUser();
                        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", user.getId());
                        bundle.putString("email", user.getEmail());
                        bundle.putString("phone", user.getPhone());
                        firebaseAnalytics.logEvent("login", bundle);
                    } catch (Exception e) {
                        FLog.e(Log.getStackTraceString(e));
                    }
                }

                // Runs after every callback, whether it succeeded or failed.
                findViewById(getViewRoot(), R.id.buttonLogin).setClickable(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // A missing extra reads as 0, so only 200 finishes the host, which gets the helper's
            // intent as its result.
            if (data.getIntExtra("login_response_code", 0) == 200) {
                if (llWrap != null) {
                    FUtils.hideKeyboard(llWrap.findFocus());
                }
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                findViewById(getViewRoot(), R.id.buttonLogin).setClickable(true);
                String errorTitle = data.getStringExtra("login_response_error_title");
                String errorMsg = data.getStringExtra("login_response_error_message");
                // There is no fallback text here: the dialog appears only when the title or the
                // message is non-empty. When both are empty, the failure shows nothing beyond the
                // re-enabled button.
                if (!TextUtils.isEmpty(errorTitle) || !TextUtils.isEmpty(errorMsg)) {
                    new AlertDialog.Builder(getActivity()).setTitle(errorTitle).setMessage(errorMsg).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                        if (llWrap != null) {
                            FUtils.hideKeyboard(llWrap.findFocus());
                        }
                        dialog.dismiss();
                    }).show();
                }
            }

            // The helper receives every non-null result, including after a success has finished
            // the host. Null data skips both the button and the helper.
            loginHelperPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
