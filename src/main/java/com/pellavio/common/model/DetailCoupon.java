/*
 * Mutable holder for a coupon's offer id, condition text, price, the days it applies on and the
 * linked Offer. Each getter returns its field unchanged with no fallback, so an unset list or
 * reference is null and an unset price is 0.
 */
package com.pellavio.common.model;

import java.util.ArrayList;

public class DetailCoupon {
    private String offerId;
    private String couponCondition;

    private float price;

    private ArrayList<String> applyOnDays;

    private Offer offer;

    public ArrayList<String> getApplyOnDays() {
        return applyOnDays;
    }

    public String getCouponCondition() {
        return couponCondition;
    }

    public Offer getOffer() {
        return offer;
    }

    public String getOfferId() {
        return offerId;
    }

    public float getPrice() {
        return price;
    }

    public void setApplyOnDays(ArrayList<String> value) {
        this.applyOnDays = value;
    }

    public void setCouponCondition(String value) {
        this.couponCondition = value;
    }

    public void setOffer(Offer value) {
        this.offer = value;
    }

    public void setOfferId(String value) {
        this.offerId = value;
    }

    public void setPrice(float value) {
        this.price = value;
    }
}
