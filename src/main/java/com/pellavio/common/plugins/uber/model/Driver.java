/*
 * Gson model of a driver in a ride response, with one field per JSON key given in @SerializedName.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

public class Driver {
    @SerializedName("phone_number")
    private String mPhoneNumber;

    /**
     * Boxed Double, so a missing rating key leaves null instead of 0.0; unboxing that null into a
     * double would throw.
     */
    @SerializedName("rating")
    private Double mRating;

    @SerializedName("picture_url")
    private String mPictureUrl;

    @SerializedName("name")
    private String mName;

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public Double getRating() {
        return mRating;
    }

    public void setRating(Double rating) {
        this.mRating = rating;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.mPictureUrl = pictureUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
