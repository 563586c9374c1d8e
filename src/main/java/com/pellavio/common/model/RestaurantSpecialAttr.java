package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A special attribute of a place, as a key and a value.
 */
public class RestaurantSpecialAttr implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public RestaurantSpecialAttr() {
    }

    public RestaurantSpecialAttr(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
