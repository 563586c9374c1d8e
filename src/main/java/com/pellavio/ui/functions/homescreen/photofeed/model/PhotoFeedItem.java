package com.pellavio.ui.functions.homescreen.photofeed.model;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;

/**
 * A photo of a feed, with the place where it was taken.
 */
public class PhotoFeedItem extends Photo {

    private Restaurant restaurant;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }
}
