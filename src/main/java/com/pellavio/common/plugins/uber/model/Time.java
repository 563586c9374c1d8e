/*
 * Gson model of a time estimate for one product, with the BaseResponse error fields. It is
 * Serializable while BaseResponse is not, so Java serialization writes only the four fields
 * declared here and the inherited ones come back null.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Time extends BaseResponse implements Serializable {
    /**
     * Here estimate is an int, unlike the String estimate in Price, so the two classes map the
     * same key to different types.
     */
    @SerializedName("estimate")
    private int mEstimate;

    @SerializedName("display_name")
    private String mDisplayName;

    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("localized_display_name")
    private String mLocalizedDisplayName;

    public String getLocalizedDisplayName() {
        return mLocalizedDisplayName;
    }

    public void setLocalizedDisplayName(String localizedDisplayName) {
        this.mLocalizedDisplayName = localizedDisplayName;
    }

    public int getEstimate() {
        return mEstimate;
    }

    public void setEstimate(int estimate) {
        this.mEstimate = estimate;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }
}
