/*
 * Holds a city with a list of its restaurants, total and result counts and a next-item id string,
 * all filled in through setters.
 */
package com.pellavio.common.model;

import com.pellavio.common.GlobalData;

import java.util.ArrayList;

public class RestaurantInCity {

    private City mCity;
    /**
     * Null until setRestaurants runs; the getter returns this same list, not a copy.
     */
    private ArrayList<Restaurant> mRestaurants;
    private int mTotalCount;
    private int mResultCount;
    private String mNextItemId;

    public void setCityId(String id) {
        // Resolves the id through the GlobalData singleton and stores the returned City; the id
        // itself is not kept, so the stored city is all that remains of it.
        setCity(GlobalData.getInstance().getCityById(id)) ;
    }

    public City getCity() {
        return mCity;
    }

    public void setCity(City city) {
        this.mCity = city;
    }

    public ArrayList<Restaurant> getRestaurants() {
        return mRestaurants;
    }

    public void setRestaurants(ArrayList<Restaurant> restaurants) {
        this.mRestaurants = restaurants;
    }

    public int getResultCount() {
        return mResultCount;
    }

    public void setResultCount(int resultCount) {
        this.mResultCount = resultCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public String getNextItemId() {
        return mNextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.mNextItemId = nextItemId;
    }
}
