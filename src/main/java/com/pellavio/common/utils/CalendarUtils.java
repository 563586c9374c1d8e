/*
 * Parses server date strings into epoch milliseconds, Date objects or display text. The main form
 * is yyyy-MM-dd HH:mm:ss, with date-only, hour-only and year-month forms also accepted; display
 * text is dd/MM/yyyy or a short age such as 3d or 5h. Most display parsers read the string in the
 * time zone of GlobalData's current country, then take day, month and year from a device-zone
 * Calendar, while the plain millisecond converters parse in the device zone. Parse failures are
 * swallowed: string results fall back to an empty string, millisecond results to 0, and Date
 * results to null or the current time. Each call builds its own SimpleDateFormat, so no formatter
 * is shared between threads.
 */
package com.pellavio.common.utils;

import android.text.TextUtils;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.login.R;
import com.pellavio.utils.FoodySettings;
import com.pellavio.vn.activity.CustomApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarUtils {
    /**
     * Returns true when the device's current instant is still before startTime (HH:mm) on today's
     * date in the current country's time zone; seconds and milliseconds stay those of now.
     * Example: with the country clock at 09:15, startTime 10:00 gives true and 09:00 gives false.
     * Empty or unparseable input gives false, and a current country must be set.
     */
    public static boolean isBeforeCurrentCountryTime(String startTime) {
        Country country = GlobalData.getInstance().getCurrentCountry();
        TimeZone timeZone = country.getTimeZone();
        Calendar countryTime = Calendar.getInstance(timeZone);
        boolean possible = false;
        Date sTime = convertHourHHMM(startTime);
        if (sTime != null) {
            // convertHourHHMM parsed in the device zone and getHours/getMinutes read in that same
            // zone, so these are exactly the written hour and minute.
            countryTime.set(Calendar.HOUR_OF_DAY, sTime.getHours());
            countryTime.set(Calendar.MINUTE, sTime.getMinutes());

            Calendar deviceTime = Calendar.getInstance();
            // Calendar.before compares instants, so the two calendars' different time zones do not
            // affect the result.
            if (deviceTime.before(countryTime)) {

                possible = true;
            }
        }
        return possible;
    }

    //    yyyy-MM-dd HH:mm:ss
    public static long convertStringToMilliseconds(String date) {
        // Parses in the device's default time zone and returns epoch milliseconds, or 0 when the
        // string does not match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date mDate;
        try {
            mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //    hh:mm:ss
    public static long convertTimeStringToMilliseconds(String date) {
        // Turns a duration written as H:M or H:M:S into milliseconds, without bounding the fields.
        // Example: 01:30:15 gives 3,600,000 + 1,800,000 + 15,000 = 5,415,000. Empty input, a
        // single part, more than three parts or a non-numeric part all give 0.
        try {
            if (!TextUtils.isEmpty(date)) {
                String[] lstTime = date.split(":");
                String hours = lstTime[0];
                String minutes = lstTime[1];
                switch (lstTime.length) {
                    case 2:
                        return TimeUnit.HOURS.toMillis(Long.parseLong(hours)) + TimeUnit.MINUTES.toMillis(Long.parseLong(minutes));
                    case 3:
                        String seconds = lstTime[2];
                        return TimeUnit.HOURS.toMillis(Long.parseLong(hours)) + TimeUnit.MINUTES.toMillis(Long.parseLong(minutes)) + TimeUnit.SECONDS.toMillis(Long.parseLong(seconds));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads a date-only string as midnight in the device zone; null or unparseable input gives 0.
     */
    public static long convertDateToMilliseconds(String date) {
        if (date == null)
            return 0L;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date mDate;
        try {
            mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same pattern and device-zone parsing as convertStringToMilliseconds, with 0 on a parse
     * failure.
     */
    public static long convertDateTimeToMilliseconds(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date mDate;
        try {
            mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a short age label for a timestamp read in the current country's zone: the seconds,
     * minutes, hours or days since then, or the full date once it is older than 31 days. Thai
     * language skips all of this and returns the date and time from convertDateHHMMDDMMYYYY in the
     * base CalendarUtils. Empty input, no current country or a parse failure gives an empty
     * string.
     */
    public static String convertDateNew(String reviewDate, String justNowText) {
        if (FoodySettings.getInstance().isThaiLanguage())
            return com.pellavio.base.utils.CalendarUtils.convertDateHHMMDDMMYYYY(reviewDate, true);
        String reviewDaysAgo = "";
        Country country = GlobalData.getInstance().getCurrentCountry();
        if (!TextUtils.isEmpty(reviewDate) && country != null) {
            TimeZone timeZone = country.getTimeZone();
            Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
            Calendar.getInstance(locale).setTimeZone(timeZone);
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            formater.setTimeZone(timeZone);
            Date date = null;
            try {
                date = formater.parse(reviewDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e1) {
                    return reviewDaysAgo;
                }

                // Day, month and year for the long form come from a device-zone Calendar; MONTH is
                // zero-based, hence the plus one.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);

                Date currentDate = new Date();
                long timeCount = currentDate.getTime() - date.getTime();
                // A timestamp in the future clamps to zero elapsed time, which lands in the
                // seconds branch and reads as justNowText when that is given.
                if (timeCount < 0)
                    timeCount = 0;

                long days, hours, minutes, second;
                // Each unit is truncated from the one before, and the largest non-zero unit wins.
                // Example: 3 days 5 hours ago gives days = 3 and the label 3d; 90 minutes gives
                // hours = 1 and 1h.
                second = timeCount / 1000;
                minutes = second / 60;
                hours = minutes / 60;
                days = hours / 24;
                // older than about a month: show the full date
                if (days > 31) {
                    // %s leaves day and month unpadded, e.g. day 5 of month 7 becomes 5/7/
                    // followed by the year.
                    reviewDaysAgo = String.format("%s/%s/%s", dayOfMonth, month, year);
                } else if (days > 0) {
                    reviewDaysAgo = String.format("%sd", days);
                } else if (hours > 0) {
                    reviewDaysAgo = String.format("%sh", hours);
                } else if (minutes > 0) {
                    reviewDaysAgo = String.format("%sm", minutes);
                } else {
                    reviewDaysAgo = String.format("%ss", second);
                    // Under 30 seconds the raw count is replaced by justNowText when that is
                    // non-empty; from 30 to 59 seconds the count shows, e.g. 45s.
                    if (second < 30) {
                        if (!TextUtils.isEmpty(justNowText))
                            reviewDaysAgo = justNowText;
                    }
                }
            }
        }
        return reviewDaysAgo;
    }

    /**
     * Uses the app's MESSAGE_JUST_NOW string resource as the label for ages under 30 seconds.
     */
    public static String convertDateNew(String reviewDate) {
        String justNowText = CustomApplication.getInstance().getString(R.string.MESSAGE_JUST_NOW);
        return convertDateNew(reviewDate, justNowText);
    }

    /**
     * Reformats yyyy-MM-dd as dd/MM/yyyy, parsing and formatting in the device zone so the day
     * stays as written. The parser ignores text after the date, such as a time. Null or
     * unparseable input gives an empty string because every exception is swallowed.
     */
    public static String covertFromYYYYMMDDToDDMMYYYY(String pReviewDate) {
        String finalDate = "";
        try {

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat formatterDisplay = new SimpleDateFormat("dd/MM/yyyy");
            Date date = formatter.parse(pReviewDate);
            if (date == null) {
                date = formatter2.parse(pReviewDate);
            }
            finalDate = formatterDisplay.format(date);

        } catch (Exception ex) {

        }

        return finalDate;
    }

    /**
     * Formats a yyyy-MM-dd HH:mm:ss timestamp as dd/MM/yyyy. The string is read in the current
     * country's zone but the fields come from a device-zone Calendar, so when the zones differ a
     * time near midnight can show the neighbouring day. Empty or unparseable input gives an empty
     * string.
     */
    public static String convertDateDDMMYYYY(String reviewDate) {
        String finalDate = "";
        if (TextUtils.isEmpty(reviewDate)) {
            return finalDate;
        }
        Country country = GlobalData.getInstance().getCurrentCountry();
        TimeZone timeZone = country.getTimeZone();
        Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        formatter.setTimeZone(timeZone);
        Date date = null;
        try {
            date = formatter.parse(reviewDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {

            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String DDMMYYYY = simpleDateFormat.format(date);
                date = simpleDateFormat.parse(DDMMYYYY);
            } catch (ParseException e1) {
                return finalDate;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);

            // %02d pads day and month to two digits, e.g. 5 becomes 05; a four-digit year is
            // unchanged.
            finalDate = String.format("%02d/%02d/%02d",
                    dayOfMonth, month, year);
        }

        return finalDate;
    }

    /**
     * Same device-zone result as convertStringToMilliseconds, but a parse failure returns 0
     * without logging.
     */
    public static long convertDateYYYYMMDDHHMMSSToTimeMillis(String pDateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0;
        try {
            Date date = formatter.parse(pDateTime);
            result = date.getTime();
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Accepts yyyy-MM-dd HH:mm:ss, read in the country zone, or falls back to a date-only read in
     * the device zone. The time is shown only when the full pattern matched and pShowTime is set.
     * A value with hours and minutes but no seconds fails the first pattern and comes out
     * date-only.
     */
    public static String convertDateDDMMYYYYHHMMSS(String pReviewDate, boolean pShowTime) {
        String finalDate = "";

        if (TextUtils.isEmpty(pReviewDate)) {
            return finalDate;
        }
        Country country = GlobalData.getInstance().getCurrentCountry();
        TimeZone timeZone = country.getTimeZone();
        Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", locale);
        formatter.setTimeZone(timeZone);
        Date date = null;
        boolean hasHH = true;
        try {
            date = formatter.parse(pReviewDate);
        } catch (ParseException e) {
            // hasHH records which pattern matched. The date-only formatter has no zone set, so it
            // uses the device zone and ignores any text after the date.
            hasHH = false;
            try {
                date = formatter2.parse(pReviewDate);
            } catch (ParseException e1) {

            }
        }

        if (date != null) {

            if (hasHH) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e) {
                    return finalDate;
                }
            } else {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e) {
                    return finalDate;
                }
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);

            if (hasHH && pShowTime) {
                // 24-hour fields from the device-zone Calendar, giving dd/MM/yyyy HH:mm:ss.
                finalDate = String.format("%02d/%02d/%02d %02d:%02d:%02d",
                        dayOfMonth, month, year, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
            } else {
                finalDate = String.format("%02d/%02d/%02d",
                        dayOfMonth, month, year);
            }
        }
        return finalDate;
    }

    /**
     * Minute-precision twin of convertDateDDMMYYYYHHMMSS. Because the parser ignores trailing
     * text, a full HH:mm:ss value also matches here and its seconds are dropped.
     */
    public static String convertDateDDMMYYYYHHMM(String pReviewDate, boolean pShowTime) {
        String finalDate = "";

        if (TextUtils.isEmpty(pReviewDate)) {
            return finalDate;
        }
        Country country = GlobalData.getInstance().getCurrentCountry();
        TimeZone timeZone = country.getTimeZone();
        Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", locale);
        formatter.setTimeZone(timeZone);
        Date date = null;
        boolean hasHH = true;
        try {
            date = formatter.parse(pReviewDate);
        } catch (ParseException e) {
            hasHH = false;
            try {
                date = formatter2.parse(pReviewDate);
            } catch (ParseException e1) {
            }
        }

        if (date != null) {

            if (hasHH) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e1) {
                    return finalDate;
                }
            } else {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e1) {
                    return finalDate;
                }
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);

            if (hasHH && pShowTime) {
                finalDate = String.format("%02d/%02d/%02d %02d:%02d",
                        dayOfMonth, month, year, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                finalDate = String.format("%02d/%02d/%02d",
                        dayOfMonth, month, year);
            }
        }
        return finalDate;
    }

    /**
     * Returns the full weekday name in the device zone, passing the default country code to Locale
     * as its language. A null date or any other exception gives an empty string.
     */
    public static String covertDateToWeekdays(Date issueDate) {
        String dayOfTheWeek = "";
        try {
            Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
            dayOfTheWeek = sdf.format(issueDate);
        } catch (Exception ex) {
        }
        return dayOfTheWeek;
    }

    /**
     * Parses a timestamp into a Date. A string containing ':' is read as yyyy-MM-dd HH:mm:ss in
     * the country zone; if that fails, the date part alone is tried as device-zone midnight, which
     * is also how a string without ':' is read. An empty string gives the current time and an
     * unparseable one gives null.
     */
    public static Date convertToDate(String reviewDate) {
        if (TextUtils.isEmpty(reviewDate)) {
            return new Date();
        }
        Country country = GlobalData.getInstance().getCurrentCountry();
        TimeZone timeZone = country.getTimeZone();
        Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", locale);
        formatter.setTimeZone(timeZone);
        boolean hasHH = true;
        Date date = null;
        try {
            if (reviewDate.contains(":")) {
                date = formatter.parse(reviewDate);
            } else {
                date = formatter2.parse(reviewDate);
                hasHH = false;
            }
        } catch (ParseException e) {
            hasHH = false;
            try {
                date = formatter2.parse(reviewDate);
            } catch (ParseException e1) {
            }
        }
        if (date != null) {

            if (hasHH) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e1) {
                    return new Date();
                }
            } else {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String DDMMYYYY = simpleDateFormat.format(date);
                    date = simpleDateFormat.parse(DDMMYYYY);
                } catch (ParseException e1) {
                    return new Date();
                }
            }


        }
        return date;
    }


    /**
     * Formats a Date with the device-zone Calendar as dd/MM/yyyy, adding HH:mm:ss in 24-hour form
     * when pShowTime is set.
     */
    public static String convertDateToString(Date date, boolean pShowTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        if (pShowTime) {
            return String.format("%02d/%02d/%02d %02d:%02d:%02d",
                    dayOfMonth, month, year, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        } else {
            return String.format("%02d/%02d/%02d",
                    dayOfMonth, month, year);
        }
    }


    /**
     * Adds one calendar day in the device zone and keeps the wall-clock time, rolling over month
     * and year ends. Across a daylight-saving change the gap is therefore not exactly 24 hours.
     */
    public static Date getNextDate(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    //    HH:mm:ss
    public static Date convertHour(String hourTime) {
        // Returns a device-zone Date whose date part is the epoch day and whose time is the parsed
        // HH:mm:ss; empty or unparseable input gives null.
        if (TextUtils.isEmpty(hourTime)) {
            return null;
        }
        SimpleDateFormat formater = new SimpleDateFormat(
                "HH:mm:ss", Locale.US);
        Date dateTime = null;
        try {
            dateTime = formater.parse(hourTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    //    HH:mm
    public static Date convertHourHHMM(String hourTime) {
        // Same as convertHour but for HH:mm, with the seconds left at zero.
        if (TextUtils.isEmpty(hourTime)) {
            return null;
        }
        SimpleDateFormat formater = new SimpleDateFormat(
                "HH:mm", Locale.US);
        Date dateTime = null;
        try {
            dateTime = formater.parse(hourTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    // true when the two dates are less than 24 hours apart
    public static boolean isSameDay(Date date1, Date date2) {
        // The difference may be negative: long division truncates toward zero, so either argument
        // order works. Example: 23 hours 59 minutes gives days = 0 and true, 24 hours gives false,
        // and 23:00 to 01:00 the next day still counts as the same day.
        long timeCount = date1.getTime() - date2.getTime();

        long days, hours, minutes, second;
        second = timeCount / 1000;
        minutes = second / 60;
        hours = minutes / 60;
        days = hours / 24;
        if (days == 0)
            return true;
        else
            return false;
    }

    /**
     * Compares year, month and day of month, each read in that calendar's own time zone, so unlike
     * the Date overload it follows calendar-day boundaries.
     */
    public static boolean isSameDay(Calendar fromSelectedCalendar, Calendar toSelectedCalendar){
        return fromSelectedCalendar.get(Calendar.YEAR) == toSelectedCalendar.get(Calendar.YEAR)
                && fromSelectedCalendar.get(Calendar.MONTH) == toSelectedCalendar.get(Calendar.MONTH)
                && fromSelectedCalendar.get(Calendar.DAY_OF_MONTH) == toSelectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reformats yyyy-MM as unpadded M/yyyy, e.g. month 3 gives 3/ followed by the year; empty or
     * unparseable input gives an empty string.
     */
    public static String convertDateYYDD(String timeSTR) {
        String resultTime = "";
        if (TextUtils.isEmpty(timeSTR)) {
            return resultTime;
        }
        SimpleDateFormat formater = new SimpleDateFormat(
                "yyyy-MM", Locale.US);
        Date dateTime = null;
        try {
            dateTime = formater.parse(timeSTR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);

            resultTime = String.format("%s/%s",
                    month, year);
        }
        return resultTime;
    }


}
