// Stand-in for CompactCalendarView's CalendarDayEvent (the served 1.8.3 lacks members the app calls): an event marked on a day.
package com.github.sundeepk.compactcalendarview.domain;

public class CalendarDayEvent {

    private final long timeInMillis;
    private final int color;

    public CalendarDayEvent(long timeInMillis, int color) {
        this.timeInMillis = timeInMillis;
        this.color = color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getColor() {
        return color;
    }
}
