/*
 * Price whose getAmountUnitStr joins the display amount and the unit with one space, so "10" and
 * "pts" give "10 pts".
 */
package com.pellavio.ui.functions.ecoupon.model;

import java.io.Serializable;

public class FDCPrice extends Price implements Serializable {

    public FDCPrice() {
        super();
    }
    public FDCPrice(int amountValue, String amountDisplay, String unit) {
        super(amountValue, amountDisplay, unit);
    }
    @Override
    public String getAmountUnitStr(){
        return getAmountDisplay() + " " + unit;
    }
}
