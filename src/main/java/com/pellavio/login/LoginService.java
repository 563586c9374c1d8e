/*
 * Background service that restores a login session and broadcasts the resulting state. On start it
 * uses the in-memory user, else one loaded from cache. If neither exists, it starts a LoginTask
 * with cached tokens, unless a saved Facebook token has expired. States go out as
 * ACTION_LOGIN_RESPONSE broadcasts with a "status" LoginState extra. A receiver registered for
 * ACTION_LOGIN_REQUEST answers status queries at any time, and the service stops itself once the
 * task posts its result.
 */
package com.pellavio.login;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.LoginTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;

public class LoginService extends Service {

    private LoginRequestReceiver loginStatusBroadCast;
    /**
     * Set to the running instance in onCreate.
     */
    public static LoginService mThis;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThis = this;
        if (loginStatusBroadCast == null) {
            loginStatusBroadCast = new LoginRequestReceiver();
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(loginStatusBroadCast, new IntentFilter(
                LoginConstants.ACTION_LOGIN_REQUEST));
    }

    @Override
    public void onDestroy() {
        if (loginStatusBroadCast != null) {
            unregisterReceiver(loginStatusBroadCast);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStartLogin();
        // START_STICKY lets the system restart the service after it is killed; the intent is not
        // read, so a restart runs the same login check.
        return START_STICKY;
    }

    private void onStartLogin() {
        LoginUser mLoginUser = UserManager.getInstance().getLoginUser();
        // Falls back to the cache when there is no in-memory user or it is not logged in.
        if (mLoginUser == null || !mLoginUser.isLoggedIn()) {
            mLoginUser = UserManager.getInstance().getLoginUserFromCache(
                    ApplicationConfigs.getInstance().getApplication());
        }

        if (mLoginUser == null) {
            // Starts a new task only when none exists or the previous one finished, so two cache
            // logins never run together.
            if (loginTask == null || loginTask.getStatus() == AsyncTask.Status.FINISHED) {
                // login with cache if exists
                String username = LoginUserCacheProperties.getInstance()
                        .getUserName();
                String facebookAccesstoken = LoginUserCacheProperties
                        .getInstance().getFacebookAccessToken();
                String userToken = LoginUserCacheProperties.getInstance()
                        .getUserToken();
                LoginRequest.LoginType loginType = LoginUserCacheProperties.getInstance()
                        .getLoginType();
                // The stored expiration is compared as epoch milliseconds; once passed, the
                // session is cleared, logout is broadcast and no task starts.
                if (loginType == LoginRequest.LoginType.facebook) {
                    long expiration_date = NumberParseUtils.newInstance()
                            .parseLong(LoginUserCacheProperties.getInstance()
                                    .getFacebookTokenExpirationDate());
                    long current_time = System.currentTimeMillis();
                    if (current_time > expiration_date) {
                        UserManager.getInstance().clearSession(); // clear session
                        sendBroadcastLoginStatus(LoginState.STATE_LOGOUT);
                        return;
                    }
                }
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.username = username;
                loginRequest.facebookAccesstoken = facebookAccesstoken;
                loginRequest.userToken = userToken;
                // Always sent as a cache login; the stored type is used only for the expiry check
                // above, and no password is set.
                loginRequest.loginType = LoginRequest.LoginType.cache;

                // Needs both username and token; otherwise no task starts, and the check below
                // reports logout unless an earlier task is still running.
                if (!TextUtils.isEmpty(username)
                        && !TextUtils.isEmpty(userToken)) {
                    startLoginTask(loginRequest);
                }
            }

            // Reports running or logout depending on whether a task is in flight right now.
            if (FUtils.checkTaskRunning(loginTask)) {
                sendBroadcastLoginStatus(LoginState.STATE_RUNNING);
            } else {
                sendBroadcastLoginStatus(LoginState.STATE_LOGOUT);
            }
        } else {
            // A user loaded from cache becomes the in-memory user.
            UserManager.getInstance().setLoginUser(mLoginUser);
            sendBroadcastLoginStatus(LoginState.STATE_LOGIN);
        }
    }

    private LoginTask loginTask;

    private void startLoginTask(final LoginRequest loginRequest) {
        // Cancels any previous task before the field is replaced.
        FUtils.checkAndCancelTasks(loginTask);
        loginTask = new LoginTask(null, loginRequest, null) {
            @Override
            protected boolean isValidTask() {
                return true;
            }

            @Override
            protected void onPostExecuteOverride(UserProfileResponse result) {
                super.onPostExecuteOverride(result);
                // Called for every result, including null, before success is checked.
                LoginUtils.handleLoginFinished(null, result, loginRequest);
                if (result != null && result.isHttpStatusOK()) {
                    // login ok
                    LoginUser loginUser = result.getUser();
                    // A successful response without a user returns here, skipping both the
                    // broadcast and stopSelf.
                    if (loginUser == null) {
                        return;
                    }
                    sendBroadcastLoginStatus(LoginState.STATE_LOGIN);
                } else {
                    // login fail
                    if (result != null) {
                        // Only HTTP 400 clears the session; other failures keep it but still
                        // report logout.
                        if (400 == result.getHttpCode()) {
                            UserManager.getInstance().clearSession();
                        }
                    }
                    sendBroadcastLoginStatus(LoginState.STATE_LOGOUT);
                }
                // Stopping triggers onDestroy, which unregisters the status receiver.
                LoginService.this.stopSelf();
            }
        };
        // Runs without a loading indicator, since no screen owns this task.
        loginTask.setShowLoading(false);
        loginTask.executeTaskMultiMode();
    }

    private void sendBroadcastLoginStatus(LoginState loginState) {
        Intent feedbackCaller = new Intent(LoginConstants.ACTION_LOGIN_RESPONSE);
        feedbackCaller.putExtra("status", loginState);
        sendBroadcast(feedbackCaller);
    }

    /**
     * check status of login service
     */
    private class LoginRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent feedbackCaller = new Intent(
                    LoginConstants.ACTION_LOGIN_RESPONSE);
            // A logged-in user takes precedence over a running task.
            if (UserManager.getInstance().getLoginUser() != null) {
                feedbackCaller.putExtra("status", LoginState.STATE_LOGIN);
            } else if (FUtils.checkTaskRunning(loginTask)) {
                feedbackCaller.putExtra("status", LoginState.STATE_RUNNING);
            } else {
                feedbackCaller.putExtra("status", LoginState.STATE_LOGOUT);
            }
            LoginService.this.sendBroadcast(feedbackCaller);
        }
    }
}
