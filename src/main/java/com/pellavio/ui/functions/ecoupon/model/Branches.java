package com.pellavio.ui.functions.ecoupon.model;

import java.io.Serializable;

/**
 * The branches of the merchant of a coupon program; only their number is sent. Serializable, as
 * the program goes in intents with its merchant.
 */
public class Branches implements Serializable {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
