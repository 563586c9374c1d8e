/*
 * Hosts the sign-in screen by creating a SignInPresenter for itself. On back press it clears the
 * pending login request, publishes a CancelLoginEvent and finishes.
 */
package com.pellavio.login.newlogin.signin;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.CancelLoginEvent;
import com.pellavio.login.LoginConstants;

public class SignInActivity extends BaseActivity<SignInPresenter> {

    @NonNull
    @Override
    public SignInPresenter createViewPresenter() {
        return new SignInPresenter(this);
    }

    @Override
    protected String getScreenName() {
        return "SignInScreen";
    }

    @Override
    public boolean handleBackPressed() {
        LoginConstants.currentRequestLogin = null;
        DefaultEventManager.getInstance().publishEvent(new CancelLoginEvent(null));
        finish();
        // Returning true tells the base activity the back press was handled.
        return true;
    }
}
