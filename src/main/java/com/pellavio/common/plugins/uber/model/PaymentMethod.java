package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One way the user pays Uber; selected marks the one in use.
 */
public class PaymentMethod implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("payment_method_id")
    private String mPaymentMethodId;

    @SerializedName("type")
    private String mType;

    private boolean mSelected;

    public String getPaymentMethodId() {
        return mPaymentMethodId;
    }

    public String getType() {
        return mType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }
}
