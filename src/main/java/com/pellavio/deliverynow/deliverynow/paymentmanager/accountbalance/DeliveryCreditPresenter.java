/*
 * Runs the delivery credit screen: it shows the user's credit balance, lets the user make that
 * credit the default payment option, and lets the user turn password confirmation on or off for
 * payments with it. initPageScrollUI binds views, picks labels and icons for a Vietnam or other
 * server, and wires clicks. initPageData loads the balance and, separately, the payment setting.
 * The setting is cached in paymentSetting and drives both switches and the two child presenters.
 * Both switch handlers read that cache, so they do nothing until a setting has been received.
 * Changing the confirm mode needs a verified password before the update call.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.models.services.DeliPayService;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.listpaymentconfirm.ListPaymentConfirmPresenter;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.listpaymentconfirm.ListPaymentMinimumAmountPresenter;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.paynow.PayNowTransactionActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

/**
 * Pull-to-refresh scroll page presenter whose main data is AccountBalanceResponse, loaded through
 * DeliveryCreditInteractor; it also serves as the click listener for several of its own views.
 */
public class DeliveryCreditPresenter extends BaseHFScrollViewRefreshPresenter<AccountBalanceResponse, DeliveryCreditInteractor>
    implements View.OnClickListener, TransferToFoodyAccountDialog.TransferToFoodyAccountListener {

    private AppCompatImageView icPayNow;
    private LinearLayout llAddPaynowCredit;
    private SwitchCompat switchMakeCreditCardDefault;
    private SwitchCompat switchConfirmWhenUseCard;
    private LinearLayout btnTransactionHistory;
    private View btnAddPayNowCredit;
    private TextView totalCreditsBalance;
    private TextView tvWhatIsPayNowCredit;
    /**
     * Child presenter for the confirm options; its view is shown only while the confirm mode is
     * not none.
     */
    private ListPaymentConfirmPresenter listPaymentConfirmPresenter;
    private View listPaymentConfirmView;
    private TextView txtYourPaynowCreditsAccount;
    private TextView txtMakePaynowCreditDefault;
    private TextView txtaddPaynowCredit;
    private TextView tvReportPayNowCredit;
    /**
     * Last payment setting from a response with HTTP OK; null until then, and both switch handlers
     * do nothing while it is null.
     */
    private PaymentSetting paymentSetting;
    /**
     * Receives the delivery account option setting each time showPaidOptionSetting gets a non-null
     * one.
     */
    private ListPaymentMinimumAmountPresenter mMinimumAmountPresenter;
    /**
     * Shared by every branch of onClick, so a quick second tap on any of those views is ignored.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public DeliveryCreditPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        // Only the main scroll view takes the swipe-to-refresh gesture.
        return new int[]{R.id.llMainScrollView};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_fragment_delivery_credit_layout;
    }

    @Override
    protected void initPageScrollUI(final View view) {
        icPayNow = findViewById(view, R.id.ic_paynow);
        llAddPaynowCredit = findViewById(view, R.id.llAddPaynowCredit);
        totalCreditsBalance = findViewById(view, R.id.txt_total_credits_balance);
        btnTransactionHistory = findViewById(view, R.id.btn_transaction_history);
        btnAddPayNowCredit = findViewById(view, R.id.btn_paynow_credit);
        btnTransactionHistory.setOnClickListener(this);

        switchMakeCreditCardDefault = findViewById(view, R.id.switch_make_default);
        switchConfirmWhenUseCard = findViewById(view, R.id.switch_confirm_when_use_card);
        tvWhatIsPayNowCredit = findViewById(view, R.id.tvWhatIsPayNowCredit);
        tvReportPayNowCredit = findViewById(view, R.id.tvReportPayNowCredit);

        txtYourPaynowCreditsAccount = findViewById(view, R.id.txt_your_paynow_credits_account);
        txtMakePaynowCreditDefault = findViewById(view, R.id.txt_make_paynow_credit_default);
        txtaddPaynowCredit = findViewById(view, R.id.txt_add_paynow_credit);

        // The child view replaces the ll_confirm placeholder; the reference is kept so
        // showLayoutConfirmVia can toggle its visibility later.
        listPaymentConfirmPresenter = new ListPaymentConfirmPresenter(getActivity());
        listPaymentConfirmView = listPaymentConfirmPresenter.createView();
        listPaymentConfirmPresenter.replaceView(findViewById(view, R.id.ll_confirm), listPaymentConfirmView);
        // Built here with its container but gets no data until showPaidOptionSetting calls
        // setPaidOptionSetting and initData.
        mMinimumAmountPresenter = new ListPaymentMinimumAmountPresenter(getActivity(),
                findViewById(view, R.id.llMinimumAmountPayment));
        mMinimumAmountPresenter.createView();

        // The Vietnam server check picks between two resources; the labels below follow the same
        // pattern.
        int resIconPayNow = FoodySettings.getInstance().isVietNamServer() ? R.drawable.dn_ic_vector_payment : R.drawable.dn_ic_vector_payment_th;
        icPayNow.setImageResource(resIconPayNow);

        // The top-up button shows only when DeliPay service info exists and supports top-up; with
        // no service info it is hidden.
        DeliPayService deliPayService = (DeliPayService) DNGlobalData.getInstance()
                .getPriServiceInfo(Services.CountryServices.DeliPay.name());
        boolean showBtnAddPayNowCredit = deliPayService != null && deliPayService.isSupportTopUp();
        btnAddPayNowCredit.setVisibility(showBtnAddPayNowCredit ? View.VISIBLE : View.GONE);
        btnAddPayNowCredit.setOnClickListener(this);

        // Unlike the other buttons, this switch goes straight to its handler and skips
        // doubleTouchPrevent.
        switchMakeCreditCardDefault.setOnClickListener(v -> makeDeliveryCreditDefault());
        switchConfirmWhenUseCard.setOnClickListener(this);
        // The whole add-credit row depends only on whether the DeliPay service exists, separately
        // from the button's top-up check above.
        if (DNGlobalData.getInstance().hasDeliPayService()) {
            llAddPaynowCredit.setVisibility(View.VISIBLE);
        } else {
            llAddPaynowCredit.setVisibility(View.GONE);
        }

        String strWhatIsPayNowCredit = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.txt_learn_more_about_paynow_credit) :
                FUtils.getString(R.string.txt_learn_more_about_paynow_credit_th);
        tvWhatIsPayNowCredit.setText(strWhatIsPayNowCredit);
        // The web view gets the same label text shown on this view.
        tvWhatIsPayNowCredit.setOnClickListener(v ->
                CommonFoodyAction.openSimpleWebView(getActivity(), PaymentFuncUtils.getWhatIsPayNowCreditLink(),
                        strWhatIsPayNowCredit, false, true));

        SpannableStringBuilder2 spannableStringSupportPayNowCredit = new SpannableStringBuilder2();
        String strSupportAddPayNowCreditProblem = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.txt_support_add_paynow_credit_problem) :
                FUtils.getString(R.string.txt_support_add_paynow_credit_problem_th);
        spannableStringSupportPayNowCredit.append(strSupportAddPayNowCreditProblem);
        spannableStringSupportPayNowCredit.append("\n");
        // The report line goes below the support text in a blue color; a click anywhere on the
        // TextView opens the report screen.
        spannableStringSupportPayNowCredit.appendMultil(FUtils.getString(R.string.dn_txt_please_report_to_us), Color.parseColor("#0c87ff"));
        tvReportPayNowCredit.setText(spannableStringSupportPayNowCredit.build());
        tvReportPayNowCredit.setMovementMethod(LinkMovementMethod.getInstance());
        tvReportPayNowCredit.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ReportPayNowCreditProblemActivity.class)));

        String strYourPaynowCreditsAccount = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.txt_deli_credits_balance) :
                FUtils.getString(R.string.txt_deli_credits_balance_th);
        txtYourPaynowCreditsAccount.setText(strYourPaynowCreditsAccount);

        String strMakePaynowCreditDefault = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_txt_make_paynow_credit_default) :
                FUtils.getString(R.string.dn_txt_make_paynow_credit_default_th);
        txtMakePaynowCreditDefault.setText(strMakePaynowCreditDefault);

        String strAddPaynowCredit = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_txt_add_paynow_credit) :
                FUtils.getString(R.string.dn_txt_add_paynow_credit_th);
        txtaddPaynowCredit.setText(strAddPaynowCredit);
    }

    @Override
    public void onClick(View v) {
        // A click is acted on only when check() returns true; a view that uses this listener but
        // matches no branch does nothing.
        if (doubleTouchPrevent.check()) {
            if (btnTransactionHistory == v) {
                startActivity(new Intent(getActivity(), PayNowTransactionActivity.class));
            } else if (switchConfirmWhenUseCard == v) {
                // SwitchCompat has already toggled when the click arrives, so setConfirmWhenPay
                // reads the new state.
                setConfirmWhenPay();
            } else if (btnAddPayNowCredit == v) {
                DNFoodyAction.openTopUp(activity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of a top-up: reload the balance and show the transaction detail
        if (requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            // The balance reloads for any result code and even without data, so a cancelled top-up
            // still refreshes the page.
            refresh();
            if (data != null) {
                String transactionId = data.getStringExtra("str_transaction_id");
                PaymentRequest paymentRequest = null;
                // The payment request is optional and may be passed on as null.
                if(data.hasExtra("obj_payment_request")) {
                    paymentRequest = (PaymentRequest) data.getSerializableExtra("obj_payment_request");
                }
                // The transaction detail opens only when an ID came back; its title is the same
                // label as the add-credit row.
                if (!TextUtils.isEmpty(transactionId)) {
                    String strAddPaynowCredit = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_txt_add_paynow_credit) :
                            FUtils.getString(R.string.dn_txt_add_paynow_credit_th);
                    DNFoodyAction.openDetailTopupTransaction(getActivity(), paymentRequest, strAddPaynowCredit, transactionId, null);
                }
            }
        } else {
            // Every other request code goes to the base presenter.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initPageData() {
        // The two loads run independently and may finish in either order: the balance goes through
        // handleSuccessDataReceived and the setting through updateUIPaymentSetting.
        loadData();
        getDataInteractor().getPaymentSetting(new OnAsyncTaskCallBack<PaymentSettingResponse>() {
            @Override
            public void onPostExecute(PaymentSettingResponse result) {
                updateUIPaymentSetting(result);
            }
        });
    }

    @Override
    protected void handleSuccessDataReceived(AccountBalanceResponse data) {
        // The balance text comes from the logged-in user held by UserManager, not from the data
        // argument.
        final LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.getDeliveryAccountBalance() != null) {
            AccountBalance accountBalance = loginUser.getDeliveryAccountBalance();
            if (accountBalance != null) {
                // Amount and unit are formatted together into one label.
                String totalCreditBalance = UIUtil.formatCostAndUnit(accountBalance.getAmountValue(), accountBalance.getUnit());
                totalCreditsBalance.setText(totalCreditBalance);
                totalCreditsBalance.setOnClickListener(this);
            }
        } else {
            // With no user or no stored balance, the label gets a builder with nothing appended.
            SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
            totalCreditsBalance.setText(spannableStringBuilder2.build());
            totalCreditsBalance.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public DeliveryCreditInteractor createDataInteractor() {
        return new DeliveryCreditInteractor(getViewDataPresenter(), getTaskManager());
    }

    /**
     * A null response changes nothing and shows no alert; a non-OK one shows the cloud error and
     * keeps the previous cached setting.
     */
    private void updateUIPaymentSetting(PaymentSettingResponse response) {
        if (response != null) {
            if (response.isHttpStatusOK()) {
                paymentSetting = response.getPaymentSetting();
                showPaymentSetting(paymentSetting);
                showContentView();
            } else {
                AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
            }
        }
    }

    private void showPaymentSetting(PaymentSetting paymentSetting) {
        if (paymentSetting != null) {
            // The default switch follows isDeliveryNowDefault of the whole setting.
            boolean checked = paymentSetting.isDeliveryNowDefault();
            switchMakeCreditCardDefault.setChecked(checked);
            PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSettingDeliveryAccount();
            showPaidOptionSetting(paidOptionSetting);
        }
    }

    private void showPaidOptionSetting(PaidOptionSetting paidOptionSetting) {
        if (paidOptionSetting != null) {
            // When isConfirmViaNone() is false, the confirm list is shown and the switch is
            // checked; when it is true, both are hidden or off.
            boolean showLlConfirm = !paidOptionSetting.isConfirmViaNone();
            showLayoutConfirmVia(showLlConfirm);
            switchConfirmWhenUseCard.setChecked(showLlConfirm);
            showConfirmViaChecked(paidOptionSetting);
            mMinimumAmountPresenter.setPaidOptionSetting(paidOptionSetting);
            mMinimumAmountPresenter.initData();
        } else {
            // With no option setting, the confirm section is hidden and the minimum amount
            // presenter keeps whatever it had.
            switchConfirmWhenUseCard.setChecked(false);
            showLayoutConfirmVia(false);
        }
    }

    private void showConfirmViaChecked(PaidOptionSetting paidOptionSetting) {
        if (paidOptionSetting != null) {
            listPaymentConfirmPresenter.showCheckConfirmViaPassword(paidOptionSetting.isConfirmViaPassword());
        }
    }

    private void showLayoutConfirmVia(boolean show) {
        listPaymentConfirmView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void makeDeliveryCreditDefault() {
        if (paymentSetting != null) {
            final boolean isDefault = paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.delipay));
            if (!isDefault) {
                PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSetting(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.delipay));
                boolean checked = switchMakeCreditCardDefault.isChecked();
                // The cached option is changed in place before the server answers; the failure
                // branch puts back the earlier value.
                paidOptionSetting.setDefault(checked);

                // An analytics failure is only logged and does not stop the update.
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getPaynowCreditSettingScreenName(),
                                    "SetPaynowCreditDefault", checked ? "yes" : "no", false);
                } catch (Exception e) {
                    FLog.e(e);
                }

                getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        if (CloudUtils.isResponseValid(cloudResponse)) {
                            // No callback is passed, so this method does not apply the refetched
                            // setting to the UI.
                            getDataInteractor().getPaymentSetting(null);
                            DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                        } else {
                            // Generic error text is used only when there is no response at all.
                            String msg = FUtils.getString(R.string.dn_L_ERROR);
                            if (cloudResponse != null) {
                                msg = cloudResponse.getErrorMsg();
                            }
                            AlertDialogUtils.showAlert(getActivity(), msg);
                            paidOptionSetting.setDefault(isDefault);
                            // The switch is reset from the cache after the revert, so it matches
                            // the server's state again.
                            switchMakeCreditCardDefault.setChecked(paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.delipay)));
                        }
                    }
                });
            } else {
                switchMakeCreditCardDefault.setChecked(isDefault);
            }
        }
    }

    /**
     * Flow: build the new setting, ask for the password, verify it, update the setting, then
     * refetch it; any failure or cancel re-renders the untouched cache, which resets the switch.
     */
    private void setConfirmWhenPay() {
        if (paymentSetting != null) {
            final PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSettingDeliveryAccount();
            // Re-rendering with no option setting turns the switch off and hides the confirm
            // section.
            if (paidOptionSetting == null) {
                showPaymentSetting(paymentSetting);
                return;
            }
            // The clone, not the cached object, gets the new confirm value, so the cache keeps the
            // server's state until the refetch replaces it.
            final PaidOptionSetting paidOptionSettingClone = paidOptionSetting.clone();
            boolean checked = switchConfirmWhenUseCard.isChecked();
            // For example, turning the switch on sends "password" and turning it off sends "none".
            paidOptionSettingClone.setConfirm(checked ? "password" : "none");
            PaymentUtils.showConfirmPasswordDialog(getActivity(), new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {
                @Override
                public void onClick(final String password) {
                    // The loading view stays up until showContentView runs on one of the result
                    // paths below.
                    getViewDataPresenter().getLoadingStateView().showLoadingView();
                    getDataInteractor().verifyPassword(password, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse cloudResponse) {
                            if (CloudUtils.isResponseValid(cloudResponse)) {
                                getDataInteractor().updatePaymentSetting(paidOptionSettingClone, new OnAsyncTaskCallBack<CloudResponse>() {
                                    @Override
                                    public void onPostExecute(CloudResponse cloudResponse) {
                                        if (CloudUtils.isResponseValid(cloudResponse)) {
                                            // On success the refetched setting goes through
                                            // updateUIPaymentSetting, which replaces the cache and
                                            // redraws both switches.
                                            getDataInteractor().getPaymentSetting(new OnAsyncTaskCallBack<PaymentSettingResponse>() {
                                                @Override
                                                public void onPostExecute(PaymentSettingResponse result) {
                                                    updateUIPaymentSetting(result);
                                                }
                                            });
                                            DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                                        } else {
                                            // Update failure: redraw from the unchanged cache to
                                            // undo the switch, then show the server error.
                                            showPaymentSetting(paymentSetting);
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                                        }
                                        // Runs after either update outcome to remove the loading
                                        // view.
                                        showContentView();
                                    }
                                });
                                DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                            } else {
                                // Fallback text used when verification gives no response.
                                String errMsg = FUtils.getString(R.string.txt_verify_password_failed);
                                if (cloudResponse != null) {
                                    errMsg = cloudResponse.getErrorMsg();
                                }
                                AlertDialogUtils.showAlert(getActivity(), errMsg);
                                showPaymentSetting(paymentSetting);
                                showContentView();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Cancelling the dialog redraws from the cache, which undoes the switch
                    // toggle.
                    showPaymentSetting(paymentSetting);
                }
            }, () -> DNFoodyAction.openForgotPassword(getActivity()));
        }
    }

}
