/*
 * Payment option list for an existing order, built on the shared delivery options presenter. It
 * receives the Order through setOrder and uses it for the amount, the order id and the MoMo
 * description. Selection funnels through selectPaymentOption, which clears earlier selections and
 * records the chosen paid option in paymentRequest. Analytics on picks, a balance refresh, and a
 * failure path for gateway payments that opens the order status screen are layered over the base
 * behaviour.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.payment.BaseDeliPaymentOptionsPresenter;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.momo.MoMoRequestModel;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public abstract class BasePaymentOptionsPresenter extends BaseDeliPaymentOptionsPresenter {

    public BasePaymentOptionsPresenter(FragmentActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // Enables a cancel choice on the payment gateway screen, with an order-specific message
        // and button label.
        paymentRequest.defaultMsgCancelPaymentGateway = FUtils.getString(R.string.txt_cancel_payment_transaction);
        paymentRequest.defaultbtnCancelPaymentGateway = FUtils.getString(R.string.dn_txt_cancel_order);
        paymentRequest.showCancelOption = true;
    }

    @Override
    public long getAmount() {
        // The final cost is cast to long, dropping any fraction: a cost of 45000.9 gives 45000.
        // With no order the amount is 0.
        return getOrder() != null ? (long) getOrder().getFinalValue().getCost() : 0;
    }

    @Override
    public boolean onItemPaymentPickerClicked(ItemPaymentPicker item) {
        // Tracking errors are logged and swallowed, so the pick still reaches the base handler.
        try {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(),
                    "ChangePaymentMethod", item.getPaymentName().toString(), false);
        } catch (Exception ex) {
            FLog.e(ex);
        }
        return super.onItemPaymentPickerClicked(item);
    }

    @Override
    public void payByCyberSource() {
        // Copies the fingerprint from the paymentRequest field onto the request returned by
        // getPaymentRequest() before the base starts the card payment.
        getPaymentRequest().fingerprint = this.paymentRequest.fingerprint;
        super.payByCyberSource();
    }

    @Override
    public void nextActionForPaymentFailed() {
        super.nextActionForPaymentFailed();
        // for gateway payments the order already exists, so open its status screen
        if((PaymentRequest.PaidOptionEnum.napas.equals(paymentRequest.paidOptionEnum)
                || PaymentRequest.PaidOptionEnum.vnpay.equals(paymentRequest.paidOptionEnum)
                || PaymentRequest.PaidOptionEnum.momo.equals(paymentRequest.paidOptionEnum))
                && getOrder() != null){
            // Publishing the success event, opening the status screen for this order id and
            // finishing the activity moves the user off this screen.
            DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(getOrder()));
            DNFoodyAction.openOrderStatus(getActivity(), getOrder().getOrderId(), false);
            getActivity().finish();
        }
    }

    @Override
    public void handleDeliAccountBalanceResult(AccountBalanceResponse response) {
        super.handleDeliAccountBalanceResult(response);
        // Stays null when no user is logged in; the balance status is then updated with a null
        // balance against the current amount.
        AccountBalance accountBalance = null;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null){
            accountBalance = loginUser.getDeliveryAccountBalance();
        }
        updateDeliStatusBalance(accountBalance, getAmount());
    }

    /**
     * Set to true on the first item click and never reset in this class.
     */
    protected boolean paymentOptionSelected = false;

    @Override
    public void onItemClicked(View view, int position, ItemPaymentPicker itemPicker) {
        super.onItemClicked(view, position, itemPicker);
        paymentOptionSelected = true;
    }

    @Override
    public void createPaymentRequestParams() {
        super.createPaymentRequestParams();
        // Sends the same whole-number value that getAmount returns, as a string, e.g. "45000".
        paymentRequest.addRequestParameter("Amount", String.valueOf(getAmount()));
    }

    @Override
    protected MoMoRequestModel createMoMoRequestModel() {
        MoMoRequestModel requestModel = new MoMoRequestModel();
        // The description is the order code label, " : ", then the order id.
        requestModel.setDescription(FUtils.getString(R.string.dn_txt_order_code) + " : " + getOrderId());
        return requestModel;
    }

    @Override
    public void showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        // Adds the item first when the list lacks it, so an option missing from the list can still
        // be shown and selected.
        ItemPaymentPicker item = getItem(paidOptionEnum);
        if (!getData().contains(item)) {
            addData(item);
        }
        selectPaymentOption(item);
    }

    @Override
    protected boolean onRadioButtonClicked(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker itemPicker = getItem(paidOptionEnum);
        return selectPaymentOption(itemPicker);
    }

    @Override
    protected boolean onCheckAndClickedRadioButton(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker item = getItem(paidOptionEnum);
        // Unlike onRadioButtonClicked, this selects only when the item is already in the list;
        // otherwise it returns false and the selection is untouched.
        return getData().contains(item) ? selectPaymentOption(item) : false;
    }

    public void showPaymentMethod(Order order) {
    }

    protected String getOrderId() {
        return getOrder() != null ? getOrder().getOrderId() : null;
    }

    /**
     * Returns false for a null item and leaves the selection untouched. Otherwise it clears
     * previous selections, marks the item selected and enabled, stores its paid option on
     * paymentRequest and refreshes the list.
     */
    protected boolean selectPaymentOption(ItemPaymentPicker item) {
        boolean result = true;
        if (item != null) {
            resetPaidOptionSelected();
            item.setSelected(true);
            item.setEnabled(true);
            paymentRequest.paidOptionEnum = item.getPaidOptionEnum();
            notifyDataSetChanged();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Null until setOrder is called; until then getAmount returns 0 and getOrderId returns null.
     */
    private Order order;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
