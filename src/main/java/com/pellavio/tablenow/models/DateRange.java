package com.pellavio.tablenow.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A period in which a deal can not be booked, "yyyy-MM-dd HH:mm[:ss]" at both ends, and the
 * message shown to the user when a booking falls inside it.
 */
public class DateRange implements Serializable {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private String from;
    private String to;
    private String denyMsg;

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

    public String getDenyMsg() {
        return denyMsg;
    }

    public void setDenyMsg(String denyMsg) {
        this.denyMsg = denyMsg;
    }

    /**
     * Start of the range, null when it is missing or can not be read.
     */
    public Calendar getCalFrom() {
        return parse(from);
    }

    /**
     * End of the range, null when it is missing or can not be read.
     */
    public Calendar getCalTo() {
        return parse(to);
    }

    /**
     * True when cal lies between the two ends, both included.
     */
    public boolean contains(Calendar cal) {
        Calendar calFrom = getCalFrom();
        Calendar calTo = getCalTo();
        return cal != null && calFrom != null && calTo != null
                && !cal.before(calFrom) && !cal.after(calTo);
    }

    /**
     * The whole days that lie strictly between the first and the last day of the range (those
     * two days are only partly off), each at midnight.
     */
    public ArrayList<Calendar> getListDateRangeNotAvail() {
        ArrayList<Calendar> days = new ArrayList<>();
        Calendar calFrom = getCalFrom();
        Calendar calTo = getCalTo();
        if (calFrom != null && calTo != null) {
            Calendar day = (Calendar) calFrom.clone();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.add(Calendar.DATE, 1);
            Calendar lastDay = (Calendar) calTo.clone();
            lastDay.set(Calendar.HOUR_OF_DAY, 0);
            lastDay.set(Calendar.MINUTE, 0);
            lastDay.set(Calendar.SECOND, 0);
            lastDay.set(Calendar.MILLISECOND, 0);
            while (day.before(lastDay)) {
                days.add((Calendar) day.clone());
                day.add(Calendar.DATE, 1);
            }
        }
        return days;
    }

    private static Calendar parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (String format : FORMATS) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
                dateFormat.setLenient(false);
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat.parse(value.trim()));
                return cal;
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }
}
