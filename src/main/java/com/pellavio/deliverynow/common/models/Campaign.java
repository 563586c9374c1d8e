package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.deliverynow.R;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentRequest.PaidOptionEnum;

import java.io.Serializable;

/**
 * A discount campaign of a restaurant, tied to one or more paid options (comma separated ids).
 */
public class Campaign implements Serializable {

    private String paidOptions;
    private String msg;
    private String min;
    private String maxDiscount;
    private String expired;
    private String formattedTitle;

    public String getPaidOptions() {
        return paidOptions;
    }

    public void setPaidOptions(String paidOptions) {
        this.paidOptions = paidOptions;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getFormattedTitle() {
        return formattedTitle;
    }

    public void setFormattedTitle(String formattedTitle) {
        this.formattedTitle = formattedTitle;
    }

    public boolean hasPaidOption(int paidOption) {
        if (TextUtils.isEmpty(paidOptions)) {
            return false;
        }
        for (String option : paidOptions.split(",")) {
            if (option.trim().equals(String.valueOf(paidOption))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Icon of the first paid option the campaign is for.
     */
    public int getIcon() {
        if (hasPaidOption(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.cash))) {
            return R.drawable.dn_ic_cash;
        } else if (hasPaidOption(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.cybersource))) {
            return R.drawable.dn_ic_credit_card;
        } else if (hasPaidOption(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.napas))) {
            return R.drawable.dn_ic_bank_card;
        } else if (hasPaidOption(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.vnpay))) {
            return R.drawable.dn_ic_vnpay;
        }
        return R.drawable.dn_ic_wallet;
    }
}
