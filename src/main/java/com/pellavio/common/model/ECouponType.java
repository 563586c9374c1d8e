package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A kind of e-coupon, with the texts of its use buttons.
 */
public class ECouponType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String textActionUse;
    private String textActionUsed;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextActionUse() {
        return textActionUse;
    }

    public void setTextActionUse(String textActionUse) {
        this.textActionUse = textActionUse;
    }

    public String getTextActionUsed() {
        return textActionUsed;
    }

    public void setTextActionUsed(String textActionUsed) {
        this.textActionUsed = textActionUsed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
