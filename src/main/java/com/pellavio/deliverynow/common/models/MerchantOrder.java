package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An order that a merchant asked the delivery service to carry, as the merchant's history lists it.
 */
public class MerchantOrder implements Serializable {

    private String orderId;
    private String orderCode;
    private String orderType;
    private ResDelivery resDelivery;
    private Customer customer;
    private Assignee assignee;
    private Status status;
    private String deliverDate;
    private String strOrderValue;
    private String shippingFee;
    private String strFinalValue;
    private int callIndex;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Assignee getAssignee() {
        return assignee;
    }

    public void setAssignee(Assignee assignee) {
        this.assignee = assignee;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public String getStrOrderValue() {
        return strOrderValue;
    }

    public void setStrOrderValue(String strOrderValue) {
        this.strOrderValue = strOrderValue;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getStrFinalValue() {
        return strFinalValue;
    }

    public void setStrFinalValue(String strFinalValue) {
        this.strFinalValue = strFinalValue;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public boolean statusOrderIs(Order.StatusOrder statusOrder) {
        return statusOrder != null
                && status != null
                && !TextUtils.isEmpty(status.getStatus())
                && status.getStatus().equalsIgnoreCase(statusOrder.name);
    }
}
