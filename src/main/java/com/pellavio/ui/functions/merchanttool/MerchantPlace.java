package com.pellavio.ui.functions.merchanttool;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.services.Services;

import java.io.Serializable;
import java.util.List;

/**
 * A place the merchant owns, with the services it runs and the features of its package.
 */
public class MerchantPlace implements Serializable {

    private Restaurant restaurant;
    private Services services;
    private List<String> features;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }
}
