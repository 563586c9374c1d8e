package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A phone number of the user.
 */
public class Phone implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private String id;
    private boolean verify;
    private String type;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPrimary() {
        return "primary".equalsIgnoreCase(type);
    }

    public Phone() {
    }

    public Phone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
