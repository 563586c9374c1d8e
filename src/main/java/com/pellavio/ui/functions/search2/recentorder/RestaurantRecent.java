package com.pellavio.ui.functions.search2.recentorder;

import com.pellavio.common.model.Restaurant;

/**
 * A place the user recently ordered from or booked, with the date of that order or booking.
 */
public class RestaurantRecent extends Restaurant {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
