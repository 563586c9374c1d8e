package com.pellavio.login.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.task.SetSocialPasswordTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the account details a social-login user still lacks, validates them and sends them to
 * the server. The presenter built in createViewPresenter owns all views. initPageUI fills them
 * from the LoginUser, a shared TextWatcher mirrors edits into the summary texts, and the header's
 * create button validates before starting SetSocialPasswordTask. On an OK response the user is
 * saved in UserManager, the listener is told and the dialog closes; otherwise an alert is shown
 * and the dialog stays open.
 */
public class SetSocialPasswordDialog extends BaseDialog<BaseHFPresenter> {
    SetPasswordDialogListener listener;
    LoginUser loginUser;
    String loginTypeName;
    /**
     * True only when the user arrived without an email. It is set in initPageUI and passed to the
     * task, so the entered email may be sent.
     */
    boolean canUpdateEmail = false;

    public SetSocialPasswordDialog(FragmentActivity context, LoginUser loginUser, String loginTypeName,
                                   SetPasswordDialogListener listener) {
        super(context);
        this.loginUser = loginUser;
        this.loginTypeName = loginTypeName;
        this.listener = listener;
    }

    public void setListener(SetPasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @NonNull
    @Override
    public BaseHFPresenter createViewPresenter() {
        return new BaseHFPresenter(getActivity()) {
            private ImageView imgUserAvatar;
            private TextView txtUserEmail;
            private TextView txtUserPhone;
            private TextView txtUserDisplayName;
            private TextView txtAlertValidation;
            private Spinner spinnerGender;
            private TextView txtNoteUserNameInput;
            private LinearLayout llUserPhone;
            private List<String> optionWeekly;
            private AdapterGender dataAdapter;

            private TextView txtNote;

            // Each of these getters looks the view up again on every call instead of caching it.
            protected EditText getEdtUsername(){
                return ((EditText) findViewById(R.id.edtUsername));
            }

            protected EditText getEdtDisplayName(){
                return ((EditText) findViewById(R.id.edtDisplayName));
            }

            protected EditText getEdtEmail(){
                return ((EditText) findViewById(R.id.edtEmail));
            }

            protected EditText getEdtConfirmPassword(){
                return ((EditText) findViewById(R.id.edtConfirmPassword));
            }

            protected EditText getEdtPassword(){
                return ((EditText)findViewById(R.id.edtPassword));
            }

            public void initData() {

            }


            private TextView txtTitle;
            private TextView txtSubTitle;
            private TextView btnDone;
            private SetSocialPasswordTask updatePasswordTask;
            // Validation stops at the first failing field and shows its message under the form.
            // The order is display name, email, password, then password against confirmation. Only
            // when every check passes are the fields copied into loginUser.
            private View.OnClickListener onClickListener = v -> {
                FUtils.hideKeyboard(getEdtUsername());
                if (v.getId() == R.id.btn_right) {
                    if(!LoginUtils.isValidDisplayName(getEdtDisplayName().getText().toString())){
                        txtAlertValidation.setText(R.string.txt_alert_invalid_displayname);
                        shakeView(getEdtDisplayName());
                    }else if(!LoginUtils.isValidEmail(getEdtEmail().getText().toString())){
                        txtAlertValidation.setText(R.string.txt_alert_invalid_email);
                        shakeView(getEdtEmail());
                    }else if(!LoginUtils.isValidPassword(getEdtPassword().getText().toString())){
                        txtAlertValidation.setText(R.string.TOAST_ALERT_PASSWORD);
                        shakeView(getEdtPassword());
                    }else if(!LoginUtils.isValidPassword(getEdtPassword().getText().toString(), getEdtConfirmPassword().getText().toString())){
                        txtAlertValidation.setText(R.string.TOAST_WRONG_CONFIRM_PASSWORD);
                        shakeView(getEdtConfirmPassword());
                    }else {
                        loginUser.setDisplayName(getEdtDisplayName().getText().toString());
                        String newUserName = getEdtUsername().getText().toString().trim();
                        // The username is replaced when the stored one is empty or differs after
                        // trimming. For example, stored " bob " and typed "bob" keeps the stored
                        // value with its spaces.
                        if(TextUtils.isEmpty(loginUser.getUserName()) ||
                                (!TextUtils.isEmpty(loginUser.getUserName()) && !loginUser.getUserName().trim().equals(newUserName))){
                            loginUser.setUserName(newUserName);
                        }
                        // Same rule as the username. When the email came from the provider the
                        // field is locked to it, so the stored value is kept.
                        String newEmail = getEdtEmail().getText().toString().trim();
                        if(TextUtils.isEmpty(loginUser.getEmail()) ||
                                (!TextUtils.isEmpty(loginUser.getEmail()) && !loginUser.getEmail().trim().equals(newEmail))){
                            loginUser.setEmail(newEmail);
                        }
                        // The display name is always overwritten before sending, but username and
                        // email only under the rules above.
                        sendRequestUploadPassword();
                    }
                }

            };


            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.header_with_button_right_layout, view -> initHeaderUI(view));
            }

            @Override
            protected void initHeaderUI(View view) {
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtTitle.setText(R.string.txt_create_account_info);
                // btn_right is looked up through the presenter rather than through the header view
                // passed in.
                btnDone = findViewById(R.id.btn_right);
                btnDone.setText(R.string.L_ACTION_CREATE);
                btnDone.setOnClickListener(onClickListener);
            }

            @Override
            protected View createPageView() {
                return inflaterPageView(R.layout.set_password_layout);
            }

            @Override
            protected void initPageUI(View viewRoot) {
                super.initPageUI(viewRoot);
                imgUserAvatar = findViewById(R.id.imgUserAvatar);
                txtUserDisplayName = findViewById(R.id.txtUserDisplayName);
                txtUserEmail = findViewById(R.id.txtUserEmail);
                txtUserPhone = findViewById(R.id.txtUserPhone);
                txtAlertValidation = findViewById(R.id.txtAlertValidation);
                spinnerGender = viewRoot.findViewById(R.id.spinnerGender);
                txtNoteUserNameInput = viewRoot.findViewById(R.id.txtNoteUserNameInput);
                llUserPhone = findViewById(R.id.llUserPhone);
                txtNote = findViewById(R.id.txtNote);
                // The note is formatted with the provider name given to the constructor.
                String strNote = FUtils.getString(R.string.TEXT_SET_PASSWORD_NOTE, loginTypeName);
                txtNote.setText(strNote);

                // loginUser.getPhoto() must be non-null here, or page setup throws before the form
                // is filled.
                ImageLoader.getInstance().load(imgUserAvatar.getContext(), imgUserAvatar, loginUser.getPhoto().getLargeImage());
                if(!TextUtils.isEmpty(loginUser.getDisplayName())){
                    txtUserDisplayName.setText(loginUser.getDisplayName());
                }
                // The list order fixes the spinner positions: 0 none, 1 female, 2 male.
                // onItemSelected and AdapterGender both rely on it.
                optionWeekly = new ArrayList<>(Arrays.asList(new String[] {FUtils.getString(R.string.L_OPTION_NONE),
                        FUtils.getString(R.string.TEXT_FEMALE),
                        FUtils.getString(R.string.TEXT_MALE)}));
                dataAdapter = new AdapterGender(getContext(),
                        R.layout.gender_spinner_view, optionWeekly);

                dataAdapter.setDropDownViewResource(R.layout.gender_spinner_dropdown_view);
                spinnerGender.setAdapter(dataAdapter);
                spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Position 0 clears the gender to an empty string, and any index above 1
                        // is stored as "M".
                        switch (position) {
                            case 0:
                                loginUser.setGender("");
                                break;
                            case 1:
                                loginUser.setGender("F");
                                break;
                            default:
                                loginUser.setGender("M");
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

                // One watcher serves all five fields, so an edit in any of them clears the
                // validation message.
                getEdtUsername().addTextChangedListener(textWatcher);
                getEdtDisplayName().addTextChangedListener(textWatcher);
                getEdtEmail().addTextChangedListener(textWatcher);
                getEdtPassword().addTextChangedListener(textWatcher);
                getEdtConfirmPassword().addTextChangedListener(textWatcher);
                // A provider-supplied email is shown and locked, and canUpdateEmail stays false.
                // With no email the field stays editable and the summary line is hidden.
                if(!TextUtils.isEmpty(loginUser.getEmail())){
                    txtUserEmail.setText(loginUser.getEmail());
                    getEdtEmail().setText(loginUser.getEmail());
                    getEdtEmail().setEnabled(false);
                    canUpdateEmail = false;
                }else {
                    txtUserEmail.setVisibility(View.GONE);
                    canUpdateEmail = true;
                }
                if(!TextUtils.isEmpty(loginUser.getPhone())){
                    txtUserPhone.setText(loginUser.getPhone());
                    llUserPhone.setVisibility(View.VISIBLE);
                }else {
                    llUserPhone.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(loginUser.getEmail())){
                    getEdtEmail().setText(loginUser.getEmail());
                }
                // The username input note is shown only when the settings report the Thai server.
                if (FoodySettings.getInstance().isThaiServer()) {
                    txtNoteUserNameInput.setVisibility(View.VISIBLE);
                } else {
                    txtNoteUserNameInput.setVisibility(View.GONE);
                }
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    txtAlertValidation.setText("");
                    // The header name follows the display-name field only while it has text, so
                    // clearing the field leaves the last shown value.
                    if(!TextUtils.isEmpty(getEdtDisplayName().getText())){
                        txtUserDisplayName.setText(getEdtDisplayName().getText());
                    }
                    // When the email field is empty, the summary email is set to that empty text.
                    if(TextUtils.isEmpty(getEdtEmail().getText())){
                        txtUserEmail.setText(getEdtEmail().getText());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };


            private void sendRequestUploadPassword() {
                // Any earlier task is handed to checkAndCancelTasks before a new one replaces it,
                // so repeated taps on create do not stack requests.
                FUtils.checkAndCancelTasks(updatePasswordTask);
                updatePasswordTask = new SetSocialPasswordTask(SetSocialPasswordDialog.this.getActivity(),
                        loginUser, getEdtPassword().getText().toString(), canUpdateEmail) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse result) {
                        super.onPostExecuteOverride(result);
                        // Skips all UI work once the activity has finished, so no alert or dismiss
                        // touches a closed window.
                        if (FUtils.checkActivityFinished(getActivity()))
                            return;
                        // A null result counts as failure and is passed to the alert helper as it
                        // is.
                        if (result != null && result.isHttpStatusOK()) {
                            UserManager.getInstance().updateUserInfo(loginUser);
                            if (listener!=null){
                                listener.onSetPasswordSuccess(loginUser);
                            }
                            dismiss();

                        } else {
                            AlertDialogUtils.showAlertCloudDialog(SetSocialPasswordDialog.this.getActivity(), result, "", FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_FAILED));
                        }
                    }
                };
                executeTaskMultiMode(updatePasswordTask);
            }
        };
    }

    public interface SetPasswordDialogListener {
        void onSetPasswordSuccess(LoginUser loginUser);
    }

    public static class AdapterGender extends ArrayAdapter<String> {
        private boolean selectedMode = false;

        public AdapterGender(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        public void setSelectedMode(boolean selectedMode) {
            this.selectedMode = selectedMode;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view instanceof TextView) {
                if (position == 0) {
                    ((TextView) view).setText(
                            FUtils.getString(R.string.TEXT_GENDER)
                            );
                }
            }
            return view;
        }
    }

    @Override
    protected int getHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }
}
