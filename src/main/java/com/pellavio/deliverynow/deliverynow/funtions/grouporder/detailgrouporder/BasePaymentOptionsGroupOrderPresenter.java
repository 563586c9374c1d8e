/*
 * Base payment-method picker for a group order. The order is set from outside through setOrder and
 * drives the charged amount, the MoMo description and the order id. setUpDefault adds cancel texts
 * and turns on the cancel option of the payment request. Picking a method sends an analytics
 * event, sets paymentOptionSelected and marks the picked item as selected. A failed napas, vnpay
 * or MoMo payment publishes a submit-success event, opens the order status screen and finishes the
 * activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.payment.BaseDeliPaymentOptionsPresenter;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.momo.MoMoRequestModel;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public abstract class BasePaymentOptionsGroupOrderPresenter extends BaseDeliPaymentOptionsPresenter {
    /**
     * Set to true once the user clicks an item; nothing here resets it to false.
     */
    protected boolean paymentOptionSelected = false;
    private GroupOrder order;

    public BasePaymentOptionsGroupOrderPresenter(FragmentActivity activity, View view) {
        super(activity, view);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        paymentRequest.defaultMsgCancelPaymentGateway = FUtils.getString(R.string.txt_cancel_payment_transaction);
        paymentRequest.defaultbtnCancelPaymentGateway = FUtils.getString(R.string.dn_txt_cancel_order);
        paymentRequest.showCancelOption = true;
    }

    @Override
    public long getAmount() {
        // Cost is cast to long, dropping any fraction, so 125000.7 becomes 125000. With no order
        // the amount is 0. getFinalValue must be non-null whenever an order is set.
        return getOrder() != null ? (long) getOrder().getFinalValue().getCost() : 0L;
    }

    @Override
    public boolean onItemPaymentPickerClicked(ItemPaymentPicker item) {
        // Any analytics failure, including a null payment name, is logged and swallowed, so the
        // click still reaches the base handler.
        try {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "ChangePaymentMethod", item.getPaymentName().toString(), false);
        } catch (Exception ex) {
            FLog.e(ex);
        }
        return super.onItemPaymentPickerClicked(item);
    }

    @Override
    public void payByCyberSource() {
        // Copies the fingerprint from the paymentRequest field into the request that
        // getPaymentRequest returns, before the base CyberSource flow runs.
        getPaymentRequest().fingerprint = paymentRequest.fingerprint;
        super.payByCyberSource();
    }

    @Override
    public void nextActionForPaymentFailed() {
        super.nextActionForPaymentFailed();
        // Only these three gateways go on to the status screen. For any other method, only the
        // base failure handling runs.
        if (PaymentRequest.PaidOptionEnum.napas.equals(paymentRequest.paidOptionEnum)
                ||PaymentRequest.PaidOptionEnum.vnpay.equals(paymentRequest.paidOptionEnum)
                ||PaymentRequest.PaidOptionEnum.momo.equals(paymentRequest.paidOptionEnum)) {
            if (getOrder() != null) {
                DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(getOrder()));
                // Finishing after opening the status screen leaves the user on it instead of
                // returning here.
                DNFoodyAction.openOrderStatus(getActivity(), getOrder().getId(), false);
                getActivity().finish();
            }
        }
    }

    @Override
    public void handleDeliAccountBalanceResult(AccountBalanceResponse result) {
        // The balance shown comes from the logged-in user's stored delivery balance, not from the
        // result argument. With no logged-in user, a null balance is passed along with the current
        // amount.
        super.handleDeliAccountBalanceResult(result);
        AccountBalance accountBalance = null;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            accountBalance = loginUser.getDeliveryAccountBalance();
        }
        updateDeliStatusBalance(accountBalance, getAmount());
    }

    @Override
    public void onItemClicked(View v, int position, ItemPaymentPicker item) {
        super.onItemClicked(v, position, item);
        paymentOptionSelected = true;
    }

    public void showPaymentMethod(GroupOrder order) {

    }

    @Override
    public void createPaymentRequestParams() {
        super.createPaymentRequestParams();
        // Sends the same truncated amount as getAmount, as a decimal string such as "125000".
        paymentRequest.addRequestParameter("Amount", String.valueOf(getAmount()));
    }

    protected String getOrderId() {
        return getOrder() != null ? getOrder().getId() : null;
    }

    @Override
    protected MoMoRequestModel createMoMoRequestModel() {
        MoMoRequestModel requestModel = new MoMoRequestModel();
        // The label, then " : ", then the id; with no order set, string concatenation writes the
        // id as "null".
        requestModel.setDescription(FUtils.getString(R.string.dn_txt_order_code) + " : " + getOrderId());
        return requestModel;
    }

    @Override
    public void showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker item = getItem(paidOptionEnum);
        // Adds the option only if it is absent, so repeated calls never duplicate it, and then
        // selects it.
        if (!getData().contains(item)) {
            addData(item);
        }
        selectPaymentOption(item);
    }

    @Override
    protected boolean onRadioButtonClicked(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker item = getItem(paidOptionEnum);
        return selectPaymentOption(item);
    }

    @Override
    protected boolean onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker item = getItem(paidOptionEnum);
        // Unlike onRadioButtonClicked, this selects only options already in the list and otherwise
        // returns false.
        return getData().contains(item) ? selectPaymentOption(item) : false;
    }

    protected boolean selectPaymentOption(ItemPaymentPicker item) {
        // A null item returns false and changes nothing. Otherwise it calls
        // resetPaidOptionSelected first, then selects and enables the item, stores its enum on the
        // payment request and refreshes the list.
        boolean result = false;
        if (item != null) {
            resetPaidOptionSelected();
            item.setSelected(true);
            item.setEnabled(true);
            paymentRequest.paidOptionEnum = item.getPaidOptionEnum();

            notifyDataSetChanged();

            result = true;
        }

        return result;
    }

    public GroupOrder getOrder() {
        return order;
    }

    public void setOrder(GroupOrder order) {
        this.order = order;
    }
}
