/*
 * Carries a restaurant's id, name and address as strings. Each starts as an empty string, but the
 * setters accept null, so the getters can still return it.
 */
package com.pellavio.common.model;

public class RestaurantEvent {
    private String resId = "";
    private String resName = "";
    private String resAddress = "";

    public void setResId(String value) {
        this.resId = value;
    }

    public String getResId() {
        return this.resId;
    }

    public void setResName(String value) {
        this.resName = value;
    }

    public String getResName() {
        return this.resName;
    }

    public void setResAddress(String value) {
        this.resAddress = value;
    }

    public String getResAddress() {
        return this.resAddress;
    }
}
