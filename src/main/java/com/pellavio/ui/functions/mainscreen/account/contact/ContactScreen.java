/*
 * Shows a contact form and a list of office cards, and sends the form to the cloud service. On
 * creation it looks up the views and attaches text watchers that copy every edit of the five form
 * fields into a Contact object. It then starts loading offices for the current country, pre-fills
 * the form from the logged-in user and registers for app events. Submitting first goes through a
 * login check; after a login, the matching event refills the form. A valid form starts a
 * ContactCounselingLoader built from the Contact values. Both loaders are kept in fields so a new
 * request replaces the old one and detaching cancels both.
 */
package com.pellavio.ui.functions.mainscreen.account.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.LocaleHelper;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.Validation;

import java.util.List;

/**
 * Implements FoodyEventHandler so that login events posted while it is registered, between
 * onCreate and onDestroy, can refill the form.
 */
public class ContactScreen extends AppCompatActivity implements FoodyEventHandler{
    private EditText edtName;
    private EditText edtAddress;
    private EditText edtPhone;
    private EditText edtEmail;
    private EditText edtNote;

    private TextView tvSubmit;
    private AppCompatCheckBox chbTryPOS;
    private ImageView imgWhatFoodyPOS;

    private RelativeLayout rlPOS;
    private TextView tvContact;
    private LinearLayout tlContact;
    private TextView tvTry;
    private TextView tvFoodPOS;
    private View space;
    private Toolbar toolbar;

    /**
     * Built in onCreate with the localized invalid-email and required-field messages. Used by the
     * email and note watchers and by checkValidation.
     */
    private Validation validation;
    /**
     * Holds the current submit task so that a repeated submit and onDetachedFromWindow can reach
     * it. Null until the first submit.
     */
    private ContactCounselingLoader mContactCounselingLoader;
    /**
     * Current office-list task, replaced and cancelled in the same way by loadData.
     */
    private OfficeLoader officeLoader;

    /**
     * Latest text of each form field, kept in step by the text watchers. submit reads from here
     * rather than from the views.
     */
    private Contact contact ;

    /**
     * Returns this activity, for the lambdas and anonymous callbacks that need an Activity
     * reference.
     */
    public Activity getOwnerActivity() {
        return ContactScreen.this;
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Handles only login-request events whose action name equals login_post_comment, ignoring
        // case. The submit button passes that same name to checkLogin, so after a login started
        // from submit the form is refilled with the new user's data.
        if (event instanceof ActionLoginRequestEvent) {
            String what = ((ActionLoginRequestEvent) event).getWhat();
            if (ActionLoginRequired.login_post_comment.name().equalsIgnoreCase(what)) {
                autoFillUserInfo();
            }
        }
    }
    protected void onBackButtonToolbarClick() {
        DeviceUtil.getInstance(this).hideKeyboard(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (android.R.id.home == item.getItemId()) {
            ret = true;
            onBackButtonToolbarClick();
        }
        // The home (up) item is consumed here; any other item falls through to the default
        // handling.
        return ret ? ret : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_screen_layout);
        // The toolbar id comes from another module's R class and may be absent from this layout.
        // The action bar with its up arrow is set only when the toolbar is found.
        toolbar = (Toolbar)findViewById(com.pellavio.login.R.id.toolbar);
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.TITLE_CONTACT_SCREEN);
        tlContact = (LinearLayout)findViewById(R.id.tlContact);
        space = findViewById(R.id.space);
        tvContact = (TextView)findViewById(R.id.tvContact);
        edtName = (EditText)findViewById(R.id.edtName);
        // The address and email ids come from other modules' R classes. They must match the ids in
        // contact_screen_layout, or these lookups return null.
        edtAddress = (EditText)findViewById(com.pellavio.tablenow.R.id.edtAddress);
        edtPhone = (EditText)findViewById(R.id.edtPhone);
        edtEmail = (EditText)findViewById(com.pellavio.payment.R.id.edtEmail);
        edtNote = (EditText)findViewById(R.id.edtNote);
        imgWhatFoodyPOS = (ImageView)findViewById(R.id.imgWhatFoodyPOS);
        rlPOS = (RelativeLayout)findViewById(R.id.rlPOS);
        // The trial row is visible only when the settings' server check returns true. When the row
        // is gone, the checkbox state is still read and sent with every submit.
        rlPOS.setVisibility((FoodySettings.getInstance().isVietNamServer())?View.VISIBLE : View.GONE);
        chbTryPOS = (AppCompatCheckBox)findViewById(R.id.chbTryPOS);
        tvTry = (TextView)findViewById(R.id.tvTry);
        tvFoodPOS = (TextView)findViewById(R.id.tvFoodPOS);
        tvSubmit = (TextView)findViewById(R.id.tvSubmit);
        // Created before the watchers are attached, because each watcher writes into it.
        contact = new Contact();
        String required  = FUtils.getString(R.string.TEXT_REQUIRED);
        String invalid = FUtils.getString(R.string.MESSAGE_EMAIL_INVALID);
        validation = new Validation(invalid,required);

