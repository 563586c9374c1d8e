package com.pellavio.deliverynow.deliverynow.funtions.expressnow.models;

import java.io.Serializable;

/**
 * The cash-on-delivery fee of a merchant: the fee text and its description.
 */
public class CodFee implements Serializable {

    private String fee;
    private String desc;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
