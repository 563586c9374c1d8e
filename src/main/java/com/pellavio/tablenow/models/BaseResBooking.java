/*
 * Carries a restaurant's name, photo, opening-status display fields, rating and opening hours;
 * getOpenTimeRange hands the hours list to TimeUtils for formatting.
 */
package com.pellavio.tablenow.models;

import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseResBooking implements Serializable {
    public String name;
    public Photo photo;
    public String openingStatus;
    public String openingStatusText;
    public String openingStatusColor;
    public RatingOfRes ratingOfRes;
    public ArrayList<TimeRange> openHours;

    public String getOpenTimeRange() {
        return TimeUtils.getOpenTimeRange(openHours);
    }

}
