/*
 * Stores five per-aspect scores as floats and a separately supplied average rating as text,
 * together with level and class strings. The numeric average is computed from the five scores,
 * while the text average is returned either with a display placeholder or raw.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RatingModel implements Serializable {

    private float spaceRating = 0;
    private float serviceRating = 0;
    private float foodRating = 0;
    private float priceRating = 0;
    private float positionRating = 0;
    private String averageRating = "0.0";
    private String averageLevel;
    private String averageClass;

    public String getAverageClass() {
        return averageClass;
    }

    public String getAverageLevel() {
        return averageLevel;
    }

    public float getAverageRatingNumber() {
        // Equal-weight mean of the five scores, so 4, 3, 5, 4 and 4 give 20 / 5 = 4.0. It ignores
        // averageRating, so the two averages can differ.
        return (positionRating + priceRating + foodRating + serviceRating + spaceRating) / 5;
    }

    public String getAverageRating() {
        String strAvgRatingPoint = averageRating;
        // Null or empty text first becomes "0.0", which then becomes the placeholder "_._"; other
        // text such as "0" or "4.5" is returned unchanged.
        if (TextUtils.isEmpty(strAvgRatingPoint)) {
            strAvgRatingPoint = "0.0";
        }
        if ("0.0".equalsIgnoreCase(strAvgRatingPoint) || "".equalsIgnoreCase(strAvgRatingPoint)) {
            strAvgRatingPoint = "_._";
        }
        return strAvgRatingPoint;
    }

    public String getAverageRatingDefalt() {
        // Returns the stored text with no placeholder substitution, so it may be null.
        return averageRating;
    }

    public float getFoodRating() {
        return foodRating;
    }

    public float getPositionRating() {
        return positionRating;
    }

    public float getPriceRating() {
        return priceRating;
    }

    public float getServiceRating() {
        return serviceRating;
    }

    public float getSpaceRating() {
        return spaceRating;
    }

    public void setAverageClass(String averageClass) {
        this.averageClass = averageClass;
    }

    public void setAverageLevel(String averageLevel) {
        this.averageLevel = averageLevel;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public void setFoodRating(float foodRating) {
        this.foodRating = foodRating;
    }

    public void setPositionRating(float positionRating) {
        this.positionRating = positionRating;
    }

    public void setPriceRating(float priceRating) {
        this.priceRating = priceRating;
    }

    public void setServiceRating(float serviceRating) {
        this.serviceRating = serviceRating;
    }

    public void setSpaceRating(float spaceRating) {
        this.spaceRating = spaceRating;
    }

}
