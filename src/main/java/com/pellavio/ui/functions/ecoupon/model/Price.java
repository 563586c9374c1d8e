/*
 * Currency with two extras. setAmountValue parses a string amount through NumberParseUtils, and
 * getStrPrice formats the amount and appends the unit with no space between them.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.common.model.Currency;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.NumberParseUtils;

import java.io.Serializable;

public class Price extends Currency implements Serializable {

	public Price() {
		super();
	}
	public Price(int amountValue, String amountDisplay, String unit) {
		super(amountValue, amountDisplay, unit);
	}

	public void setAmountValue(String value) {
		amountValue = NumberParseUtils.newInstance().parseInt(value);
	}

	public String getStrPrice() {
		return DecimalUtils.decimalFormatDefault(getAmountValue()) + getUnit();
	}
}
