/*
 * Serializable money value with a numeric amount, an optional preformatted display string and a
 * unit. The display falls back to formatting the number, and the unit goes before or after it
 * depending on global server and language settings.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FoodySettings;

import java.io.Serializable;

public class Currency implements Serializable {
    protected float amountValue;
    protected String amountDisplay;
    protected String unit;

    public Currency() {

    }

    public Currency(int value, String amount, String unit) {
        this.amountValue = value;
        this.amountDisplay = amount;
        this.unit = unit;
    }

    public float getAmountValue() {
        return amountValue;
    }

    public void setAmountValue(float value) {
        this.amountValue = value;
    }

    public String getAmountDisplay() {
        // A null or empty display string falls back to DecimalUtils formatting of amountValue.
        return TextUtils.isEmpty(amountDisplay) ? DecimalUtils.decimalFormatDefault(getAmountValue()) : amountDisplay;
    }

    public void setAmountDisplay(String value) {
        this.amountDisplay = value;
    }

    public String getAmountUnitStr() {
        // The unit goes first when any of the three setting checks is true, else last: display
        // "50,000" with unit "đ" gives "đ 50,000" or "50,000 đ".
        return (FoodySettings.getInstance().isIndoServer() || (FoodySettings.getInstance().isBahasa() || FoodySettings.getInstance().isThaiServer())) ? unit + " " + getAmountDisplay() : getAmountDisplay() + " " + unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

}
