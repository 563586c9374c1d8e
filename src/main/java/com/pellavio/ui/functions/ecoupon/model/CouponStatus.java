package com.pellavio.ui.functions.ecoupon.model;

/**
 * State of an e-coupon; the names are the lower-case status codes of the server.
 */
public enum CouponStatus {
    available, pending, used, expired
}
