/*
 * Converts server date-time strings in the pattern yyyy-MM-dd HH:mm:ss to calendars, epoch
 * milliseconds, weekday names and short relative-age labels. The methods are independent and keep
 * no state; each builds its own SimpleDateFormat. The relative label reads the current country
 * from TNGlobalData and the language setting from FoodySettings on every call, and when a parse
 * fails the methods return a fallback instead of throwing.
 */
package com.pellavio.tablenow.utils;

import android.text.TextUtils;

import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.common.model.Country;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TNCalendarUtils {

    public static String covertDateToWeekdays(Date date) {
        String dayOfTheWeek = "";
        try {
            // The default country code is passed as the language argument of Locale; any
            // exception, such as from a null date, leaves the result empty.
            Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
            dayOfTheWeek = sdf.format(date);
        } catch (Exception ignored) {
        }

        return dayOfTheWeek;
    }

    public static Calendar covertDateTimeStringToCalender(String dateTime) {
        // Starts at the current time, so an unparsable string returns a calendar set to now;
        // parsing uses the device time zone.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            cal.setTime(sdf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cal;
    }

    public static long convertDateTimeToMilliseconds(String date){
        // No locale or zone is given, so device defaults apply; a parse failure returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = null;
        try {
            mDate = sdf.parse(date);
            return mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String convertDateNew(String reviewDatex) {
        // Uses the localized just-now text as the label for ages under 30 seconds.
        String defaultJustNow = FUtils.getString(R.string.MESSAGE_JUST_NOW);
        return convertDateNew(reviewDatex,defaultJustNow);
    }

    public static String convertDateNew(String reviewDatex, String defaultJustNowText) {
        // For Thai language, returns CalendarUtils' formatted date instead of a relative label and
        // ignores defaultJustNowText.
        if(FoodySettings.getInstance().isThaiLanguage()){
            return CalendarUtils.convertDateHHMMDDMMYYYY(reviewDatex,true);
        }

        Country currentCountry = TNGlobalData.getInstance().getCurrentCountry();
        String fullDate = "";
        Date date = null;
        long second;
        long minute;
        long hour;
        long day;
        // Without input or a current country there is no zone to parse in, so the result is empty.
        if (TextUtils.isEmpty(reviewDatex) || currentCountry == null) {
            return "";
        } else {
            TimeZone timeZone = currentCountry.getTimeZone();
            Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
            Calendar calendar = Calendar.getInstance(locale);
            calendar.setTimeZone(timeZone);
            SimpleDateFormat fromFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            // The input is read as wall-clock time in the current country's zone, so the same
            // string maps to different instants for different countries.
            fromFormater.setTimeZone(timeZone);
            try {
                date = fromFormater.parse(reviewDatex);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date == null) {
                return "";
            } else {
                // A failure here returns fullDate, which is still empty.
                try {
                    SimpleDateFormat toFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String toDate = toFormater.format(date);
                    date = toFormater.parse(toDate);
                } catch (ParseException e) {
                    return fullDate;
                }
                // A fresh default calendar means the day, month and year below are taken in the
                // device zone, not the country zone.
                calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                long elapsedMilliSeconds = (new Date()).getTime() - date.getTime();
                // Times in the future count as zero elapsed, so they fall through to the seconds
                // branch.
                if (elapsedMilliSeconds < 0) elapsedMilliSeconds = 0;
                // Integer division truncates each unit: 90 minutes gives minute 90, hour 1 and day
                // 0, so the label is "1h"; 23h59m still reads "23h".
                second = elapsedMilliSeconds / 1000;
                minute = second / 60;
                hour = minute / 60;
                day = hour / 24;
                // Ages over 31 days show the calendar date as day/month/year without zero padding,
                // e.g. day 5 of month 3 gives "5/3/" followed by the year.
                if (day > 31) {

                    return String.format("%s/%s/%s", dayOfMonth, month, year);
                } else if (day > 0) {
                    return String.format("%sd", day);
                } else if (hour > 0) {
                    return String.format("%sh", hour);
                } else if (minute > 0) {
                    return String.format("%sm", minute);
                } else {
                    fullDate = String.format("%ss", second);
                    // Under 30 seconds the caller's text replaces the count unless that text is
                    // empty: 20 seconds gives the just-now text, 45 seconds gives "45s".
                    if (second < 30 && !TextUtils.isEmpty(defaultJustNowText))
                        fullDate = defaultJustNowText;
                    return fullDate;
                }
            }
        }
    }



}
