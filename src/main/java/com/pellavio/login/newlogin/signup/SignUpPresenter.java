/*
 * Drives the sign-up screen: it binds the form views, validates the input, registers the account
 * in a background task and reacts to the server's answer. Tapping Done runs validate, which stops
 * at the first bad field. If every field passes, register starts RegisterNewAccountTask, and
 * handleRegisterResponse then runs on the UI thread. A valid response shows a confirmation alert,
 * and its OK button starts a login with the same email and password. An HTTP 201 answer finishes
 * the activity with a result, and any other failure shows an error alert. initData must run before
 * a login is started, because it creates loginRequest and loginHelperPresenter. The shared handler
 * holds the delayed refocus runs and is cleared in destroy.
 */
package com.pellavio.login.newlogin.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.keyboardvisibilityevent.KeyboardVisibilityEvent;
import com.pellavio.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.R;
import com.pellavio.login.activity.LoginHelperPresenter;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.RegisterNewAccountTask;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Serves as the screen's view logic and as the single click listener for the back, done and
 * sign-in buttons.
 */
public class SignUpPresenter extends BaseViewPresenter implements View.OnClickListener {
    private AppCompatImageView imgBackground;
    private LinearLayout llToolbar, btnBack;
    private TextView txtTitle, btnDone;
    private EditText edtEmail, edtPassword, edtConfirmPassword, edtDisplayName;
    private TextView txtTermsOfUs, btnSignIn;
    private LoginHelperPresenter loginHelperPresenter;
    private LoginRequest loginRequest;
    /**
     * Used only to post the delayed refocus after a validation alert. destroy clears it so no
     * queued run touches views after teardown.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until a login succeeds with a user, when the login callback fills it in.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public SignUpPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // Created once and reused: startLogin overwrites its username and password on each call.
        loginRequest = new LoginRequest();
        loginHelperPresenter = new LoginHelperPresenter(getActivity());
    }

    @Override
    protected int layoutId() {
        return R.layout.sign_up_layout;
    }

    @Override
    protected void initUI(View view) {
        imgBackground = (AppCompatImageView) findViewById(R.id.img_background);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtConfirmPassword = (EditText) findViewById(R.id.edt_confirm_password);
        edtDisplayName = (EditText) findViewById(R.id.edt_display_name);
        btnDone = (TextView) findViewById(R.id.btn_done);
        txtTermsOfUs = (TextView) findViewById(R.id.txt_terms_of_us);
        btnSignIn = (TextView) findViewById(R.id.btn_sign_in);

        // Must run after txtTermsOfUs has been bound above, since it sets that view's text.
        showTermsOfUs();

        String backgroundLink = CommonGlobalData.getInstance().getLoginBackgroundImageLink();
        ImageLoader.getInstance().loadHighQuality(imgBackground.getContext(), imgBackground, backgroundLink);
        // Focuses the email field and asks for the soft keyboard with SHOW_IMPLICIT, a request the
        // system may decline.
        edtEmail.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtEmail, InputMethodManager.SHOW_IMPLICIT);

        // Hides the sign-in link (GONE) while the soft keyboard is open and shows it again when
        // the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(activity,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        btnSignIn.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    protected void initEvents() {
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity against the bound fields, so a click
        // from any other view does nothing.
        if (v == btnBack) {
            hideSoftKeyboard();
            getActivity().finish();
        } else if (v == btnDone) {
            if (validate()) {
                hideSoftKeyboard();
                // The values are sent untrimmed. validate trims only to test for emptiness, so "
                // bob " is registered with its spaces.
                final String email = edtEmail.getText().toString();
                final String password = edtPassword.getText().toString();
                String displayName = edtDisplayName.getText().toString();
                register(email, password, displayName);
            }
        } else if (v == btnSignIn) {
            // The activity finishes before the analytics event, and any exception from the
            // analytics call is swallowed, so navigation does not depend on tracking.
            getActivity().finish();
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics("UserRegisterScreen", "Signup", CommonGlobalData.getInstance().getCurrentCityName(), true);
            }catch (Exception ex){
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Null if initData never ran, hence the check.
        if (loginHelperPresenter != null) {
            loginHelperPresenter.destroy();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including queued refocus
            // runs.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Checks email, password, password match and display name in that order, and the else-if chain
     * stops at the first failure, so at most one alert appears. For example, an empty email with
     * mismatched passwords shows only the email alert. Blank-only email, password or display name
     * count as empty. The password comparison is exact and untrimmed, so "abc" against "abc "
     * fails.
     */
    private boolean validate() {
        boolean success = true;
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();
        String displayName = edtDisplayName.getText().toString();

        String title = FUtils.getString(R.string.txt_sign_up);
        String btnOk = FUtils.getString(R.string.L_ACTION_OK);

        if (email.trim().length() == 0) {
            String msg = FUtils.getString(R.string.msg_please_input_your_email);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                // The refocus is posted 200 ms later, so it runs after the dismiss call below has
                // already run.
                handler.postDelayed(() -> {
                    edtEmail.requestFocus();
                    FUtils.openKeyboard(edtEmail);
                }, 200);
                dialog.dismiss();
            }, true);
            success = false;
        } else if (password.trim().length() == 0) {
            String msg = FUtils.getString(R.string.msg_please_input_your_password);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                handler.postDelayed(() -> {
                    edtPassword.requestFocus();
                    FUtils.openKeyboard(edtPassword);
                }, 200);
                dialog.dismiss();
            }, true);
            success = false;
        } else if (!password.equals(confirmPassword)) {
            String msg = FUtils.getString(R.string.msg_the_password_dose_not_match);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                handler.postDelayed(() -> {
                    edtConfirmPassword.requestFocus();
                    FUtils.openKeyboard(edtConfirmPassword);
                }, 200);
                dialog.dismiss();
            }, true);
            success = false;
        } else if (displayName.trim().length() == 0) {
            String msg = FUtils.getString(R.string.msg_please_input_display_name);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                handler.postDelayed(() -> {
                    edtDisplayName.requestFocus();
                    FUtils.openKeyboard(edtDisplayName);
                }, 200);
                dialog.dismiss();
            }, true);
            success = false;
        }
        return success;
    }

    /**
     * The callback captures email and password so that a later login can reuse the same
     * credentials without reading the fields again.
     */
    public void register(final String email, final String password, String displayName) {
        RegisterNewAccountTask registerNewAccountTask = new RegisterNewAccountTask(getActivity(), email, password, displayName, new OnAsyncTaskCallBack<SignUpResponse>() {
            @Override
            public void onPostExecute(SignUpResponse response) {
                handleRegisterResponse(email, password, response);
            }
        });
        // The loading text is set before execute so the task has it when it starts.
        registerNewAccountTask.setLoadingText(FUtils.getString(R.string.FRAGMENTMENUREGISTER_WAITINGTOCREATEACCOUNT));
        registerNewAccountTask.execute();
    }

    /**
     * The login starts only when the user taps OK on this alert, not when the alert first appears.
     */
    private void showRegisterConfirmMail(final String email, final String password) {
        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.title_registration_success),
                FUtils.getString(R.string.RESGISTER_CONFIRM_MAIL),
                FUtils.getString(R.string.L_ACTION_OK), (dialog, which) -> {
                    dialog.dismiss();
                    startLogin(email, password);
                }, false);
    }

    /**
     * The callback logs analytics only; it changes no UI and does nothing when the response is
     * invalid or has no user.
     */
    private void startLogin(String email, String password) {
        loginRequest.username = email;
        loginRequest.password = password;
        loginHelperPresenter.startLogin(loginRequest, new OnAsyncTaskCallBack<UserProfileResponse>() {
            @Override
            public void onPostExecute(UserProfileResponse userProfileResponse) {
                if (CloudUtils.isResponseValid(userProfileResponse)) {
                    if (userProfileResponse.getUser() != null) {
                        try {
                            LoginUser loginUser = userProfileResponse.getUser();
                            // The instance is fetched here, which is why the field is null before
                            // the first successful login.
                            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", loginUser.getId());
                            bundle.putString("email", loginUser.getEmail());
                            bundle.putString("phone", loginUser.getPhone());
                            firebaseAnalytics.logEvent("register", bundle);

                            AppsFlyerTracker.trackRegistrationUser(loginUser.getId(), LoginRequest.LoginType.Gmail.getName());
                        } catch (Exception ex) {
                            // Analytics errors are logged and swallowed so they cannot escape the
                            // callback.
                            FLog.e(Log.getStackTraceString(ex));
                        }
                    }
                }
            }
        });
    }

    /**
     * Can be called from a non-UI thread, so all dialog work is posted through runOnUiThread. For
     * a null response the defaults are empty strings and code 400, and the title and message then
     * fall back to resources. A null response therefore ends in the generic error alert.
     */
    public void handleRegisterResponse(String email, String password, SignUpResponse response) {
        getActivity().runOnUiThread(() -> {
            //the user is registered.
            if (CloudUtils.isResponseValid(response)) {
                showRegisterConfirmMail(email, password);
            } else {
                String errorTitle = response != null ? response.getErrorTitle() : "";
                String errorMsg = response != null ? response.getErrorMsg() : "";
                String requestLink = response != null ? response.getRequestLink() : "";
                int httpCode = response != null ? response.getHttpCode() : 400;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = FUtils.getString(R.string.MSG_ERROR_WHILE_LOGIN);
                }
                if (TextUtils.isEmpty(errorTitle)) {
                    errorTitle = FUtils.getString(R.string.txt_sign_up);
                }
                // Only demo builds with HTTP 203 and a non-empty request link add that link to the
                // message, on its own line.
                if (ApplicationConfigs.getInstance().isBuildDemo()
                        && !TextUtils.isEmpty(requestLink)
                        && httpCode == 203) {
                    errorMsg = errorMsg + "\n" + requestLink;
                }
                // A 201 code reaches this branch only when isResponseValid rejected the response.
                // Because a null response defaults to 400, a 201 also means response is non-null,
                // so getUserId can be called safely here.
                if (httpCode == 201) {
                    // tracker: Appsflyer
                    AppsFlyerTracker.trackRegistrationUser(response.getUserId(), LoginRequest.LoginType.Gmail.getName());

                    AlertDialogUtils.showAlert(
                            getActivity(),
                            errorTitle,
                            errorMsg,
                            FUtils.getString(R.string.L_ACTION_OK),
                            (dialog, which) -> {
                                Intent intent = new Intent(LoginConstants.ACTION_LOGIN_FINISH);
                                // The HTTP code travels with the RESULT_OK result so the calling
                                // screen can read it back from the login_response_code extra.
                                intent.putExtra("login_response_code", httpCode);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            },
                            false
                    );
                } else {
                    String btnOk = FUtils.getString(R.string.L_ACTION_OK);
                    //error
                    AlertDialogUtils.showAlert(getActivity(), errorTitle, errorMsg, btnOk, (dialog, which) -> dialog.dismiss(), true);
                }
            }
        });
    }

    /**
     * Builds the terms line from the message, a space and a colored clickable segment that opens
     * the terms dialog.
     */
    private void showTermsOfUs() {
        SpannableStringBuilder2 ss = new SpannableStringBuilder2();
        ss.append(FUtils.getString(R.string.msg_sign_up_terms))
                .append(" ")
                .appendMultil(FUtils.getString(R.string.txt_terms_of_us),
                        Color.parseColor("#3f81dc"), true,
                        view -> showTermDialog());
        txtTermsOfUs.setText(ss.build());
        // Without LinkMovementMethod, taps on the clickable segment would not reach its handler.
        txtTermsOfUs.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showTermDialog() {
        // A new dialog is built on each tap; no instance is kept between taps.
        SignUpTermDialog signUpTermDialog = new SignUpTermDialog(getActivity());
        signUpTermDialog.show();
    }
}
