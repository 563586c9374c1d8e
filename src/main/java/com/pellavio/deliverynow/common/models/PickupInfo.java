/*
 * Keeps pickup details for an order and turns the server pickup-time string into display text and
 * a minute countdown. pickTime is parsed once in "dd/MM/yyyy HH:mm:ss" form and cached in
 * pickCalendar. getStrPickDate and getStrPickTime compare that cache with the current time, while
 * getCountDownPickTime parses the string again in the current country's time zone.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

import java.io.Serializable;
import java.util.Calendar;

public class PickupInfo implements Serializable {
    private String pickTime;
    private String phone;
    private String contactName;
    private Calendar pickCalendar;
    private Cost minValue;

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPickTimeFormat(final String formatDate) {
        return DateUtils.formatDateFromServer(getPickTime(), formatDate);
    }

    public String getPickTimeFormat() {
        return getPickTimeFormat("dd/MM/yyyy HH:mm:ss");
    }

    /**
     * Parses lazily and caches the result. Later setPickTime calls do not reset the cache, so set
     * the time before the first call. An empty pickTime leaves null.
     */
    public Calendar getPickCalendar() {
        if (pickCalendar == null && !TextUtils.isEmpty(getPickTime())) {
            pickCalendar = DateUtils.convertStringToCalendar(getPickTime(), "dd/MM/yyyy HH:mm:ss");
        }

        return pickCalendar;
    }

    public String getStrPickDate() {
        Calendar current = Calendar.getInstance();
        Calendar pick = getPickCalendar();
        // A pickup time that is missing or not after now falls back to today's date.
        if (pick != null && pick.after(current)) {

            return DateUtils.formatLongTime(pick.getTimeInMillis(), "dd/MM/yyyy");
        }
        return DateUtils.formatLongTime(current.getTimeInMillis(), "dd/MM/yyyy");
    }

    public String getStrPickTime() {
        Calendar current = Calendar.getInstance();
        Calendar pick = getPickCalendar();
        // A missing, past or current pickup time shows the as-soon-as-possible text instead of an
        // hour.
        if (pick != null && pick.after(current)) {

            return DateUtils.formatLongTime(pick.getTimeInMillis(), "HH:mm");
        }
        return FUtils.getString(R.string.dn_txt_as_soon_as_possible);
    }

    public Cost getMinValue() {
        return minValue;
    }

    public void setMinValue(Cost minValue) {
        this.minValue = minValue;
    }

    public long getCountDownPickTime() {
        // Uses the time zone of the country held in DNGlobalData rather than the device zone. It
        // reads pickTime directly instead of the cached calendar.
        long pickedTime = DateUtils.pareStrDateFromServerByTimeZone(pickTime, DNGlobalData.getInstance().getCurrentCountry().getTimeZone());
        long currentTime = Calendar.getInstance().getTimeInMillis();

        return DateUtils.getMinuteFrom2Time(pickedTime, currentTime);
    }
}
