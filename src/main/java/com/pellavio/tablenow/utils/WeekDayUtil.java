package com.pellavio.tablenow.utils;

import java.util.Calendar;

/**
 * Week day indexes as the booking server sends them: 0 for Sunday through 6 for Saturday.
 */
public class WeekDayUtil {

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so one less gives the server's index.
     */
    public static int getIndexDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
