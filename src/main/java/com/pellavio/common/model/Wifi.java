package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A wifi network of a place, with its password.
 */
public class Wifi implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int hiden;
    private String password;
    private String date;
    private User user;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int isHiden() {
        return hiden;
    }

    public void setHiden(int hiden) {
        this.hiden = hiden;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
