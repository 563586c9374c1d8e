package com.pellavio.deliverynow.deliverynow.funtions.resstatus;

/**
 * A restaurant's new status ("Open", "Busy" or "Closed") and, for the last two, from when to when.
 */
public class MenuStatusParam {

    private String resId;
    private String status;
    private String fromDate;
    private String toDate;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
