package com.pellavio.common.plugins.uber.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Uber profile of the user. It is Serializable because the manager caches it.
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("picture")
    private String mPicture;

    public String getEmail() {
        return mEmail;
    }

    public String getPicture() {
        return mPicture;
    }

    /**
     * First and last name with a space between, leaving out a missing part.
     */
    public String getFullName() {
        String first = mFirstName == null ? "" : mFirstName;
        String last = mLastName == null ? "" : mLastName;
        return TextUtils.isEmpty(first) || TextUtils.isEmpty(last) ? first + last : first + " " + last;
    }
}
