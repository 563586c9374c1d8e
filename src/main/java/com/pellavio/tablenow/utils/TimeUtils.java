/*
 * Formats restaurant opening hours as display text and maps a 0-based weekday index to a localized
 * day name; both methods are static and keep no state.
 */
package com.pellavio.tablenow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pellavio.tablenow.R;
import com.pellavio.tablenow.models.TimeRange;

import java.util.ArrayList;

public class TimeUtils {

    public static String getOpenTimeRange(ArrayList<TimeRange> open_time_ranges)
    {
        // The list must be non-null, and an empty list yields "". Each range becomes one line
        // ending in "\n": a from of "08:00" and a to of "22:00" give "08:00 - 22:00\n".
        String timeRage = "";
        if(open_time_ranges.size() == 1){
            TimeRange timerange = open_time_ranges.get(0);
            // The double negation reduces to both from and to being empty. Only then, and only for
            // a list of exactly one range, is the range's name returned instead of times.
            if(!(!TextUtils.isEmpty(timerange.getFrom()) || !TextUtils.isEmpty(timerange.getTo()))){
                timeRage = timerange.getName();
                return timeRage;
            }
        }
        for (TimeRange timerange : open_time_ranges)
        {
            if(!TextUtils.isEmpty(timerange.getFrom())) {
                timeRage += timerange.getFrom();
            }
            // The dash goes in only when both ends exist, so a range with only a to of "22:00"
            // prints "22:00\n".
            if(!TextUtils.isEmpty(timerange.getFrom()) && !TextUtils.isEmpty(timerange.getTo())) {
                timeRage += " - ";
            }

            if(!TextUtils.isEmpty(timerange.getTo())) {
                timeRage += timerange.getTo();
            }
            timeRage += "\n";
        }
        return timeRage;
    }

    public static String getDayString(Context context, int dayOfTheWeek)
    {
        // Day 0 is Sunday, up through 6 for Saturday; any other value returns this literal.
        String dayString = "Unknow";
        switch (dayOfTheWeek)
        {
            case 0:
                dayString = context.getString(R.string.TEXT_SUNDAY);
                break;
            case 1:
                dayString = context.getString(R.string.TEXT_MONDAY);
                break;
            case 2:
                dayString = context.getString(R.string.TEXT_TUESDAY);
                break;
            case 3:
                dayString = context.getString(R.string.TEXT_WEDNESDAY);
                break;
            case 4:
                dayString = context.getString(R.string.TEXT_THURSDAY);
                break;
            case 5:
                dayString = context.getString(R.string.TEXT_FRIDAY);
                break;
            case 6:
                dayString = context.getString(R.string.TEXT_SATTURDAY);
                break;
        }
        return dayString;
    }
}
