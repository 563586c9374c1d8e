package com.pellavio.deliverynow.deliverynow.funtions.invoice;

import com.pellavio.deliverynow.common.models.Cost;

import java.io.Serializable;

/**
 * VAT invoice terms of a restaurant: the VAT fee, a note and the least order value.
 */
public class VatInfo implements Serializable {

    private Cost vatFee;
    private String note;
    private float minVat;

    public Cost getVatFee() {
        return vatFee;
    }

    public void setVatFee(Cost vatFee) {
        this.vatFee = vatFee;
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
