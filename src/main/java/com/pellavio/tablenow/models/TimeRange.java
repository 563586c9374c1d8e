package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * A period in "yyyy-MM-dd HH:mm" form; name holds the message shown when a booking falls inside
 * it (the deny message of a not-available range) or the name of an opening period.
 */
public class TimeRange implements Serializable {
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
}
