/*
 * Formats a list of opening time ranges as text, one line per range.
 */
package com.pellavio.utils;

import com.pellavio.common.model.TimeRange;
import com.pellavio.common.utils.TimeRangeComparator;

import java.util.ArrayList;
import java.util.Collections;

public class TimeUtils {

    public static String getOpenTimeRange(ArrayList<TimeRange> timeRanges) {
        String timeRage = "";
        // Sorts the caller's own list in place with TimeRangeComparator before formatting.
        Collections.sort(timeRanges, new TimeRangeComparator());
        for (TimeRange timerange : timeRanges) {
            String from = timerange.getFrom();
            if(!android.text.TextUtils.isEmpty(timerange.getName())){
                timeRage += timerange.getName() + " ";
            }
            if (!android.text.TextUtils.isEmpty(from)) {
                timeRage += from;
            }
            if (!android.text.TextUtils.isEmpty(from) && !android.text.TextUtils.isEmpty(timerange.getTo())) {
                timeRage += " - ";
            }
            if (!android.text.TextUtils.isEmpty(timerange.getTo())) {
                timeRage += timerange.getTo();
            }
            // Every range ends with a newline, even one with no name or times. Example: name
            // "Lunch", from "11:00" and to "14:00" give "Lunch 11:00 - 14:00\n"; an empty list
            // gives "".
            timeRage += "\n";
        }
        return timeRage;
    }
}
