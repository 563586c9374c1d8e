package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * One reward activity: the points a booking earned or spent, with its place, action and time.
 */
public class ActivityPoint implements Serializable {

    private String bookingId;
    private String status;
    private String resName;
    private String action;
    private double point;
    private String time;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