        // Each watcher copies the full text on every change, so contact always holds the current
        // field text. This includes text set in code by autoFillUserInfo.
        edtName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                contact.setCustommerName(s.toString());
            }
        });
        edtAddress.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                contact.setAddress(s.toString());
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                contact.setCustommerPhone(s.toString());
            }
        });
        edtEmail.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                contact.setCustommerEmail(s.toString());
                // An emptied email field is passed to isEmailAddress with the flag set. Any
                // non-empty text only clears the field's error and is not format-checked here.
                if(TextUtils.isEmpty(s)){
                    validation.isEmailAddress(edtEmail,true);
                }
                else edtEmail.setError(null);
            }
        });
        edtNote.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                contact.setCustommerContent(s.toString());
                // The note is rechecked for text on each edit. It is not part of checkValidation,
                // so an empty note does not by itself stop a submit.
                validation.hasText(edtNote);
            }
        });
        tvSubmit.setOnClickListener(v->{
            // checkLogin receives the login_post_comment action name. Only when it returns true
            // are the fields validated, and only a valid form is submitted.
            if(FoodyAction.checkLogin(ContactScreen.this, ActionLoginRequired.login_post_comment.name())){
                if(checkValidation(edtEmail,edtName,edtPhone)) submit();
            }
        });

        rlPOS.setOnClickListener(v ->{
            // Tapping anywhere on the row toggles the checkbox; its state is read at submit time.
            chbTryPOS.setChecked(!chbTryPOS.isChecked());
        });
        imgWhatFoodyPOS.setOnClickListener(v->{
            FoodyAction.openWebView(getOwnerActivity(),"https://foodypos.vn/");
        });

        // Office loading starts before the form is pre-filled; its result arrives later through
        // the callback set in loadData.
        loadData();

        // Builds the product label from two bold segments: the first in the red color resource,
        // the second in a fixed hex color.
        SpannableStringBuilder2 stringBuilder2 = new SpannableStringBuilder2();
        int spanColor = FUtils.getColor(com.pellavio.base.R.color.color_red_cc0000);
        int spanColor2 = Color.parseColor("#1B67B2");
        stringBuilder2.appendMultil("Foody",spanColor,Typeface.BOLD);
        stringBuilder2.appendMultil("POS",spanColor2,Typeface.BOLD);
        tvFoodPOS.setText(stringBuilder2.build());
        // Pre-fills from the current login, if any. The setText calls fire the watchers, so
        // contact is filled as well.
        autoFillUserInfo();
        // Paired with the unregister in onDestroy, so events stop reaching the activity after it
        // is destroyed.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * With no logged-in user the fields are left unchanged.
     */
    private void autoFillUserInfo(){
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            edtName.setText(loginUser.getDisplayName());
            edtEmail.setText(loginUser.getEmail());
            edtAddress.setText(loginUser.getAddress());
            edtPhone.setText(loginUser.getPhone());
        }
    }

    /**
     * Each check runs even after an earlier one fails, so every required field is evaluated in one
     * pass. Returns true only when name, email and phone all pass hasText.
     */
    private boolean checkValidation(EditText edtEmail, EditText edtName , EditText edtPhone){
        boolean ret = true;
        if(!validation.hasText(edtName)) ret = false;
        if(!validation.hasText(edtEmail)) ret = false;
        if(!validation.hasText(edtPhone)) ret =false;
        if(!validation.hasText(edtEmail)) ret = false;
        return ret;
    }

    private void submit(){
        // The previous task is handed to checkAndCancelTasks before the field is overwritten and
        // that reference is lost.
        UtilFuntions.checkAndCancelTasks(mContactCounselingLoader);
        // Values are taken from contact at this moment, so later edits do not change a request
        // already built. The checkbox state becomes the trial flag.
        mContactCounselingLoader = new ContactCounselingLoader(getOwnerActivity(),contact.getCustommerName(),contact.getCustommerEmail(),contact.getCustommerPhone(),contact.getCustommerContent(),contact.getAddress()
                ,chbTryPOS.isChecked());
        mContactCounselingLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // On a valid response a success alert is shown, and the screen closes only when
                // that alert's button is pressed. Any other response goes to the cloud error
                // dialog and the form stays open for another try.
                if(CloudUtils.isResponseValid(cloudResponse)){
                    AlertDialogUtils.showAlert(getOwnerActivity(), FUtils.getString(R.string.TEXT_SUBMIT_SUCCCESSFULLY), (dialog, which) -> {
                        dialog.dismiss();
                        ContactScreen.this.finish();
                    });
                }else AlertDialogUtils.showAlertCloudDialog(getOwnerActivity(),cloudResponse);
            }
        });
        mContactCounselingLoader.executeTaskMultiMode();
    }
    private void loadData() {
        UtilFuntions.checkAndCancelTasks(officeLoader);
        // Offices are requested for the id of the country currently held in GlobalData.
        officeLoader = new OfficeLoader(getOwnerActivity(), GlobalData.getInstance().getCurrentCountry().getId());
        officeLoader.setCallBack(new OnAsyncTaskCallBack<OfficeLoader.ContactResponse>() {
            @Override
            public void onPostExecute(OfficeLoader.ContactResponse contactResponse) {
                if (CloudUtils.isResponseValid(contactResponse)) {
                    List<Office> offices = contactResponse.getOffices();
                    // Existing cards are cleared only when a valid, non-empty list arrives. An
                    // invalid response or an empty list leaves the container as it was.
                    if (!ValidUtil.isListEmpty(offices)) {
                        tlContact.removeAllViews();
                        for (int i = 0; i < offices.size(); i++) {
                            Office office = offices.get(i);
                            // The divider flag is false only for the last office. With 3 offices,
                            // indices 0 and 1 get a divider after them and index 2 does not.
                            addTab(getOwnerActivity(), office, i != offices.size() - 1);
                        }
                    }
                }
            }
        });
        officeLoader.executeTaskMultiMode();
    }

    private void addTab(@NonNull final Context context, Office model, boolean hasDivider) {
        // Inflated without a parent, so its layout params come from the addView call below.
        View containerTab = LayoutInflater.from(context).inflate(R.layout.about_foody_card_layout,null);
        TextView tvBranch = (TextView)containerTab.findViewById(R.id.tvBranch);
        TextView tvAddress = (TextView)containerTab.findViewById(R.id.tvAddress);
        TextView tvPhone = (TextView)containerTab.findViewById(R.id.tvPhone);
        TextView tvEmail = (TextView)containerTab.findViewById(R.id.tvEmail);
        TextView tvWorkHour = (TextView)containerTab.findViewById(R.id.tvWorkHour);
        // Both widths scale with the screen. On a 1080 px wide screen the address text is capped
        // at 853 px (1080 × 0.79, truncated), and the card is at least 864 px wide (1080 × 0.8).
        tvAddress.setMaxWidth((int)(FUtils.getScreenWidth() * 0.79));
        tvBranch.setText(model.getBranchName());
        tvAddress.setText(model.getAddress());
        tvPhone.setText(model.getPhone());
        tvEmail.setText(model.getEmail());
        tvWorkHour.setText(model.getWorkingHour());
        containerTab.setMinimumWidth((int) (FUtils.getScreenWidth() * 0.8));
        tlContact.addView(containerTab,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if(hasDivider){
            View view = new View(this);
            view.setBackgroundColor(FUtils.getColor(R.color.gray_line));
            // The divider is 2 dp wide, converted to pixels, and matches the container's height.
            tlContact.addView(view,FUtils.convertDipToPixels((float)2),ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each task that has been created is cancelled with interruption allowed.
        if(officeLoader != null) officeLoader.cancel(true);
        if(mContactCounselingLoader != null) mContactCounselingLoader.cancel(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before anything else uses it, so this screen's
        // resources resolve against the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Plain holder for the form's current values, written by the text watchers and read by submit.
     */
    static class Contact {
        private String custommerName;
        private String custommerEmail;
        private String custommerPhone;
        private String custommerContent;
        private String address;
        private boolean tryPOS ;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCustommerContent(String custommerContent) {
            this.custommerContent = custommerContent;
        }

        public void setCustommerEmail(String custommerEmail) {
            this.custommerEmail = custommerEmail;
        }

        public void setCustommerName(String custommerName) {
            this.custommerName = custommerName;
        }

        public void setCustommerPhone(String custommerPhone) {
            this.custommerPhone = custommerPhone;
        }

        public void setTryPOS(boolean tryPOS) {
            this.tryPOS = tryPOS;
        }

        public String getCustommerName() {
            return custommerName;
        }

        public String getCustommerEmail() {
            return custommerEmail;
        }

        public String getCustommerPhone() {
            return custommerPhone;
        }

        public String getCustommerContent() {
            return custommerContent;
        }

        public String getAddress() {
            return address;
        }

        public boolean isTryPOS() {
            return tryPOS;
        }
    }

    /**
     * Plain holder for one office entry, filled by OfficeLoader.ContactResponse during parsing and
     * read by addTab to fill one card.
     */
    static class Office {
        private String id ;
        private String branchName;
        private String address;
        private String phone;
        private String email;
        private String workingHour;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setWorkingHour(String workingHour) {
            this.workingHour = workingHour;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getWorkingHour() {
            return workingHour;
        }

        public String getId() {
            return id;
        }
    }
}
