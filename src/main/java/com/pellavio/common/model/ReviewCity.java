/*
 * Holds a city's id and name with a count of its reviews; the count is kept in totalCount but read
 * and written through getTotalReview and setTotalReview.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class ReviewCity implements Serializable {
    private static final long serialVersionUID = 3385349528717115052L;
    private String cityId;
    private String cityName;
    private int totalCount;

    public void setCityId(String value) {
        this.cityId = value;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityName(String value) {
        this.cityName = value;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setTotalReview(int value) {
        this.totalCount = value;
    }

    public int getTotalReview() {
        return this.totalCount;
    }
}
