package com.pellavio.login.activity;

import com.pellavio.login.LoginRequest;

/**
 * The login chooser screen as its presenters see it: one login request shared by all ways of
 * logging in, and the switch to the email form.
 */
public interface ILoginChooserActivity {

    LoginRequest getLoginRequest();

    void onLoginByEmailClicked();
}
