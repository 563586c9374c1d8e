package com.pellavio.ui.functions.userprofile.fragment.collection.model;

import com.pellavio.common.model.Restaurant;

import java.util.List;

/**
 * A saved place, with the collections it was saved into and how many there are in all.
 */
public class RestaurantSaved extends Restaurant {

    private List<SavedList> savedList;
    private String totalSavedCount;

    public List<SavedList> getSavedList() {
        return savedList;
    }

    public void setSavedList(List<SavedList> savedList) {
        this.savedList = savedList;
    }

    public String getTotalSavedCount() {
        return totalSavedCount;
    }

    public void setTotalSavedCount(String totalSavedCount) {
        this.totalSavedCount = totalSavedCount;
    }
}
