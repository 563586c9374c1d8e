package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * A window of the day from start to end, both as "HH:mm".
 */
public class RangeHour implements Serializable {

    protected String start;
    protected String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
