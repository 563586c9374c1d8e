/*
 * Runs an account profile screen. It fills name, email, gender and birth-date widgets from a
 * LoginUser passed in, loads the delivery addresses and primary phones, and sends the edited user
 * to the server on save. Gender and birth-date choices are written into cloneLoginUser as soon as
 * they are picked, while names and email are copied in only by saveInfoUser. calBirthDate is
 * assigned only by showInfoUser, so the date picker and onDateSet depend on initData having run
 * with a non-null cloneLoginUser. After a successful update the fields are copied into the
 * UserManager's login user, an update event is published, and the activity finishes once the
 * success alert is confirmed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.userprofile;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs.ChooseGenderDialog;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.models.Gender;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.UpdateAccountTask;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListDeliveryAddressTask;
import com.pellavio.deliverynow.deliverynow.views.listaddresview.ListAddressView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.login.contactinfo.phoneview.PhoneManagerActivity;
import com.pellavio.login.contactinfo.phoneview.UserPhonesViewPresenter;
import com.pellavio.login.events.UserInfoUpdatedEvent;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class UserProfilePresenter extends BaseHFCommonPresenter<BaseViewPresenter>
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Working copy that the form edits. The UserManager's user is changed only after the server
     * accepts the update, in updateAccount.
     */
    public LoginUser cloneLoginUser;
    /**
     * Backs the date picker. It starts from the stored birthday, or from the current time when
     * there is none, and onDateSet changes it in place.
     */
    private Calendar calBirthDate;

    /*UI*/
    TextView txtUserName;
    EditText edtFirstName;
    EditText edtLastName;
    EditText edtEmail;
    TextView btnDateOfBirth;
    TextView btnGender;
    ListAddressView listAddressView;
    LinearLayout llListPhoneView;


    /**
     * Renders the primary phones inside llListPhoneView. initManagePhoneNumber refreshes it on
     * load and after the phone manager returns.
     */
    UserPhonesViewPresenter phonesViewPresenter;
    TextView txtManagePhone;


    /*ASYNC TASKS*/
    private UpdateAccountTask updateAccountTask;
    /**
     * Both task fields keep the running request so that a new call can cancel it through
     * checkAndCancelTasks before starting another.
     */
    private GetListDeliveryAddressTask getListDeliveryAddressTask;

    public UserProfilePresenter(@NonNull FragmentActivity activity,
                                LoginUser _cloneLoginUser) {
        super(activity);
        cloneLoginUser = _cloneLoginUser;
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_user_profile;
            }

            @Override
            protected void initUI(View view) {
                txtUserName = (TextView) findViewById(R.id.txt_user_name);
                edtFirstName = (EditText) findViewById(R.id.txt_first_name);
                edtLastName = (EditText) findViewById(R.id.txt_last_name);
                edtEmail = (EditText) findViewById(R.id.txt_email);
                btnGender = (TextView) findViewById(R.id.btn_gender);
                btnDateOfBirth = (TextView) findViewById(R.id.btn_date_of_birth);
                listAddressView = (ListAddressView) findViewById(R.id.list_address_view);
                llListPhoneView = (LinearLayout) findViewById(R.id.ll_list_phone_view);

                phonesViewPresenter = new UserPhonesViewPresenter(getActivity());
                phonesViewPresenter.setOnClickManagePhoneListener(new UserPhonesViewPresenter.OnClickManagePhoneListener() {
                    @Override
                    public void onClickManagePhone() {
                        PhoneManagerActivity.startActivityForResult(getActivity());
                    }
                });
                // Any existing children of the container are removed only when createView returns
                // a view, so the container then holds just the phone view.
                View v = phonesViewPresenter.createView(getContext(), getActivity().getLayoutInflater(), llListPhoneView);
                if (v != null) {
                    llListPhoneView.removeAllViews();
                    llListPhoneView.addView(v);
                }
                // The manage link is found inside the phone presenter's own view, so this lookup
                // has to come after createView.
                txtManagePhone = (TextView) phonesViewPresenter.findViewById(R.id.txt_manage_item);
                txtManagePhone.setTextColor(FUtils.getColor(R.color.Color_DodgerBlue));
            }

            @Override
            protected void initEvents() {
                btnDateOfBirth.setOnClickListener(v -> {
                    showDatePicker();
                });
                listAddressView.setOnClickListAddressListener(() -> {
                    DNFoodyAction.openManageAddressDelivery(getActivity());
                });

                btnGender.setOnClickListener(v -> {
                    // Passes the gender id stored on the working copy. That id reflects any choice
                    // already made in the dialog, not only the loaded value.
                    showDialogChooseGender(cloneLoginUser.getGender());
                });
            }

            @Override
            public void initData() {
                getListDeliveryAddress();
                showInfoUser();
                initManagePhoneNumber();
            }
        };
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, like Calendar.MONTH. For example, 5 March 1990 arrives
        // as (1990, 2, 5), shows as "05/03/1990" and is stored as "1990-03-05".
        calBirthDate.set(Calendar.YEAR, year);
        calBirthDate.set(Calendar.MONTH, monthOfYear);
        calBirthDate.set(Calendar.DATE, dayOfMonth);

        // The button shows dd/MM/yyyy, but the user object keeps yyyy-MM-dd. That is the format
        // showInfoUser parses back.
        String strBirthDate = DateUtils.formatLongTime(calBirthDate.getTimeInMillis(),"dd/MM/yyyy");
        btnDateOfBirth.setText(strBirthDate);

        if (cloneLoginUser != null) {
            cloneLoginUser.setBirthDay(DateUtils.formatLongTime(calBirthDate.getTimeInMillis(),"yyyy-MM-dd"));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The phone list is rebuilt from the UserManager's login user, not from cloneLoginUser,
        // once the phone manager reports a result.
        PhoneManagerActivity.handleResultPhoneManage(requestCode, resultCode, data, updateListPhone -> {
            initManagePhoneNumber();
        });
    }

    /**
     * Hides the keyboard before validation, so the shake feedback on an empty name field stays
     * visible. The display name is built as first name, space, last name, so "An" and "Tran" give
     * "An Tran". The email is copied even when its field is disabled, and then it still holds the
     * loaded value.
     */
    public void saveInfoUser() {
        DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());

        if (!validate()) {
            return;
        }
        cloneLoginUser.setFirstName(edtFirstName.getText().toString());
        cloneLoginUser.setLastName(edtLastName.getText().toString());
        cloneLoginUser.setDisplayName(cloneLoginUser.getFirstName() + " " + cloneLoginUser.getLastName());
        cloneLoginUser.setEmail(edtEmail.getText().toString());

        updateAccount();
    }

    /**
     * When a gender is chosen, the dialog is dismissed first, then the id is stored on the working
     * copy and the button label is updated. With a null working copy, the choice is dropped.
     */
    final void showDialogChooseGender(String genderId) {
        Gender gender = Gender.getGender(genderId);
        final ChooseGenderDialog chooseGenderDialog = ChooseGenderDialog.newInstance(gender);
        chooseGenderDialog.setOnChooseGenderListener(gender1 -> {
            chooseGenderDialog.dismiss();
            if (cloneLoginUser!=null){
                cloneLoginUser.setGender(gender1.getId());
                showGender(gender1.getId());
            }
        });
        chooseGenderDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "ChooseGenderDialog");
    }

    /**
     * An empty or null id leaves the button text unchanged. "F" in any case shows female, and any
     * other non-empty id shows male, so "f" gives female while "M" or "X" gives male.
     */
    private void showGender(String genderId) {
        if (!TextUtils.isEmpty(genderId)) {
            String textGender = FUtils.getString(R.string.dn_TEXT_MALE);
            if ("F".equalsIgnoreCase(genderId)) {
                textGender = FUtils.getString(R.string.dn_TEXT_FEMALE);
            }
            btnGender.setText(textGender);
        }
    }


    /**
     * Opens on the date held in calBirthDate. The maximum date is set to now, so a future birth
     * date cannot be picked.
     */
    final void showDatePicker() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calBirthDate.get(Calendar.YEAR),
                calBirthDate.get(Calendar.MONTH),
                calBirthDate.get(Calendar.DATE)
        );
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Does nothing when cloneLoginUser is null, and calBirthDate then stays unset. The user name
     * is read-only and greyed out. The email can be edited only while it is empty, and once it has
     * a value it is greyed and disabled.
     */
    final void showInfoUser() {
        if (cloneLoginUser != null) {
            txtUserName.setText(cloneLoginUser.getUserName());
            edtFirstName.setText(cloneLoginUser.getFirstName());
            edtLastName.setText(cloneLoginUser.getLastName());
            edtEmail.setText(cloneLoginUser.getEmail());
            if (TextUtils.isEmpty(cloneLoginUser.getEmail())) {
                edtEmail.setEnabled(true);
            } else {
                edtEmail.setTextColor(Color.LTGRAY);
                edtEmail.setEnabled(false);
            }
            txtUserName.setTextColor(Color.LTGRAY);
            showGender(cloneLoginUser.getGender());

            // A stored birthday is parsed as yyyy-MM-dd. Without one, the picker starts at today
            // and the button is left blank.
            if (!TextUtils.isEmpty(cloneLoginUser.getBirthDay())) {
                calBirthDate = DateUtils.convertStringToCalendar(cloneLoginUser.getBirthDay(),"yyyy-MM-dd");
                String strBirthDate = DateUtils.formatLongTime(calBirthDate.getTimeInMillis(),"dd/MM/yyyy");
                btnDateOfBirth.setText(strBirthDate);
            }else {
                calBirthDate = Calendar.getInstance();
                btnDateOfBirth.setText(null);
            }
        }
    }

    /**
     * Keeps only the phones flagged primary. A null or empty phone list gives an empty list. With
     * no logged-in user, the phone presenter is left untouched.
     */
    final void initManagePhoneNumber() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            ArrayList<Phone> phones = loginUser.getPhones();
            ArrayList<Phone> primaryPhones = new ArrayList();
            if (!ValidUtil.isListEmpty(phones)) {
                for (Phone phone : phones) {
                    if (phone.isPrimary()) {
                        primaryPhones.add(phone);
                    }
                }
            }
            phonesViewPresenter.setListPhone(primaryPhones);
        }
    }

    final void getListDeliveryAddress() {
        // The arguments 2 and "" are passed to the task as they stand. Only an HTTP-OK response
        // updates the address list, and any other result leaves it unchanged with no message.
        DNUtilFuntions.checkAndCancelTasks(getListDeliveryAddressTask);
        getListDeliveryAddressTask = new GetListDeliveryAddressTask(getActivity(),
                2, "", new OnAsyncTaskCallBack<DeliveryAddressResponse>() {
            @Override
            public void onPostExecute(DeliveryAddressResponse response) {
                if (response != null && response.isHttpStatusOK()) {
                    listAddressView.setData(response.getTotalCount(), response.getDeliverAddresses());
                }
            }
        });
        getListDeliveryAddressTask.execute();
    }

    private void updateAccount() {
        DNUtilFuntions.checkAndCancelTasks(updateAccountTask);
        // Sends cloneLoginUser as it stands after saveInfoUser copied the form into it.
        updateAccountTask = new UpdateAccountTask(getActivity(), cloneLoginUser, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (cloudResponse != null) {
                    // On success the window title takes the new display name, and the stored login
                    // user receives the name, birthday, gender, phone, email, marital status and
                    // social link from the copy.
                    if (cloudResponse.isHttpStatusOK()) {
                        if (getActivity() != null) {
                            getActivity().setTitle(cloneLoginUser.getDisplayName());
                        }
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if (loginUser != null) {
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
                        UserManager.getInstance().setLoginUser(loginUser);
                        // The account tab's header (TabMorePresenter) shows the new name on this event.
                        DefaultEventManager.getInstance().publishEvent(new UserInfoUpdatedEvent(null));
                        QuickDialogs.showAlertOk(getActivity(),
                                FUtils.getString(R.string.dn_TEXT_UPDATE_USER_INFO_SUCCESS), (dialog, which) -> {
                                    // The screen closes only when the success alert is confirmed.
                                    getActivity().finish();
                                });

                    } else {
                        // Both a non-OK status and a null response show the cloud error dialog and
                        // keep the screen open with the edits intact, so the user can try again.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        updateAccountTask.execute();
    }

    /**
     * The first name is checked before the last name, and only the first empty field is shaken.
     * Email, gender and birth date are not required.
     */
    private boolean validate() {
        if (ValidUtil.isEditTextEmpty(edtFirstName)) {
            UIUtil.shakeView(getContext(), edtFirstName);
            return false;
        } else if (ValidUtil.isEditTextEmpty(edtLastName)) {
            UIUtil.shakeView(getContext(), edtLastName);
            return false;
        }
        return true;
    }
}
