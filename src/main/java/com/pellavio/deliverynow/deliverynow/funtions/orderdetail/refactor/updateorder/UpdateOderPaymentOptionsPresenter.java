/*
 * Adapts the shared payment options presenter to editing an existing order. When the chosen paid
 * option matches the order's current one, it calls the view's onSubmitOrder instead of running the
 * base payment flow. Other payment kinds, card choice and password confirmation also end in
 * onSubmitOrder. showPaymentMethod preselects the order's saved method once and copies a stored
 * card into the payment request, and cash-or-transfer choices are hidden for pickup orders.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.BasePaymentOptionsPresenter;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.ValidUtil;

public class UpdateOderPaymentOptionsPresenter extends BasePaymentOptionsPresenter {

    private IUpdateOrderView iUpdateOrderView;


    public UpdateOderPaymentOptionsPresenter(FragmentActivity activity, View linesignin, IUpdateOrderView iUpdateOrderView) {
        super(activity, linesignin);
        // Sets the inherited isUpdateOrder flag at construction, before any option is shown.
        isUpdateOrder = true;
        this.iUpdateOrderView = iUpdateOrderView;
    }


    @Override
    public boolean onItemPaymentPickerClicked(ItemPaymentPicker item) {
        return super.onItemPaymentPickerClicked(item);
    }

    @Override
    public void handlePaymentByRequest() {
        // Both options are compared as ordinals. For example, if the order was placed with cash
        // and cash is picked again, the values match and the order is submitted directly.
        int idNewPaidOption = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
        int idCurrentPaidOptionOption = PaymentRequest.getPaymentOptionOrdinal(getOrder().getPaidOption());

        if (idCurrentPaidOptionOption != idNewPaidOption) {
            super.handlePaymentByRequest();
        } else {
            iUpdateOrderView.onSubmitOrder();
        }
    }

    @Override
    public void handleOtherPaymentByRequest() {
        iUpdateOrderView.onSubmitOrder();
    }

    @Override
    public void nextActionForChooseCCardSuccess(CyberCard cCard) {
        // Submits only when checkConfirmPassword returns true; nextActionForConfirmPassword below
        // submits without any check.
        if (checkConfirmPassword(cCard))
            iUpdateOrderView.onSubmitOrder();
    }

    @Override
    public void nextActionForConfirmPassword(CyberCard ccard) {
        iUpdateOrderView.onSubmitOrder();
    }

    @Override
    public boolean isValidInfo() {
        return super.isValidInfo();
    }

    @Override
    public void showPaymentMethod(Order order) {
        PaymentRequest.PaidOptionEnum paidOptionEnum = order.getPaidOption();
        CyberCard cyberCard = order.getCyberCard();
        boolean isDeliveryNow = order.isDeliveryNow();
        boolean isPickUp = order.getPickupInfo() != null ? true : false;
        // The flag makes preselection happen once: after an order with a paid option is shown,
        // later calls only hide the card status. If the paid option is null, options load but
        // nothing is selected and the flag stays false.
        if (!paymentOptionSelected) {
            if (isPickUp) {
                loadData();
                if (paidOptionEnum != null) {
                    paymentOptionSelected = true;
                    // A card with an empty account number is not copied into the request here.
                    if (cyberCard != null && !TextUtils.isEmpty(cyberCard.accountNumber)) {
                        getPaymentRequest().setCybercard(cyberCard);
                        getPaymentRequest().cybercardId = cyberCard.cardId;
                        optionCybersource.setDesc(order.getStrPaidMethod());
                    }
                    showAndSelectOptionPaymentMethod(paidOptionEnum);
                    notifyDataSetChanged();
                }
            } else if (isDeliveryNow) {
                loadData();
                if (paidOptionEnum != null) {
                    paymentOptionSelected = true;
                    if (cyberCard != null && !TextUtils.isEmpty(cyberCard.accountNumber)) {
                        getPaymentRequest().setCybercard(cyberCard);
                        getPaymentRequest().cybercardId = cyberCard.cardId;
                        optionCybersource.setDesc(order.getStrPaidMethod());
                    }
                    showAndSelectOptionPaymentMethod(paidOptionEnum);
                    notifyDataSetChanged();
                }
            } else {
                // Orders that are neither pickup nor delivery-now get every option hidden and cash
                // selected; the flag is not set, so this repeats on every call.
                hideAllOptionPaymentMethod();
                showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum.cash);
            }
        }

        optionCybersource.setShowStatus(false);
    }

    @Override
    public void nextActionForLoadCCard() {
        // A non-empty description, such as the order's paid method text set in showPaymentMethod,
        // hides the card status whatever the saved card count is; only an empty description falls
        // back to the base loading step.
        if (!TextUtils.isEmpty(optionCybersource.getDesc())) {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null && !ValidUtil.isListEmpty(loginUser.getCyberCards()) && loginUser.getCyberCards().size() >= 2) {
                optionCybersource.setShowStatus(false);
            } else {
                optionCybersource.setShowStatus(false);
            }
        } else {
            super.nextActionForLoadCCard();
        }
    }

    @Override
    public boolean showRadCashOrTransfer() {
        return getOrder().getPickupInfo() == null && super.showRadCashOrTransfer();
    }
}
