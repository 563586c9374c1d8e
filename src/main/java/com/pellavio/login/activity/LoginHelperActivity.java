/*
 * Runs one sign-in on a screen that has no page view of its own. The flow is chosen by the
 * loginType of the serialized LoginRequest in the launching intent. Each successful flow puts a
 * credential onto that request and passes it to startLoginTask: the Yahoo/Twitter dialog sets
 * userToken, Google sign-in sets an ID token, and the phone-number and Facebook flows set
 * facebookAccesstoken. Other types go straight to the task. Results from the Google,
 * phone-verification and Facebook screens all come back through onActivityResult, which routes
 * them by request code and by loginType.
 */
package com.pellavio.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.LoginUserCacheProperties;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.dialog.LoginDialog;
import com.pellavio.login.task.LoginTask;
import com.pellavio.utils.FUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginHelperActivity extends BaseActivity {

    /**
     * Set to true once the dialog reports a completed login, so the dismiss listener can tell a
     * completed login from the user closing the dialog.
     */
    boolean isDismiss = false;
    /**
     * Replaced in initData by the intent extra; onActivityResult reads its loginType, so initData
     * must run before any result arrives.
     */
    LoginRequest loginRequest = new LoginRequest();
    /**
     * Request code for the Google sign-in intent, matched on its own in onActivityResult.
     */
    private final static int RC_SIGN_IN = 13;
    @NonNull
    @Override
    public BaseHFPresenter createViewPresenter() {
        // createPageView returns null, so this presenter only drives the login that initData
        // starts.
        return new BaseHFPresenter(this) {
            @Override
            protected View createPageView() {
                return null;
            }

            @Override
            public void initData() {
                // The launching intent must carry a LoginRequest under "login_request" with a
                // non-null loginType, because every branch below reads it.
                loginRequest = (LoginRequest) LoginHelperActivity.this.getIntent().getSerializableExtra("login_request");
                if (loginRequest.loginType.equals(LoginRequest.LoginType.yahoo) || loginRequest.loginType.equals(LoginRequest.LoginType.twitter)) {
                    isDismiss = false;
                    LoginDialog loginDlg = new LoginDialog(getContext(), loginRequest);
                    loginDlg.setOnLoginListerner(new LoginDialog.OnLoginListener() {
                        @Override
                        public void onLoginComplete(LoginRequest mLoginRequest, int responseCode, String token, String message) {
                            loginDlg.dismiss();
                            isDismiss = true;
                            // The token from the dialog is stored as userToken on the request the
                            // dialog hands back, and that request, not the field, is sent to the
                            // login task.
                            mLoginRequest.userToken = token;
                            startLoginTask(mLoginRequest);
                        }

                        @Override
                        public void onFail(String description) {
                        }
                    });
                    // Closing the dialog without a completed login closes this screen too
                    loginDlg.setOnDismissListener(dialog -> {
                        if (!isDismiss) {
                            LoginHelperActivity.this.finish();
                        }
                    });
                    loginDlg.show();
                } else if (loginRequest.loginType.equals(LoginRequest.LoginType.Gmail)) {
                    startLoginGoogle();
                } else if (loginRequest.loginType.equals(LoginRequest.LoginType.facebook_sms)) {
                    requestLoginSms(loginRequest.phoneNumber);
                } else if (loginRequest.loginType.equals(LoginRequest.LoginType.facebook)) {
                    startLoginFacebook();
                } else {
                    startLoginTask(loginRequest);
                }
            }
        };
    }

    final void startLoginGoogle() {
        GoogleSignInOptions gso;
        // Asks Google for the user's email along with the ID token.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(FUtils.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Builds a new client only when none is connected; enableAutoManage ties it to this
        // activity, and a connection failure closes the screen.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            try {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, connectionResult -> finish())
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The account picker's answer returns to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopAutoManage is called with the same activity that was passed to enableAutoManage.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent, an error, a cancellation or an absent token all reach loginSmsRedirect
        // with null, which cancels and closes the screen; only a real token continues.
        if (loginRequest.loginType.equals(LoginRequest.LoginType.facebook_sms) && requestCode == LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT) {
            if (data == null) {
                loginSmsRedirect(null);
                return;
            }
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() != null || loginResult.wasCancelled()) {
                loginSmsRedirect(null);
            } else {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    loginSmsRedirect(accessToken.getToken());
                } else {
                    //An unknown error has occurred.
                    loginSmsRedirect(null);
                }
            }
        } else if (loginRequest.loginType.equals(LoginRequest.LoginType.facebook) && callbackManager != null) {
            // The Facebook SDK delivers its login outcome only when the raw result is forwarded
            // here, which then fires the callback registered in startLoginFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Checked outside the loginType chain, so a Google result is handled whatever the
        // request's type.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                finish();
                return;
            }
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Google", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String personEmail = null;
            // The options built in startLoginGoogle request an ID token for the configured web
            // client; it is the credential that the server login checks.
            String accessToken = acct.getIdToken();
            personEmail = acct.getEmail();
            // The email is cached before the server login starts.
            LoginUserCacheProperties.getInstance().setEMAIL(personEmail);
            loginRequest.userToken = accessToken;
            startLoginTask(loginRequest);
        } else {
            finish();
        }
    }


    public void requestLoginSms(String phoneNumberStr) {
        // The verification result returns under APP_REQUEST_CODE_ACCOUNT_KIT, which
        // onActivityResult matches only for the facebook_sms type.
        LoginUtils.openForResultVerifyPhoneNumber(this, phoneNumberStr, LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT, getString(R.string.text_login_with_phone_number));

    }

    private CallbackManager callbackManager;

    /**
     * Read permissions requested from Facebook; unlike the presenter's list, this one includes
     * "user_mobile_phone".
     */
    private List<String> permissions = new ArrayList<>(Arrays.asList("email", "public_profile", "user_friends", "user_birthday", "user_location", "user_mobile_phone"));
    private LoginTask loginTask;
    private GoogleApiClient googleApiClient;

    final void startLoginFacebook() {
        // Each attempt gets a new CallbackManager, and logOut clears any earlier Facebook session
        // before the new login.
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile request runs asynchronously and only caches the email when the
                // response has one; the login task below starts without waiting for it.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    if (object != null) {
                        if (object.has("email")) {
                            try {
                                LoginUserCacheProperties.getInstance().setEMAIL(object.getString("email"));
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
                request.executeAsync();
                String accessToken = loginResult.getAccessToken().getToken();
                LoginUserCacheProperties.getInstance().setFacebookAccessToken(accessToken);
                // Stored as a string of epoch milliseconds; an expiry whose getTime() is 1000 is
                // saved as "1000".
                LoginUserCacheProperties.getInstance().setFacebookTokenExpirationDate("" + loginResult.getAccessToken().getExpires().getTime());
                loginRequest.facebookAccesstoken = accessToken;
                startLoginTask(loginRequest);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        loginManager.logInWithReadPermissions(this, permissions);
    }

    final void startLoginTask(LoginRequest loginRequest) {
        // The previous task is handed to FUtils.checkAndCancelTasks before the field is
        // overwritten.
        FUtils.checkAndCancelTasks(loginTask);
        loginTask = new LoginTask(this, loginRequest, null) {
            @Override
            protected void onPostExecuteOverride(UserProfileResponse cloudResponse) {
                super.onPostExecuteOverride(cloudResponse);
                // After the base task handling, the server response and the request it was made
                // for go to handleLoginFinishedOld.
                LoginUtils.handleLoginFinishedOld(LoginHelperActivity.this, cloudResponse, loginRequest);
            }
        };
        loginTask.executeTaskMultiMode();
    }

    private void loginSmsRedirect(String accessToken) {
        // TextUtils.isEmpty treats null and "" alike, so both end the screen with RESULT_CANCELED.
        if (!TextUtils.isEmpty(accessToken)) {
            loginRequest.facebookAccesstoken = accessToken;
            startLoginTask(loginRequest);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
