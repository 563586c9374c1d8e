package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The level a user reached in a year.
 */
public class UserLevel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String year;
    private String level;
    private String awardPoint;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAwardPoint() {
        return awardPoint;
    }

    public void setAwardPoint(String awardPoint) {
        this.awardPoint = awardPoint;
    }
}
