/*
 * Wraps one Calendar holding an offer's date and time and formats it as an HH:mm time or a date
 * string. Each formatter returns "" when no Calendar is set.
 */
package com.pellavio.tablenow.models;

import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

public class Offer implements Serializable {
    private Calendar calOffer;

    public Offer(Calendar calOffer) {
        this.calOffer = calOffer;
    }

    public Calendar getCalOffer() {
        return calOffer;
    }

    public void setCalOffer(Calendar calOffer) {
        this.calOffer = calOffer;
    }

    /**
     * Copies only year, month and day from cal into the stored Calendar in place, keeping its time
     * of day. The stored object is the same reference given to the constructor or setter, so the
     * caller sees the change. A null on either side does nothing.
     */
    public void setYYMMdd(Calendar cal) {
        if (cal != null && calOffer != null) {
            calOffer.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            calOffer.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            calOffer.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    public String getStrHHmm() {
        return calOffer != null ? DateUtils.formatLongTime(calOffer.getTimeInMillis(), "HH:mm") : "";
    }

    public String getStrDate() {
        return calOffer != null ? CalendarUtils.convertDateToString(calOffer.getTime(), false) : "";
    }
}
