/*
 * Gson model of one fare estimate, keyed by @SerializedName. It is Serializable because
 * UberManager caches it under "uber_price" and casts the read result back to Price. No
 * serialVersionUID is declared, so the default one is derived from the class, and changing the
 * fields can make entries already stored unreadable. Keys absent from the JSON leave the int,
 * float and double fields at zero and the strings null.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Price implements Serializable {

    /**
     * The low and high bounds are whole numbers, while estimate is kept as the display string from
     * the same response.
     */
    @SerializedName("low_estimate")
    private int mLowEstimate;

    @SerializedName("duration")
    private int mDuration;

    @SerializedName("estimate")
    private String mEstimate;

    @SerializedName("currency_code")
    private String mCurrencyCode;

    @SerializedName("distance")
    private double mDistance;

    @SerializedName("display_name")
    private String mDisplayName;

    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("high_estimate")
    private int mHighEstimate;

    /**
     * A float here and in RequestUber; a response without this key reads as 0, not 1.
     */
    @SerializedName("surge_multiplier")
    private float mSurgeMultiplier;

    @SerializedName("localized_display_name")
    private String mLocalizedDisplayName;

    /**
     * Maps the "minimum" key; the accessors keep the mMiniMum spelling.
     */
    @SerializedName("minimum")
    private double mMiniMum;


    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.mCurrencyCode = currencyCode;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getEstimate() {
        return mEstimate;
    }

    public void setEstimate(String estimate) {
        this.mEstimate = estimate;
    }

    public int getLowEstimate() {
        return mLowEstimate;
    }

    public void setLowEstimate(int lowEstimate) {
        this.mLowEstimate = lowEstimate;
    }

    public int getHighEstimate() {
        return mHighEstimate;
    }

    public void setHighEstimate(int highEstimate) {
        this.mHighEstimate = highEstimate;
    }

    public float getSurgeMultiplier() {
        return mSurgeMultiplier;
    }

    public void setSurgeMultiplier(float surgeMultiplier) {
        this.mSurgeMultiplier = surgeMultiplier;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        this.mDistance = distance;
    }

    public String getLocalizedDisplayName() {
        return mLocalizedDisplayName;
    }

    public void setLocalizedDisplayName(String localizedDisplayName) {
        this.mLocalizedDisplayName = localizedDisplayName;
    }

    public double getMiniMum() {
        return mMiniMum;
    }

    public void setMiniMum(double miniMum) {
        this.mMiniMum = miniMum;
    }
}
