/*
 * Shows the list of payment options for the Foody and Deli accounts, using its own row holders and
 * divider, and publishes its paid-option config numbers when set up. It loads two balances
 * asynchronously: the Foody balance through GetAccountBalanceTask and the Deli balance through
 * GetPayNowBalanceTask. Each load cancels any earlier run of its task, then passes the response to
 * the matching handle...Result method of the base class. When the login conditions are not met, it
 * skips the network call and passes a locally built HTTP 200 response to the same handler. A Deli
 * account payment goes ahead only when the option reports enough balance; otherwise an alert
 * offers a top-up screen.
 */
package com.pellavio.common.base.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.payment.ItemDeliAccountPaymentPickerHolder;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.task.GetAccountBalanceTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.BaseListPaymentOptionsPresenter;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.payment.tasks.GetPayNowBalanceTask;
import com.pellavio.utils.FUtils;

public abstract class BaseFoodyPaymentOptionsPresenter extends BaseListPaymentOptionsPresenter {

    /**
     * Each field holds the latest task of its kind so the next load can cancel it; every load
     * replaces the reference.
     */
    private GetAccountBalanceTask getAccountBalanceTask;
    private GetPayNowBalanceTask getPayNowBalanceTask;

    public BaseFoodyPaymentOptionsPresenter(FragmentActivity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // Runs after the base setup and stores the numbers in the app-wide ApplicationConfigs
        // singleton; a subclass that overrides getPaidOptionConfigNumbers changes what is stored
        // here.
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(getPaidOptionConfigNumbers());
    }

    @NonNull
    @Override
    protected ListPaymentHolderFactory createHolderFactory() {
        // The anonymous factory overrides two creation hooks so Foody and Deli rows use these
        // holders; inside it, `this` is the factory, not the presenter, and `listener` is the
        // factory's own field.
        ListPaymentHolderFactory holderFactory = new ListPaymentHolderFactory(getActivity(), this) {

            @Override
            protected ItemPaymentPickerHolder createFoodyItemViewHolder(ViewGroup parent, int viewType) {
                ItemFoodyAccountPaymentPickerHolder pickerHolder = new ItemFoodyAccountPaymentPickerHolder(parent, this);
                pickerHolder.setEvent(listener);
                return pickerHolder;
            }

            @Override
            protected ItemPaymentPickerHolder createDeliItemViewHolder(ViewGroup parent, int viewType) {
                ItemDeliAccountPaymentPickerHolder pickerHolder = new ItemDeliAccountPaymentPickerHolder(parent, this);
                pickerHolder.setEvent(listener);
                return pickerHolder;
            }
        };

        // This is the same layout that ItemFoodyAccountPaymentPickerHolder passes to its base
        // constructor.
        holderFactory.setItemLayoutResourceId(R.layout.foody_item_payment_picker);

        return holderFactory;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The divider drawable comes from the login module's resources, not this module's R.
        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getActivity(), com.pellavio.login.R.drawable.line_divider);
        return dividerItemDecoration;
    }

    @Override
    public void loadFoodyAccountBalance() {
        // The network fetch needs both a logged-in user and a non-null stored balance; if either
        // is missing, the local response below is used.
        if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getAccountBalance() != null) {
            // Cancelling first keeps a slower earlier request from delivering a stale result after
            // this one.
            FUtils.checkAndCancelTasks(getAccountBalanceTask);
            getAccountBalanceTask = new GetAccountBalanceTask(getActivity(), AppConfigs.getApiUrl()) {

                @Override
                protected void onPostExecuteOverride(AccountBalanceResponse accountBalanceResponse) {
                    super.onPostExecuteOverride(accountBalanceResponse);
                    handleFoodyAccountBalanceResult(accountBalanceResponse);
                }
            };
            getAccountBalanceTask.executeTaskMultiMode();
        } else {
            // An otherwise empty response marked HTTP 200 lets the same handler run as for a
            // successful fetch, without any network call.
            AccountBalanceResponse accountBalanceResponse = new AccountBalanceResponse();
            accountBalanceResponse.setHttpCode(200);
            handleFoodyAccountBalanceResult(accountBalanceResponse);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Because this runs after super.loadData(), this text is the description that remains.
        optionCashOrTransfer.setDesc(FUtils.getString(com.pellavio.payment.R.string.txt_view_foody_bank_account_number));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PayNow credit top-up's result reloads the Deli balance and skips super, so the base
        // class never sees it; resultCode and data are ignored, so the reload also happens on cancel.
        if (requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            loadDeliAccountBalance();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadDeliAccountBalance() {
        // Unlike the Foody load, this load needs only a logged-in user, not a stored balance.
        if (UserManager.getInstance().getLoginUser() != null) {
            FUtils.checkAndCancelTasks(getPayNowBalanceTask);
            getPayNowBalanceTask = new GetPayNowBalanceTask(getActivity()) {

                @Override
                protected void onPostExecuteOverride(AccountBalanceResponse accountBalanceResponse) {
                    super.onPostExecuteOverride(accountBalanceResponse);
                    handleDeliAccountBalanceResult(accountBalanceResponse);
                }
            };
            getPayNowBalanceTask.executeTaskMultiMode();
        } else {
            AccountBalanceResponse accountBalanceResponse = new AccountBalanceResponse();
            accountBalanceResponse.setHttpCode(200);
            handleDeliAccountBalanceResult(accountBalanceResponse);
        }
    }

    @Override
    public void updateDeliStatusBalance(AccountBalance accountBalance, double amountPriceBalance) {
        super.updateDeliStatusBalance(accountBalance, amountPriceBalance);
        // After the base update, the Deli option is enabled whatever the balance amount is; a
        // short balance is handled at payment time instead.
        optionViaDeliAccount.setEnabled(true);
    }

    @Override
    public void handlePaymentByDeliAccountBalanceRequest() {
        // With enough balance, the base payment flow runs. Otherwise, the close button only
        // dismisses the alert, and the top-up button dismisses it and opens the PayNow credit
        // screen.
        if (optionViaDeliAccount.isEnough()) {
            super.handlePaymentByDeliAccountBalanceRequest();
        } else
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    FUtils.getString(com.pellavio.id.activity.R.string.txt_warning_account_balance_not_enough),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    FUtils.getString(R.string.txt_topup),
                    (dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> {
                        dialog.dismiss();
                        DNFoodyAction.openAddPayNowCreditScreen(getActivity());
                    });
    }

    @Override
    public PaymentRequest.PaidOptionEnum getDefaultPaidOptionEnum() {
        // The account balance option is the default selection.
        return PaymentRequest.PaidOptionEnum.account_balance;
    }

    @Override
    public boolean showRadFoodyAccount() {
        // These three switches show the Foody account radio and hide the Napas and TopPay radios.
        return true;
    }

    @Override
    public boolean showRadNapas() {
        return false;
    }

    @Override
    public boolean showRadTopPay() {
        return false;
    }

    @Override
    public int[] getPaidOptionConfigNumbers() {
        // Each call returns a new array of the values 1 to 9.
        return new int[]{1,2,3,4,5,6,7,8,9};
    }
}
