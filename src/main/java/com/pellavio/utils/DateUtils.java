package com.pellavio.utils;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for parsing and formatting dates and times.
 */
public class DateUtils {

    public static final String DATE_OF_WEEK_EEE = "EEE";
    public static final String HH_mm = "HH:mm";
    public static final String HH_h_mm = "HH'h'mm";
    public static final String cccc_dd_MM_yyyy = "cccc, dd/MM/yyyy";
    public static final String cccc_dd_MM_yyyy_2 = "cccc\ndd/MM/yyyy";
    public static final String HH_mm_dd_MM_yyyy = "HH:mm - dd/MM/yyyy";
    public static final String dd_MM_yyyy = "dd/MM/yyyy";
    public static final String dd_MM_yyyy_2 = "dd-MM-yyyy";
    public static final String dd_MM_yyyy_HH_mm = "dd/MM/yyyy HH:mm";
    public static final String dd_MM_yyyy_HH_mm_ss = "dd/MM/yyyy HH:mm:ss";
    public static final String yyyy_MM_dd = "yyyy-MM-dd";
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String dd_MMMM = "dd MMMM";
    public static final String EEEE_HH_mm = "EEEE HH:mm";
    public static final String MM_yyyy_1 = "MM-yyyy";
    public static final String MM_yyyy_2 = "MM/yyyy";
    public static final String h_mm_aa = "hh:mm aa";


    /**
     * These shared SimpleDateFormat instances are not thread safe, so they should only be used
     * from one thread at a time.
     */
    public static final SimpleDateFormat DATE_FORMAT_FULL_YEAR = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMAT_SHORT_YEAR = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat TIME_FORMAT_HHMMDDMM = new SimpleDateFormat("HH:mm dd/MM", Locale.ENGLISH);
    public static final SimpleDateFormat TIME_FORMAT_HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat DETAIL_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat DELIVERY_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat SERVER_DATE_REQUEST_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


    /**
     * Memo: Parses a server date "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to milliseconds;
     * returns the current time if it is empty or cannot be parsed
     * <br />
     *
     * @param strDate : string date from server
     * @return
     */
    public static long pareStrDateFromServer(String strDate) {
        if (!android.text.TextUtils.isEmpty(strDate)) {
            try {
                // Parses with the device's default time zone and locale. A string that also
                // carries a time fails this pattern's partial checks only if it is malformed, and
                // the date-only pattern is tried next.
                SimpleDateFormat formatter = new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss);
                Date date = formatter.parse(strDate);
                return date.getTime();
            } catch (ParseException ex) {
                try {
                    SimpleDateFormat formatter2 = new SimpleDateFormat(yyyy_MM_dd);
                    Date date = formatter2.parse(strDate);
                    return date.getTime();
                } catch (Exception ex2) {
                    FLog.e(Log.getStackTraceString(ex2));
                }
            }
        }

