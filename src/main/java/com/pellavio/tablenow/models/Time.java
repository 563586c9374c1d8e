/*
 * Holds one opening-hours slot as "HH:mm:ss" from and to strings plus a step in minutes. On demand
 * it turns them into Calendars, hour and minute numbers, or a list of Offers spaced step minutes
 * apart. Every getter reparses the strings, so a setter takes effect at once. WeekDay reads these
 * slots for its opening bounds and its offers.
 */
package com.pellavio.tablenow.models;

import android.text.TextUtils;
import android.util.Pair;

import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Time implements Serializable {

    public static final int timeBlock = 60;
    /**
     * Shared mutable default slot with step 60 and from and to both at midnight; a caller that
     * changes it changes it for every other user of this static.
     */
    public static Time hourDefault = new Time();

    static {
        hourDefault.setStep(timeBlock);
        hourDefault.setFrom("00:00:00");
        hourDefault.setTo("00:00:00");
    }

    private String date;
    private int step;
    private String from;
    private String to;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns null when either string fails to convert through CalendarUtils.convertHour,
     * otherwise a fresh Calendar for each end.
     */
    public Pair<Calendar, Calendar> getHourRank() {
        Pair<Calendar, Calendar> pair = null;
        Date from = CalendarUtils.convertHour(this.from);
        Date to = CalendarUtils.convertHour(this.to);
        if (from != null && to != null) {
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.setTime(from);
            Calendar calendarTo = Calendar.getInstance();
            calendarTo.setTime(to);
            pair = new Pair<>(calendarFrom, calendarTo);
        }
        return pair;
    }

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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public Calendar getCalFrom() {
        Calendar calendar = null;
        if (!TextUtils.isEmpty(from)) {
            calendar = DateUtils.parseStrHour(from, "HH:mm:ss");
        }
        return calendar;
    }

    public Calendar getCalTo() {
        Calendar calendar = null;
        if (!TextUtils.isEmpty(to)) {
            calendar = DateUtils.parseStrHour(to, "HH:mm:ss");
        }
        return calendar;
    }


    /**
     * Gives 0 when from is missing or cannot be parsed, so an unset slot reads as hour 0; the
     * other three hour and minute getters follow the same rule.
     */
    public int getHourFrom() {
        int hour = 0;
        Calendar calendar = getCalFrom();
        if (calendar != null) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        return hour;
    }

    public int getMinuteFrom() {
        int minute = 0;
        Calendar calendar = getCalFrom();
        if (calendar != null) {
            minute = calendar.get(Calendar.MINUTE);
        }
        return minute;
    }

    public int getHourTo() {
        int hour = 0;
        Calendar calendar = getCalTo();
        if (calendar != null) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        return hour;
    }

    public int getMinuteTo() {
        int minute = 0;
        Calendar calendar = getCalTo();
        if (calendar != null) {
            minute = calendar.get(Calendar.MINUTE);
        }
        return minute;
    }

    /**
     * Lists offers from start to end inclusive, step minutes apart: 18:00 to 20:00 with step 60
     * gives 18:00, 19:00 and 20:00, and equal ends give one offer. Step must be positive for the
     * loop to end, and a missing end gives an empty list.
     */
    public ArrayList<Offer> getListOffer() {
        ArrayList<Offer> lstOffer = new ArrayList<Offer>();
        Calendar calFrom = getCalFrom();
        Calendar calTo = getCalTo();
        if (calFrom != null && calTo != null) {
            Calendar calOffer = calFrom;
            while (calOffer.getTimeInMillis() <= calTo.getTimeInMillis()) {
                // Each offer gets its own clone because calOffer keeps advancing.
                Offer mOffer = new Offer((Calendar) calOffer.clone());
                lstOffer.add(mOffer);
                calOffer.add(Calendar.MINUTE, step);
            }
        }
        return lstOffer;
    }

    /**
     * Rounds minute up to the nearest multiple of max, from max up to 60 times max: max 15 with
     * minute 20 gives 30, minute 0 gives 0, and a minute above 60 times max gives -1.
     */
    public static int getMinuteStart(int max, int minute) {
        int ret = 0;
        if (minute == 0) {
            return ret;
        } else {
            ret = -1;
            for (int i = 1; i <= 60; i++) {
                if (minute <= max * i) {
                    return max * i;
                }
            }
        }
        return ret;
    }
}
