/*
 * Lets a signed-in member pick an e-card upgrade option and submit it, with contact details,
 * through a payment-options panel. createViewPresenter reads the member card from the intent and
 * filters the upgrade options before the page presenter exists. The page presenter then builds the
 * layout, the header buttons and the payment presenter, prefills the form and preselects the last
 * option. The chosen option's id is kept in the payment request's orderId. It is sent as the
 * UpgradeType parameter and, on the cash-or-transfer path, as the type id of a
 * RequestUpdateEcardTask whose outcome is shown in a dialog.
 */
package com.pellavio.ui.functions.ecard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.payment.BaseFoodyPaymentOptionsPresenter;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Property;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class UpgradeEcardActivity extends BaseActivity<UpgradeEcardActivity.UpgradeEcardPresenter> {

    public static final int MIN_AMOUNT = 10000;

    private LinearLayout llPaymentOptions;
    private TextView txtEcardType;
    private UpgradeEcardPaymentOptionsPresenter paymentOptionsPresenter;

    /**
     * Member card from the intent; it is null when the extra is absent, and then no upgrade
     * options are offered.
     */
    private MemberCard card;
    /**
     * Latest request task, kept so that a new submission can hand the previous one to
     * checkAndCancelTasks.
     */
    private RequestUpdateEcardTask updateEcardTask;
    /**
     * Options filtered by the card type, built once in createViewPresenter and read by both the
     * picker dialog and the default selection.
     */
    private List<Property> ecardOptions;

    private TextView btnCancel;
    private TextView txtTitle;
    private TextView btnDone;

    /**
     * Each getter looks the field up again by id in the view data presenter, so it only works
     * after the page layout is inflated; the email field uses the payment module's id.
     */
    private EditText getEditTextName() {
        return (EditText) viewPresenter.getViewDataPresenter().findViewById(R.id.editTextName);
    }

    private EditText getEditTextPhone() {
        return (EditText) viewPresenter.getViewDataPresenter().findViewById(R.id.editTextPhone);
    }

    private EditText getEditTextEmail() {
        return (EditText) viewPresenter.getViewDataPresenter().findViewById(com.pellavio.payment.R.id.editTextEmail);
    }

    private EditText getEditTextNote() {
        return (EditText) viewPresenter.getViewDataPresenter().findViewById(R.id.editTextNote);
    }

    @Override
    protected String getScreenName() {
        return "BuyECouponScreen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_deposit_screen_name);
    }

    @Override
    public boolean handleBackPressed() {
        QuickDialogs.showAlertYesNoConfirm(UpgradeEcardActivity.this, getString(R.string.txt_confirm_cancel_dialog),
                false,
                (dialogInterface, i) -> finish());
        return false;
    }

    @NonNull
    @Override
    public UpgradeEcardPresenter createViewPresenter() {
        // This must run before the presenter is created, because initPageData reads ecardOptions.
        // A missing card and a card with an empty Type both give an empty list.
        card = (MemberCard)getIntent().getSerializableExtra(Constants.EXTRA_MEMBER_CARD);
        if(card != null) {
            ecardOptions = getListEcardUpgradeOptions(card.Type);
        } else  {
            ecardOptions = getListEcardUpgradeOptions("");
        }
        return new UpgradeEcardPresenter(this);
    }

    class UpgradeEcardPresenter extends BaseHFScrollViewRefreshPresenter implements View.OnClickListener{
        public UpgradeEcardPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int[] getSwipeRefreshViewId() {
            return new int[]{R.id.llMainScrollView};
        }

        @Override
        protected int pageLayoutId() {
            return R.layout.upgrade_ecard_layout;
        }

        @Override
        protected void initPageScrollUI(View view) {
            txtEcardType        = (TextView) findViewById(view,R.id.txtEcardType);
            txtEcardType.setOnClickListener( UpgradeEcardPresenter.this);
            llPaymentOptions    = (LinearLayout)findViewById(view,com.pellavio.payment.R.id.llPaidOptions);
            // Created here, so initPageData and onClick depend on this method having run first;
            // the presenter's constructor calls initData, which loads its data.
            paymentOptionsPresenter = new UpgradeEcardPaymentOptionsPresenter(activity, llPaymentOptions);
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(com.pellavio.login.R.layout.header_positive_negative_button_layout, UpgradeEcardPresenter.this::initHeaderUI);
        }

        @Override
        protected void initHeaderUI(View headerView) {
            super.initHeaderUI(headerView);
            btnCancel =(TextView)headerView.findViewById(com.pellavio.login.R.id.btn_cancel);
            txtTitle = (TextView) headerView.findViewById(com.pellavio.payment.R.id.txtTitle);
            btnDone =(TextView)headerView.findViewById(com.pellavio.payment.R.id.btn_right);
            txtTitle.setText(getString(R.string.SIMPLEWEBHOMEACTIVITY_UPGRADE_MEMBERSHIP));
            btnCancel.setOnClickListener(UpgradeEcardPresenter.this);
            btnDone.setOnClickListener(UpgradeEcardPresenter.this);
        }

        @Override
        protected void initPageData() {
            initUserInfomation();
            // Preselects the last option (for example the third of three) and writes its id to
            // orderId. With no options, both the picker and Done are disabled, so nothing can be
            // submitted without a type.
            if (ecardOptions.size() > 0) {
                paymentOptionsPresenter.getPaymentRequest().orderId = ecardOptions.get(ecardOptions.size()-1).getId();
                txtEcardType.setText(ecardOptions.get(ecardOptions.size()-1).getName());
                txtEcardType.setEnabled(true);
                btnDone.setEnabled(true);
            } else {
                txtEcardType.setEnabled(false);
                btnDone.setEnabled(false);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case com.pellavio.login.R.id.btn_cancel:{
                    handleBackPressed();
                }break;
                case com.pellavio.payment.R.id.btn_right:{
                    // Goes ahead only when the form passes validInfomation; a blank name with
                    // cash-or-transfer selected stops here with a shake.
                    if (paymentOptionsPresenter.validInfomation()) {
                        paymentOptionsPresenter.handlePaymentByRequest();
                    }
                }break;
                case R.id.txtEcardType:{
                    // The picker is built from ecardOptions in order, so the clicked index maps
                    // straight back to the same Property.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.list_item_small);
                    for (Property item : ecardOptions) {
                        adapter.add(item.getName());
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.DIALOG_ECARD_TYPE_TITLE)
                            .setAdapter(adapter, (dialog, which) -> {
                                String name = ecardOptions.get(which).getName();
                                // The selected item's id goes into orderId, which is the value
                                // later sent as UpgradeType and as the task's type id.
                                paymentOptionsPresenter.getPaymentRequest().orderId = ecardOptions.get(which).getId();
                                txtEcardType.setText(name);
                            })
                            .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> dialog.dismiss())
                            .show();
                }break;
                default:break;
            }
        }

        @Override
        protected void handleSuccessDataReceived(CloudResponse cloudResponse) {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards results so that flows started by the payment presenter receive their
            // outcome.
            paymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public boolean getEnabledRefresh() {
            // Pull-to-refresh is off even though llMainScrollView is registered as the swipe view.
            return false;
        }
    }

    /**
     * Fills name, phone and email from the logged-in user when there is one, and always clears the
     * note. It runs on page load and again on every payment-option change, which discards any
     * edits.
     */
    public void initUserInfomation() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null) {
            String defaultName = loginUser.getDisplayName();
            String defaultPhoneNumber = loginUser.getPhone();
            String defaultEmail = loginUser.getEmail();
            getEditTextName().setText(defaultName);
            getEditTextPhone().setText(defaultPhoneNumber);
            getEditTextEmail().setText(defaultEmail);
        }
        getEditTextNote().setText("");
    }

    protected void hideSoftKeyboard(EditText mEditText) {
        // Setting TYPE_NULL stops the field from taking soft-keyboard text input before the
        // keyboard is hidden for its window.
        if (Build.VERSION.SDK_INT >= 3) {
            mEditText.setInputType(InputType.TYPE_NULL);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    class UpgradeEcardPaymentOptionsPresenter extends BaseFoodyPaymentOptionsPresenter {
        public UpgradeEcardPaymentOptionsPresenter(FragmentActivity activity, View viewRoot) {
            super(activity, viewRoot);
            initData();
        }

        @Override
        protected void setUpDefault() {
            super.setUpDefault();
            // Sets paymentUrlType to ecard after the base defaults are applied, so those defaults
            // do not overwrite it.
            paymentRequest.paymentUrlType = "ecard";
        }

        @Override
        public String getMomoRequestDescription() {
            return FUtils.getString(com.pellavio.deliverynow.R.string.txt_buy_credit);
        }

        @Override
        public void initData() {
            super.initData();
            loadData();
        }

        @Override
        public void createPaymentRequestParams() {
            super.createPaymentRequestParams();
            // Adds the selected option id on top of the base parameters, so orderId must be set
            // before the request is built.
            paymentRequest.addRequestParameter("UpgradeType", String.valueOf(paymentRequest.orderId));
        }

        @Override
        public void handleOtherPaymentByRequest() {
            // The previous task is handed to checkAndCancelTasks before the field is replaced. The
            // form values are read at this moment, and paymentRequest.orderId supplies the type
            // id.
            UtilFuntions.checkAndCancelTasks(updateEcardTask);
            updateEcardTask = new RequestUpdateEcardTask(getActivity(),  getEditTextName().getText().toString(),
                    getEditTextPhone().getText().toString(), getEditTextEmail().getText().toString(), getEditTextNote().getText().toString(), paymentRequest.orderId){
                @Override
                protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                    // super dismisses the progress dialog before any result dialog appears.
                    super.onPostExecuteOverride(cloudResponse);
                    // Only HTTP 200 counts as success; any other code goes to the error dialog.
                    if (cloudResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                        String textSendSuccess = getString(R.string.TEXT_REQUEST_SUCCESSFUL);

                        // Cash payments get a different success text. In both cases, closing the
                        // dialog sets RESULT_OK and finishes the activity.
                        if (PaymentRequest.PaidOptionEnum.cash.equals(paymentRequest.paidOptionEnum)) {
                            textSendSuccess     = getString(R.string.TEXT_REQUEST_SUCCESSFUL2);
                        }

                        AlertDialogUtils.showAlert(
                                getActivity(),
                                FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                                textSendSuccess,
                                FUtils.getString(R.string.L_ACTION_CLOSE),
                                (dialogInterface, i) -> {
                                    setResult(RESULT_OK);
                                    finish();
                                },
                                false);
                    } else {
                        String errTitle = cloudResponse.getErrorTitle();
                        String errMsg   = cloudResponse.getErrorMsg();

                        // The server's title and message are used when present; empty or null
                        // values fall back to generic strings.
                        if (TextUtils.isEmpty(errTitle))
                            errTitle = getString(R.string.TITLE_MESSAGE_ERROR);

                        if (TextUtils.isEmpty(errMsg))
                            errMsg = getString(com.pellavio.login.R.string.SERVERERROR);

                        QuickDialogs.showAlert(getActivity(), errTitle, errMsg);
                    }
                }
            };

            updateEcardTask.executeTaskMultiMode();
        }

        @Override
        public void nextActionForConfirmPassword(CyberCard cCard) {
            // After the base confirmation step, continues straight into the chosen-card success
            // path with the same card.
            super.nextActionForConfirmPassword(cCard);

            nextActionForChooseCCardSuccess(cCard);
        }

        @Override
        public void nextActionForPaymentSuccess() {
            super.nextActionForPaymentSuccess();
            // Shows the same success text as the request task and ends the activity with RESULT_OK
            // once the dialog is closed.
            AlertDialogUtils.showAlert(
                    getActivity(),
                    FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.TEXT_REQUEST_SUCCESSFUL),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    (dialogInterface, i) -> {
                        setResult(RESULT_OK);
                        finish();
                    },
                    false);
        }

        @Override
        protected boolean onRadioButtonClicked(PaymentRequest.PaidOptionEnum paidOption) {
            // Resets the form before applying the edit state, then lets the base class handle the
            // selection.
            initUserInfomation();
            enableEditUserInfomation(paidOption);
            return super.onRadioButtonClicked(paidOption);
        }

        @Override
        public boolean showRadCashOrTransfer() {
            // Cash-or-transfer is the only radio option this presenter turns on; every other show
            // method here returns false.
            return true;
        }

        @Override
        public boolean showRadFoodyAccount() {
            return false;
        }

        @Override
        public boolean showRadNapas() {
            return false;
        }

        @Override
        public boolean showRadMoMo() {
            return false;
        }

        @Override
        public boolean showRadVNPay() {
            return false;
        }

        @Override
        public boolean showRadTopPay() {
            return false;
        }

        protected boolean validInfomation(){
            boolean isGoodInfo = true;
            // Only the name is checked, and only when cash-or-transfer is selected, so phone,
            // email and note may be empty. A name made only of spaces fails because of the trim.
            if(optionCashOrTransfer.isSelected()) {
                if(TextUtils.isEmpty(getEditTextName().getText().toString().trim())) {
                    getEditTextName().startAnimation(AnimationUtils.loadAnimation(getActivity(), com.pellavio.payment.R.anim.shake));
                    isGoodInfo = false;
                }
            }
            return isGoodInfo;
        }

        private void enableEditUserInfomation(PaymentRequest.PaidOptionEnum paidOption) {
            // The fields are editable only for the cash option; any other option, including null,
            // locks all four.
            if(PaymentRequest.PaidOptionEnum.cash.equals(paidOption)){
                getEditTextName().setEnabled(true);
                getEditTextPhone().setEnabled(true);
                getEditTextEmail().setEnabled(true);
                getEditTextNote().setEnabled(true);
            }else{
                getEditTextName().setEnabled(false);
                getEditTextPhone().setEnabled(false);
                getEditTextEmail().setEnabled(false);
                getEditTextNote().setEnabled(false);
            }
        }
    }

    private List<Property> getListEcardUpgradeOptions(String currentType) {
        List<Property> listoption = new ArrayList<Property>();
        // Keeps options whose code starts with the current type, ignoring case: a type of ab keeps
        // code AB12 but not XAB1. An empty or null type returns an empty list without reading the
        // metadata.
        if(!TextUtils.isEmpty(currentType)) {
            List<Property> options = GlobalData.getInstance().getMetaData().getListEcardUpgradeOptions();
            for (Property property : options) {
                if(property.getCode().toLowerCase().startsWith(currentType.toLowerCase())){
                    listoption.add(property);
                }
            }
        }
        return listoption;
    }
}
