/*
 * Screen listing the profile's phones under an app bar header, refreshed on every resume. A create
 * menu item launches Account Kit phone verification. When verification returns a token, a
 * FacebookSmsVerificationTask runs with it, a valid response reloads the list, and updateListPhone
 * is set. Pressing back returns that flag to the caller, which reads it through
 * handleResultPhoneManage and its listener.
 */
package com.pellavio.login.contactinfo.phoneview;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.FacebookSmsVerificationTask;
import com.pellavio.utils.FUtils;

public class PhoneManagerActivity extends BaseActivity<BaseHFRefreshPresenter<ListPhonePresenter, UserProfileResponse, BaseDataInteractor<UserProfileResponse>>> {

    /**
     * Set once any verification task finishes, valid or not, and reported to the caller on back.
     */
    private boolean updateListPhone;
    private FacebookSmsVerificationTask facebookSmsVerificationTask;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Still falls through to super, and super's result is what gets returned.
        if (item.getItemId() == R.id.item_menu_create) {
            LoginUtils.openForResultVerifyPhoneNumber(this, null, LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT, getString(R.string.title_phone_verification));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int menuId() {
        return R.menu.menu_create;
    }

    @Override
    protected String getScreenName() {
        return "Phone Manager Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_phone_manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume also reloads after returning from screens opened here, such as
        // the phone detail screen.
        viewPresenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful Account Kit result is handled; a cancel or any other request code does
        // nothing here.
        if (requestCode == LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT
                && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                AccountKitLoginResult loginResult = data
                        .getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
                // loginResult is used without a null check, so the intent must carry the Account
                // Kit result extra.
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    // Any earlier task goes through checkAndCancelTasks before a new one replaces
                    // the field, so only the latest task is held.
                    FUtils.checkAndCancelTasks(facebookSmsVerificationTask);
                    facebookSmsVerificationTask = new FacebookSmsVerificationTask(
                            this,
                            accessToken.getToken());
                    facebookSmsVerificationTask.setCallBack(new OnAsyncTaskCallBack<PhoneVerifyResponse>() {
                        @Override
                        public void onPostExecute(PhoneVerifyResponse cloudResponse) {
                            handleResultVerifyPhone(cloudResponse);
                            // Set after handling, even when the response was invalid and an alert
                            // was shown.
                            updateListPhone = true;
                        }
                    });
                    facebookSmsVerificationTask.executeTaskMultiMode();
                }
            }
        }
    }

    private void handleResultVerifyPhone(PhoneVerifyResponse cloudResponse) {
        // A valid response reloads the phone list through the view presenter; otherwise the cloud
        // response is shown in an alert dialog.
        if (CloudUtils.isResponseValid(cloudResponse)) {
            viewPresenter.loadData();
        } else {
            AlertDialogUtils.showAlertCloudDialog(this, cloudResponse);
        }
    }

    @Override
    @NonNull
    public BaseHFRefreshPresenter<ListPhonePresenter, UserProfileResponse, BaseDataInteractor<UserProfileResponse>> createViewPresenter() {

        return new BaseHFRefreshPresenter<ListPhonePresenter, UserProfileResponse, BaseDataInteractor<UserProfileResponse>>(this) {
            @Override
            protected void addHeaderFooter() {
                // The app bar layout is added as a list header and set up by the activity's header
                // code.
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI((view));
                });
            }

            @NonNull
            @Override
            protected ListPhonePresenter createViewDataPresenter() {
                return new ListPhonePresenter(getActivity()) {
                    @Override
                    protected int getLayoutType() {
                        // Layout type 1 is used here, the same value UserPhonesViewPresenter uses.
                        return 1;
                    }
                };
            }

            @Override
            public void initData() {
                // Starts a load on init, separate from the refresh in onResume.
                loadData();
            }
        };
    }

    @Override
    public boolean handleBackPressed() {
        Intent data = new Intent();
        // RESULT_OK is set on every back press, so callers learn whether phones changed from the
        // extra, not from the result code.
        data.putExtra(EXTRA_UPDATE_PHONE_MANAGE, updateListPhone);
        setResult(Activity.RESULT_OK, data);
        return super.handleBackPressed();
    }

    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, PhoneManagerActivity.class);
        activity.startActivityForResult(intent, LoginConstants.APP_REQUEST_CODE_OPEN_PHONE_MANAGE_NUMBER);
    }

    private static final String EXTRA_UPDATE_PHONE_MANAGE = "extra_update_phone_manage";

    /**
     * Ignores resultCode. A missing intent counts as no change, and the listener, if any, is
     * called for every matching request code.
     */
    public static void handleResultPhoneManage(int requestCode, int resultCode, Intent data, OnUpdatePhoneManageListener listener) {
        if (requestCode == LoginConstants.APP_REQUEST_CODE_OPEN_PHONE_MANAGE_NUMBER) {
            boolean updateListPhone = false;
            if(data!=null){
                updateListPhone = data.getBooleanExtra(EXTRA_UPDATE_PHONE_MANAGE, false);
            }
            if (listener != null) {
                listener.onUpdatePhoneManage(updateListPhone);
            }
        }
    }

    public interface OnUpdatePhoneManageListener {
        void onUpdatePhoneManage(boolean updateListPhone);
    }
}
