package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The top places of a category in a district.
 */
public class TopResCategoryInDistrict implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Restaurant> listRestaurant;
    private String resType;

    public void setListRestaurant(List<Restaurant> listRestaurant) {
        this.listRestaurant = listRestaurant;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }
}
