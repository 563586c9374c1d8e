package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its districts and place counts.
 */
public class CityDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<District> listDistrict;
    private String id;
    private String name;
    private int areaCount;
    private int streetCount;
    private int totalReview;

    public List<District> getListDistrict() {
        return listDistrict;
    }

    public void setListDistrict(List<District> listDistrict) {
        this.listDistrict = listDistrict;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAreaCount(int areaCount) {
        this.areaCount = areaCount;
    }

    public void setStreetCount(int streetCount) {
        this.streetCount = streetCount;
    }

    public void setTotalReview(int totalReview) {
        this.totalReview = totalReview;
    }
}