        // An empty or unparseable input gives "now" rather than an error, so callers cannot tell a
        // bad date from the current time.
        return Calendar.getInstance().getTimeInMillis();
    }


    /**
     * Memo: Parses a server date "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") in the given time zone to milliseconds;
     * returns the current time if it is empty or cannot be parsed
     * <br>
     * @param strDate : string date from server
     * @param timeZone
     * @return
     */
    public static long pareStrDateFromServerByTimeZone(String strDate, TimeZone timeZone) {
        if (!android.text.TextUtils.isEmpty(strDate)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss);
                // A null zone leaves the device default in place.
                if (timeZone != null)
                    formatter.setTimeZone(timeZone);
                Date date = formatter.parse(strDate);
                return date.getTime();
            } catch (ParseException ex) {
                try {
                    SimpleDateFormat formatter2 = new SimpleDateFormat(yyyy_MM_dd);
                    if (timeZone != null)
                        formatter2.setTimeZone(timeZone);
                    Date date = formatter2.parse(strDate);
                    return date.getTime();
                } catch (Exception ex2) {
                    FLog.e(Log.getStackTraceString(ex2));
                }
            }
        }

        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Memo: format date from string with format
     * <br>
     * @param strDate
     * @param strFormatIn
     * @param strFormatOut
     * @return
     */
    public static String formatStrDate(String strDate, String strFormatIn, String strFormatOut) {
        // Returns the input unchanged when it is empty or does not match strFormatIn.
        if (!android.text.TextUtils.isEmpty(strDate)) {
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat(strFormatIn);
                Date date = parseFormat.parse(strDate);
                strDate = formatLongTime(date.getTime(), strFormatOut);
            } catch (ParseException ex) {
            }
        }

        return strDate;
    }

    /**
     * Memo: Formats a server date string with the given format
     * <br>
     * @param strDate : time from server
     * @param format : time format, for example "dd/MM/yyyy HH:mm:ss"
     * @return
     */
    public static String formatDateFromServer(String strDate, String format) {
        return formatLongTime(pareStrDateFromServer(strDate), format);
    }


    /**
     * Memo: Formats a time in milliseconds
     * <br>
     *
     * @param date   : time in milliseconds
     * @param format : Time format, for example "dd/MM/yyyy HH:mm:ss"
     * @param locale : locale used for formatting
     * @return
     */
    public static String formatLongTime(final long date, final String format, Locale locale) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.format(date);
    }

    /**
     * Memo: Formats a time in milliseconds with the default locale
     * <br>
     *
     * @param date   : time in milliseconds
     * @param format : Time format, for example "dd/MM/yyyy HH:mm:ss"
     * @return
     */
    public static String formatLongTime(final long date, final String format) {
        return formatLongTime(date, format, Locale.getDefault());
    }

    /**
     * Memo: Convert String to Date; returns the current date if it is empty or cannot be parsed
     * <br>
     *
     * @param date       : date string
     * @param strFormat  : Time format, for example "dd/MM/yyyy HH:mm:ss"
     * @return
     */
    public static Date convertStringToDate(String date, String strFormat) {
        if (!android.text.TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
                return formatter.parse(date);
            } catch (ParseException e) {
            }
        }

        return new Date();
    }

    /**
     * Memo: Convert String to Calendar
     * <br>
     *
     * @param date       : date string
     * @param strFormat  : Time format, for example "dd/MM/yyyy HH:mm:ss"
     * @return
     */
    public static Calendar convertStringToCalendar(String date, String strFormat) {
        Calendar cal = Calendar.getInstance();
        if (!android.text.TextUtils.isEmpty(date)) {
            // An unparseable string gives the current date through convertStringToDate, so the
            // result is the same as for empty input.
            cal.setTime(convertStringToDate(date, strFormat));
        }

        return cal;
    }

    /**
     * 正确获取每月的最后一天,考虑到了闰年的情况
     * Memo: Get last day of month
     *
     * @param date
     * @return
     */
    public static Date getLastDateOfMonth(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);
        // getActualMaximum takes leap years into account, so February 2024 gives 29. The time of
        // day is kept.
        int maxDate = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
        gc.set(Calendar.DAY_OF_MONTH, maxDate);
        return gc.getTime();
    }

    /**
     * Memo: Parser string HH: mm string to the particular time
     * <br>
     *
     * @param strHour   : time format HH: mm
     * @param strFormat : Time format string
     * @return
     */
    public static Calendar parseStrHour(String strHour, String strFormat) {
        Calendar cal = Calendar.getInstance();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
            Date date = formatter.parse(strHour);
            // Only the hour and minute are taken from the parsed value. The date stays today, and
            // the seconds and milliseconds stay at their current values. If parsing fails, the
            // result is simply the current time.
            cal.set(Calendar.HOUR_OF_DAY, date.getHours());
            cal.set(Calendar.MINUTE, date.getMinutes());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return cal;
    }

    /**
     * Memo: Parser string to calendar with format "HH:mm"
     * <br>
     *
     * @param strHour : time format
     * @return
     */
    public static Calendar parseStrHour(String strHour) {
        return parseStrHour(strHour, HH_mm);
    }


    private static final long A_MINUTE = (60 * 1000); // minute
    private static final long A_SECONDS = (1000);     // Second

    /**
     * Memo: Whole minutes from timeEnd to timeStart, 0 if timeStart is earlier
     * <br>
     *
     * @param timeStart : start time
     * @param timeEnd   : end time
     * @return
     */
    public static long getMinuteFrom2Time(long timeStart, long timeEnd) {
        // The result is timeStart minus timeEnd. For example, 150000 ms gives 2 minutes, and any
        // negative interval gives 0.
        long timeInterval = timeStart - timeEnd;
        if (timeInterval >= 0) {
            return timeInterval / A_MINUTE;
        }

        return 0;
    }

    /**
     * Memo: From long time format "hh: mm: ss"
     * <br>
     *
     * @param milliseconds duration in milliseconds
     * @return
     */
    public static String formatLong2HHmmss(long milliseconds) {
        // Each field is the remainder after the larger unit. 3723000 ms gives "01:02:03", and
        // hours beyond 99 simply widen the first field.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * @param dayOfWeek: day of week, 0 for Sunday to 6 for Saturday
     * @return name of the day, e.g. Monday, Tuesday...
     */
    public static String getDayString(Context context, int dayOfWeek) {
        String day;
        // Numbers outside 0 to 6 give "Unknown". This is not the same as Calendar.DAY_OF_WEEK,
        // which runs from 1 to 7.
        switch (dayOfWeek) {
            case 0:
                day = context.getString(R.string.TEXT_SUNDAY);
                break;

            case 1:
                day = context.getString(R.string.TEXT_MONDAY);
                break;

            case 2:
                day = context.getString(R.string.TEXT_TUESDAY);
                break;

            case 3:
                day = context.getString(R.string.TEXT_WEDNESDAY);
                break;

            case 4:
                day = context.getString(R.string.TEXT_THURSDAY);
                break;

            case 5:
                day = context.getString(R.string.TEXT_FRIDAY);
                break;

            case 6:
                day = context.getString(R.string.TEXT_SATTURDAY);
                break;

            default:
                day = "Unknown";
                break;
        }

        return day;
    }

    /**
     * @param field: month, 0 for January to 11 for December
     * @return name of the month
     */
    public static String getMonthString(Context context, int field) {
        String month;
        // The Calendar.MONTH value is shifted to 1 to 12, so 0 gives January.
        switch (field + 1) {
            case 1:
                month = context.getString(R.string.TEXT_JANUARY);
                break;

            case 2:
                month = context.getString(R.string.TEXT_FEBRUARY);
                break;

            case 3:
                month = context.getString(R.string.TEXT_MARCH);
                break;

            case 4:
                month = context.getString(R.string.TEXT_APRIL);
                break;

            case 5:
                month = context.getString(R.string.TEXT_MAY);
                break;

            case 6:
                month = context.getString(R.string.TEXT_JUNE);
                break;

            case 7:
                month = context.getString(R.string.TEXT_JULY);
                break;

            case 8:
                month = context.getString(R.string.TEXT_AUGUST);
                break;

            case 9:
                month = context.getString(R.string.TEXT_SEPTEMBER);
                break;

            case 10:
                month = context.getString(R.string.TEXT_OCTOBER);
                break;

            case 11:
                month = context.getString(R.string.TEXT_NOVEMBER);
                break;

            case 12:
                month = context.getString(R.string.TEXT_DECEMBER);
                break;

            default:
                month = "Unknown";
                break;
        }

        return month;
    }


    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

    public static String getHourMinute(long time) {
        return TIME_FORMAT_HOUR_MINUTE.format(time);
    }

    public static String getDateMonthYear(long time) {
        return DATE_FORMAT_FULL_YEAR.format(time);
    }

    public static String getServerDateRequest(long time) {
        return SERVER_DATE_REQUEST_FORMAT.format(time);
    }

    /**
     * Get DD / MM / YY
     */
    public static String getDDMMYY(long time) {
        return DATE_FORMAT_SHORT_YEAR.format(time);
    }

    public static String getDateTime(long time) {
        return DATE_TIME_FORMAT.format(time);
    }

    public static Date getDeliveryTime(String timeString) {
        Date dateResult = null;
        try {
            dateResult = DateUtils.DELIVERY_TIME_FORMAT.parse(timeString);
        } catch (Exception ex) {
            // Null is returned when the input is null or does not match "yyyy-MM-dd HH:mm:ss".
            ex.printStackTrace();
        }
        return dateResult;
    }

    public static String getServerTimeFormat(long time) {
        String dateResult = "";
        try {
            dateResult = DateUtils.DELIVERY_TIME_FORMAT.format(new Date(time));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateResult;
    }

    public static String getServerTimeFormat(Date date) {
        String dateResult = "";
        try {
            dateResult = DateUtils.DELIVERY_TIME_FORMAT.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateResult;
    }

    public static long getPickTime(String timeString) {
        long timeResult = 0;
        try {
            // Failure returns 0, the epoch, and not the current time.
            timeResult = DateUtils.DELIVERY_TIME_FORMAT.parse(timeString).getTime();
        } catch (Exception ex) {
            FLog.e(ex);
        }
        return timeResult;
    }

    public static int getHourFromTime(long time) {
        int hour = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            hour = c.get(Calendar.HOUR_OF_DAY);
        } catch (Exception ex) {
            FLog.e(ex);
        }
        return hour;
    }

    public static int getMinuteFromTime(long time) {
        int minute = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            minute = c.get(Calendar.MINUTE);
        } catch (Exception ex) {
            FLog.e(ex);
        }
        return minute;
    }

    // Minutes from now to the given time, e.g. "5'" or "-5'", capped at 99
    public static String getTimeDifference(Date timeExpect) {
        String result = "";
        if (timeExpect == null)
            return result;
        long expected = timeExpect.getTime();
        long current = System.currentTimeMillis();

        // Any part of a minute rounds away from zero. 30 s left gives "1'", 90 s left gives "2'",
        // and 90 s past gives "-2'". Exactly one minute still gives "1'", and 99 minutes or more
        // is capped at "99'+".
        if (expected == current) {
            result = "0'";
        }

        // already passed
        else if (expected < current) {
            long different = current - expected;
            if (different <= A_MINUTE) {
                result = "-1'";
            } else if (different >= (99 * A_MINUTE)) {
                result = "-99'+";
            } else {
                result = "-" + ((different / A_MINUTE) + 1) + "'";
            }
        } else {
            long different = expected - current;
            if (different <= A_MINUTE) {
                result = "1'";
            }

            // more than 99'
            else if (different >= (99 * A_MINUTE)) {
                result = "99'+";
            } else {
                result = (((different / A_MINUTE) + 1) + "'");
            }
        }
        return result;
    }

    public static String getHHmmddMM(String date) {
        String result = "";
        try {
            // Only ParseException is caught, so a null input is not handled here.
            result = TIME_FORMAT_HHMMDDMM.format(DateUtils.DELIVERY_TIME_FORMAT.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean shouldHighlightTime(Date timeExpect) {
        if (timeExpect != null) {
            long expected = timeExpect.getTime();
            long current = System.currentTimeMillis();
            //highlight if 20 minutes to expect time
            return (expected - current) < (20 * A_MINUTE);
        }
        return false;
    }

}
