package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import java.io.Serializable;

/**
 * The transaction made by redeeming a top-up promo code.
 */
public class TopupPromoCodeTransaction implements Serializable {

    private String id;
    private String action;
    private String amountDisplay;
    private String amountColorDisplay;
    private String balanceDisplay;
    private String balanceColorDisplay;
    private String status;
    private String statusColor;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAmountDisplay() {
        return amountDisplay;
    }

    public void setAmountDisplay(String amountDisplay) {
        this.amountDisplay = amountDisplay;
    }

    public String getAmountColorDisplay() {
        return amountColorDisplay;
    }

    public void setAmountColorDisplay(String amountColorDisplay) {
        this.amountColorDisplay = amountColorDisplay;
    }

    public String getBalanceDisplay() {
        return balanceDisplay;
    }

    public void setBalanceDisplay(String balanceDisplay) {
        this.balanceDisplay = balanceDisplay;
    }

    public String getBalanceColorDisplay() {
        return balanceColorDisplay;
    }

    public void setBalanceColorDisplay(String balanceColorDisplay) {
        this.balanceColorDisplay = balanceColorDisplay;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
