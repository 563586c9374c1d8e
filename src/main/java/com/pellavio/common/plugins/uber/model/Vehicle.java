/*
 * Gson model of the vehicle in a ride response, with one field per JSON key.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

public class Vehicle {
    /**
     * The "license_plate" key maps to mLlicensePlate, and the getter and setter keep that
     * spelling, so callers must use getLlicensePlate.
     */
    @SerializedName("license_plate")
    private String mLlicensePlate;

    @SerializedName("make")
    private String mMake;

    @SerializedName("model")
    private String mModel;

    @SerializedName("picture_url")
    private String mPictureUrl;

    public String getMake() {
        return mMake;
    }

    public void setMake(String make) {
        this.mMake = make;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.mPictureUrl = pictureUrl;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public String getLlicensePlate() {
        return mLlicensePlate;
    }

    public void setLlicensePlate(String llicensePlate) {
        this.mLlicensePlate = llicensePlate;
    }
}
