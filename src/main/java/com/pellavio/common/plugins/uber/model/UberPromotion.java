/*
 * Gson model of a promotion response: a promotion code and description alongside the BaseResponse
 * error fields, so the same isSurge and isUnAuthorized checks apply to it.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

public class UberPromotion extends BaseResponse {
    @SerializedName("promotion_code")
    private String mPromotionCode;

    @SerializedName("description")
    private String mDescription;

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.mPromotionCode = promotionCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }
}
