package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * A notice shown on an order, such as a failed payment: a title and a description.
 */
public class Notice implements Serializable {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
