/*
 * Serializable holder for a Rating, an integer tip amount and report text, with plain getters and
 * setters. Rating and text stay null and the tip stays 0 until set.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.deliverynow.deliverynow.models.Rating;

import java.io.Serializable;

public class Report implements Serializable {
    private Rating rating;
    private int tipAMount;
    private String textReport;

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public int getTipAMount() {
        return tipAMount;
    }

    public void setTipAMount(int tipAMount) {
        this.tipAMount = tipAMount;
    }

    public String getTextReport() {
        return textReport;
    }

    public void setTextReport(String textReport) {
        this.textReport = textReport;
    }
}
