package com.pellavio.common.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opening hours of a place: from, to and an optional name.
 */
public class TimeRange implements Serializable {
    private static final long serialVersionUID = 1L;

    private String from;
    private String to;
    private String name;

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

    /**
     * Whether today lies between the from and to days (yyyy-MM-dd, as the server writes dates; a
     * time after the day is ignored), both included.
     */
    public boolean isCurrentWeek() {
        if (from == null || to == null) {
            return false;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date today = day.parse(day.format(new Date()));
            return !today.before(day.parse(from)) && !today.after(day.parse(to));
        } catch (ParseException e) {
            return false;
        }
    }

    public TimeRange() {
    }

    public TimeRange(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
