package com.pellavio.tablenow.models;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

/**
 * A deal shown on its own, with the place it belongs to.
 */
public class SpecialDeal implements Serializable {

    private String resId;
    private String name;
    private String address;
    private Photo photo;
    private Deal deal;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }
}
