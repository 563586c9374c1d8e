package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Label of a deal, e.g. "-20%", with the colour it is drawn in.
 */
public class Tag implements Serializable {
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
