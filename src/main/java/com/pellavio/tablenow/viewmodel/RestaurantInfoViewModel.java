package com.pellavio.tablenow.viewmodel;

import java.io.Serializable;

/**
 * One key/value fact of a place; the view type tells a facility (key is the facility id), a
 * location info item and a pro apart.
 */
public class RestaurantInfoViewModel implements Serializable {
    public static final int FACILITY_TYPE = 1;
    public static final int LOCATION_TYPE = 2;
    public static final int PROS_TYPE = 3;

    private int viewType;
    private String key;
    private String value;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
