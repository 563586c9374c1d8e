package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The place that a video was taken at, as video lists show it.
 */
public class RestaurantInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
