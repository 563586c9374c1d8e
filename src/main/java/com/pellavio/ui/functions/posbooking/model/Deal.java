package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * A promotion of a place for eating in or taking away.
 */
public class Deal implements Serializable {

    private String id;
    private String title;
    private String discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
