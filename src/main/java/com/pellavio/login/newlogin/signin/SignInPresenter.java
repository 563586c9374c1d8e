/*
 * Drives the sign-in screen. initUI binds the views and prefills the email field from cached user
 * data, and initEvents routes every button to onClick. onClick fills the shared loginRequest with
 * a login type and hands it either to LoginHelperPresenter or, for the stored-account button, to a
 * LoginTask. On resume a cursor loader reads a stored user from LoginUserProvider's content URI,
 * and onLoadFinished copies the first row into foodyUser, showing the account button only when
 * that user has a token. Results from other screens arrive in onActivityResult, which finishes
 * with RESULT_OK on code 200, otherwise shows any error text, and then forwards the result to the
 * helper.
 */
package com.pellavio.login.newlogin.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.CancelLoginEvent;
import com.pellavio.keyboardvisibilityevent.KeyboardVisibilityEvent;
import com.pellavio.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.LoginUserCacheProperties;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.activity.ForgotPasswordActivity;
import com.pellavio.login.activity.LoginHelperPresenter;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.newlogin.signup.SignUpActivity;
import com.pellavio.login.realm.LoginUserProvider;
import com.pellavio.login.task.LoginTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Serves as the click listener for every button and as the loader callbacks for the stored-account
 * cursor.
 */
