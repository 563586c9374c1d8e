/*
 * Shows one phone number of the logged-in user, received as a serialized Phone extra, and lets the
 * user delete it or make it the primary number. A sensitive change runs as a chain of steps. First
 * a confirm-password dialog checks the account password on the server. Then an Account Kit SMS
 * verification is opened for result, and onActivityResult asks the Account Kit "me" endpoint which
 * number the returned token belongs to. Only on a match does the cloud task run. The phone field,
 * the checkbox and the three task fields are shared by these callbacks, and deleting a non-primary
 * phone skips the password and SMS steps.
 */
package com.pellavio.login.contactinfo.phoneview;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.activity.ForgotPasswordActivity;
import com.pellavio.login.contactinfo.phoneview.profilefacebook.ProfileFace;
import com.pellavio.login.task.DeletePhoneTask;
import com.pellavio.login.task.UpdatePrimaryPhoneTask;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PhoneDetailActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> {
    public static final String EXTRAPHONEDATA = "phone_data";
    TextView txtItemDescription;
    Phone phone;
    TextView btnDelete;
    AppCompatImageView icVerifyPhone;
    CheckBox checkBox;
    /**
     * Both codes are offsets from LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT, so a base of N
     * gives N+1 for delete and N+2 for update. onActivityResult uses them to tell which flow the
     * SMS verification belonged to.
     */
    static final int REQUEST_CODE_ACCOUNT_KIT_DELETE = LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT + 1;
    private static final int REQUEST_CODE_ACCOUNT_KIT_UPDATE = REQUEST_CODE_ACCOUNT_KIT_DELETE + 1;
    /**
     * Each task is kept in a field so that a repeated request can cancel the previous one through
     * FUtils.checkAndCancelTasks before a new one starts.
     */
    private VerifyPasswordTask verifyPasswordTask;
    private UpdatePrimaryPhoneTask updatePrimaryPhoneTask;
    private DeletePhoneTask deletePhoneTask;

    @Override
    protected String getScreenName() {
        return "Phone Manager Screen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_phone_detail);
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        // The presenter inflates phone_detail_layout and does all setup in initPageUI; initData
        // has nothing to load.
        return new BaseActivityPresenter(this) {
            @Override
            protected View createPageView() {
                return inflaterPageView(R.layout.phone_detail_layout);
            }

            @Override
            public void initData() {

            }

            @Override
            protected void initPageUI(View viewRoot) {
                super.initPageUI(viewRoot);
                // The caller must pass the phone under EXTRAPHONEDATA, because the lines below
                // dereference it without a null check.
                phone = (Phone) getIntent().getSerializableExtra(EXTRAPHONEDATA);
                txtItemDescription = findViewById(R.id.txt_description);
                btnDelete = findViewById(R.id.btn_delete);
                icVerifyPhone = findViewById(R.id.ic_verify_phone);
                checkBox = findViewById(R.id.cb_confirm_password);
                txtItemDescription.setText(phone.getPhoneNumber());
                // The checkbox mirrors the primary state; it is checked only for the primary
                // phone.
                getCbConfirmPassword().setChecked(phone.isPrimary());
                if (phone.isVerify()) {
                    icVerifyPhone.setImageResource(R.drawable.vc_verified);
                } else {
                    icVerifyPhone.setImageResource(R.drawable.vc_unverified);
                }
                // Taps go through onClickComfirmPassword, which puts back the state the tap just
                // toggled, so the box changes only after the whole verification chain succeeds.
                getCbConfirmPassword().setOnClickListener(view -> onClickComfirmPassword());

                btnDelete.setOnClickListener(view -> {
                    String title = FUtils.getString(R.string.TEXT_NOTICE);
                    String msg = String.format(FUtils.getString(R.string.txt_warning_delete_phone_number), phone.getPhoneNumber());

                    // On "yes", a primary phone needs the password and then an SMS check of this
                    // same number before deletion. Any other phone is deleted at once.
                    AlertDialogUtils.showAlertYesNo(PhoneDetailActivity.this, title, msg, (dialogInterface, i) -> {
                        if (phone.isPrimary()) {
                            checkConfirmPassword(new OnVerifyPassWordSuccessListener() {
                                @Override
                                public void onVerifyPassWordSuccess() {
                                    LoginUtils.openForResultVerifyPhoneNumber(PhoneDetailActivity.this, phone.getPhoneNumber(), REQUEST_CODE_ACCOUNT_KIT_DELETE, FUtils.getString(R.string.COMRIFM_PHONE_NUMBER));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialogInterface.dismiss();
                        } else {
                            deletePhoneNumber();
                        }
                    });
                });
            }
        };
    }

    /**
     * Forces the checkbox back to the phone's current primary state before anything else. A
     * primary phone cannot be un-set here: it only gets a warning, and the box stays checked. For
     * any other phone, the password is checked first. Then the SMS verification goes to the
     * current primary number, because proving ownership of that number authorises the switch.
     */
    final void onClickComfirmPassword() {
        getCbConfirmPassword().setChecked(phone != null && phone.isPrimary());
        if (phone != null && phone.isPrimary()) {
            AlertDialogUtils.showAlert(PhoneDetailActivity.this, FUtils.getString(R.string.TEXT_NOTICE), FUtils.getString(R.string.txt_warning_primary_phone_number), FUtils.getString(R.string.L_ACTION_OK), null, (dialog, which) -> {
                getCbConfirmPassword().setChecked(phone.isPrimary());
                dialog.dismiss();
            }, null);

        } else if (phone != null) {
            Phone primaryPhone = getPrimaryPhone();
            // Verify with the primary phone if there is one, otherwise with this phone
            final Phone phone = primaryPhone != null ? primaryPhone : this.phone;
            checkConfirmPassword(new OnVerifyPassWordSuccessListener() {
                @Override
                public void onVerifyPassWordSuccess() {
                    LoginUtils.openForResultVerifyPhoneNumber(PhoneDetailActivity.this, phone.getPhoneNumber(), REQUEST_CODE_ACCOUNT_KIT_UPDATE, FUtils.getString(R.string.COMRIFM_PHONE_NUMBER));
                }

                @Override
                public void onCancel() {
                    // A cancelled password dialog puts the checkbox back to the real primary state
                    // of this screen's phone.
                    getCbConfirmPassword().setChecked(PhoneDetailActivity.this.phone.isPrimary());
                }
            });
        }
    }

    final CheckBox getCbConfirmPassword() {
        return checkBox;
    }

    /**
     * Scans the cached login user's phone list and returns the first phone marked primary. It
     * returns null if there is no logged-in user, the list is empty, or no phone is primary.
     */
    private Phone getPrimaryPhone() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            ArrayList<Phone> phones = loginUser.getPhones();
            if (!ValidUtil.isListEmpty(phones)) {
                for (Phone phone : phones) {
                    if (phone.isPrimary()) {
                        return phone;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cancels any running update, then shows the intended result early by checking the box: for a
     * non-primary phone, !isPrimary() is true. The server response then confirms the change or
     * undoes it.
     */
    final void updatePrimaryPhone(CheckBox checkBox) {
        FUtils.checkAndCancelTasks(updatePrimaryPhoneTask);
        checkBox.setChecked(!phone.isPrimary());
        updatePrimaryPhoneTask = new UpdatePrimaryPhoneTask(this, phone.getId()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse response) {
                super.onPostExecuteOverride(response);
                if (CloudUtils.isResponseValid(response)) {
                    // Records the new primary status on the local Phone object so that later
                    // isPrimary-based resets on this screen keep the checkbox checked.
                    phone.setType("primary");
                    AlertDialogUtils.showAlert(PhoneDetailActivity.this, FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_SUCCESS));
                } else {
                    // On failure the checkbox goes back to the unchanged primary state, undoing
                    // the early toggle.
                    checkBox.setChecked(phone.isPrimary());
                    AlertDialogUtils.showAlertCloudDialog(PhoneDetailActivity.this, response, "", FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_FAILED));
                }
            }
        };
        executeTaskMultiMode(updatePrimaryPhoneTask);
    }

    /**
     * Cancels any pending delete before starting a new one. On success the activity finishes and
     * returns to the caller; on failure it stays open and shows the cloud error.
     */
    final void deletePhoneNumber() {
        FUtils.checkAndCancelTasks(deletePhoneTask);
        deletePhoneTask = new DeletePhoneTask(this, phone.getId()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse response) {
                super.onPostExecuteOverride(response);
                if (CloudUtils.isResponseValid(response)) {
                    finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(PhoneDetailActivity.this, response, "", FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_FAILED));
                }
            }
        };
        executeTaskMultiMode(deletePhoneTask);
    }

    /**
     * Each branch goes on only when the result is RESULT_OK, the Account Kit result has no error,
     * was not cancelled, and carries a non-empty token. In any other case nothing further happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ACCOUNT_KIT_DELETE && resultCode == RESULT_OK) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() == null && !loginResult.wasCancelled()) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    String token = accessToken.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        // For deletion the token must belong to this phone's own number.
                        this.checkAccountKit(phone, token, new OnCheckTokenAccountKitListener() {
                            @Override
                            public void onSuccess() {
                                // checkAccountKit calls its listener from the OkHttp background
                                // thread, so UI work is posted back with runOnUiThread.
                                runOnUiThread(() -> deletePhoneNumber());
                            }

                            @Override
                            public void onFail() {
                                runOnUiThread(() -> phoneNumberNotMatch());
                            }
                        });
                    }
                }
            }

        } else if (requestCode == REQUEST_CODE_ACCOUNT_KIT_UPDATE && resultCode == RESULT_OK) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() == null && !loginResult.wasCancelled()) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    String token = accessToken.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        // Checks the number the SMS was sent to in onClickComfirmPassword: the
                        // primary phone if there is one, otherwise this phone.
                        Phone primaryPhone = getPrimaryPhone() != null ? getPrimaryPhone() : phone;
                        // The fallback to this.phone means this is null only if the phone field
                        // itself is null.
                        if (primaryPhone != null) {
                            this.checkAccountKit(primaryPhone, token, new OnCheckTokenAccountKitListener() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(() -> updatePrimaryPhone(getCbConfirmPassword()));
                                }

                                @Override
                                public void onFail() {
                                    runOnUiThread(() -> {
                                        // A mismatch resets the checkbox before the alert, so the
                                        // box never shows a change that did not happen.
                                        getCbConfirmPassword().setChecked(phone.isPrimary());
                                        phoneNumberNotMatch();
                                    });
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an asynchronous GET to the Account Kit "me" endpoint, with the token as the
     * access_token query parameter, and parses the JSON reply into ProfileFace. If the national
     * number in the reply matches myPhone, onSuccess is called; otherwise onFail is called. A
     * network failure only shows an error alert, and a non-successful HTTP response calls neither
     * listener method.
     */
    private void checkAccountKit(Phone myPhone, String token, OnCheckTokenAccountKitListener onCheckTokenAccountKitListener) {
        OkHttpClient client = new OkHttpClient();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://graph.accountkit.com/v1.1/me").newBuilder();
        urlBuilder.addQueryParameter("access_token", token);
        String url = urlBuilder.build().toString();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> AlertDialogUtils.showAlert(PhoneDetailActivity.this, FUtils.getString(R.string.TEXT_ERROR)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The body is read as a character stream straight into Gson. A reply without a
                    // phone object leaves the phone below null, which ends in onFail.
                    ProfileFace profileFace = gson.fromJson(response.body().charStream(), ProfileFace.class);
                    ProfileFace.Phone phone = profileFace.getPhone();

                    boolean valid = false;

                    if (phone != null && myPhone != null) {
                        String phoneNumber = myPhone.getPhoneNumber();
                        String national_number = phone.getNational_number();
                        // If either number is empty, valid stays false and the check counts as a
                        // mismatch.
                        if (!ValidUtil.isTextEmptyAny(phoneNumber, national_number)) {
                            // PhoneNumberUtils.compare does a loose match, so the same number
                            // written with different separators, such as spaces or dashes, still
                            // counts as equal.
                            valid = PhoneNumberUtils.compare(national_number, phoneNumber);
                        }
                    }
                    if (valid) {
                        if (onCheckTokenAccountKitListener != null) {
                            onCheckTokenAccountKitListener.onSuccess();
                        }

                    } else {
                        if (onCheckTokenAccountKitListener != null) {
                            onCheckTokenAccountKitListener.onFail();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared alert for when the verified SMS number is not the expected one, used by both the
     * delete and the update flow.
     */
    final void phoneNumberNotMatch() {
        AlertDialogUtils.showAlert(this, FUtils.getString(R.string.PHONE_NOT_MATCH));
    }

    /**
     * Shows the password dialog. On submit it cancels any verify task still running and checks the
     * entered password on the server. A valid response calls onVerifyPassWordSuccess. An invalid
     * one shows the cloud error, and neither listener method is called, so the caller's state
     * stays as it was. Dismissing the dialog is passed on as onCancel.
     */
    public void checkConfirmPassword(OnVerifyPassWordSuccessListener onVerifyPassWordSuccessListener) {
        showConfirmPasswordDialog(this, new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {
            @Override
            public void onClick(String password) {

                FUtils.checkAndCancelTasks(verifyPasswordTask);
                verifyPasswordTask = new VerifyPasswordTask(PhoneDetailActivity.this, password) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse response) {
                        super.onPostExecuteOverride(response);
                        if (CloudUtils.isResponseValid(response)) {
                            if (onVerifyPassWordSuccessListener != null) {
                                onVerifyPassWordSuccessListener.onVerifyPassWordSuccess();
                            }
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(PhoneDetailActivity.this, response);
                        }
                    }
                };
                verifyPasswordTask.executeTaskMultiMode();
            }

            @Override
            public void onCancel() {
                if (onVerifyPassWordSuccessListener != null) {
                    onVerifyPassWordSuccessListener.onCancel();
                }
            }

        });
    }


    /**
     * The third constructor argument is the dialog's forgot-password action, which opens
     * ForgotPasswordActivity on top of this screen. The dialog is shown before it is returned.
     */
    private ConfirmAndForgotPasswordDialog showConfirmPasswordDialog(FragmentActivity activity, ConfirmAndForgotPasswordDialog.ConfirmDialogListener positiveListener) {
        ConfirmAndForgotPasswordDialog confirmPasswordDialog = new ConfirmAndForgotPasswordDialog(activity, positiveListener, () -> {
            Intent intent = new Intent(activity, ForgotPasswordActivity.class);
            activity.startActivity(intent);
        });
        confirmPasswordDialog.show();
        return confirmPasswordDialog;
    }

    /**
     * Outcome of the password step: success moves on to the SMS verification, and onCancel lets
     * the caller restore the UI.
     */
    interface OnVerifyPassWordSuccessListener {
        void onVerifyPassWordSuccess();

        void onCancel();
    }

    /**
     * Outcome of the token check against the expected number. Both methods are called off the UI
     * thread.
     */
    interface OnCheckTokenAccountKitListener {
        void onSuccess();

        void onFail();
    }
}
