/*
 * Implements an email and password login screen as its own activity, with the page built by an
 * anonymous BaseHFPresenter. initPageUI takes the caller's LoginRequest, prefills the name field
 * and wires the buttons. A valid submit disables the login button and passes the request to
 * LoginHelperActivity. onActivityResult reads "login_response_code" from the returned intent. On
 * 200 it hands that intent back to this activity's caller and closes the screen; on anything else
 * it re-enables the button and shows an error dialog.
 */
package com.pellavio.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.LoginUserCacheProperties;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class LoginEmailActivity extends BaseActivity {
    LinearLayout llWrap;
    /**
     * Placeholder request that initPageUI replaces with the "login_request" extra; login() then
     * writes the credentials into whichever object is held.
     */
    LoginRequest loginRequest = new LoginRequest();

    @Override
    @NonNull
    public BaseHFPresenter createViewPresenter() {
        return new BaseHFPresenter(this) {
            @Override
            protected View createPageView() {
                return inflaterPageView(R.layout.new_login_screen);
            }

            @Override
            protected void initPageUI(View viewRoot) {
                // Uses the caller's request object, so any fields the caller set travel on to
                // LoginHelperActivity with the credentials added.
                loginRequest = (LoginRequest) getIntent().getSerializableExtra("login_request");
                LoginUtils.loadLoginBackground((ImageView) findViewById(R.id.imgView));

                String userName = LoginUserCacheProperties.getInstance().getUserName();
                String email = LoginUserCacheProperties.getInstance().getEMAIL();

                llWrap = (LinearLayout) findViewById(R.id.llWrap);
                final EditText edUserName = (EditText) findViewById(R.id.editTextEmail);
                // The cached email wins; the cached user name is shown only when the email is
                // empty.
                edUserName.setText(!TextUtils.isEmpty(email) ? email : userName);

                final EditText edPass = (EditText) findViewById(R.id.editTextPassword);
                edPass.setText("");

                // With a name already filled in, focus moves to the password field so only the
                // password needs typing.
                if (!ValidUtil.isTextEmpty(edUserName.getText())) {
                    edPass.requestFocus();
                }

                findViewById(R.id.llButtonBack).setOnClickListener(v -> finish());

                findViewById(R.id.buttonRegister).setOnClickListener(v -> {
                    Intent intent = new Intent(LoginEmailActivity.this, SignupActivity.class);
                    // Reuses the request code this activity was started with (0 if absent).
                    // onActivityResult does not check the code, so a signup result carrying code
                    // 200 also closes this screen with RESULT_OK.
                    startActivityForResult(intent, getIntent().getIntExtra("requestCode", 0));
                });

                findViewById(R.id.buttonForgotPassword).setOnClickListener(v -> {
                    Intent intent = new Intent(LoginEmailActivity.this, ForgotPasswordActivity.class);
                    startActivity(intent);
                });

                findViewById(R.id.buttonLogin).setOnClickListener(v -> {
                    String usrname = edUserName.getText().toString();
                    String password = edPass.getText().toString();

                    // The name is checked before the password: with both empty only the email
                    // field shakes, and nothing is sent until both are non-empty.
                    if (TextUtils.isEmpty(usrname)) {
                        findViewById(R.id.editTextEmail).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                    } else if (TextUtils.isEmpty(password)) {
                        findViewById(R.id.editTextPassword).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                    } else {
                        // Blocks repeat taps while the helper runs; onActivityResult makes the
                        // button clickable again on failure or on a null result.
                        findViewById(R.id.buttonLogin).setClickable(false);
                        login(usrname, password);
                    }
                });


            }

            @Override
            public void initData() {
            }
        };
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Writes the credentials into the held request and starts LoginHelperActivity for a result,
     * passing the same request code this activity received.
     */
    final synchronized void login(final String username, final String password) {
        loginRequest.username = username;
        loginRequest.password = password;

        Intent loginHelperPresenter = new Intent(this, LoginHelperActivity.class);
        loginHelperPresenter.putExtra("login_request", loginRequest);
        startActivityForResult(loginHelperPresenter, getIntent().getIntExtra("requestCode", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent, such as from a cancelled helper, only makes the login button
        // clickable again.
        if (data != null) {
            // A missing extra reads as 0, so only an explicit 200 counts as success.
            if (data.getIntExtra("login_response_code", 0) == 200) {
                if (llWrap != null) {
                    FUtils.hideKeyboard(llWrap.findFocus());
                }
                // Passes the helper's intent back unchanged, so the caller receives the same
                // extras this method read.
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                findViewById(R.id.buttonLogin).setClickable(true);
                String errorTitle = data.getStringExtra("login_response_error_title");
                String errorMsg = data.getStringExtra("login_response_error_message");
                // A missing or empty message falls back to the slow network warning, and a missing
                // or empty title falls back to the notification string, so the dialog always has
                // text.
                if (errorMsg == null || "".equals(errorMsg)) {
                    errorMsg = getResources().getString(R.string.txt_network_warning_slow);
                }
                if (errorTitle == null || "".equals(errorTitle)) {
                    errorTitle = getResources().getString(R.string.txt_notification);
                }
                new AlertDialog.Builder(this).setTitle(errorTitle).setMessage(errorMsg).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                    if (llWrap != null) {
                        FUtils.hideKeyboard(llWrap.findFocus());
                    }
                    dialog.dismiss();
                }).show();
            }
        } else {
            findViewById(R.id.buttonLogin).setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without calling setResult here.
        finish();
    }

}
