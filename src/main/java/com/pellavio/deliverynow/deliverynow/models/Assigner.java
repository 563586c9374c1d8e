package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.common.model.User;

import java.io.Serializable;

/**
 * The staff member who assigned an order, as a user.
 */
public class Assigner implements Serializable {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
