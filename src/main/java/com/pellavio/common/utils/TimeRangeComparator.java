package com.pellavio.common.utils;

import com.pellavio.common.model.TimeRange;

import java.util.Comparator;

/**
 * Orders opening hours by their start time of day; "9:00 AM", "09:00" and "21:30" are all read.
 * Ranges without a readable start go last.
 */
public class TimeRangeComparator implements Comparator<TimeRange> {

    @Override
    public int compare(TimeRange first, TimeRange second) {
        return Integer.compare(minutesOfDay(first), minutesOfDay(second));
    }

    static int minutesOfDay(TimeRange range) {
        if (range == null || range.getFrom() == null) {
            return Integer.MAX_VALUE;
        }
        String text = range.getFrom().trim().toUpperCase();
        boolean pm = text.endsWith("PM");
        boolean am = text.endsWith("AM");
        if (pm || am) {
            text = text.substring(0, text.length() - 2).trim();
        }
        String[] parts = text.split(":");
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            if (pm && hours < 12) {
                hours += 12;
            } else if (am && hours == 12) {
                hours = 0;
            }
            return hours * 60 + minutes;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
