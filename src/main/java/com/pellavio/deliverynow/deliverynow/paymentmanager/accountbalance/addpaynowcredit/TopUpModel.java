package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A top-up of the account balance: where the money came from (a card as "type number", VNPay or a promo code) and the fee.
 */
public class TopUpModel implements Serializable {

    private String source;
    private String fee;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public boolean isVNPay() {
        return !TextUtils.isEmpty(source) && source.toLowerCase().contains(SOURCE_VNPAY);
    }

    public boolean isPromoCode() {
        return !TextUtils.isEmpty(source) && source.toLowerCase().contains(SOURCE_PROMO_CODE);
    }

    /**
     * Words that the source of a VNPay or promo code top-up carries.
     */
    private static final String SOURCE_VNPAY = "vnpay";
    private static final String SOURCE_PROMO_CODE = "promo";
}
