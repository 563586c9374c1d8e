/*
 * Models one delivery day: a weekday label, a date string, a day-off flag, opening and closing
 * hours kept as hour strings, and the Calendar of the actual day. getCalStartHour and
 * getCalEndHour parse the hour strings and move them onto a given date, and the time-range and
 * validity methods build on them. getListRangeTime and isValidTime also read the city's
 * DeliveryService from DNGlobalData. They clamp the day's hours to that service's hours before
 * building selectable slots or deciding whether the day can still take orders.
 */
package com.pellavio.deliverynow.common.models;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.TimeRangeUtil;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class DeliveryWeekday implements Serializable {

    private String weekDay;
    private String date;
    private boolean isDayOff;
    private String startHour;
    private String endHour;
    /**
     * The concrete day these hours apply to. It may be null, in which case getStrCalendar returns
     * an empty string.
     */
    private Calendar calendar;

    /**
     * Copies every field and clones the Calendar, so shifting the copy's date or time does not
     * move this object's calendar.
     */
    public DeliveryWeekday clone() {
        DeliveryWeekday date = new DeliveryWeekday();
        date.setWeekDay(weekDay);
        date.setStartHour(startHour);
        date.setEndHour(endHour);
        date.setDate(this.date);
        date.setDayOff(isDayOff);
        date.setCalendar(calendar != null ? (Calendar) calendar.clone() : null);
        return date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isDayOff() {
        return isDayOff;
    }

    public void setDayOff(boolean dayOff) {
        isDayOff = dayOff;
    }


    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getStrCalendar() {
        return getStrCalendar("dd/MM/yyyy");
    }

    /**
     * A null or empty pattern falls back to dd/MM/yyyy, so getStrCalendar("") gives the same text
     * as getStrCalendar().
     */
    public String getStrCalendar(String strFormat) {
        if (TextUtils.isEmpty(strFormat)) {
            strFormat = "dd/MM/yyyy";
        }
        return calendar != null ? DateUtils.formatLongTime(calendar.getTimeInMillis(), strFormat) : "";
    }

    /**
     * Builds slots from the day's start hour up to its end hour. If that start is already past, it
     * uses the current hour and minute instead. range and estimateTime are passed to TimeRangeUtil
     * unchanged.
     */
    @Deprecated
    public ArrayList<SelectTime> getSelectTimes(String cityId, int estimateTime, int range) {
        Calendar now = Calendar.getInstance();
        Calendar calStart = getCalStartHour(calendar);
        // check calStart
        if (calStart.getTimeInMillis() < now.getTimeInMillis()) {
            calStart = CalendarUtil.copyOnlyHourMinute(now, calStart);
        }

        DeliveryService service = DNGlobalData.getInstance().getDeliveryService(cityId);
        return TimeRangeUtil.createListRangeTime(service, range, estimateTime, calStart, getCalEndHour(calendar));
    }

    /**
     * Builds selectable times for this day, stepping minuteStep minutes from the earliest allowed
     * start. When a DeliveryService exists, its hours clamp both the start and the end. Example:
     * the day opens 08:00, the service opens 07:00, it is now 10:17 and estimateTime is 30. nowCal
     * stays 10:17 because it is after 07:00, startCal 08:00 is replaced by 10:17, and the first
     * slot is 10:47.
     */
    public ArrayList<SelectTime> getListRangeTime(String cityId, int minuteStep, int estimateTime) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(cityId);
        // get calendar start time & end time service time
        Calendar calStartTimeService = deliveryService != null ? deliveryService.getServiceStartTimeHHmm() : null;
        Calendar calEndTimeService = deliveryService != null ? deliveryService.getServiceEndTimeHHmm() : null;

        Calendar nowCal = Calendar.getInstance();
        if (calStartTimeService != null) {
            // the service time holds only hh:mm, so copy the date into it
            CalendarUtil.copyOnlyDate(getCalendar(), calStartTimeService);
            if (nowCal.before(calStartTimeService)) {
                // Before the service opens, the earliest start becomes the service opening time
                // instead of the current time.
                nowCal = calStartTimeService;
            }
        }
        Calendar startCal = getCalStartHour(getCalendar());
        // never start before now or the service start time
        if (startCal.before(nowCal)) {
            startCal = nowCal;
        }
        // The first selectable time is estimateTime minutes after the chosen start.
        startCal.add(Calendar.MINUTE, estimateTime);

        Calendar endCal = getCalEndHour(getCalendar());
        if (calEndTimeService != null) {
            CalendarUtil.copyOnlyDate(getCalendar(), calEndTimeService);
            // When the day's closing hour runs later than the service's closing time, it is cut
            // back to that time.
            if (endCal.after(calEndTimeService)) {
                endCal = calEndTimeService;
            }
            endCal.add(Calendar.MINUTE, estimateTime);
        }
        return TimeRangeUtil.createListRangeTime(startCal, endCal, minuteStep);
    }

    /**
     * Start hour placed on the date of the given calendar.
     */
    @NonNull
    public Calendar getCalStartHour(@NonNull Calendar calendar) {
        // An empty startHour yields the current time, so the result is then the current clock time
        // placed on the given date.
        Calendar temp = getCalStartHour();
        return temp != null ? CalendarUtil.copyOnlyDate(calendar, temp) : Calendar.getInstance();
    }

    @NonNull
    public Calendar getCalStartHour() {
        // Returns only the parsed hour string and takes no date from this weekday. Callers
        // comparing against real moments use the overload that takes a Calendar.
        return !TextUtils.isEmpty(startHour) ? DateUtils.parseStrHour(startHour) : Calendar.getInstance();
    }

    @NonNull
    public Calendar getCalEndHour() {
        return !TextUtils.isEmpty(endHour) ? DateUtils.parseStrHour(endHour) : Calendar.getInstance();
    }

    @NonNull
    public Calendar getCalEndHour(@NonNull Calendar calendar) {
        Calendar temp = getCalEndHour();
        return temp != null ? CalendarUtil.copyOnlyDate(calendar, temp) : Calendar.getInstance();
    }

    /**
     * Compares ignoring case. Returns false whenever this object's weekDay is null or empty, even
     * if the argument is empty too.
     */
    public boolean equalsWeekDay(String weekDay) {
        return !TextUtils.isEmpty(this.weekDay) && this.weekDay.equalsIgnoreCase(weekDay);
    }

    public boolean equalsDate(String dayOfMonth) {
        return !TextUtils.isEmpty(date) && date.equalsIgnoreCase(dayOfMonth);
    }

    /**
     * True when the day's start is before its end and that end is still in the future. The end is
     * first limited by the city's service closing hour. Example: with hours 09:00–23:30 and a
     * service end of 22:00, endTime becomes 22:00 on the given date, so a call at 22:10 that day
     * returns false.
     */
    public boolean isValidTime(@NonNull Calendar calendar, String cityId) {
        Calendar startTime = getCalStartHour(calendar);
        Calendar endTime = getCalEndHour(calendar);
        try {
            DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(cityId);
            if (deliveryService != null) {
                Calendar endSys = deliveryService.getServiceEndTimeHHmm();
                if (endSys != null && endTime.get(Calendar.HOUR_OF_DAY) >= endSys.get(Calendar.HOUR_OF_DAY)) {
                    endTime.set(Calendar.HOUR_OF_DAY, endSys.get(Calendar.HOUR_OF_DAY));
                    endTime.set(Calendar.MINUTE, endSys.get(Calendar.MINUTE));
                }
            }
        } catch (Exception e) {
            // A failure while looking up the service only skips the clamping; the unclamped hours
            // are still checked below.
            e.printStackTrace();
        }
        // check start and end time and compare with now
        return ((startTime.getTimeInMillis() < endTime.getTimeInMillis()) && (endTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()));
    }

    /**
     * Older form of isValidTime. It returns false when the calendar or either hour string is null.
     * Otherwise it copies the hour and minute of each bound onto a clone of the given calendar.
     */
    @Deprecated
    public boolean isValidTimeOld(Calendar calendar, String cityId) {
        if (calendar != null && getStartHour() != null && getEndHour() != null) {
            Calendar startTime = (Calendar) calendar.clone();
            startTime = CalendarUtil.copyOnlyHourMinute(getCalStartHour(), startTime);
            Calendar endTime = (Calendar) calendar.clone();
            endTime = CalendarUtil.copyOnlyHourMinute(getCalEndHour(), endTime);

            try {
                DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(cityId);
                if (deliveryService != null) {
                    Calendar endSys = deliveryService.getServiceEndTimeHHmm();
                    if (endSys != null && endTime.get(Calendar.HOUR_OF_DAY) >= endSys.get(Calendar.HOUR_OF_DAY)) {
                        endTime.set(Calendar.HOUR_OF_DAY, endSys.get(Calendar.HOUR_OF_DAY));
                        endTime.set(Calendar.MINUTE, endSys.get(Calendar.MINUTE));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // check start and end time and compare with now
            return ((startTime.getTimeInMillis() < endTime.getTimeInMillis()) && (endTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()));
        }
        return false;
    }

    /**
     * True when the given moment lies between the day's start and end hours on that same date,
     * with both ends inclusive. The calendar must not be null because it is cloned first.
     */
    @Deprecated
    public boolean checkTimeInRange(Calendar calendar) {
        Calendar startTime = (Calendar) calendar.clone();
        startTime = CalendarUtil.copyOnlyHourMinute(getCalStartHour(), startTime);
        Calendar endTime = (Calendar) calendar.clone();
        endTime = CalendarUtil.copyOnlyHourMinute(getCalEndHour(), endTime);

        boolean isValidToday = startTime != null && endTime != null && (startTime.getTimeInMillis() <= calendar.getTimeInMillis()) && (endTime.getTimeInMillis() >= calendar.getTimeInMillis());
        return isValidToday;
    }
}
