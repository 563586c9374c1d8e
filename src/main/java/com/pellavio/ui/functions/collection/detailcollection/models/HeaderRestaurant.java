package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.City;

/**
 * The row that opens a city's places in a collection (header), or the row that loads more of them
 * (not a header): the city, how many places it has and where the next page starts.
 */
public class HeaderRestaurant extends BaseRvViewModel {

    private boolean isHeader;
    private City city;
    private int totalCount;
    private int totalPlaces;
    private String nextItemId;

    public HeaderRestaurant(boolean isHeader, City city, int totalCount, String nextItemId) {
        this.isHeader = isHeader;
        this.city = city;
        this.totalCount = totalCount;
        this.totalPlaces = totalCount;
        this.nextItemId = nextItemId;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public City getCity() {
        return city;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The places of the city still in the collection; it goes down as places are removed.
     */
    public int getTotalPlaces() {
        return totalPlaces;
    }

    public void setTotalPlaces(int totalPlaces) {
        this.totalPlaces = totalPlaces;
    }

    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }
}
