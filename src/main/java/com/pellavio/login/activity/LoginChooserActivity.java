package com.pellavio.login.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.IBaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginRequest;

/**
 * Login screen: the list of ways to log in (email, Facebook, phone, Google, ...), with the email
 * form shown over it when the user picks email. Back from the form returns to the list; back from
 * the list drops the pending login request and closes the screen.
 */
public class LoginChooserActivity extends BaseActivity<BaseActivity.BaseActivityPresenter>
        implements ILoginChooserActivity, IBaseActivity {

    private final LoginRequest loginRequest = new LoginRequest();
    private LoginEmailPresenter loginEmailPresenter;
    private View loginEmailView;

    @Override
    @NonNull
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this) {
            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                return new LoginChooserPresenter(LoginChooserActivity.this, null,
                        LoginChooserActivity.this, LoginChooserActivity.this);
            }
        };
    }

    @Override
    protected String getScreenName() {
        return "UserLoginScreen";
    }

    @Override
    public LoginRequest getLoginRequest() {
        return loginRequest;
    }

    @Override
    public void onLoginByEmailClicked() {
        if (loginEmailView == null) {
            loginEmailPresenter = new LoginEmailPresenter(this, null, this, this);
            loginEmailView = loginEmailPresenter.createView(this);
            addContentView(loginEmailView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (loginEmailView != null) {
            closeLoginEmail();
            return true;
        }
        LoginConstants.currentRequestLogin = null;
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginEmailPresenter != null) {
            loginEmailPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (loginEmailPresenter != null) {
            loginEmailPresenter.destroy();
        }
        super.onDestroy();
    }

    private void closeLoginEmail() {
        ViewGroup parent = (ViewGroup) loginEmailView.getParent();
        if (parent != null) {
            parent.removeView(loginEmailView);
        }
        loginEmailPresenter.destroy();
        loginEmailPresenter = null;
        loginEmailView = null;
    }
}
