package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model;

import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopUpModel;

import java.io.Serializable;

/**
 * One transaction of the user's account balance: amount, resulting balance, status (each with its display colour), and the order or top-up it came from.
 */
public class TransactionHistory implements Serializable {

    private String id;
    private String code;
    private String statusCode;
    private String status;
    private String statusColor;
    private int amountValue;
    private String amountDisplay;
    private String amountColorDisplay;
    private String balanceDisplay;
    private String balanceColorDisplay;
    private String action;
    private String date;
    private String unit;
    private Photo photo;
    private Order order;
    private TopUpModel topUpModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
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

    public int getAmountValue() {
        return amountValue;
    }

    public void setAmountValue(int amountValue) {
        this.amountValue = amountValue;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public TopUpModel getTopUpModel() {
        return topUpModel;
    }

    public void setTopUpModel(TopUpModel topUpModel) {
        this.topUpModel = topUpModel;
    }
}
