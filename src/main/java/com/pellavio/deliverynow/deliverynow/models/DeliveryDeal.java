/*
 * Deal item for a delivery list, holding server strings for code, title and start and expiry dates
 * plus its ResDelivery. getTimeValid turns the expiry into a countdown from the current time, and
 * getDateNextDeal formats the start date for display.
 */
package com.pellavio.deliverynow.deliverynow.models;

import android.text.TextUtils;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.util.Calendar;

public class DeliveryDeal extends ItemViewType {

    private ResDelivery resDelivery;

    private String code;
    private String expireDate;
    private String id;
    private String plainTitle;
    private String startDate;
    private String title;

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlainTitle(String plainTitle) {
        this.plainTitle = plainTitle;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPlainTitle() {
        return plainTitle;
    }

    /**
     * Parses the expiry, subtracts the current time and formats the rest; an empty or null expiry
     * gives "" without parsing.
     */
    public String getTimeValid() {
        String timeValid;
        if (!TextUtils.isEmpty(expireDate)) {
            long longExpireDate = DateUtils.pareStrDateFromServer(expireDate);
            Calendar cal = Calendar.getInstance();
            // Once the expiry has passed this is negative, and the division below then yields
            // negative fields.
            long interval = longExpireDate - cal.getTimeInMillis();
            timeValid = formatLong2DDHHmm(interval);
        } else {
            timeValid = "";
        }
        return timeValid;
    }

    public String getDateNextDeal() {
        // Empty or null startDate gives "" instead of calling the formatter.
        return !TextUtils.isEmpty(startDate) ? DateUtils.formatDateFromServer(startDate, "dd MMMM") : "";
    }

    /**
     * Splits millis by repeated division and remainder: 90,061,000 ms is 1 day, then 3,661,000
     * left is 1 hour, then 61,000 is 1 minute, giving "01 <day word> 01:01"; seconds are not
     * shown.
     */
    private String formatLong2DDHHmm(long millis) {
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = millis / daysInMilli;
        millis = millis % daysInMilli;

        long elapsedHours = millis / hoursInMilli;
        millis = millis % hoursInMilli;

        long elapsedMinutes = millis / minutesInMilli;
        millis = millis % minutesInMilli;

        long elapsedSeconds = millis / secondsInMilli;

        // The plural word follows the day count, cast to int.
        String days = FUtils.getQuantityString(R.plurals.dn_text_day, (int) elapsedDays);
        return String.format("%02d " + days + " %02d:%02d", elapsedDays, elapsedHours, elapsedMinutes);
    }
}
