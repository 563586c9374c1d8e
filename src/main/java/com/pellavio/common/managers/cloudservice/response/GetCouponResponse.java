/*
 * Parses a single-coupon response into one UserCoupon, created when /response/coupon opens and
 * filled from its id attribute and its code, time range and status child elements.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.UserCoupon;

public class GetCouponResponse extends CloudResponse {

	/**
	 * Null until a /response/coupon start element arrives; a second coupon element would replace
	 * it, so getCoupon returns only the last coupon.
	 */
	private UserCoupon userCoupon;

	public UserCoupon getCoupon() {
		return userCoupon;
	}

	@Override
	public void onStartElement(String path, String value) {
		super.onStartElement(path, value);
		if ("/response/coupon".equalsIgnoreCase(path)) {
			userCoupon = new UserCoupon();
		}
	}

	@Override
	public void onEndElement(String path, String key, String value) {
		super.onEndElement(path, key, value);
		// Child element texts are stored as strings as given; the from and to times are not parsed
		// here.
		if ("/response/coupon/code".equalsIgnoreCase(path)) {
			userCoupon.setCode(value);
		} else if ("/response/coupon/time/from".equalsIgnoreCase(path)) {
			userCoupon.setTimeFrom(value);
		} else if ("/response/coupon/time/to".equalsIgnoreCase(path)) {
			userCoupon.setTimeTo(value);
		} else if ("/response/coupon/status".equalsIgnoreCase(path)) {
			userCoupon.setStatus(value);
		}
	}

	@Override
	public void onAttribute(String path, String key, String value) {
		super.onAttribute(path, key, value);
		// The id attribute needs the coupon start element first, otherwise userCoupon is null.
		if ("/response/coupon/@id".equalsIgnoreCase(path)) {
			userCoupon.setId(value);
		}
	}

}
