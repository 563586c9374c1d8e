package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import java.io.Serializable;

/**
 * What a top-up promo code is worth, until when, and its status, each with its display colour.
 */
public class TopupPromoCodeInfo implements Serializable {

    private String amount;
    private String amountColor;
    private String expireDate;
    private String status;
    private String statusColor;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountColor() {
        return amountColor;
    }

    public void setAmountColor(String amountColor) {
        this.amountColor = amountColor;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }
}
