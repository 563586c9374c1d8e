package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A facility a place offers (parking, wifi, ...), checked when it has it.
 */
public class Facility implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String value;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
