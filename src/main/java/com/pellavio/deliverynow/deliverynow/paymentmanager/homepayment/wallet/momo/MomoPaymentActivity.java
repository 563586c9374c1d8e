/*
 * Shows MoMo's payment screen, with a switch that makes MoMo the default payment option. The
 * activity titles itself with the configured MoMo payment name and builds an inner presenter. On
 * initData the presenter loads the payment setting through CashPaymentManagerInteractor, stores
 * it, and binds the switch to MoMo's default flag. After a successful change, the presenter
 * fetches the setting again and publishes UpdatePaymentSettingEvent so that other listeners, such
 * as the wallet list presenter, reload.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet.momo;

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
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.cashpayment.CashPaymentManagerInteractor;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class MomoPaymentActivity extends BaseCommonActivity<MomoPaymentActivity.MomoPaymentPresenter> {

    /**
     * Set by the presenter's initPageScrollUI and used by showPaymentSetting, so it stays null
     * until the page layout has been built.
     */
    SwitchCompat switchMakeDefault;

    @Override
    protected String getScreenName() {
        return "Momo Payment Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getNamePayment();
    }

    @NonNull
    @Override
    public MomoPaymentPresenter createViewPresenter() {
        return new MomoPaymentPresenter(this);
    }

    /**
     * Same lookup the wallet list uses: the configured MoMo payment name, or the txt_buy_via_momo
     * string when there is no service info or no name.
     */
    private String getNamePayment() {
        String code = Services.CountryServices.MoMo.name();
        String strDefault = FUtils.getString(R.string.txt_buy_via_momo);
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        return countryService != null && !TextUtils.isEmpty(countryService.getNamePayment()) ? countryService.getNamePayment() : strDefault;
    }

    class MomoPaymentPresenter extends BaseHFScrollViewRefreshPresenter<PaymentSettingResponse, CashPaymentManagerInteractor> implements IPaymentInfoView {

        public MomoPaymentPresenter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Last setting received from the server. showPaymentSetting reads MoMo's default flag from
         * it, and the click handler resets the switch from it after a failed update.
         */
        private PaymentSetting paymentSetting;

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            addHeaderView(R.layout.appbar_layout, view -> {
                MomoPaymentActivity.this.initActivityHeaderUI(view);
            });
        }

        @Override
        protected int[] getSwipeRefreshViewId() {
            return new int[]{R.id.llMainScrollView};
        }

        @Override
        protected int pageLayoutId() {
            return R.layout.momo_payment_manager_layout;
        }

        @Override
        protected void initPageScrollUI(View view) {
            switchMakeDefault = (SwitchCompat) findViewById(view, R.id.switch_make_default);
        }

        @Override
        public void initData() {
            super.initData();
            loadData();
        }

        @Override
        public void onSettingCreditCard(PaymentSettingResponse response) {
            // Feeds the interactor's result into the base presenter's onDataReceived.
            onDataReceived(response);
        }

        @Override
        protected void handleSuccessDataReceived(PaymentSettingResponse response) {
            // With no setting, only the content view is shown; no click handler is bound to the
            // switch here.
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
        public CashPaymentManagerInteractor createDataInteractor() {
            return new CashPaymentManagerInteractor(getViewDataPresenter(), getTaskManager(), this);
        }

        private void showPaymentSetting(PaymentSetting paymentSetting) {
            // checked is captured once per binding, so the click handler compares against the
            // state at load time. Each run of this method makes a new binding with a fresh value.
            boolean checked = paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.momo));
            switchMakeDefault.setChecked(checked);
            switchMakeDefault.setOnClickListener(view -> {
                // Only a switch that was off when loaded sends an update. Tapping an
                // already-default MoMo switch changes nothing on the server, and the switch is
                // reset below.
                if (!checked) {
                    PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSetting(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.momo));
                    // No stored MoMo entry yet, so build one whose id is the MoMo ordinal as a
                    // string and whose confirm value is "none".
                    if (paidOptionSetting == null) {
                        paidOptionSetting = new PaidOptionSetting();
                        paidOptionSetting.setConfirm("none");
                        paidOptionSetting.setId(String.valueOf(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.momo)));
                    }
                    // Reads the switch after the tap has toggled it, so this is the requested
                    // state: true when the switch was off.
                    paidOptionSetting.setDefault(switchMakeDefault.isChecked());

                    // Analytics failures are logged and never block the setting update below.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getMoMoSettingScreenName(), "SetMobileWalletDefault", switchMakeDefault.isChecked() ? "yes" : "no", false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }

                    getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            // On success, fetch the setting again and notify other screens;
                            // WalletPaymentPresenter answers the event by reloading its own
                            // settings.
                            if (CloudUtils.isResponseValid(response)) {
                                getDataInteractor().getPaymentSetting();
                                DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
                            } else {
                                // The generic error text is used only when there is no response;
                                // otherwise the server's error message is shown. The switch is
                                // then reset to the stored default flag.
                                String msg = FUtils.getString(R.string.dn_L_ERROR);
                                if (response != null) {
                                    msg = response.getErrorMsg();
                                }
                                AlertDialogUtils.showAlert(getActivity(), msg);
                                switchMakeDefault.setChecked(paymentSetting.isDefault(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.momo)));
                            }
                        }
                    });
                }
                // keep the switch in its last confirmed state until the server answers
                switchMakeDefault.setChecked(checked);
            });
        }
    }

}
