package com.pellavio.base.utils;

import android.text.TextUtils;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date helpers of com.pellavio.common.utils.CalendarUtils under the base package, plus the
 * forms that only base's callers use. Server dates are "yyyy-MM-dd HH:mm:ss" in the current
 * country's time zone.
 */
public class CalendarUtils extends com.pellavio.common.utils.CalendarUtils {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static TimeZone getCountryTimeZone() {
        Country country = GlobalData.getInstance().getCurrentCountry();
        return country != null && country.getTimeZone() != null ? country.getTimeZone() : TimeZone.getDefault();
    }

    /**
     * Parses a server date, with time when it has one; null when it is empty or not a date.
     */
    private static Calendar parseServerDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH);
        formatter.setTimeZone(getCountryTimeZone());
        Date parsed;
        try {
            parsed = formatter.parse(date);
        } catch (ParseException e) {
            SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                parsed = dateOnly.parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar;
    }

    /**
     * "HH:mm dd/MM/yyyy", or only "dd/MM/yyyy" when showTime is false; "" for a bad date.
     */
    public static String convertDateHHMMDDMMYYYY(String date, boolean showTime) {
        Calendar calendar = parseServerDate(date);
        if (calendar == null) {
            return "";
        }
        String day = String.format(Locale.ENGLISH, "%02d/%02d/%04d", calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        if (!showTime) {
            return day;
        }
        return String.format(Locale.ENGLISH, "%02d:%02d %s", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), day);
    }

    /**
     * "dd/MM/yyyy HH:mm:ss"; showSecond false drops the seconds and showTime false the time.
     */
    public static String convertDateDDMMYYYYHHMMSS(String date, boolean showTime, boolean showSecond) {
        if (showSecond) {
            return convertDateDDMMYYYYHHMMSS(date, showTime);
        }
        return convertDateDDMMYYYYHHMM(date, showTime);
    }

    /**
     * The server date and time as a Calendar; now when it cannot be parsed.
     */
    public static Calendar covertDateTimeStringToCalender(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH);
        try {
            calendar.setTime(sdf.parse(dateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Parses date with pattern (the server's "yyyy-MM-dd HH:mm:ss" when null) in the country's
     * time zone; null when it cannot be parsed.
     */
    public static Calendar getCalendar(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(TextUtils.isEmpty(pattern) ? SERVER_DATE_TIME : pattern, Locale.ENGLISH);
        formatter.setTimeZone(getCountryTimeZone());
        try {
            Calendar calendar = Calendar.getInstance(getCountryTimeZone());
            calendar.setTime(formatter.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getDay(Calendar calendar) {
        return calendar != null ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
    }

    /**
     * 1 for January.
     */
    public static int getMonth(Calendar calendar) {
        return calendar != null ? calendar.get(Calendar.MONTH) + 1 : 0;
    }

    public static int getHours(Calendar calendar) {
        return calendar != null ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
    }

    public static int getMinute(Calendar calendar) {
        return calendar != null ? calendar.get(Calendar.MINUTE) : 0;
    }
}
