package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Uber access token of the user and when it stops being valid. It is Serializable because the
 * manager caches it.
 */
public class AccessToken implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("access_token")
    private String mAccessToken;

    /**
     * Seconds the token lives from when it was issued.
     */
    @SerializedName("expires_in")
    private long mExpiresIn;

    private long mIssuedAt = System.currentTimeMillis();

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean isExpires() {
        return mExpiresIn > 0 && System.currentTimeMillis() > mIssuedAt + mExpiresIn * 1000;
    }
}
