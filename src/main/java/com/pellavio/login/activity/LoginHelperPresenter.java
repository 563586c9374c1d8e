/*
 * Runs the same sign-in flows as LoginHelperActivity, but on a FragmentActivity supplied by the
 * caller, and reports the server result to an OnAsyncTaskCallBack. The constructor prepares the
 * Google client, and startLogin stores the request and callback and then branches on loginType.
 * Sign-in screens are started on the host activity, so their results reach this class only if the
 * host passes them to onActivityResult. The host should also call destroy when it is torn down.
 * Unlike the activity, closing the Yahoo/Twitter dialog does nothing here, and a failed phone
 * verification just stops without closing the host.
 */
package com.pellavio.login.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pellavio.base.task.OnAsyncTaskCallBack;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelperPresenter {
    private boolean isDismiss = false;
    /**
     * Replaced by startLogin; onActivityResult reads its loginType, so startLogin must run before
     * any result is forwarded.
     */
    private LoginRequest loginRequest = new LoginRequest();
    private final static int RC_SIGN_IN = 13;

    private FragmentActivity fragmentActivity;

    /**
     * Requesting the ID token and email here lets getIdToken and getEmail return values in
     * handleSignInResult.
     */
    public LoginHelperPresenter(@NonNull FragmentActivity activity) {
        fragmentActivity = activity;
        GoogleSignInOptions gso;
        // As in the activity version, this requests an ID token for the configured web client, so
        // getIdToken in handleSignInResult can return a server-verifiable token.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(FUtils.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Fields without initializers are still null when the constructor body runs, so this
        // condition always holds and the client is built here.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            try {
                mGoogleApiClient = new GoogleApiClient.Builder(fragmentActivity)
                        .enableAutoManage(fragmentActivity, new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                fragmentActivity.finish();
                            }
                        })
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private GoogleApiClient mGoogleApiClient;
    private OnAsyncTaskCallBack<UserProfileResponse> taskCallBack;

    /**
     * The request and callback are kept in fields because the Google, phone and Facebook flows
     * finish later, in onActivityResult or SDK callbacks, and must read them then.
     */
    public void startLogin(LoginRequest loginRequest, OnAsyncTaskCallBack<UserProfileResponse> taskCallBack) {
        this.loginRequest = loginRequest;
        this.taskCallBack = taskCallBack;
        if (loginRequest.loginType.equals(LoginRequest.LoginType.yahoo) || loginRequest.loginType.equals(LoginRequest.LoginType.twitter)) {
            isDismiss = false;
            LoginDialog loginDlg = new LoginDialog(fragmentActivity, loginRequest);
            loginDlg.setOnLoginListerner(new LoginDialog.OnLoginListener() {
                @Override
                public void onLoginComplete(LoginRequest mLoginRequest, int responseCode, String token, String message) {
                    loginDlg.dismiss();
                    isDismiss = true;
                    mLoginRequest.userToken = token;
                    // The callback passed to startLogin also receives the result of a dialog
                    // login.
                    startLoginTask(mLoginRequest, taskCallBack);
                }

                @Override
                public void onFail(String description) {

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
            startLoginTask(loginRequest, taskCallBack);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results the same way as the activity version, except that a Google result goes to
        // handleSignInResult without a null check here.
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
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result is passed on, and handleSignInResult treats it as a failure.
            handleSignInResult(result);
        }
    }

    public void requestLoginSms(String phoneNumberStr) {
        // The verification screen is started on the host, so its result is handled only when the
        // host forwards it to onActivityResult.
        LoginUtils.openForResultVerifyPhoneNumber(fragmentActivity, phoneNumberStr, LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT, FUtils.getString(R.string.text_login_with_phone_number));
    }


    /**
     * Undoes the auto-management set up in the constructor, using the same host activity, and only
     * for a client that is still connected.
     */
    public void destroy() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(fragmentActivity);
            mGoogleApiClient.disconnect();
        }
    }

    private CallbackManager callbackManager;
    /**
     * Five read permissions; this list omits "user_mobile_phone", which the activity version
     * requests.
     */
    private List<String> permissions = new ArrayList<>(Arrays.asList("email", "public_profile", "user_friends", "user_birthday", "user_location"));
    private LoginTask loginTask;

    private void startLoginFacebook() {
        // A new CallbackManager for each attempt, and logOut drops any cached Facebook session
        // first.
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Fires asynchronously and caches the email only if the profile includes it; the
                // login task below does not wait for it.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            if (object.has("email")) {
                                try {
                                    LoginUserCacheProperties.getInstance().setEMAIL(object.getString("email"));
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                });
                request.executeAsync();
                String accessToken = loginResult.getAccessToken().getToken();
                LoginUserCacheProperties.getInstance().setFacebookAccessToken(accessToken);
                // The expiry is stored as epoch milliseconds in string form; for example,
                // getTime() of 5000 is saved as "5000".
                LoginUserCacheProperties.getInstance().setFacebookTokenExpirationDate("" + loginResult.getAccessToken().getExpires().getTime());
                loginRequest.facebookAccesstoken = accessToken;
                startLoginTask(loginRequest, taskCallBack);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        loginManager.logInWithReadPermissions(fragmentActivity, permissions);
    }

    /**
     * The taskCallBack parameter shadows the field; the task reports to whichever callback the
     * caller passes in.
     */
    private void startLoginTask(LoginRequest loginRequest, OnAsyncTaskCallBack<UserProfileResponse> taskCallBack) {
        FUtils.checkAndCancelTasks(loginTask);
        loginTask = new LoginTask(fragmentActivity, loginRequest, null) {
            @Override
            protected void onPostExecuteOverride(UserProfileResponse cloudResponse) {
                super.onPostExecuteOverride(cloudResponse);
                // Shared finishing steps run first, and the caller's callback is told afterwards,
                // only if one was given.
                LoginUtils.handleLoginFinished(fragmentActivity, cloudResponse, loginRequest);
                if (taskCallBack != null) {
                    taskCallBack.onPostExecute(cloudResponse);
                }
            }
        };
        loginTask.executeTaskMultiMode();
    }

    private void loginSmsRedirect(String accessToken) {
        // Only a non-empty token starts the login; null or "" returns without further action.
        if (!TextUtils.isEmpty(accessToken)) {
            loginRequest.facebookAccesstoken = accessToken;
            startLoginTask(loginRequest, taskCallBack);
        }
    }

    private void startLoginGoogle() {
        // When the client is connected, clearing the default account makes the picker offer an
        // account choice instead of reusing the last one.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        this.fragmentActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // Null-checked in both the log and the condition because onActivityResult passes the
        // result on unchecked.
        Log.d("Google", "handleSignInResult:" + (result != null && result.isSuccess()));
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String personEmail = null;
            String accessToken = acct.getIdToken();
            personEmail = acct.getEmail();
            LoginUserCacheProperties.getInstance().setEMAIL(personEmail);
            loginRequest.userToken = accessToken;
            startLoginTask(loginRequest, taskCallBack);
        } else {
            // On failure or a null result, the whole host activity is finished.
            fragmentActivity.finish();
        }
    }

}
