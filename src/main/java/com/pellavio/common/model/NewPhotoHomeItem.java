package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A new photo for the home screen tab, with the place it was taken at.
 */
public class NewPhotoHomeItem extends Photo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Restaurant restaurant;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }
}
