/*
 * Runs the sign-up screen. It reads email, display name, password and confirmation, checks them
 * locally, then sends a registration request in a background task. A valid response shows a
 * confirmation-mail alert and at once logs in with the same credentials through the shared
 * LoginHelperPresenter, logging a "register" analytics event when a user comes back. A failed
 * response shows an error alert; for code 201 the screen closes with RESULT_OK once the alert is
 * dismissed. Activity results are handled here and then passed on to the presenter, which is
 * destroyed in onDestroy.
 */
package com.pellavio.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SignupActivity extends BaseActivity<SignupActivity.ViewPT> {

    /**
     * Set in the ViewPT constructor, not here, so it exists only after createViewPresenter has
     * built the view presenter; onDestroy checks for null before destroying it.
     */
    LoginHelperPresenter loginHelperPresenter;
    /**
     * One request object is reused; each successful registration overwrites its username and
     * password before it is passed to startLogin.
     */
    LoginRequest loginRequest = new LoginRequest();

    /**
     * Assigned only inside the login callback, and only when a user comes back.
     */
    FirebaseAnalytics firebaseAnalytics;

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(this);
    }

    public class ViewPT extends BaseHFPresenter {

        public ViewPT(FragmentActivity context) {
            super(context);
            // ViewPT is an inner class, so this assigns the enclosing activity's field.
            loginHelperPresenter = new LoginHelperPresenter(context);
        }

        @Override
        protected View createPageView() {
            return inflaterPageView(R.layout.new_signup_screen);
        }

        @Override
        protected void initPageUI(View viewRoot) {
            LoginUtils.loadLoginBackground((ImageView) findViewById(R.id.imgView));
            findViewById(R.id.llButtonBack).setOnClickListener(view -> SignupActivity.this.finish());
            findViewById(R.id.buttonLogin).setOnClickListener(view -> {
                Intent intent = new Intent(SignupActivity.this, LoginChooserActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if LoginChooserActivity is already in the task,
                // the activities above it are removed and it comes back to the top instead of a
                // second copy opening.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SignupActivity.this.finish();
            });
            findViewById(R.id.buttonRegister).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = ((EditText)findViewById(R.id.editTextEmail)).getText().toString();
                    String password = ((EditText)findViewById(R.id.editTextPassword)).getText().toString();
                    String confirmPassword = ((EditText)findViewById(R.id.editTextConfirmPassword)).getText().toString();
                    String displayName = ((EditText)findViewById(R.id.editTextDisplayName)).getText().toString();

                    // Checks run in the order email, display name, password, confirmation; only
                    // the first failing field shakes and no request is sent. Email and display
                    // name only need to be non-blank.
                    if(username.trim().length() == 0){
                        findViewById(R.id.editTextEmail).startAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.shake));
                        return;
                    }

                    if(displayName.trim().length() == 0){
                        findViewById(R.id.editTextDisplayName).startAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.shake));
                        return;
                    }

                    // Length is measured after trimming, so "  ab  " counts as 2 and fails while
                    // "abcd " passes; the untrimmed text is what gets sent.
                    if(password.trim().length() < 4){
                        findViewById(R.id.editTextPassword).startAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.shake));
                        return;
                    }

                    // Compared exactly, without trimming, so "abcd" and "abcd " do not match.
                    if(!password.equals(confirmPassword)){
                        findViewById(R.id.editTextConfirmPassword).startAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.shake));
                        return;
                    }

                    register(username, password, displayName);
                }
            });
        }

        @Override
        public void initData() {

        }
    }

    public void register(String name, String password, String displayName){
        // A new task is built on every call, since an AsyncTask-style task instance can be
        // executed only once.
        new RegisterNewAccount(this, name, password, displayName).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginHelperPresenter != null) {
            loginHelperPresenter.destroy();
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    final void showRegisterConfirmMail(){
        AlertDialogUtils.showAlert(this, FUtils.getString(R.string.RESGISTER_CONFIRM_MAIL));
    }
    public class RegisterNewAccount extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
        protected String email;
        protected String displayName;
        protected String password;
        /**
         * Only the display name and password pass through encodeXmlSpecialCharacter; the email is
         * kept as typed. The encoded password is also what the later login uses.
         */
        public RegisterNewAccount(Activity context, String username, String password, String displayName) {
            super(context);
            this.setLoadingText(getResources().getString(R.string.FRAGMENTMENUREGISTER_WAITINGTOCREATEACCOUNT));
            this.email = username;
            this.displayName = FUtils.encodeXmlSpecialCharacter(displayName);
            this.password = FUtils.encodeXmlSpecialCharacter(password);
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            // Runs off the main thread; a null result is treated as a failure by
            // handleRegisterResponse.
            return LoginCloudService.registerNewAccount(this.email, this.password, this.displayName);
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            super.onPostExecuteOverride(result);
            handleRegisterResponse(result);
        }

        public void handleRegisterResponse(CloudResponse result) {
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise, so dialogs and the login start happen on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CloudUtils.isResponseValid(result)) {
                        // The mail alert is shown and the login starts straight away, without
                        // waiting for the alert to be closed.
                        showRegisterConfirmMail();

                        loginRequest.username = email;
                        loginRequest.password = password;
                        loginHelperPresenter.startLogin(loginRequest, new OnAsyncTaskCallBack<UserProfileResponse>() {
                            @Override
                            public void onPostExecute(UserProfileResponse userProfileResponse) {
                                // This callback does nothing for a failed login; it exists only to
                                // log the analytics event.
                                if (!CloudUtils.isResponseValid(userProfileResponse)) return;

                                if (userProfileResponse.getUser() != null) {
                                    // Any exception while building or logging the event is written
                                    // to the log, so analytics cannot break the sign-up flow.
                                    try {
                                        LoginUser user = userProfileResponse.getUser();
                                        firebaseAnalytics = FirebaseAnalytics.getInstance(SignupActivity.this);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userid", user.getId());
                                        bundle.putString("email", user.getEmail());
                                        bundle.putString("phone", user.getPhone());
                                        firebaseAnalytics.logEvent("register", bundle);
                                    } catch (Exception e) {
                                        FLog.e(Log.getStackTraceString(e));
                                    }
                                }
                            }
                        });
                    } else {
                        // A null result gives empty strings and code 400. For example, with a null
                        // result msg is empty and becomes MSG_ERROR_WHILE_LOGIN, and code 400
                        // leads to the plain alert below.
                        String errorTitle = (result != null ? result.getErrorTitle() : "");
                        String msg = (result != null ? result.getErrorMsg() : "");
                        String link = (result != null ? result.getRequestLink() : "");
                        int code = (result != null ? result.getHttpCode() : 400);

                        if (TextUtils.isEmpty(msg)) {
                            msg = FUtils.getString(R.string.MSG_ERROR_WHILE_LOGIN);
                        }
                        if (TextUtils.isEmpty(errorTitle)) {
                            errorTitle = FUtils.getString(R.string.TEXT_ERROR);
                        }
                        // The request link is appended to the message only in a demo build and
                        // only for code 203.
                        if (ApplicationConfigs.getInstance().isBuildDemo() && !TextUtils.isEmpty(link)
                                && code == 203) {
                            msg = msg + "\n" + link;
                        }
                        // For code 201 the activity finishes only when the alert's close button is
                        // pressed, returning RESULT_OK with an ACTION_LOGIN_FINISH intent that
                        // carries the code. Any other code shows a plain alert and the screen
                        // stays open.
                        if (code == 201) {
                            AlertDialogUtils.showAlert(SignupActivity.this, msg,
                                    FUtils.getString(R.string.L_ACTION_CLOSE),
                                    (dialogInterface, i) -> {
                                        final Intent intent = new Intent(LoginConstants.ACTION_LOGIN_FINISH);
                                        intent.putExtra("login_response_code", code);
                                        SignupActivity.this.setResult(RESULT_OK, intent);
                                        SignupActivity.this.finish();
                                    }, false);
                        }else {
                            AlertDialogUtils.showAlert(SignupActivity.this, msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "login_response_code" of 200 passes the whole intent up as RESULT_OK and closes this
        // screen. Any other value, including the default 0 when the extra is missing, shows a
        // dialog only when both the error title and message are non-empty.
        if(data != null){
            int code = data.getIntExtra("login_response_code", 0);
            if(code == 200){
                this.setResult(RESULT_OK, data);
                this.finish();
            }
            else{
                String errorTitle = data.getStringExtra("login_response_error_title");
                String errorMsg = data.getStringExtra("login_response_error_message");
                data.getStringExtra("login_response_body");

                if (!TextUtils.isEmpty(errorTitle) && !TextUtils.isEmpty(errorMsg)) {
                    new AlertDialog.Builder(this)
                            .setTitle(errorTitle)
                            .setMessage(errorMsg)
                            .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The presenter receives every result, including ones where data is null.
        loginHelperPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so back behaves like the back
        // button in the layout.
        finish();
    }
}
