/*
 * Carries a restaurant's rating count, average and app link, plus the average rounded down to a
 * half step.
 */
package com.pellavio.tablenow.models;

import java.io.Serializable;

public class RatingOfRes implements Serializable {

    private int totalCount;
    private float avg;
    private String appLink;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    /**
     * Floors to the half step at or below: 3.7 gives floor(7.4) / 2 = 3.5, and 4.0 stays 4.0.
     */
    public float getRoundAvg() {
        float roundUp;
            roundUp = (float) (Math.floor(avg * 2) / 2.0);

        return roundUp;
    }
}
