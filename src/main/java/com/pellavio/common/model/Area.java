/*
 * A serializable Property subtype that adds a place count and the ids of the districts the area
 * belongs to. City uses those ids to filter its areas by district. getBelongedDistricts never
 * returns null.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Area extends Property implements Serializable {

    private static final long serialVersionUID = 3992140594893075226L;
    private int placeCount;

    /**
     * Starts as an empty list, but the setter accepts null; in that case the getter hands out a
     * fresh empty list, and additions to that list are not stored.
     */
    private List<String> belongedDistricts = new ArrayList<String>();

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    public int getPlaceCount() {
        return placeCount;
    }

    public List<String> getBelongedDistricts() {
        return belongedDistricts == null ? new ArrayList<String>() : belongedDistricts;
    }

    public void setBelongedDistricts(List<String> belongedDistricts) {
        this.belongedDistricts = belongedDistricts;
    }

}
