package com.pellavio.deliverynow.common.models;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

/**
 * The shipper an order is assigned to.
 */
public class Assignee implements Serializable {

    private String userId;
    private String userName;
    private String firstName;
    private String phone;
    private Photo photo;
    private int seniority;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getSeniority() {
        return seniority;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    /**
     * The seniority as text; null when the server gave none.
     */
    public String getStrSeniority() {
        return seniority > 0 ? String.valueOf(seniority) : null;
    }
}
