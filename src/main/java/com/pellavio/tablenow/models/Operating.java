package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Opening state of a place: the text shown (e.g. "Open") and the colour of its status dot.
 */
public class Operating implements Serializable {
    private String value;
    private String color;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
