package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * A chosen topping of an ordered option, and how many of it.
 */
public class Attribute implements Serializable {

    private String id;
    private String name;
    private int quatity;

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

    public int getQuatity() {
        return quatity;
    }

    public void setQuatity(int quatity) {
        this.quatity = quatity;
    }

    public void setQuatity(String quatity) {
        this.quatity = parseInt(quatity);
    }

    /**
     * Reads a whole number sent by the server as text; anything else counts as 0.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
