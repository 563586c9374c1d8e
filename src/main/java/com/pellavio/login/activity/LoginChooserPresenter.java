/*
 * Runs a login chooser screen: it binds the inflated layout's buttons, sets the login type on the
 * activity's shared LoginRequest and hands each choice to the activity, to LoginHelperPresenter
 * with loginCallBack, or to a LoginTask. For configurations where isFoodyApp is false, initUI also
 * starts a cursor load from LoginUserProvider. onLoadFinished copies the first row into foodyUser
 * and shows the "continue with account" row when that row carries a token. Clicking that row turns
 * the cached user into a clone_user request for startLoginTask. Activity results and destroy are
 * passed on to the helper presenter.
 */
package com.pellavio.login.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.IBaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.CancelLoginEvent;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.realm.LoginUserProvider;
import com.pellavio.login.task.LoginTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LoginChooserPresenter extends BaseViewPresenter implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column names looked up by name in onLoadFinished, where index 0 through 7 map in this order
     * to id, display name, user name, first name, last name, token, email and phone. The loader's
     * projection is "*", so these names are not used as the projection.
     */
    private static final String[] sColumns = {"_id",
            "name",
            "username",
            "firstname",
            "lastname",
            "authorizedToken",
            "email",
            "phone"};

    private LinearLayout llLoginWithFoodyAccount;
    private TextView btnLoginWithFoodyAccount;
    private IBaseActivity baseActivity;
    private ILoginChooserActivity loginChooserActivity;

    /**
     * Filled by onLoadFinished and read by the account row's click listener. Its fields are
     * overwritten only when a cursor has a row, so an empty result leaves values from an earlier
     * load in place.
     */
    private LoginUser foodyUser = new LoginUser();
    /**
     * Identifies this presenter's loader in the activity's support LoaderManager; initUI uses it
     * to choose between initLoader and restartLoader.
     */
    private static final int LOADER_ID = 0;
    private CursorLoader cursorLoader;
    private LoginHelperPresenter loginHelperPresenter;
    private LoginTask loginTask;
    private FirebaseAnalytics firebaseAnalytics;

    public LoginChooserPresenter(@NonNull FragmentActivity activity,
                                 View viewRoot,
                                 IBaseActivity baseActivity,
                                 ILoginChooserActivity loginChooserActivity) {
        super(activity, viewRoot);

        this.baseActivity = baseActivity;
        this.loginChooserActivity = loginChooserActivity;
        this.loginHelperPresenter = new LoginHelperPresenter(activity);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No loader is made when isFoodyApp is true or either application reference is missing;
        // returning null leaves the account row as the layout set it.
        if (ApplicationConfigs.getInstance().isFoodyApp()
                || ApplicationConfigs.getInstance().getBaseApplication() == null
                || ApplicationConfigs.getInstance().getApplication() == null) {
            return null;
        }

        CursorLoader loader = null;
        // The content URI may be null, in which case loader stays null and that null is returned.
        Uri baseUri = LoginUserProvider.getContentUri();
        if (baseUri != null) {
            // "*" asks for every column, so onLoadFinished finds each field by its name in
            // sColumns rather than by position.
            String[] projection = new String[]{"*"};
            cursorLoader = new CursorLoader(getActivity(),
                    baseUri, projection, null, null, null);
            loader = cursorLoader;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Repeats the check from onCreateLoader, so a delivered cursor is ignored in those same
        // configurations.
        if (ApplicationConfigs.getInstance().isFoodyApp()
                || ApplicationConfigs.getInstance().getBaseApplication() == null
                || ApplicationConfigs.getInstance().getApplication() == null) {
            return;
        }

        if (data != null) {
            try {
                // Only the first row is read. On an empty cursor moveToFirst leaves isAfterLast
                // true, so the copy is skipped and the token check below uses whatever foodyUser
                // already holds.
                data.moveToFirst();
                if (!data.isAfterLast()) {
                    foodyUser.setId(data.getString(data.getColumnIndex(sColumns[0])));
                    foodyUser.setDisplayName(data.getString(data.getColumnIndex(sColumns[1])));
                    foodyUser.setUserName(data.getString(data.getColumnIndex(sColumns[2])));
                    foodyUser.setFirstName(data.getString(data.getColumnIndex(sColumns[3])));
                    foodyUser.setLastName(data.getString(data.getColumnIndex(sColumns[4])));
                    foodyUser.setAuthorizedToken(data.getString(data.getColumnIndex(sColumns[5])));
                    foodyUser.setEmail(data.getString(data.getColumnIndex(sColumns[6])));
                    foodyUser.setPhone(data.getString(data.getColumnIndex(sColumns[7])));
                    data.moveToNext();
                }
                // TextUtils.isEmpty is true for null or "", so the row is shown only for a
                // non-empty token. Its label is the txt_continue_with_foody_account format string
                // filled with the display name.
                if (!TextUtils.isEmpty(foodyUser.getAuthorizedToken())) {
                    if (llLoginWithFoodyAccount != null) {
                        llLoginWithFoodyAccount.setVisibility(View.VISIBLE);
                    }
                    if (btnLoginWithFoodyAccount != null) {
                        btnLoginWithFoodyAccount.setText(String.format(
                                FUtils.getString(R.string.txt_continue_with_foody_account),
                                foodyUser.getDisplayName()));
                    }
                } else {
                    if (llLoginWithFoodyAccount != null) {
                        llLoginWithFoodyAccount.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any exception raised while reading columns or updating views is printed and
                // dropped, leaving the row's visibility unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected int layoutId() {
        // isFoodyApp picks new_login_chooser_screen. Every other configuration gets
        // new_login_chooser_screen_1.
        return ApplicationConfigs.getInstance().isFoodyApp()
                ? R.layout.new_login_chooser_screen : R.layout.new_login_chooser_screen_1;
    }

    @Override
    protected void initUI(View viewRoot) {
        LoginUtils.loadLoginBackground((ImageView) findViewById(viewRoot, R.id.imgView));

        // These two views may be absent from the inflated layout, which is why each use of them is
        // null-checked.
        llLoginWithFoodyAccount = (LinearLayout) findViewById(viewRoot, R.id.ll_login_with_foody_account);
        btnLoginWithFoodyAccount = (TextView) findViewById(viewRoot, R.id.btn_login_with_foody_account);
        if (llLoginWithFoodyAccount != null) {
            // Builds the request from the cached foodyUser: type clone_user plus its user name and
            // token, then starts a LoginTask directly rather than going through
            // loginHelperPresenter.
            llLoginWithFoodyAccount.setOnClickListener(view -> {
                loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.clone_user;
                loginChooserActivity.getLoginRequest().username = foodyUser.getUserName();
                loginChooserActivity.getLoginRequest().userToken = foodyUser.getAuthorizedToken();
                startLoginTask(loginChooserActivity.getLoginRequest());
            });
        }

        // The powered-by label is shown only when the flag is set and the chosen layout contains
        // the view.
        if (ApplicationConfigs.getInstance().isPowerByFoody()
                && findViewById(viewRoot, R.id.txt_powered_by_foody) != null) {
            findViewById(viewRoot, R.id.txt_powered_by_foody).setVisibility(View.VISIBLE);
        }

        // tvTitleLogin, llButtonBack and the login and register buttons below are used without
        // null checks, so both layouts must contain them.
        TextView tvAppName = (TextView) findViewById(viewRoot, R.id.tvTitleLogin);
        tvAppName.setText(String.format(FUtils.getString(R.string.TEXT_LOGIN_TO_APP), ApplicationConfigs.getInstance().getAppName()));
        findViewById(viewRoot, R.id.llButtonBack).setOnClickListener(view -> {
            // CancelLoginEvent is published before handleBackPressed, so subscribers hear of the
            // cancel before the activity handles the back press.
            DefaultEventManager.getInstance().publishEvent(new CancelLoginEvent(null));
            if (baseActivity != null) {
                baseActivity.handleBackPressed();
            }
        });

        findViewById(viewRoot, R.id.buttonRegister).setOnClickListener(view -> {
            // Reuses this activity's own Intent, retargeted to SignupActivity, so its extras go
            // along. The request code comes from its "requestCode" extra, with 0 when the extra is
            // absent.
            Intent intentFrom = getActivity().getIntent();
            intentFrom.setClass(getActivity(), SignupActivity.class);
            getActivity().startActivityForResult(intentFrom, intentFrom.getIntExtra("requestCode", 0));
        });

        findViewById(viewRoot, R.id.llLoginByEmail).setOnClickListener(view -> {
            // Email login is left to the activity through onLoginByEmailClicked. The analytics
            // call comes after it, and any exception from that call, such as a null base
            // application, is swallowed.
            loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.foody;
            loginChooserActivity.onLoginByEmailClicked();
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(),
                        "LoginByFoodyAccount",
                        CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception e) {
            }
        });

        findViewById(viewRoot, R.id.llLoginTwitter).setOnClickListener(view -> {
            // Each third-party button follows the same pattern: set loginType on the shared
            // request, call loginHelperPresenter.startLogin with loginCallBack, then send an
            // analytics event whose failure is ignored.
            loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.twitter;
            loginHelperPresenter.startLogin(loginChooserActivity.getLoginRequest(), loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        getScreenName(),
                        "LoginByTwitter",
                        CommonGlobalData.getInstance().getCurrentCityName(),
                        true);
            } catch (Exception e) {
            }
        });

        findViewById(viewRoot, R.id.llLoginFacebook).setOnClickListener(v -> {
            loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.facebook;
            loginHelperPresenter.startLogin(loginChooserActivity.getLoginRequest(), loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(getScreenName(),
                        "LoginByFacebook",
                        CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception e) {
            }
        });

        findViewById(viewRoot, R.id.llLoginByPhoneNumber).setOnClickListener(v -> {
            loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.facebook_sms;
            // The phone number is reset to empty so a number from an earlier attempt is not
            // carried into this request.
            loginChooserActivity.getLoginRequest().phoneNumber = "";
            loginHelperPresenter.startLogin(loginChooserActivity.getLoginRequest(), loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(getScreenName(),
                        "LoginByPhone",
                        CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception e) {
            }
        });

        findViewById(viewRoot, R.id.llLoginGoogle).setOnClickListener(v -> {
            loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.Gmail;
            loginHelperPresenter.startLogin(loginChooserActivity.getLoginRequest(), loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(getScreenName(),
                        "LoginByGoogle",
                        CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception e) {
            }
        });

        findViewById(viewRoot, R.id.llLoginYahoo).setOnClickListener(v -> {
            loginChooserActivity.getLoginRequest().loginType = LoginRequest.LoginType.yahoo;
            loginHelperPresenter.startLogin(loginChooserActivity.getLoginRequest(), loginCallBack);
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(getScreenName(),
                        "LoginByYahoo",
                        CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception e) {
            }
        });

        // The loader is started when isFoodyApp is false or an application reference is missing;
        // in the latter case onCreateLoader returns null.
        if (!ApplicationConfigs.getInstance().isFoodyApp()
                || ApplicationConfigs.getInstance().getBaseApplication() == null
                || ApplicationConfigs.getInstance().getApplication() == null) {
            // The first call creates the loader. If one already exists under LOADER_ID,
            // restartLoader discards its old result and queries again with this presenter as
            // callbacks.
            if (getActivity().getSupportLoaderManager().getLoader(LOADER_ID) == null) {
                getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);
            } else {
                getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void destroy() {
        super.destroy();

        // The helper presenter is released after the base class's own cleanup.
        if (loginHelperPresenter != null) {
            loginHelperPresenter.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to loginHelperPresenter, after the base class sees
        // it.
        loginHelperPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success only logs a Firebase "login" event with user id, email and phone. The response
     * must pass CloudUtils.isResponseValid and contain a user, and any exception is written to
     * FLog instead of thrown.
     */
    private OnAsyncTaskCallBack<UserProfileResponse> loginCallBack = new OnAsyncTaskCallBack<UserProfileResponse>() {
        @Override
        public void onPostExecute(UserProfileResponse userProfileResponse) {
            if (CloudUtils.isResponseValid(userProfileResponse)) {
                if (userProfileResponse.getUser() != null) {
                    try {
                        LoginUser loginUser = userProfileResponse.getUser();
                        // The analytics instance is fetched each time this path runs and stored in
                        // the field.
                        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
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
        }
    };

    private void startLoginTask(LoginRequest loginRequest) {
        // The previous task goes to FUtils.checkAndCancelTasks before being replaced, so the field
        // refers only to the newest task.
        FUtils.checkAndCancelTasks(loginTask);
        loginTask = new LoginTask(getActivity(), loginRequest, null) {
            @Override
            protected void onPostExecuteOverride(UserProfileResponse cloudResponse) {
                // After the base handling, LoginUtils.handleLoginFinished gets the response
                // together with the same request that started the task.
                super.onPostExecuteOverride(cloudResponse);
                LoginUtils.handleLoginFinished(LoginChooserPresenter.this.getActivity(), cloudResponse, loginRequest);
            }
        };
        loginTask.executeTaskMultiMode();
    }

    private String getScreenName() {
        // Screen label passed to each sendEventGoogleAnalytics call in initUI.
        return "UserLoginScreen";
    }
}
