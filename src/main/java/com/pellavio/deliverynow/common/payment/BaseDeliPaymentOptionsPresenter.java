/*
 * Adapts the shared payment-options list presenter to the delivery app by supplying its layout,
 * recycler id, custom rows for the account and AirPay options, and per-method visibility checks
 * driven by DNGlobalData service flags. The isUpdateOrder flag, set through setUpdateOrder, makes
 * the TopPay, Napas, MoMo, VNPay and account checks return false, while Cybersource and cash
 * depend only on their service flags. The account balance flows from loadDeliAccountBalance into
 * handleDeliAccountBalanceResult and is fetched again when the top-up screen returns. initUI must
 * run before the change-payment-method helpers, since they use the view it looks up.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.presenter.BaseListPaymentOptionsPresenter;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.payment.tasks.GetPayNowBalanceTask;
import com.pellavio.utils.FUtils;

import java.net.HttpURLConnection;

public abstract class BaseDeliPaymentOptionsPresenter extends BaseListPaymentOptionsPresenter {
    /**
     * Kept so that a reload can cancel the previous balance request before starting a new one.
     */
    private GetPayNowBalanceTask getPayNowBalanceTask;
    protected TextView txtChangePaymentMethod;
    /**
     * When true, the TopPay, Napas, MoMo, VNPay and account show checks return false; Cybersource
     * and cash are unaffected.
     */
    protected boolean isUpdateOrder;

    public BaseDeliPaymentOptionsPresenter(FragmentActivity context, View viewRoot) {
        super(context, viewRoot);
    }

    @Override
    public int layoutId() {
        return R.layout.dn_payment_options_layout;
    }

    @Override
    protected int getRecylerViewId() {
        return R.id.rvPaymentOptions;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // This field is assigned only here, so showTxtChangePaymentMethod and
        // setOnTxtChangePaymentMethodClicked need initUI to have run first.
        txtChangePaymentMethod = (TextView) viewRoot.findViewById(R.id.txt_change_payment_method);
    }

    @Override
    @NonNull
    protected ListPaymentHolderFactory createHolderFactory() {
        // Only the account and AirPay row creation is overridden; every other view type uses the
        // factory's own holders.
        return new ListPaymentHolderFactory(getActivity(), this) {
            @Override
            protected ItemPaymentPickerHolder createDeliItemViewHolder(ViewGroup viewGroup, int viewType) {
                ItemDeliAccountPaymentPickerHolder pickerHolder = new ItemDeliAccountPaymentPickerHolder(viewGroup, this);
                // The account row is given the factory's listener so its clicks reach the same
                // handler as the other rows.
                pickerHolder.setEvent(this.listener);
                return pickerHolder;
            }

            @Override
            protected ItemPaymentPickerHolder createAirPayItemViewHolder(ViewGroup viewGroup, int viewType) {
                return new ItemAirPayPickerHolder(viewGroup, this);
            }
        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the top-up screen: refresh the balance
        if (requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            // resultCode is not checked, so any return from the top-up screen, including a cancel,
            // reloads the balance.
            loadDeliAccountBalance();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void loadDeliAccountBalance() {
        if (UserManager.getInstance().getLoginUser() != null) {
            FUtils.checkAndCancelTasks(getPayNowBalanceTask);
            // The task's result goes into handleDeliAccountBalanceResult, the same path the guest
            // branch below uses.
            getPayNowBalanceTask = new GetPayNowBalanceTask(getActivity()) {
                @Override
                protected void onPostExecuteOverride(AccountBalanceResponse result) {
                    super.onPostExecuteOverride(result);
                    handleDeliAccountBalanceResult(result);
                }
            };
            getPayNowBalanceTask.setShowLoading(true);
            getPayNowBalanceTask.executeTaskMultiMode();
        } else {
            // case not login
            AccountBalanceResponse result = new AccountBalanceResponse();
            result.setHttpCode(HttpURLConnection.HTTP_OK);
            handleDeliAccountBalanceResult(result);
        }
    }

    @Override
    public void updateDeliStatusBalance(AccountBalance result, double amountPriceBalance) {
        super.updateDeliStatusBalance(result, amountPriceBalance);
        // The account option is enabled after every balance update, whatever the amount; whether
        // the balance is enough is checked only when the option is chosen.
        optionViaDeliAccount.setEnabled(true);
    }

    @Override
    public void handlePaymentByDeliAccountBalanceRequest() {
        // If the balance is short, a notice is shown instead of paying. The notice offers a top-up
        // button only when top-up is available.
        if (optionViaDeliAccount.isEnough()) {
            super.handlePaymentByDeliAccountBalanceRequest();
        } else {
            final DNGlobalData globalData = DNGlobalData.getInstance();
            if (globalData.hasTopUp()) {
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.TEXT_NOTICE),
                        FUtils.getString(R.string.txt_warning_account_balance_not_enough),
                        FUtils.getString(R.string.L_ACTION_CLOSE),
                        FUtils.getString(R.string.txt_topup),
                        (dialogInterface, i) -> dialogInterface.dismiss(),
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // Opening the top-up screen leads back through onActivityResult, where
                            // the balance is fetched again.
                            DNFoodyAction.openAddPayNowCreditScreen(getActivity());
                        });

            } else {
                // Without top-up there is only a close button, so the positive label and its
                // listener are null.
                AlertDialogUtils.showAlert(getActivity(),
                        FUtils.getString(R.string.TEXT_NOTICE),
                        FUtils.getString(R.string.txt_warning_account_balance_not_enough_not_topup),
                        FUtils.getString(R.string.L_ACTION_CLOSE),
                        null,
                        (dialogInterface, i) -> dialogInterface.dismiss(),
                        null);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Cash is appended after the base options, so it is the last row of the list.
        if (showRadCashOrTransfer()) {
            addData(optionCashOrTransfer);
        }
        // The default is chosen only after the list is complete, so it can select the cash row,
        // and the adapter is refreshed last.
        setDefaultOptionPaymentSelected();
        notifyDataSetChanged();
    }

    @Override
    protected void initPaymentOptions() {
        super.initPaymentOptions();
        // Runs after super, which sets up the cash option; only its displayed name is replaced,
        // with the cash-on-delivery label.
        optionCashOrTransfer.setPaymentName(FUtils.getString(R.string.dn_txt_cash_on_delivery_cod));
    }

    @Override
    public Services getCountryServices() {
        Services metaDeliveryServices = null;
        // The current country's delivery services are preferred. Example: a country whose delivery
        // metadata has an empty service list falls through to super.getCountryServices().
        if (CommonGlobalData.getInstance().getCurrentCountry() != null && CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery() != null) {
            metaDeliveryServices = CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery().getServices();
        }
        if (metaDeliveryServices == null || metaDeliveryServices.getListService().isEmpty()) {
            metaDeliveryServices = super.getCountryServices();
        }
        return metaDeliveryServices;
    }

    @Override
    public boolean showRadCybersource() {
        return DNGlobalData.getInstance().hasCybersourceService();
    }

    @Override
    public boolean showRadTopPay() {
        // Example: while an order is being updated, this returns false even if the TopPay service
        // flag is set.
        return !isUpdateOrder && DNGlobalData.getInstance().hasTopPayService();
    }

    @Override
    public boolean showRadNapas() {
        return !isUpdateOrder && DNGlobalData.getInstance().hasNapasService();
    }

    @Override
    public boolean showRadMoMo() {
        return !isUpdateOrder && DNGlobalData.getInstance().hasMomoService();
    }

    @Override
    public boolean showRadVNPay() {
        return !isUpdateOrder && DNGlobalData.getInstance().hasVNPayService();
    }

    @Override
    public boolean showRadDeliAccount() {
        return !isUpdateOrder && DNGlobalData.getInstance().hasDeliPayService();
    }

    @Override
    public boolean showRadCashOrTransfer() {
        return DNGlobalData.getInstance().hasCashPaymentService();
    }

    public void showTxtChangePaymentMethod(boolean isShow) {
        txtChangePaymentMethod.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnTxtChangePaymentMethodClicked(View.OnClickListener clicked) {
        txtChangePaymentMethod.setOnClickListener(clicked);
    }

    public void setUpdateOrder(boolean updateOrder) {
        this.isUpdateOrder = updateOrder;
    }

    @Override
    public int[] getPaidOptionConfigNumbers() {
        // The paid-option config numbers come from DNConfigs instead of the base presenter.
        return DNConfigs.getPaidOptionConfigNumbers();
    }
}
