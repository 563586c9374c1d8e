package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * Opening state of a restaurant: the status code ("Open", "Busy", "Closed"), its colour and text.
 */
public class Operating implements Serializable {

    public static final String CODE_OPEN = "Open";

    private String code;
    private String color;
    private String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isOpen() {
        return CODE_OPEN.equalsIgnoreCase(code);
    }
}
