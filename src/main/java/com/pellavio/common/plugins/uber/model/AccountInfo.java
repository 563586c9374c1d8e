package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String email;
    private String picture;
    private String fullName;

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }

    public String getFullName() {
        return fullName;
    }
}
