/*
 * Serializable Gson model of a surge confirmation, holding an href and a surge_confirmation_id,
 * the same key PostRequestUber sends.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurgeConfirmation implements Serializable {
    @SerializedName("href")
    private  String mHref;

    @SerializedName("surge_confirmation_id")
    private String mSurgeConfirmationId;

    public String getHref() {
        return mHref;
    }

    public void setHref(String href) {
        this.mHref = href;
    }

    public String getSurgeConfirmationId() {
        return mSurgeConfirmationId;
    }

    public void setSurgeConfirmationId(String surgeConfirmationId) {
        this.mSurgeConfirmationId = surgeConfirmationId;
    }
}
