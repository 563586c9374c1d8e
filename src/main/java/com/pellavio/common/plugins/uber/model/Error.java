package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One error of an Uber answer: its code (such as "surge" or "no_drivers_available") and the title
 * to show.
 */
public class Error implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    private String mCode;

    @SerializedName("title")
    private String mTitle;

    public String getCode() {
        return mCode;
    }

    public String getTitle() {
        return mTitle;
    }
}
