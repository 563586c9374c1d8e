package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A coupon that a user holds.
 */
public class UserCoupon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String status;
    private String timeFrom;
    private String timeTo;
    private Offer offer;

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }
}
