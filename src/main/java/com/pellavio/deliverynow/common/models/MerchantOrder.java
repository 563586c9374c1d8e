package com.pellavio.deliverynow.common.models;

/**
 * An order that a merchant asked the delivery service to carry, as the merchant's history lists
 * it: an order with its customer and the values as the server formats them.
 */
public class MerchantOrder extends Order {

    private Customer customer;
    private String strOrderValue;
    private String shippingFee;
    private String strFinalValue;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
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
}
