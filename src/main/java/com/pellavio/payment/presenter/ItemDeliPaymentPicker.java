/*
 * A payment-list entry for the Deli account option. It fixes its view type to
 * TYPE_DELI_ACCOUNT_MODEL, and setEnough replaces the status text with the matching enough or
 * not-enough money string. Until setEnough is called, the status stays null even though isEnough
 * starts false.
 */
package com.pellavio.payment.presenter;

import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

import java.io.Serializable;

public class ItemDeliPaymentPicker extends ItemPaymentPicker
    implements Serializable {

    private boolean isEnough = false;

    public ItemDeliPaymentPicker(PaymentRequest.PaidOptionEnum paidOptionEnum, String paymentName, boolean isSelected) {
        super(paidOptionEnum, paymentName, isSelected);
        setViewType(ItemPaymentPicker.TYPE_DELI_ACCOUNT_MODEL);
    }

    public boolean isEnough() {
        return isEnough;
    }

    public void setEnough(boolean enough) {
        isEnough = enough;
        setStatus(isEnough ? FUtils.getString(R.string.txt_enough_money) : FUtils.getString(R.string.txt_not_enough_money));
    }
}
