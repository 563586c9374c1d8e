/*
 * Picker model for a card option that carries its CyberCard. The card is set in the constructor
 * and can be replaced through setCyberCard.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.common.model.CyberCard;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;

public class ItemCyberCardViewModel extends ItemPaymentPicker {
    private CyberCard cyberCard;

    public CyberCard getCyberCard() {
        return cyberCard;
    }

    public void setCyberCard(CyberCard cyberCard) {
        this.cyberCard = cyberCard;
    }

    public ItemCyberCardViewModel(PaymentRequest.PaidOptionEnum paidOptionEnum, String paymentName, CyberCard cyberCard, boolean selected) {
        super(paidOptionEnum, paymentName, selected);
        this.cyberCard = cyberCard;
        // View type 212 distinguishes this row from the AirPay row's 213.
        setViewType(212);
    }
}
