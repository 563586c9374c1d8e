/*
 * Wraps a delivery time chosen by the user: either a scheduled Calendar or an as-soon-as-possible
 * choice marked by timeDeliveryType, plus a selected flag. The formatting methods read the stored
 * calendar as it is. getCalendar rounds that same object in place up to the next five minutes, so
 * it changes what later formatting shows. ASAP entries and a null calendar format as the
 * as-soon-as-possible text or as empty strings.
 */
package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.io.Serializable;
import java.util.Calendar;

public class SelectTime implements Serializable {

    public static final int RANGE_30 = 30;
    public static final int RANGE_15 = 15;

    private Calendar calendar;
    private boolean isSelected;
    /**
     * New instances count as scheduled until setTimeDeliveryType or createSelectTimeAsap marks
     * them ASAP.
     */
    private String timeDeliveryType = TimeDeliveryType.SCHEDULE;

    public SelectTime(final Calendar cal, boolean select) {
        calendar = cal;
        isSelected = select;

    }

    public SelectTime(Calendar calendar) {
        this(calendar, false);
    }

    /**
     * Starts from now, moved to the next day when the current hour is past the service end hour.
     *
     * @param deliveryService
     */
    public SelectTime(DeliveryService deliveryService) {
        calendar = Calendar.getInstance();
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
            final Calendar hourServiceEndTime = deliveryService.getServiceEndTimeHHmm();
            // Only the hour is compared. With a service end of 22:00, 23:10 moves to tomorrow at
            // the same clock time, while 22:45 stays today.
            if (calendar.get(Calendar.HOUR_OF_DAY) > hourServiceEndTime.get(Calendar.HOUR_OF_DAY))
                calendar.add(Calendar.DATE, 1);
        }
    }

    public Calendar getCalendar() {
        return roundUp(calendar);
    }

    /**
     * Returns an unrounded copy that callers can change without touching this instance.
     */
    public Calendar getCloneCalendar(){
        return calendar!=null? (Calendar) calendar.clone():null ;
    }

    public void setCalendar(final Calendar calendar) {
        this.calendar = calendar;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStrTimeSelected() {
        return getStrTime("%02d:%02d");
    }


    public String getStrDateTimeSelected() {
        if (calendar != null) {
            return DateUtils.formatLongTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        }

        return "";
    }

    public String getStrDateTimeSelectedNotSecond() {
        if (calendar != null) {
            return DateUtils.formatLongTime(calendar.getTimeInMillis(), "dd/MM/yyyy HH:mm");
        }

        return "";
    }

    public String getStrDateSelected() {
        if (calendar != null) {
            return DateUtils.formatLongTime(calendar.getTimeInMillis(), "dd/MM/yyyy");
        }

        return "";
    }


    public String getStrTime() {
        return getStrTime("%02dh%02d'");
    }

    /**
     * At 9:05 the default pattern gives "09h05'" and getStrTimeSelected gives "09:05".
     */
    public String getStrTime(final String strFormat) {
        if (calendar != null && !isAsap()) {
            final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            final int minute = calendar.get(Calendar.MINUTE);
            return String.format(strFormat, hourOfDay, minute);
        }

        return FUtils.getString(R.string.dn_txt_as_soon_as_possible);
    }

    public int getSeconds() {
        return calendar != null ? calendar.get(Calendar.SECOND) : 0;
    }

    /**
     * Keeps the stored date and replaces only hour and minute, clearing seconds. Does nothing if
     * either calendar is null.
     */
    public void setTime(Calendar cal) {
        if (this.calendar != null && cal != null) {
            this.calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            this.calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            this.calendar.set(Calendar.SECOND, 0);
        }
    }

    public String getTimeDeliveryType() {
        return timeDeliveryType;
    }

    public void setTimeDeliveryType(String timeDeliveryType) {
        this.timeDeliveryType = timeDeliveryType;
    }

    public boolean isAsap() {
        return !TextUtils.isEmpty(timeDeliveryType) && timeDeliveryType.equals(TimeDeliveryType.ASAP);
    }

    public static SelectTime createSelectTimeAsap(final Calendar cal, boolean select) {
        SelectTime selectTime = new SelectTime(cal, select);
        selectTime.setTimeDeliveryType(TimeDeliveryType.ASAP);

        return selectTime;
    }

    /**
     * A selected entry with no calendar: time text is the as-soon-as-possible string, date strings
     * are empty and getSeconds is 0.
     */
    public static SelectTime getDefault() {

        return new SelectTime(null, true);
    }

    /**
     * Zeroes seconds and milliseconds, then adds minutes up to the next multiple of five. For
     * example 10:12:40 becomes 10:15:00, 10:58 becomes 11:00 through Calendar rollover, and
     * 10:15:30 becomes 10:15:00.
     */
    private Calendar roundUp(Calendar cal) {
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        final int timeModuloStep = 5;
        int modMinute = cal.get(Calendar.MINUTE) % timeModuloStep;
        if (modMinute > 0) {
            cal.add(Calendar.MINUTE, Math.abs(timeModuloStep - modMinute));
        }
        return cal;
    }

}
