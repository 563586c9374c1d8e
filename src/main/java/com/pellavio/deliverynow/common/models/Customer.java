package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * The customer of an order: name, phone and address.
 */
public class Customer implements Serializable {

    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
