package com.pellavio.common.model;

import java.io.Serializable;

/**
 * Opening hours of a place: from, to and an optional name.
 */
public class TimeRange implements Serializable {
    private static final long serialVersionUID = 1L;

    private String from;
    private String to;
    private String name;
    private boolean currentWeek;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCurrentWeek() {
        return currentWeek;
    }

    public TimeRange() {
    }

    public TimeRange(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
