package com.pellavio.deliverynow.deliverynow.models;

import java.io.Serializable;

/**
 * A promotion of a delivery restaurant: its code, the html title and the plain-text title.
 */
public class Promotion implements Serializable {

    private String code;
    private String title;
    private String plainTitle;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlainTitle() {
        return plainTitle;
    }

    public void setPlainTitle(String plainTitle) {
        this.plainTitle = plainTitle;
    }
}
