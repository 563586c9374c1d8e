package com.pellavio.tablenow.models;

import android.text.TextUtils;

import com.pellavio.tablenow.utils.CurrencyUtils;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Deposit a deal asks for each person, in the given unit.
 */
public class Deposit implements Serializable {
    private float amount;
    private String unit;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Deposit for numberPerson people, grouped by thousands, e.g. "200,000 đ"; without a unit the
     * country's currency is used.
     */
    public String getStrDeposit(int numberPerson) {
        String total = NumberFormat.getNumberInstance(Locale.US).format(amount * numberPerson);
        return !TextUtils.isEmpty(unit) ? total + " " + unit : CurrencyUtils.formatCurrency(total).trim();
    }
}
