package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * The service cost of a restaurant, as text.
 */
public class ServiceCost implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
