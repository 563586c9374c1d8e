/*
 * Edits the logged-in user's profile through a working LoginUser that copies selected fields of
 * the current user, and writes the edits back on save. Text watchers and the picker and dialog
 * callbacks change only that copy; saveInfoUser builds the display name and starts
 * UpdateAccountTask, whose success callback copies the fields onto the logged-in user and stores
 * it through UserManager. Phone verification comes back through onActivityResult, which runs
 * FacebookSmsVerificationTask and locks the phone field once the number is reported verified. The
 * delivery-address list loads at setup and reloads on UpdateListAddressDeliveryEvent, and each
 * load cancels the previous task first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs.ChooseGenderDialog;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs.ChooseMaritalStatusDialog;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.models.Gender;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.FacebookSmsVerificationTask;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.UpdateAccountTask;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListDeliveryAddressTask;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.deliverynow.deliverynow.views.listaddresview.ListAddressView;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

@Deprecated
public class UpdateAccountFragment extends BaseFragment implements LoadingDataStateView.OnDataViewStateListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Working copy that every edit writes into; setUpUI assigns it from cloneLoginUser(), which
     * always returns a new object, so it is not null after setup and saveInfoUser relies on that.
     */
    LoginUser cloneLoginUser;
    private TextView txtUserName;
    private EditText edtFirstName, edtLastName;
    private ImageView icVerifyPhone, btnVerifyPhone;
    private EditText edtPhone;
    private TextView txtEmail;
    private ListAddressView listAddressView;
    private TextView txtJoinDate;
    private TextView btnChooseMaritalStatus;
    private TextView btnChooseStatusGender;
    private TextView btnChooseBirthDay;
    private LoadingDataStateView loadingDataStateView;
    /**
     * The three task fields keep the running task so that the next call can pass it to
     * checkAndCancelTasks before starting a new one.
     */
    private FacebookSmsVerificationTask facebookSmsVerificationTask;
    private GetListDeliveryAddressTask getListDeliveryAddressTask;
    private UpdateAccountTask updateAccountTask;
    /**
     * Selected birth date; null until a stored birthday is parsed in showInfoUser or a date is
     * picked, and it seeds the date picker's initial day.
     */
    private Calendar calBirthDate;

    public static UpdateAccountFragment newInstance() {

        // The arguments bundle is empty, and nothing in this class reads arguments.
        Bundle args = new Bundle();

        UpdateAccountFragment fragment = new UpdateAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent e) {
        // Only this event type is handled; it reloads the address list from the server.
        if (UpdateListAddressDeliveryEvent.class.isInstance(e)) {
            getListDeliveryAddress();

        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_update_account;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The copy must exist before the watchers below and showInfoUser run, since both read it.
        cloneLoginUser = cloneLoginUser();

        txtUserName = (TextView) findViewId(R.id.txt_user_name);
        edtFirstName = (EditText) findViewId(R.id.edt_first_name);
        edtLastName = (EditText) findViewId(R.id.edt_last_name);
        icVerifyPhone = (ImageView) findViewId(R.id.ic_verify_phone);
        edtPhone = (EditText) findViewId(R.id.edt_phone);
        btnVerifyPhone = (ImageView) findViewId(R.id.btn_verify_phone);
        txtEmail = (TextView) findViewId(R.id.txt_email);
        listAddressView = (ListAddressView) findViewId(R.id.list_address_view);
        txtJoinDate = (TextView) findViewId(R.id.txt_join_date);
        btnChooseMaritalStatus = (TextView) findViewId(R.id.btn_choose_marital_status);
        btnChooseStatusGender = (TextView) findViewId(R.id.btn_choose_status_gender);
        btnChooseBirthDay = (TextView) findViewId(R.id.btn_choose_birth_day);
        loadingDataStateView = (LoadingDataStateView) findViewId(R.id.loading_data_state_view);

        // These watchers are attached before showInfoUser, so its setText calls also fire them and
        // write the same values back into the copy.
        edtFirstName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (cloneLoginUser != null) {
                    cloneLoginUser.setFirstName(s.toString());
                }
            }
        });

        edtLastName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (cloneLoginUser != null) {
                    cloneLoginUser.setLastName(s.toString());
                }
            }
        });
        // This watcher also picks up the verified number that onActivityResult writes into the
        // field, so the copy carries it to the save.
        edtPhone.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (cloneLoginUser != null) {
                    cloneLoginUser.setPhone(s.toString());
                }
            }
        });

        showInfoUser();

        btnVerifyPhone.setOnClickListener(this);
        btnChooseMaritalStatus.setOnClickListener(this);
        btnChooseStatusGender.setOnClickListener(this);
        btnChooseBirthDay.setOnClickListener(this);

        // The address row only opens the manage-address screen; the list itself is refreshed by
        // the event handler above.
        listAddressView.setOnClickListAddressListener(() -> DNFoodyAction.openManageAddressDelivery(getActivity()));

        loadingDataStateView.setOnDataViewStateListener(this);
    }

    @Override
    protected void setUpData() {
        // The loading view stays up until this request's callback hides it, whether or not the
        // request succeeded.
        getListDeliveryAddress();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attach the listener to a date picker restored after a configuration change
        final DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag("DatePickerDialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the request code used by the verify-phone button in onClick is handled; other
        // results are ignored here.
        if (requestCode == LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                AccountKitLoginResult loginResult = intent.getParcelableExtra("account_kit_log_in_result");
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    // Cancelling the earlier verification task means only the latest token's
                    // response can change the phone field.
                    DNUtilFuntions.checkAndCancelTasks(facebookSmsVerificationTask);
                    facebookSmsVerificationTask = new FacebookSmsVerificationTask(getActivity(), accessToken.getToken());
                    facebookSmsVerificationTask.setCallBack(new OnAsyncTaskCallBack<PhoneVerifyResponse>() {
                        @Override
                        public void onPostExecute(PhoneVerifyResponse response) {

                            // A successful response with a verified phone replaces the field with
                            // the server's number and locks it; an OK response with an unverified
                            // phone changes nothing; any other non-null response shows its error
                            // message; a null response is ignored.
                            if (response != null && response.isHttpStatusOK()) {
                                Phone phoneResponse = response.getPhone();
                                if (phoneResponse != null && phoneResponse.isVerify()) {
                                    edtPhone.setText(phoneResponse.getPhoneNumber());
                                    showVerifiedPhone(true);
                                }

                            } else if (response != null) {
                                QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
                            }
                        }
                    });
                    facebookSmsVerificationTask.executeTaskMultiMode();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        int idView = v.getId();
        if (idView == R.id.btn_verify_phone) {
            // The current field text is passed as the number to verify, and the result returns
            // with the same request code checked in onActivityResult.
            LoginUtils.openForResultVerifyPhoneNumber(getActivity(), edtPhone.getText().toString(), LoginConstants.APP_REQUEST_CODE_ACCOUNT_KIT, getString(R.string.dn_title_phone_verification));
        } else if (idView == R.id.btn_choose_marital_status) {
            if (cloneLoginUser != null) {
                // The dialog opens whenever the metadata list has entries. An unset or unknown
                // status starts on the first entry. See showDialogChooseMaritalStatus.
                showDialogChooseMaritalStatus(cloneLoginUser.getMaritalStatus());
            }
        } else if (idView == R.id.btn_choose_status_gender) {
            if (cloneLoginUser != null) {
                // The gender dialog opens even when the stored id is empty; Gender.getGender
                // decides the preselected value.
                showDialogChooseGender(cloneLoginUser.getGender());
            }
        } else if (idView == R.id.btn_choose_birth_day) {
            showDatePicker();
        }
    }

    @Override
    public void onErrorViewClicked() {

    }

    @Override
    public void onEmptyViewClicked() {

    }


    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The existing calendar is reused so that only year, month and day change.
        if (calBirthDate == null) {
            calBirthDate = Calendar.getInstance();
        }
        calBirthDate.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, as is monthOfYear: picking 7 May 1990 arrives as (1990, 4,
        // 7), shows "07/05/1990" on the button and stores "1990-05-07" in the copy.
        calBirthDate.set(Calendar.MONTH, monthOfYear);
        calBirthDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String strBirthDate = DateUtils.formatLongTime(calBirthDate.getTimeInMillis(), "dd/MM/yyyy");
        btnChooseBirthDay.setText(strBirthDate);

        if (cloneLoginUser != null) {
            cloneLoginUser.setBirthDay(DateUtils.formatLongTime(calBirthDate.getTimeInMillis(), "yyyy-MM-dd"));
        }
    }

    /**
     * Must be called after setUpUI, because it reads the copy without a null check.
     */
    public void saveInfoUser() {
        DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
        // The display name joins first and last name with one space, so "Ann" and "Lee" give "Ann
        // Lee", and an empty last name leaves a trailing space.
        cloneLoginUser.setDisplayName(cloneLoginUser.getFirstName() + " " + cloneLoginUser.getLastName());
        // The server call happens in updateAccount; the logged-in user is changed only when that
        // call succeeds.
        updateAccount();
    }

    private void showInfoUser() {
        if (cloneLoginUser != null) {
            txtUserName.setText(cloneLoginUser.getUserName());
            edtFirstName.setText(cloneLoginUser.getFirstName());
            edtLastName.setText(cloneLoginUser.getLastName());
            edtPhone.setText(cloneLoginUser.getPhone());
            txtEmail.setText(cloneLoginUser.getEmail());
            // The copy never carries the phone-verified flag, because cloneLoginUser() does not
            // copy it, so the flag is read from the logged-in user.
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            showVerifiedPhone(loginUser != null && loginUser.isPhoneVerified());
            if (!TextUtils.isEmpty(cloneLoginUser.getJoinDate())) {
                Calendar calJoinDate = DateUtils.convertStringToCalendar(cloneLoginUser.getJoinDate(), "yyyy-MM-dd");
                String strJoinDate = DateUtils.formatLongTime(calJoinDate.getTimeInMillis(), "dd/MM/yyyy");
                txtJoinDate.setText(strJoinDate);
            }
            showMaritalStatus(cloneLoginUser.getMaritalStatus());
            showGender(cloneLoginUser.getGender());

            // Parsing the stored "yyyy-MM-dd" birthday into calBirthDate makes the picker open on
            // that day; "1990-05-07" is shown as "07/05/1990".
            if (!TextUtils.isEmpty(cloneLoginUser.getBirthDay())) {
                calBirthDate = DateUtils.convertStringToCalendar(cloneLoginUser.getBirthDay(), "yyyy-MM-dd");
                String strBirthDate = DateUtils.formatLongTime(calBirthDate.getTimeInMillis(), "dd/MM/yyyy");
                btnChooseBirthDay.setText(strBirthDate);
            }
        }
    }

    /**
     * When the id has no match in the metadata list, the button keeps whatever text it already
     * had.
     */
    private void showMaritalStatus(String maritalStatusId) {
        Property maritalStatus = getMaritalStatus(maritalStatusId);
        if (maritalStatus != null) {
            btnChooseMaritalStatus.setText(maritalStatus.getName());
        }
    }

    private void showGender(String genderId) {
        // An empty id leaves the label unchanged; "F" in any case shows female, and every other
        // non-empty id, such as "M" or "X", shows male.
        if (!TextUtils.isEmpty(genderId)) {
            String textGender = getString(R.string.dn_TEXT_MALE);
            if ("F".equalsIgnoreCase(genderId)) {
                textGender = getString(R.string.dn_TEXT_FEMALE);
            }

            btnChooseStatusGender.setText(textGender);
        }
    }

    private void showVerifiedPhone(boolean isPhoneVerified) {
        // Verified shows the check icon, hides the verify button and disables editing; unverified
        // does the reverse, so the two views are never both visible.
        icVerifyPhone.setVisibility(isPhoneVerified ? View.VISIBLE : View.GONE);
        btnVerifyPhone.setVisibility(isPhoneVerified ? View.GONE : View.VISIBLE);
        edtPhone.setEnabled(!isPhoneVerified);
    }

    private void showDatePicker() {
        // With no stored or picked birthday the picker opens on today.
        if (calBirthDate == null) {
            calBirthDate = Calendar.getInstance();
        }
        final DatePickerDialog datePickerDialog =
                DatePickerDialog.newInstance(this,
                        calBirthDate.get(Calendar.YEAR),
                        calBirthDate.get(Calendar.MONTH),
                        calBirthDate.get(Calendar.DATE));
        // The maximum date is today, so future birthdays cannot be picked.
        datePickerDialog.setMaxDate(Calendar.getInstance());
        // This tag must match the one looked up in onResume, or a restored picker loses its
        // listener.
        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Linear search of the metadata list by exact id; returns null for an empty id, a missing or
     * empty list, or no match.
     */
    private Property getMaritalStatus(String maritalStatusId) {
        ArrayList<Property> maritalStatus = DNGlobalData.getInstance().getMetaData().getListMaritalStatus();

        if (TextUtils.isEmpty(maritalStatusId) || maritalStatus == null || maritalStatus.isEmpty()) {
            return null;
        }

        for (Property property : maritalStatus) {
            if (property.getId().equals(maritalStatusId)) {
                return property;
            }
        }
        return null;
    }

    private void showDialogChooseMaritalStatus(String maritalStatusId) {
        Property maritalStatus = getMaritalStatus(maritalStatusId);
        // An unset or unknown status falls back to the first list entry; with no list entries the
        // dialog is not shown at all.
        if (maritalStatus == null) {
            ArrayList<Property> listMaritalStatus = DNGlobalData.getInstance().getMetaData().getListMaritalStatus();
            if (listMaritalStatus != null && !listMaritalStatus.isEmpty()) {
                maritalStatus = listMaritalStatus.get(0);
            }
        }
        if (maritalStatus != null) {
            ChooseMaritalStatusDialog chooseMaritalStatusDialog = ChooseMaritalStatusDialog.newInstance(maritalStatus);
            chooseMaritalStatusDialog.setOnChooseMaritalListener(new ChooseMaritalStatusFragment.OnChooseMaritalListener() {
                @Override
                public void onChooseMarital(Property marital) {
                    if (cloneLoginUser != null) {
                        // The chosen id goes into the copy, and the label is refreshed through the
                        // same metadata lookup used at startup.
                        cloneLoginUser.setMaritalStatus(marital.getId());
                        showMaritalStatus(marital.getId());
                    }
                }
            });

            // showAllowingStateLoss lets the dialog be shown even after the fragment's state has
            // been saved.
            chooseMaritalStatusDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseMaritalStatusDialog");
        }
    }

    private void showDialogChooseGender(String genderId) {
        Gender gender = Gender.getGender(genderId);
        ChooseGenderDialog chooseGenderDialog = ChooseGenderDialog.newInstance(gender);
        chooseGenderDialog.setOnChooseGenderListener(new ChooseGenderFragment.OnChooseGenderListener() {
            @Override
            public void onChooseGender(Gender gender) {
                // This listener dismisses the gender dialog itself before applying the choice.
                chooseGenderDialog.dismiss();
                if (cloneLoginUser != null) {
                    cloneLoginUser.setGender(gender.getId());
                    showGender(gender.getId());
                }
            }
        });
        chooseGenderDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseGenderDialog");
    }

    private void getListDeliveryAddress() {
        DNUtilFuntions.checkAndCancelTasks(getListDeliveryAddressTask);
        // Cancelling first keeps an older request from overwriting the list after a newer one.
        getListDeliveryAddressTask = new GetListDeliveryAddressTask(getActivity(), 2, "", new OnAsyncTaskCallBack<DeliveryAddressResponse>() {
            @Override
            public void onPostExecute(DeliveryAddressResponse response) {
                if (response != null && response.isHttpStatusOK()) {
                    // On failure the list keeps its previous data; only the loading view is
                    // hidden.
                    listAddressView.setData(response.getDeliverAddresses());
                }
                loadingDataStateView.hidden();
                loadingDataStateView.setVisibility(View.GONE);
            }
        });
        getListDeliveryAddressTask.execute();
    }


    /**
     * Copies nine fields: first and last name, birthday, gender, phone, email, marital status,
     * social link and user name. Display name, join date and the phone-verified flag are not
     * copied. With no logged-in user an empty LoginUser is returned.
     */
    private LoginUser cloneLoginUser() {
        LoginUser cloneUser = new LoginUser();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            cloneUser.setFirstName(loginUser.getFirstName());
            cloneUser.setLastName(loginUser.getLastName());
            cloneUser.setBirthDay(loginUser.getBirthDay());
            cloneUser.setGender(loginUser.getGender());
            cloneUser.setPhone(loginUser.getPhone());
            cloneUser.setEmail(loginUser.getEmail());
            cloneUser.setMaritalStatus(loginUser.getMaritalStatus());
            cloneUser.setSocialLink(loginUser.getSocialLink());
            cloneUser.setUserName(loginUser.getUserName());
        }
        return cloneUser;
    }

    private void updateAccount() {
        DNUtilFuntions.checkAndCancelTasks(updateAccountTask);
        // The task is built with the copy itself, so the values sent are those present when this
        // runs.
        updateAccountTask = new UpdateAccountTask(getActivity(), cloneLoginUser, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (response != null) {
                    if (response.isHttpStatusOK()) {
                        if (getActivity() != null) {
                            // The host's title is updated only while the fragment is still
                            // attached.
                            getActivity().setTitle(cloneLoginUser.getDisplayName());
                        }

                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if (loginUser != null) {
                            // The copy's fields are written back onto the logged-in user, with the
                            // display name rebuilt from first and last name; the user name is not
                            // written back.
                            loginUser.setFirstName(cloneLoginUser.getFirstName());
                            loginUser.setLastName(cloneLoginUser.getLastName());
                            loginUser.setDisplayName(cloneLoginUser.getFirstName() + " " + cloneLoginUser.getLastName());
                            loginUser.setBirthDay(cloneLoginUser.getBirthDay());
                            loginUser.setGender(cloneLoginUser.getGender());
                            loginUser.setPhone(cloneLoginUser.getPhone());
                            loginUser.setEmail(cloneLoginUser.getEmail());
                            loginUser.setMaritalStatus(cloneLoginUser.getMaritalStatus());
                            loginUser.setSocialLink(cloneLoginUser.getSocialLink());
                        }
                        // The updated user is passed back to UserManager after its fields are
                        // changed.
                        UserManager.getInstance().setLoginUser(loginUser);

                        // Pressing OK on the success dialog finishes the host activity.
                        QuickDialogs.showAlertOk(getActivity(), FUtils.getString(R.string.dn_TEXT_UPDATE_USER_INFO_SUCCESS), (dialog, which) -> getActivity().finish());

                    } else {
                        // Non-OK responses and a null response both go to the same cloud alert
                        // dialog.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                    }
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        updateAccountTask.execute();
    }
}
