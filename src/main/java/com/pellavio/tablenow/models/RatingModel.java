package com.pellavio.tablenow.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * This class contain all type of rating in a restaurant view page.
 */

public class RatingModel implements Serializable{
    private String averageClass;
    private String averageLevel;
    private String averageRating = "0.0";

    private float spaceRating = 0;
    private float serviceRating = 0;
    private float foodRating = 0;
    private float priceRating = 0;
    private float positionRating = 0;

    public String getAverageClass() {
        return averageClass;
    }

    public String getAverageLevel() {
        return averageLevel;
    }

    /**
     * Get the regular average rating for all types.
     *
     * @return the float value of regular average rating for all types
     */
    public float getAverageRatingNumber() {
        // A plain mean of the five category ratings; unset categories count as 0 and pull it down.
        // For example, ratings of 4, 4, 4, 4 and 0 give 3.2.
        return (positionRating + priceRating + foodRating + serviceRating + spaceRating) / 5f;
    }

    /**
     * Returns the display text. Null, empty or "0.0" become the placeholder "_._"; any other
     * value, including "0" or "0.00", is returned unchanged.
     */
    public String getAverageRating() {
        String strAvgRatingPoint = averageRating;
        if (TextUtils.isEmpty(strAvgRatingPoint)) {
            strAvgRatingPoint = "0.0";
        }

        // After the step above the string is never empty, so only "0.0" can match here.
        if ("0.0".equalsIgnoreCase(strAvgRatingPoint)
                || "".equalsIgnoreCase(strAvgRatingPoint)) {
            strAvgRatingPoint = "_._";
        }

        return strAvgRatingPoint;
    }

    /**
     * Average rating as it was set, unformatted
     *
     * @return raw average rating
     */
    public String getAverageRatingDefalt() {
        return averageRating;
    }

    /**
     * Get the rating of each type.
     *
     * @return the float value rating of each type
     */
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

    /**
     * Sets the average class for model object.
     */
    public void setAverageClass(String averageClass) {
        this.averageClass = averageClass;
    }

    /**
     * Sets the average level for model object.
     */
    public void setAverageLevel(String averageLevel) {
        this.averageLevel = averageLevel;
    }

    /**
     * Sets the average rating for model object.
     *
     * @param value AVG value
     */
    public void setAverageRating(String value) {
        this.averageRating = value;
    }

    /**
     * Sets the rating for each type.
     *
     * @param foodRating value of rating
     */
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
