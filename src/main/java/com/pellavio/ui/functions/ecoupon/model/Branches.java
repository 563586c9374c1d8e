package com.pellavio.ui.functions.ecoupon.model;

/**
 * The branches of the merchant of a coupon program; only their number is sent.
 */
public class Branches {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
