/*
 * Drives the top-up form: the user types an amount or taps a preset, picks a top-up method, and
 * presses the footer button to confirm and pay. setUpDefault fixes the allowed amount range from
 * the DeliPay service info. initPageScrollUI wires the amount field, the preset picker and the
 * inner PayNowPaymentOptionsPresenter, and initData then fills the presets and loads the methods.
 * A valid amount either opens the add-card dialog or a confirmation dialog whose callback starts
 * the payment. Every success path ends by setting RESULT_OK with the transaction data and
 * finishing the activity.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.view.EasyMoneyEditText;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.payment.BaseDeliPaymentOptionsPresenter;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.models.services.DeliPayService;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.moneypicker.MoneyPickerPresenter;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AddPayNowCreditPresenter extends BaseHFScrollViewPresenter  {

    /**
     * These are the default bounds. minValue and maxValue are the live copies that setUpDefault
     * may change, and both the validity check and the error message read the live ones.
     */
    private final long MIN_VALUE = 10000;
    private final long MAX_VALUE = 500000000;
    private long minValue = MIN_VALUE, maxValue = MAX_VALUE;

    private EasyMoneyEditText edtAmount;
    private MoneyPickerPresenter moneyPickerPresenter;
    private PayNowPaymentOptionsPresenter listPaymentPresenter;
    private TextView txtUnit;

    public AddPayNowCreditPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        try {
            // If the cast or the lookup throws, the catch logs it and the default range stays in
            // force.
            DeliPayService serviceInfo = (DeliPayService) DNGlobalData.getInstance().getDeliMetaServiceInfo(Services.CountryServices.DeliPay.name());
            if(serviceInfo != null) {

                // Only a positive maxTopUp replaces the ceiling, whether it is higher or lower
                // than the default. For example, with maxTopUp 5000, maxValue becomes 5000, and
                // minValue (10000) is then clamped to 5000, so 5000 is the only accepted amount.
                if(serviceInfo.maxTopUp > 0)
                    maxValue = serviceInfo.maxTopUp;

                if(minValue > maxValue)
                    minValue = maxValue;
            }
        }catch (Exception ex){
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);

        rootView.setBackgroundResource(R.color.white);
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.activity_add_paynow_credit;
    }

    @Override
    protected void initPageScrollUI(View pageScrollView) {
        edtAmount = (EasyMoneyEditText) pageScrollView.findViewById(R.id.edtAmount);
        txtUnit = (TextView) pageScrollView.findViewById(R.id.txt_unit);
        txtUnit.setText(CurrencyUtils.getCurrencyCurrency());
        listPaymentPresenter = new PayNowPaymentOptionsPresenter(getActivity(), pageScrollView);
        // setText fires the text watcher, which calls resetAllSelected on the picker. The text is
        // therefore set before super.onItemClicked handles the tap; in the reverse order, the
        // reset would run after the base click handling.
        moneyPickerPresenter = new MoneyPickerPresenter(getActivity(), pageScrollView) {
            @Override
            protected int getRecylerViewId() {
                return R.id.rvMoneyPicker;
            }

            @Override
            public void onItemClicked(View convertView, int position, ItemCheckListModel<Long> item) {
                edtAmount.setText(String.valueOf(item.getData()));
                super.onItemClicked(convertView, position, item);
            }
        };

        // Any change to the amount text, whether typed or set in code, clears the preset
        // highlight, so a typed amount does not leave a preset marked.
        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resetAllPickAmount();
            }
        });
    }

    /**
     * Holds the last confirmation dialog so that a repeat press dismisses it before a new one is
     * built, keeping a single dialog on screen.
     */
    private ConfirmTopupTransactionDialog confirmTopupTransactionDialog;

    @Override
    protected void addHeaderFooter() {
        addFooterView(R.layout.footer_done_button_layout, view -> {
            TextView btnDone = (TextView) view.findViewById(R.id.btn_done);
            btnDone.setBackgroundResource(R.drawable.dn_bg_1da41a_radius_3);
            btnDone.getLayoutParams().height = FUtils.getDimensionPixelOffset(R.dimen.dn_height_btn_45);
            btnDone.setText(R.string.dn_txt_transfer_money);
            // The click listener sits on the whole footer view, not only on btnDone.
            view.setOnClickListener(v -> {

                if (listPaymentPresenter.isValidAmount()) {
                    LoginUser user = UserManager.getInstance().getLoginUser();
                    // A card (cybersource) payment by a logged-in user with no saved cards opens
                    // the add-card dialog instead of the confirmation. With no logged-in user, the
                    // flow goes on to the confirmation.
                    if (PaymentRequest.PaidOptionEnum.cybersource.equals(listPaymentPresenter.getPaymentRequest().paidOptionEnum) &&
                            user != null && ValidUtil.isListEmpty(user.getCyberCards())) {
                        listPaymentPresenter.openAddCCardDialog();
                    } else {
                        if(confirmTopupTransactionDialog != null)
                            confirmTopupTransactionDialog.dismiss();
                        // The dialog shows the raw displayed text of the amount field. Its
                        // callback is what actually starts the payment, through
                        // handlePaymentByRequest.
                        confirmTopupTransactionDialog = new ConfirmTopupTransactionDialog(
                                getActivity(),
                                edtAmount.getText().toString(),
                                getPaymentRequest(),
                                FUtils.getString(R.string.dn_txt_add_paynow_credit),
                                () -> {
                                    listPaymentPresenter.handlePaymentByRequest();
                                });
                        confirmTopupTransactionDialog.show();
                    }
                    // Analytics runs after either branch whenever the amount is valid and a method
                    // is selected. The label is "amount/paymentName", for example "100000/<name>".
                    // Failures are only logged, so they cannot break the click handling.
                    try{
                        if(listPaymentPresenter.getItemSelected() != null)
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                                    FTrackingConstants.getTopupPaynowCreditScreenName(),
                                    "TopupPaynowCredit",
                                    getAmount()+"/"+listPaymentPresenter.getItemSelected().getPaymentName().toString(),
                                    false);
                    }catch (Exception ex){
                        FLog.e(ex);
                    }

                } else {
                    // For an invalid amount, the field shakes and an alert shows the live min and
                    // max bounds, each bolded, coloured green and suffixed with the currency,
                    // inserted into the warning text.
                    shakeView(edtAmount);

                    String strMinValue = DecimalUtils.decimalFormatDefault(minValue) + " "
                            + CurrencyUtils.getCurrencyCurrency();
                    String strMaxValue = DecimalUtils.decimalFormatDefault(maxValue) + " "
                            + CurrencyUtils.getCurrencyCurrency();

                    strMinValue = UIUtil.setTextColor(UIUtil.boldText(strMinValue), "#1da41a");
                    strMaxValue = UIUtil.setTextColor(UIUtil.boldText(strMaxValue), "#1da41a");

                    String errors = String.format(FUtils.getString(R.string.txt_warning_invalid_money),
                            strMinValue, strMaxValue);

                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_invalid_money_value),
                            errors, FUtils.getString(R.string.L_ACTION_OK));
                }
            });
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The presets run from 50,000 to 10,000,000. If setUpDefault lowered maxValue below some
        // of them, picking one of those fills the field but fails isValidAmount when the user
        // submits.
        moneyPickerPresenter.createItems(new ArrayList<Long>(Arrays.asList((long) 50000, (long) 100000, (long) 200000,
                (long) 300000, (long) 500000, (long) 1000000, (long) 2000000,
                (long) 5000000, (long) 10000000)));
        listPaymentPresenter.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The add-credit request's result is passed straight back as RESULT_OK with its data, and
        // the screen closes. Every other request code goes to the base handler and then to the
        // payment options presenter, including the gateway result started by
        // handleOtherPaymentByRequest.
        if (requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            listPaymentPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse response) {

    }

    /**
     * This is an inner, non-static class, so it reads the outer edtAmount, minValue and maxValue
     * directly.
     */
    public class PayNowPaymentOptionsPresenter extends BaseDeliPaymentOptionsPresenter{
        /**
         * Holding the task in a field lets a new card payment cancel any previous one still
         * running.
         */
        private TopupPayNowCreditRequestTask topupPayNowCreditRequestTask;
        public PayNowPaymentOptionsPresenter(FragmentActivity activity, View rooView) {
            super(activity, rooView);
        }

        @Override
        protected int getRecylerViewId() {
            return R.id.rvPaymentOptions;
        }

        @NonNull
        @Override
        protected ListPaymentHolderFactory createHolderFactory() {
            ListPaymentHolderFactory factory = new ListPaymentHolderFactory(
                    getActivity(), this);
            factory.setItemIconChecked(R.drawable.dn_ic_check_box_single_blue);
            factory.setItemIconUnChecked(R.drawable.dn_ic_uncheck_box_single);
            factory.setItemLayoutResourceId(R.layout.dn_item_payment_picker);
            return factory;
        }

        @Override
        public Services getCountryServices() {
            Services services = null;
            // Returns null when no DeliPay info is stored. The methods come from
            // getPriServiceInfo, whereas setUpDefault reads the range from getDeliMetaServiceInfo.
            DeliPayService deliPayService = (DeliPayService) DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.DeliPay.name());

            if(deliPayService != null)
                services = deliPayService.getTopUpMethods();

            return services;
        }

        @Override
        public PaymentRequest.PaidOptionEnum getDefaultPaidOptionEnum() {
            // When exactly one top-up method is loaded, it becomes the default selection;
            // otherwise the base default applies.
            return getData().size() == 1? getData().get(0).getPaidOptionEnum(): super.getDefaultPaidOptionEnum();
        }

        @Override
        public void handleOtherPaymentByRequest() {
            // Non-card methods open TopUpPayNowCreditActivity with the request. Its result returns
            // through the outer onActivityResult, in the branch that forwards to this presenter.
            if(isValidInfo() && paymentRequest != null) {
                Intent intent = new Intent(activity, TopUpPayNowCreditActivity.class);
                intent.putExtra("obj_payment_request", paymentRequest);
                activity.startActivityForResult(intent, PaymentConstants.REQUEST_CODE_PAYMENT_GATEWAY);
            }
        }

        @Override
        public void nextActionForChooseCCardSuccess(CyberCard cyberCard) {
            // The card id is set before createPaymentRequestParams rebuilds the parameters, which
            // include the current amount. Any earlier task is cancelled before the new one is
            // started.
            paymentRequest.cybercardId = cyberCard.cardId;
            createPaymentRequestParams();
            FUtils.checkAndCancelTasks(topupPayNowCreditRequestTask);
            topupPayNowCreditRequestTask = new TopupPayNowCreditRequestTask(getActivity(), getPaymentRequest()){
                @Override
                protected void onPostExecuteOverride(TopupPayNowCreditResponse response) {
                    super.onPostExecuteOverride(response);
                    // A valid response finishes the screen with its transaction id. Otherwise, a
                    // cloud error alert is shown and the screen stays open.
                    if(CloudUtils.isResponseValid(response)) {
                        finishTransaction(response.getTransactionId());
                    }
                    else {
                        AlertDialogUtils.showAlertCloudDialog(PayNowPaymentOptionsPresenter.this.getActivity(),
                                response,"",
                                FUtils.getString(com.pellavio.payment.R.string.txt_error_while_pay_with_card));
                    }
                }
            };
            AddPayNowCreditPresenter.this.getTaskManager().executeTaskMultiMode(topupPayNowCreditRequestTask);
        }

        @Override
        public void nextActionForConfirmPassword(CyberCard cyberCard) {
            // A confirmed password follows the same path as choosing a card: it builds the request
            // and runs the top-up task.
            nextActionForChooseCCardSuccess(cyberCard);
        }

        @Override
        public void nextActionForPaymentSuccess(Intent data) {
            // The gateway's "str_order_id" extra is used as the transaction id. When data is null,
            // nothing happens and the screen stays open.
            if(data != null) {
                String gatewayTrxId = data.getStringExtra("str_order_id");
                finishTransaction(gatewayTrxId);
            }
        }

        @Override
        public void createPaymentRequestParams() {
            super.createPaymentRequestParams();
            // Amount is taken from getValueString, the same text that isValidAmount and getAmount
            // parse.
            paymentRequest.addRequestParameter("Amount", edtAmount.getValueString().toString());
        }

        /**
         * These false overrides hide the named payment choices from the top-up method list.
         */
        @Override
        public boolean showRadTopPay() {
            return false;
        }

        @Override
        public boolean showRadMoMo() {
            return false;
        }

        @Override
        public boolean showRadFoodyAccount() {
            return false;
        }

        @Override
        public boolean showRadCashOrTransfer() {
            return false;
        }

        @Override
        protected boolean isShowSecurityDialog() {
            return true;
        }

        @Override
        public boolean showRadDeliAccount() {
            return false;
        }

        private boolean isValidAmount() {
            boolean valid = false;
            // Both bounds are inclusive. With the default range, 10000 and 500000000 are valid,
            // while 9999 and 500000001 are not.
            long value = NumberParseUtils.newInstance().parseLong(edtAmount.getValueString().toString());

            if (value >= minValue && value <= maxValue) {
                valid = true;
            }
            return valid;
        }
    }


    public void finishTransaction(String gatewayTrxId) {
        Intent i = new Intent();
        // The transaction id is added only when it is non-empty, but the payment request is always
        // attached.
        if(!TextUtils.isEmpty(gatewayTrxId))
            i.putExtra("str_transaction_id", gatewayTrxId);
        i.putExtra("obj_payment_request", getPaymentRequest());
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    private void onPickAmount(View view, int amount) {
        edtAmount.setText(String.valueOf(amount));
        view.setSelected(true);
    }

    private void resetAllPickAmount() {
        moneyPickerPresenter.resetAllSelected();
    }

    /**
     * This delegates to the options presenter, so it can only be used after initPageScrollUI has
     * created it.
     */
    private PaymentRequest getPaymentRequest(){
        return listPaymentPresenter.getPaymentRequest();
    }

    /**
     * In this class, getAmount is used only for the analytics label.
     */
    public long getAmount(){
        return NumberParseUtils.newInstance().parseLong(edtAmount.getValueString().toString());
    }
}
