package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One kind of Uber car offered at a place.
 */
public class ProductType implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("display_name")
    private String mDisplayName;

    public String getProductId() {
        return mProductId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
