/*
 * Screen where the user makes the bank-card (VNPay) option the default payment method. On init,
 * the inner presenter loads the PaymentSetting through BankCardPaymentInteractor. A response that
 * carries a setting binds the make-default switch. A tap on that switch sends an updated
 * PaidOptionSetting and, on success, reloads the setting and publishes UpdatePaymentSettingEvent.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.bankcard;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class BankCardPaymentActivity extends BaseCommonActivity<BankCardPaymentActivity.BankCardPaymentPresenter> {

    SwitchCompat switchMakeDefault;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Bank Card Payment Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getNamePayment();
    }

    @NonNull
    @Override
    public BankCardPaymentPresenter createViewPresenter() {
        return new BankCardPaymentPresenter(this);
    }


    /**
     * The title is the VNPay country service's payment name when that name is non-empty. With no
     * service or an empty name, the bank-card string is used.
     */
    private String getNamePayment() {
        String code = Services.CountryServices.VNPay.name();
        String strDefault = FUtils.getString(R.string.dn_txt_bank_card);
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        if (countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())) {
            strDefault = countryService.getNamePayment();
        }
        return strDefault;
    }

    /**
     * Presenter for the scrolling page with swipe refresh. It also serves as the IPaymentInfoView
     * that is handed to the interactor.
     */
    class BankCardPaymentPresenter extends BaseHFScrollViewRefreshPresenter<PaymentSettingResponse, BankCardPaymentInteractor>
            implements IPaymentInfoView {
        /**
         * Last setting received. It is replaced only when a response carries a non-null setting.
         */
        private PaymentSetting paymentSetting;

        public BankCardPaymentPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            addHeaderView(R.layout.appbar_layout, new BaseHFCommonPresenter.InitViewInterface() {
                @Override
                public void initView(View view) {
                    initActivityHeaderUI(view);
                }
            });
        }

        @Override
        protected int[] getSwipeRefreshViewId() {
            return new int[]{R.id.llMainScrollView};
        }

        @Override
        protected int pageLayoutId() {
            return R.layout.activity_bank_card_payment;
        }

        @Override
        protected void initPageScrollUI(View view) {
            switchMakeDefault = (SwitchCompat) findViewById(view, R.id.switch_make_bank_card_default);
        }

        @Override
        public void initData() {
            super.initData();
            // Starts the first fetch, and the interactor's onRequestData answers it by requesting
            // the payment setting.
            loadData();
        }

        /**
         * Setting results are routed into the base presenter's data path, which is the same entry
         * that loads use.
         */
        @Override
        public void onSettingCreditCard(PaymentSettingResponse response) {
            onDataReceived(response);
        }

        @Override
        protected void handleSuccessDataReceived(PaymentSettingResponse response) {
            // A response without a setting only shows the content. The switch then keeps its
            // earlier state and listener, or has no listener if nothing has loaded yet.
            if (response.getPaymentSetting() != null) {
                paymentSetting = response.getPaymentSetting();
                showPaymentSetting(paymentSetting);
            } else {
                showContentView();
            }
        }

        @Override
        public void onListCreditCard(CyberCardResponse response) {

        }

        @Override
        public BankCardPaymentInteractor createDataInteractor() {
            return new BankCardPaymentInteractor(getViewDataPresenter(), getTaskManager(), this);
        }

        private void showPaymentSetting(final PaymentSetting paymentSetting) {
            // Snapshot of whether VNPay is the default at bind time. The click listener compares
            // against this value, not against the switch's live state.
            final boolean checked = paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.vnpay));
            switchMakeDefault.setChecked(checked);
            switchMakeDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a switch that was off starts an update. SwitchCompat toggles before
                    // calling onClick, so a tap from false leaves isChecked true and the option is
                    // sent as the default.
                    if (!checked) {
                        PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSetting(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.vnpay));
                        // When VNPay has no entry yet, a new one is built with confirm set to none
                        // and the option's ordinal as its id.
                        if (paidOptionSetting == null) {
                            paidOptionSetting = new PaidOptionSetting();
                            paidOptionSetting.setConfirm("none");
                            paidOptionSetting.setId(String.valueOf(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.vnpay)));
                        }
                        paidOptionSetting.setDefault(switchMakeDefault.isChecked());

                        // Analytics errors are logged and swallowed so that they cannot stop the
                        // update request.
                        try {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getInternetBankingSettingScreenName(),
                                    "SetInternetBankingDefault", switchMakeDefault.isChecked() ? "yes" : "no", false);
                        } catch (Exception ex) {
                            FLog.e(ex);
                        }

                        getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse response) {
                                // On success the setting is fetched again, which rebinds the
                                // switch with the new default. An event with no payload then
                                // signals that the payment setting changed.
                                if (CloudUtils.isResponseValid(response)) {
                                    getDataInteractor().getPaymentSetting();
                                    DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                                } else {
                                    // The server's error text is preferred, and the generic error
                                    // string is used only when there is no response.
                                    String msg = FUtils.getString(R.string.dn_L_ERROR);
                                    if (response != null) {
                                        msg = response.getErrorMsg();
                                    }
                                    AlertDialogUtils.showAlert(getActivity(),
                                            msg);
                                    // Restores the switch from the setting held before the
                                    // request.
                                    switchMakeDefault.setChecked(paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.vnpay)));
                                }
                            }
                        });
                    }

                    // Runs right after the request is queued and puts the switch back to the
                    // snapshot, so the new state appears only once the refetch rebinds it. When
                    // the snapshot was true this line is the whole effect, so the default cannot
                    // be turned off here.
                    switchMakeDefault.setChecked(checked);
                }
            });
        }
    }


}
