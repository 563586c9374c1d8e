package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * The packing fee of a restaurant, its note and the order value from which a VAT invoice can be asked for.
 */
public class PackingFee implements Serializable {

    private Cost fee;
    private String note;
    private float minVat;

    public Cost getFee() {
        return fee;
    }

    public void setFee(Cost fee) {
        this.fee = fee;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getMinVat() {
        return minVat;
    }

    public void setMinVat(float minVat) {
        this.minVat = minVat;
    }
}
