/*
 * Shows and selects the payment method already recorded on an order. showPaymentMethod hides every
 * option, copies any saved card into the payment request and the card option's description, then
 * selects the order's paid option. showAndSelectOptionPaymentMethod adds that option's item to the
 * list only if it is missing, so repeated calls do not duplicate it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.BasePaymentOptionsPresenter;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;

public class OrderDetailPaymentOptionPresenter extends BasePaymentOptionsPresenter {

    public OrderDetailPaymentOptionPresenter(FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public void showPaymentMethod(Order order){
        PaymentRequest.PaidOptionEnum optionEnum = order.getPaidOption();
        CyberCard cyberCard = order.getCyberCard();

        // Clearing all options first means only the order's own method is left visible.
        hideAllOptionPaymentMethod();

        if (cyberCard != null){
            getPaymentRequest().setCybercard(cyberCard);
            // Both the card object and its cardId go onto the request, and the card option shows
            // the order's paid-method text without a status.
            getPaymentRequest().cybercardId = cyberCard.cardId;
            optionCybersource.setDesc(order.getStrPaidMethod());
            optionCybersource.setShowStatus(false);
        }

        showAndSelectOptionPaymentMethod(optionEnum);
    }

    @Override
    public void showAndSelectOptionPaymentMethod(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        ItemPaymentPicker itemPaymentPicker = getItem(paidOptionEnum);

        // The delipay option is shown without its description line.
        if (itemPaymentPicker.getPaidOptionEnum() == PaymentRequest.PaidOptionEnum.delipay){
            itemPaymentPicker.setShowDesc(false);
        }

        // The contains check keeps one entry per option when the method is shown again.
        if(!getData().contains(itemPaymentPicker)){
            addData(itemPaymentPicker);
        }

        selectPaymentOption(itemPaymentPicker);
    }

    @Override
    public void nextActionForLoadCCard() {
        // After a card load, the card option's status stays hidden, matching showPaymentMethod.
        optionCybersource.setShowStatus(false);
    }
}
