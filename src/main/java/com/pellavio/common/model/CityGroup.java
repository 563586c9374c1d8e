package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The places of one city in a collection.
 */
public class CityGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private List<Restaurant> restaurant;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setRestaurant(List<Restaurant> restaurant) {
        this.restaurant = restaurant;
    }

    public void setName(String name) {
        this.name = name;
    }
}
