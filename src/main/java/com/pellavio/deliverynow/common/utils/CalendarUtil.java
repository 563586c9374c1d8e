/*
 * Date helpers on java.util.Calendar: copying the date or time-of-day part of one calendar into
 * another, day-level comparisons with today, getters that return 0 for null, day-of-week labels
 * and whole-day intervals. The copy methods and compareTo change the calendars passed to them, so
 * callers that need the original values must pass copies.
 */
package com.pellavio.deliverynow.common.utils;

import android.support.annotation.NonNull;

import com.pellavio.utils.DateUtils;

import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {
    /**
     * Sets year, month and day from calSource and zeroes seconds, keeping hours, minutes and
     * milliseconds of calDes; returns calDes itself.
     */
    public static Calendar copyOnlyDate(@NonNull Calendar calSource, @NonNull Calendar calDes){
        calDes.set(Calendar.YEAR, calSource.get(Calendar.YEAR));
        calDes.set(Calendar.MONTH, calSource.get(Calendar.MONTH));
        calDes.set(Calendar.DAY_OF_MONTH, calSource.get(Calendar.DAY_OF_MONTH));
        calDes.set(Calendar.SECOND, 0);
        return calDes;
    }

    public static Calendar copyOnlyHourMinute(@NonNull Calendar calSource, @NonNull Calendar calDes){
        calDes.set(Calendar.HOUR_OF_DAY, calSource.get(Calendar.HOUR_OF_DAY));
        calDes.set(Calendar.MINUTE, calSource.get(Calendar.MINUTE));
        calDes.set(Calendar.SECOND, 0);
        return calDes;
    }

    public static boolean isSameOnlyDate(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE);
    }

    public static boolean isToDay(Calendar calendar){
        Calendar calNow = Calendar.getInstance();
        return calendar != null ? isSameOnlyDate(calendar, calNow) : false;
    }

    public static boolean isTomorrow(Calendar calendar){
        boolean kq = false;
        Calendar calNow = Calendar.getInstance();
        // Adding one day rolls over month and year, so on December 31 the target is January 1 of
        // the next year.
        calNow.add(Calendar.DATE, 1);
        if(calendar !=null){
            return calendar.get(Calendar.YEAR) == calNow.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == calNow.get(Calendar.MONTH)
                    && calendar.get(Calendar.DATE) == calNow.get(Calendar.DATE);
        }
        return kq;
    }

    public static int getYear(Calendar calendar){
        return calendar !=null ? calendar.get(Calendar.YEAR): 0;
    }

    /**
     * Calendar.MONTH is zero-based, so 0 is returned both for January and for a null calendar.
     */
    public static int getMonth(Calendar calendar){
        return calendar !=null ? calendar.get(Calendar.MONTH): 0;
    }

    public static int getDay(Calendar calendar){
        return calendar !=null ? calendar.get(Calendar.DAY_OF_MONTH): 0;
    }

    public static int getHourOfDay(Calendar calendar){
        return calendar !=null ? calendar.get(Calendar.HOUR_OF_DAY): 0;
    }

    public static int getMinute(Calendar calendar){
        return calendar !=null ? calendar.get(Calendar.MINUTE): 0;
    }

    /**
     * Compares only the time of day: both calendars get today's date and zero seconds, overwriting
     * their own dates, while their milliseconds still count. Returns negative, zero or positive as
     * Calendar.compareTo does.
     */
    public static int compareTo(Calendar c1, Calendar c2){
        Calendar calNow = Calendar.getInstance();
        copyOnlyDate(calNow, c1);
        c1.set(Calendar.SECOND, 0);

        copyOnlyDate(calNow, c2);
        c2.set(Calendar.SECOND, 0);

        return c1.compareTo(c2);
    }

    public static String formatDayOfWeek(Calendar calendar){
        String kq;
        if(calendar !=null){
            int date = calendar.get(Calendar.DAY_OF_WEEK);

            // Under a Vietnamese default language, every day except Sunday becomes "Thứ" plus the
            // DAY_OF_WEEK number, so Monday (2) gives "Thứ 2"; Sunday and every other language
            // keep the EEEE-formatted text.
            boolean asVn = Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
            kq =  DateUtils.formatLongTime(calendar.getTimeInMillis(),  "EEEE");
            String value = "Thứ " + date;
            switch (date) {
                case Calendar.SUNDAY:
                    break;
                default:
                    kq = !asVn ? kq : value;
                    break;
            }
        } else
            kq = "";
        return kq;
    }

    public static long getIntervalDay(Calendar cal1, Calendar cal2){
        // Whole days from cal1 to cal2 by integer division of the millisecond gap by 86,400,000,
        // truncating toward zero: 36 hours gives 1, a cal2 before cal1 gives a negative count, and
        // either null gives 0.
        return cal1 != null && cal2 !=null ? (cal2.getTimeInMillis() - cal1.getTimeInMillis())/86400000 : 0;
    }
}