public class SignInPresenter extends BaseViewPresenter implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    private LinearLayout btnBack;
    private View btnLoginWithFoodyAccount;
    private View btnLoginWithPhoneNumber;
    private View btnLoginWithFacebook;
    private View btnLoginWithGooglePlus;

    private LoginHelperPresenter loginHelperPresenter;
    /**
     * One request object is reused by every login path; each click overwrites loginType and the
     * fields that path needs, and fields it does not set keep whatever an earlier attempt stored.
     */
    private LoginRequest loginRequest;

    private TextView txtLoginWithFoodyAccount;
    private AppCompatImageView imgBackground;
    private LinearLayout llToolbar;
    private TextView txtTitle;

    private EditText edtEmail;
    private EditText edtPassword;

    private TextView btnSignIn;
    private TextView btnForgotPassword;
    private TextView btnSignUp;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Most recent stored-account task, kept so the next click can hand it to
     * FUtils.checkAndCancelTasks before starting another.
     */
    private LoginTask loginTask;

    private CursorLoader cursorLoader;
    /**
     * Loader id under the activity's support loader manager; resume looks it up to choose between
     * initLoader and restartLoader.
     */
    private static final int LOADER_ID = 0;

    /**
     * Starts as a fresh LoginUser and is filled by onLoadFinished; onShowKeyboard and the
     * stored-account click read its token and user name.
     */
    private LoginUser foodyUser = new LoginUser();
    private TextView textView2;

    public SignInPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // loginRequest and the helper are created here, and onClick, signIn and destroy all use
        // them.
        loginRequest = new LoginRequest();
        loginHelperPresenter = new LoginHelperPresenter(getActivity());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    protected int layoutId() {
        return R.layout.sign_in_layout;
    }

    @Override
    protected void initUI(View rootView) {
        imgBackground = findViewById(R.id.img_background);
        llToolbar = findViewById(R.id.ll_toolbar);
        btnBack = findViewById(R.id.btn_back);
        txtTitle = findViewById(R.id.txt_title);

        btnLoginWithFoodyAccount = findViewById(R.id.btn_login_with_foody_account);
        txtLoginWithFoodyAccount = findViewById(R.id.txt_login_with_foody_account);
        btnLoginWithPhoneNumber = findViewById(R.id.btn_login_with_phone_number);
        btnLoginWithFacebook = findViewById(R.id.btn_login_with_facebook);
        btnLoginWithGooglePlus = findViewById(R.id.btn_login_with_google_plus);

        edtEmail = findViewById(R.id.edt_email);
        edtPassword = findViewById(R.id.edt_password);
        btnSignIn = findViewById(R.id.btn_sign_in);
        btnForgotPassword = findViewById(R.id.btn_forgot_password);
        btnSignUp = findViewById(R.id.btn_sign_up);

        // ORs the underline flag into the existing paint flags so the other flags are kept.
        btnForgotPassword.setPaintFlags(btnForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String imgBackgroundLink = CommonGlobalData.getInstance().getLoginBackgroundImageLink();
        ImageLoader.getInstance().loadHighQuality(imgBackground.getContext(), imgBackground, imgBackgroundLink);

        String userName = LoginUserCacheProperties.getInstance().getUserName();
        String userEmail = LoginUserCacheProperties.getInstance().getEMAIL();
        // Shows the cached email, or the cached user name when the email is null or empty.
        edtEmail.setText(TextUtils.isEmpty(userEmail) ? userName : userEmail);

        textView2 = findViewById(R.id.textView2);

        KeyboardVisibilityEvent.setEventListener(
                activity,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // The listener receives whether the keyboard is open and passes the
                        // negation, so the extra login options are visible only while the keyboard
                        // is closed.
                        onShowKeyboard(!isOpen);
                    }
                });

        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on either a hardware Enter key event or the IME Done action; returning
                // true consumes it, and false lets other editor actions fall through to default
                // handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    signIn();
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * isShow is true when the keyboard is closed. The alternative login buttons follow it
     * directly, but the stored-account button is shown only if isShow holds and foodyUser has a
     * non-empty token; for example, a closed keyboard with no stored token still leaves that
     * button GONE.
     */
    private void onShowKeyboard(boolean isShow) {

        int visibility = isShow ? View.VISIBLE : View.GONE;

        textView2.setVisibility(visibility);
        btnLoginWithFoodyAccount.setVisibility(visibility);
        btnLoginWithPhoneNumber.setVisibility(visibility);
        btnLoginWithFacebook.setVisibility(visibility);
        btnLoginWithGooglePlus.setVisibility(visibility);
        btnSignUp.setVisibility(visibility);

        showLoginWithFoodyAccount(isShow && foodyUser != null && !TextUtils.isEmpty(foodyUser.getAuthorizedToken()));

    }

    @Override
    protected void initEvents() {

        btnBack.setOnClickListener(this);

        btnLoginWithFoodyAccount.setOnClickListener(this);
        btnLoginWithPhoneNumber.setOnClickListener(this);
        btnLoginWithFacebook.setOnClickListener(this);
        btnLoginWithGooglePlus.setOnClickListener(this);

        btnSignIn.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void resume() {
        super.resume();
        // The empty branch skips loading for the Foody app when both application objects exist.
        // Every other case starts loader 0 the first time and restarts it on later resumes, so the
        // stored user is queried again on each resume.
        if (ApplicationConfigs.getInstance().isFoodyApp()
                && ApplicationConfigs.getInstance().getBaseApplication() != null
                && ApplicationConfigs.getInstance().getApplication() != null) {
        } else {
            Loader<Cursor> loader = getActivity().getSupportLoaderManager().getLoader(LOADER_ID);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);
            } else {
                getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before finishing and publishes a CancelLoginEvent with a null owner.
        if (view == btnBack) {
            hideSoftKeyboard();
            DefaultEventManager.getInstance().publishEvent(new CancelLoginEvent(null));
            getActivity().finish();
        } else if (view == btnLoginWithFoodyAccount) {
            // The stored-account path sends the user name and token from foodyUser through
            // startLoginTask instead of the helper. The analytics call is wrapped so any exception
            // from it, such as a null base application, is swallowed.
            loginRequest.loginType = LoginRequest.LoginType.clone_user;
            loginRequest.username = foodyUser.getUserName();
            loginRequest.userToken = foodyUser.getAuthorizedToken();
            startLoginTask(loginRequest);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(), "LoginByFoodyAccount", CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception ex) {

            }
        } else if (view == btnLoginWithPhoneNumber) {
            loginRequest.loginType = LoginRequest.LoginType.facebook_sms;
            // Clears any phone number left from an earlier attempt before handing off to the
            // helper.
            loginRequest.phoneNumber = "";
            loginHelperPresenter.startLogin(loginRequest, loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(), "LoginByPhone", CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception ex) {

            }
        } else if (view == btnLoginWithFacebook) {
            // Facebook and Google logins set only the type and reuse the shared callback; any
            // exception from the analytics call is ignored.
            loginRequest.loginType = LoginRequest.LoginType.facebook;
            loginHelperPresenter.startLogin(loginRequest, loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(), "LoginByFacebook", CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception ex) {

            }
        } else if (view == btnLoginWithGooglePlus) {
            loginRequest.loginType = LoginRequest.LoginType.Gmail;
            loginHelperPresenter.startLogin(loginRequest, loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(), "LoginByGoogle", CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception ex) {

            }
        } else if (view == btnSignIn) {
            signIn();
        } else if (view == btnForgotPassword) {
            Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
            getActivity().startActivity(intent);
        } else if (view == btnSignUp) {
            Intent intent = new Intent(getActivity(), SignUpActivity.class);
            // Starts sign-up under the requestCode extra this activity was launched with, or 0 if
            // absent, so the result returns to onActivityResult.
            getActivity().startActivityForResult(intent, getActivity().getIntent().getIntExtra("requestCode", 0));
        }
    }

    private void signIn() {
        // The type is set before validation, so even a rejected attempt leaves loginRequest marked
        // as an email login.
        loginRequest.loginType = LoginRequest.LoginType.foody;
        if (validateLoginEmail()) {
            hideSoftKeyboard();
            String email = edtEmail.getText().toString();
            String password = edtPassword.getText().toString();
            loginEmail(email, password);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(), "LoginByEmail", CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The helper exists only after initData, so the null check covers a destroy that happens
        // before it.
        if (loginHelperPresenter != null) {
            loginHelperPresenter.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored entirely and is not forwarded to the helper. Code 200
        // hands the whole intent back as RESULT_OK and finishes. Any other code, including the
        // default 0 when the extra is missing, shows a dialog only if the title or the message is
        // non-empty.
        if (data != null) {
            int loginCode = data.getIntExtra("login_response_code", 0);
            if (loginCode == 200) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                String errorTitle = data.getStringExtra("login_response_error_title");
                String errorMsg = data.getStringExtra("login_response_error_message");
                if (!TextUtils.isEmpty(errorTitle) || !TextUtils.isEmpty(errorMsg)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(errorTitle)
                            .setMessage(errorMsg)
                            .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
            // Runs for every non-null result, even after finish(), because finish() only schedules
            // the activity to close.
            loginHelperPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A loader is built only for non-Foody builds where both application objects exist;
        // otherwise, or when the provider has no URI, null is returned and no cursor is delivered.
        if (!ApplicationConfigs.getInstance().isFoodyApp()
                && ApplicationConfigs.getInstance().getBaseApplication() != null
                && ApplicationConfigs.getInstance().getApplication() != null) {
            Uri uri = LoginUserProvider.getContentUri();
            if (uri != null) {
                // "*" selects every column, with no filter and the provider's default order.
                String[] mProjection = {"*"};
                String mSelectionClause = null;
                String[] mSelectionArgs = null;
                String mSortOrder = null;

                // Creates a CursorLoader object.
                cursorLoader = new CursorLoader(
                        getActivity(),    // Parent activity context
                        uri,        // Table to query
                        mProjection,     // Projection to return
                        mSelectionClause,    // No selection clause
                        mSelectionArgs,      // No selection arguments
                        mSortOrder       // Default sort order
                );
                return cursorLoader;
            }
        }
        return null;
    }

    /**
     * Provider column names, read by index in onLoadFinished: 0 id, 1 display name, 2 user name, 3
     * first name, 4 last name, 5 token, 6 email, 7 phone.
     */
    private static final String[] sColumns = {
            "_id",
            "name",
            "username",
            "firstname",
            "lastname",
            "authorizedToken",
            "email",
            "phone",
    };

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Uses the same condition as onCreateLoader, so a cursor is read only in builds that
        // created the loader.
        if (!ApplicationConfigs.getInstance().isFoodyApp()
                && ApplicationConfigs.getInstance().getBaseApplication() != null
                && ApplicationConfigs.getInstance().getApplication() != null) {

            if (cursor != null) {
                try {

                    // On an empty cursor moveToFirst leaves isAfterLast true, so nothing is copied
                    // and foodyUser keeps any values from an earlier load.
                    cursor.moveToFirst();
                    // only the first row is read
                    if (!cursor.isAfterLast()) {
                        foodyUser.setId(cursor.getString(cursor.getColumnIndex(sColumns[0])));
                        foodyUser.setDisplayName(cursor.getString(cursor.getColumnIndex(sColumns[1])));
                        foodyUser.setUserName(cursor.getString(cursor.getColumnIndex(sColumns[2])));
                        foodyUser.setFirstName(cursor.getString(cursor.getColumnIndex(sColumns[3])));
                        foodyUser.setLastName(cursor.getString(cursor.getColumnIndex(sColumns[4])));
                        foodyUser.setAuthorizedToken(cursor.getString(cursor.getColumnIndex(sColumns[5])));
                        foodyUser.setEmail(cursor.getString(cursor.getColumnIndex(sColumns[6])));
                        foodyUser.setPhone(cursor.getString(cursor.getColumnIndex(sColumns[7])));
                        cursor.moveToNext();
                    }

                    // With a token the button is shown and labelled with the display name; with an
                    // empty token it is hidden. An exception while reading columns is caught and
                    // printed before either call runs, so the button keeps its previous
                    // visibility.
                    if (!TextUtils.isEmpty(foodyUser.getAuthorizedToken())) {
                        showLoginWithFoodyAccount(true);
                        if (btnLoginWithFoodyAccount != null) {
                            String strAccount = FUtils.getString(R.string.txt_continue_with_foody_account, foodyUser.getDisplayName());
                            txtLoginWithFoodyAccount.setText(strAccount);
                        }
                    } else {
                        showLoginWithFoodyAccount(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Nothing is released here; foodyUser keeps the last copied values.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void showLoginWithFoodyAccount(boolean isShow) {
        btnLoginWithFoodyAccount.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Email is checked first, so with both fields empty only the email field shakes. Returns true
     * only when both fields are non-empty, and whitespace counts as non-empty because only the
     * length is tested.
     */
    private boolean validateLoginEmail() {
        boolean res = false;
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edtEmail.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        } else if (TextUtils.isEmpty(password)) {
            edtPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Writes the credentials into the shared loginRequest and starts the helper login. The method
     * is synchronized on the presenter instance.
     */
    private synchronized void loginEmail(String email, String password) {
        loginRequest.username = email;
        loginRequest.password = password;
        loginHelperPresenter.startLogin(loginRequest, loginCallBack);
    }

    /**
     * Shared callback for the email, phone, Facebook and Google paths. Only a response that passes
     * CloudUtils.isResponseValid and carries a user logs a Firebase "login" event with its id,
     * email and phone. Other responses do nothing here, and an exception while logging is written
     * through FLog.
     */
    private OnAsyncTaskCallBack<UserProfileResponse> loginCallBack = new OnAsyncTaskCallBack<UserProfileResponse>() {
        @Override
        public void onPostExecute(UserProfileResponse cloudResponse) {
            if (CloudUtils.isResponseValid(cloudResponse) && cloudResponse.getUser() != null) {
                try {
                    LoginUser loginUser = cloudResponse.getUser();
                    firebaseAnalytics = FirebaseAnalytics.getInstance(SignInPresenter.this.getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", loginUser.getId());
                    bundle.putString("email", loginUser.getEmail());
                    bundle.putString("phone", loginUser.getPhone());
                    firebaseAnalytics.logEvent("login", bundle);
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }
        }
    };

    /**
     * Hands the previous task to FUtils.checkAndCancelTasks before replacing it. The new task runs
     * its base completion handling first and then passes the response, together with the same
     * request, to LoginUtils.handleLoginFinished.
     */
    private void startLoginTask(final LoginRequest loginRequest) {
        FUtils.checkAndCancelTasks(loginTask);
        loginTask = new LoginTask(getActivity(), loginRequest, null) {
            @Override
            protected void onPostExecuteOverride(UserProfileResponse cloudResponse) {
                super.onPostExecuteOverride(cloudResponse);
                LoginUtils.handleLoginFinished(SignInPresenter.this.getActivity(), cloudResponse, loginRequest);
            }
        };
        loginTask.executeTaskMultiMode();
    }

    /**
     * Screen name used for the analytics events sent from this presenter.
     */
    private String getScreenName() {
        return "UserLoginScreen";
    }
}
