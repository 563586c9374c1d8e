/*
 * Shows whether cash is the default payment option and lets the user make it the default with a
 * switch. The activity supplies the screen name and the title, and its inner presenter builds the
 * page, loads the payment settings through CashPaymentManagerInteractor and renders them.
 * showPaymentSetting relies on initPageScrollUI having already set switchMakeDefault. A tap sends
 * the updated cash option to the server; on success the settings are reloaded and an update event
 * is published, and on failure an alert is shown and the switch is restored.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.cashpayment;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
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

public class CashPaymentManagerActivity extends BaseCommonActivity<CashPaymentManagerActivity.CashPaymentManagerPresenter> {

    /**
     * Set by the presenter's initPageScrollUI and read by showPaymentSetting and its click
     * handler, so it stays null until the page UI is built.
     */
    SwitchCompat switchMakeDefault;

    @Override
    protected String getScreenName() {
        return "Cash Payment Manager Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getNamePayment();
    }

    @NonNull
    @Override
    public CashPaymentManagerPresenter createViewPresenter() {
        return new CashPaymentManagerPresenter(this);
    }

    /**
     * Starts from the localized cash text and uses the country service's payment name only when
     * that service exists and its name is non-empty; a null service or an empty name keeps the
     * localized text.
     */
    private String getNamePayment() {
        String code = Services.CountryServices.CashPayment.name();
        String displayPay = FUtils.getString(R.string.dn_txt_cash);
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        if (countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())) {
            displayPay = countryService.getNamePayment();
        }

        return displayPay;
    }


    /**
     * Receives PaymentSettingResponse results from the interactor, both from regular loads and
     * from the onSettingCreditCard callback, and keeps the last setting it rendered.
     */
    class CashPaymentManagerPresenter extends BaseHFScrollViewRefreshPresenter<PaymentSettingResponse, CashPaymentManagerInteractor>
            implements IPaymentInfoView {
        /**
         * Replaced only when a response carries a non-null setting, so a response without one
         * keeps the previous value.
         */
        private PaymentSetting paymentSetting;

        public CashPaymentManagerPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            addHeaderView(R.layout.appbar_layout, CashPaymentManagerActivity.this::initActivityHeaderUI);
        }

        @Override
        protected int[] getSwipeRefreshViewId() {
            return new int[]{R.id.llMainScrollView};
        }


        @Override
        protected int pageLayoutId() {
            return R.layout.cash_payment_manager_layout;
        }

        @Override
        protected void initPageScrollUI(View main) {
            switchMakeDefault = ((SwitchCompat) findViewById(main, R.id.switch_make_default));
        }

        @Override
        public void initData() {
            super.initData();
            // Starts the first load of the settings once the base presenter has initialised.
            loadData();
        }


        @Override
        public void onSettingCreditCard(PaymentSettingResponse data) {
            // Sends the settings callback down the same onDataReceived path as regular loads, so
            // both are rendered the same way.
            onDataReceived(data);
        }

        @Override
        protected void handleSuccessDataReceived(PaymentSettingResponse data) {
            // When the response has no setting, only the content view is shown and the switch is
            // left as it was.
            if (data.getPaymentSetting() != null) {
                paymentSetting = data.getPaymentSetting();
                showPaymentSetting(paymentSetting);
            } else {
                showContentView();
            }
        }

        @Override
        public void onListCreditCard(CyberCardResponse cyberCardResponse) {

        }

        @Override
        public CashPaymentManagerInteractor createDataInteractor() {
            return new CashPaymentManagerInteractor(this.getViewDataPresenter(), this.getTaskManager(), this);
        }

        //show view data
        private void showPaymentSetting(PaymentSetting paymentSetting) {
            // Captured once per render; the click handler compares against this value until the
            // next reload renders again.
            boolean isDefault = paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cash));
            switchMakeDefault.setChecked(isDefault);
            // Each render replaces the previous listener, so the handler always sees the latest
            // setting.
            switchMakeDefault.setOnClickListener(v -> {
                // A request is sent only when cash is not yet the default; tapping while it is
                // already the default just resets the switch below.
                if (!isDefault) {
                    PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSetting(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cash));
                    // If the setting has no cash entry, a new one is built with confirm set to
                    // "none" and the cash ordinal as its id.
                    if (paidOptionSetting == null) {
                        paidOptionSetting = new PaidOptionSetting();
                        paidOptionSetting.setConfirm("none");
                        paidOptionSetting.setId(String.valueOf(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cash)));
                    }
                    // isChecked is read after the tap, so it holds the user's new state; for
                    // example, tapping an unchecked switch sends default true.
                    paidOptionSetting.setDefault(switchMakeDefault.isChecked());
                    // An analytics failure is only logged, so it cannot stop the update.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getCashSettingScreenName(), "SetCashSettingDefault", switchMakeDefault.isChecked() ? "yes" : "no", false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }

                    getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse cloudResponse) {
                            if (CloudUtils.isResponseValid(cloudResponse)) {
                                // After a valid response the settings are reloaded so the switch
                                // shows the server's state, and the event informs listeners
                                // elsewhere.
                                getDataInteractor().getPaymentSetting();
                                DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                            } else {
                                // A generic error text is used when the response is null.
                                String error = FUtils.getString(R.string.dn_L_ERROR);
                                if (cloudResponse != null) {
                                    error = cloudResponse.getErrorMsg();
                                }
                                AlertDialogUtils.showAlert(getActivity(), error);
                                switchMakeDefault.setChecked(paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cash)));
                            }
                        }
                    });
                }
                // Runs straight after the tap, so the switch goes back to its previous state until
                // a reload or a failure changes it. For example, tapping off sends default true
                // and the switch shows off again until the reloaded setting renders it on.
                switchMakeDefault.setChecked(isDefault);
            });
        }


    }
}
