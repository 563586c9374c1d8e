package com.pellavio.deliverynow.deliverynow.funtions.infodelivery;

import java.io.Serializable;

/**
 * An alert shown on an order: a title and a message.
 */
public class OrderAlert implements Serializable {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
