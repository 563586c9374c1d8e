package com.pellavio.common.model;

import java.io.Serializable;
import java.util.Date;

public class DateRange implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fromStr;
    private Date from;
    private String toStr;
    private Date to;
    private boolean currentDateValid;
    private String intervalFromDay;

    public void setFromStr(String fromStr) {
        this.fromStr = fromStr;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public String getToStr() {
        return toStr;
    }

    public void setToStr(String toStr) {
        this.toStr = toStr;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public boolean isCurrentDateValid() {
        return currentDateValid;
    }

    public String getIntervalFromDay() {
        return intervalFromDay;
    }
}
