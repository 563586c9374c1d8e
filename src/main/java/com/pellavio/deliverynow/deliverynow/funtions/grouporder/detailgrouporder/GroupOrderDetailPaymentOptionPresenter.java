/*
 * Shows and selects, in the shared payment options list, the payment method already stored on a
 * group order. showPaymentMethod hides every option, copies any saved card into the payment
 * request, and then delegates to showAndSelectOptionPaymentMethod.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;

public class GroupOrderDetailPaymentOptionPresenter  extends BasePaymentOptionsGroupOrderPresenter {
    public GroupOrderDetailPaymentOptionPresenter(FragmentActivity fragmentActivity, View viewRoot) {
        super(fragmentActivity, viewRoot);
    }

    @Override
    public void showPaymentMethod(GroupOrder groupOrder) {
        PaymentRequest.PaidOptionEnum paidOption = groupOrder.getPaidOption();
        CyberCard card = groupOrder.getCyberCard();
        hideAllOptionPaymentMethod();
        if (card != null) {
            // The card goes into the request both as an object and by id, and the card option's
            // text becomes the order's paid-method string.
            getPaymentRequest().setCybercard(card);
            getPaymentRequest().cybercardId = card.cardId;
            optionCybersource.setDesc(groupOrder.getStrPaidMethod());
            optionCybersource.setShowStatus(false);
        }
        showAndSelectOptionPaymentMethod(paidOption);
    }

    @Override public void showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker paymentPicker = getItem(paidOptionEnum);
        if (paymentPicker.getPaidOptionEnum() == PaymentRequest.PaidOptionEnum.delipay) {
            paymentPicker.setShowDesc(false);
        }
        // The picker is added only when it is absent, so repeated calls do not list it twice.
        if (!getData().contains(paymentPicker)) {
            addData(paymentPicker);
        }
        selectPaymentOption(paymentPicker);
    }

    @Override public void nextActionForLoadCCard() {
        // Keeps the card status hidden after cards load, as showPaymentMethod does.
        optionCybersource.setShowStatus(false);
    }
}
