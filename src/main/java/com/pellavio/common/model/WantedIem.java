package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The places of one city on the user's wish list.
 */
public class WantedIem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityGroupId;
    private String cityName;
    private List<WantedRestaurant> listRestaurant;

    public void setCityGroupId(String cityGroupId) {
        this.cityGroupId = cityGroupId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setListRestaurant(List<WantedRestaurant> listRestaurant) {
        this.listRestaurant = listRestaurant;
    }
}
