package com.pellavio.common.model;

import java.io.Serializable;

/**
 * An address saved on the user's profile, with its position and contact.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String strLat;
    private String strLong;
    private String address;
    private String phone;
    private String email;
    private String contactName;
    private String city;
    private String district;
    private String typeAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStrLat(String strLat) {
        this.strLat = strLat;
    }

    public void setStrLong(String strLong) {
        this.strLong = strLong;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTypeAddress() {
        return typeAddress;
    }
}
