package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A user's like or check-in at a place: who, when and of which type.
 */
public class Action implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String date;
    private User user;
    private String id;

    public void setType(String type) {
        this.type = type;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
