/*
 * Rating pair for customer service and shipper, each set either from a float or from a string
 * parsed through NumberParseUtils.
 */
package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.utils.NumberParseUtils;

import java.io.Serializable;

public class Rating implements Serializable {
	private float cs;
	private float shipper;

	public Rating() {
	}

	public Rating(float cs, float shipper) {
		this.cs = cs;
		this.shipper = shipper;
	}

	/**
	 * The String and float setter overloads write the same field, so a parsed value and a direct
	 * value are interchangeable.
	 */
	public void setCs(String cs) {
		this.cs = NumberParseUtils.newInstance().parseFloat(cs);
	}

	public float getCs() {
		return cs;
	}

	public void setShipper(String shipper) {
		this.shipper = NumberParseUtils.newInstance().parseFloat(shipper);
	}

	public float getShipper() {
		return shipper;
	}

	public void setCs(float csRating) {
		this.cs = csRating;
	}

	public void setShipper(float shipperRating) {
		this.shipper = shipperRating;
	}
}
