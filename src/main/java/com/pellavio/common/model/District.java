package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A district of a city, with its streets and place counts.
 */
public class District implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Street> streets;
    private String districtId;
    private String districtName;
    private int placeCount;
    private Photo coverPhoto;
    private int areasCount;

    public List<Street> getStreets() {
        return streets;
    }

    public void setStreets(List<Street> streets) {
        this.streets = streets;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getPlaceCount() {
        return placeCount;
    }

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    public void setCoverPhoto(Photo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setAreasCount(int areasCount) {
        this.areasCount = areasCount;
    }

    private int streetCount;

    public String getId() {
        return districtId;
    }

    public String getName() {
        return districtName;
    }

    public int getStreetCount() {
        return streetCount;
    }

    public void setStreetCount(int streetCount) {
        this.streetCount = streetCount;
    }

    public void setStreetCount(String streetCount) {
        try {
            this.streetCount = Integer.parseInt(streetCount);
        } catch (NumberFormatException e) {
            this.streetCount = 0;
        }
    }
}
