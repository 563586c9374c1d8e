package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The reward points a user earned in a year.
 */
public class AwardPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String year;
    private String point;

    public void setYear(String year) {
        this.year = year;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
