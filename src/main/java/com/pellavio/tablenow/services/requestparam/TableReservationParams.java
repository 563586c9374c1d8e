/*
 * Mutable holder for the parameters of a place-browsing request for table reservation lists.
 */
package com.pellavio.tablenow.services.requestparam;

import com.pellavio.common.model.Property;

import java.util.ArrayList;

public class TableReservationParams {
    public String cityId;
    public double lat;
    public double lng;
    public String categoryGroupId;
    public int requestCount;
    public String sortType;
    public String nextItemId;
    public ArrayList<Property> categories;

    /**
     * Presets categoryGroupId to "1" and requestCount to 15; lat and lng start at 0 and the other
     * references stay null until the caller fills them.
     */
    public TableReservationParams() {
        this.categoryGroupId = "1";
        requestCount = 15;
    }
}
