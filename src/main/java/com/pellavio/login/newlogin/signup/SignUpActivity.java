/*
 * Hosts the sign-up screen by supplying a SignUpPresenter bound to this activity and a fixed name
 * returned from getScreenName.
 */
package com.pellavio.login.newlogin.signup;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;

public class SignUpActivity extends BaseActivity<SignUpPresenter> {

    @Override
    @NonNull
    public SignUpPresenter createViewPresenter() {
        return new SignUpPresenter(this);
    }

    @Override
    protected String getScreenName() {
        return "Sign Up Screen";
    }
}
