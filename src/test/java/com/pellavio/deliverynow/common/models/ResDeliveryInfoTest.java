package com.pellavio.deliverynow.common.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The delivery times the confirm-order screen offers for a day of the restaurant's hours.
 */
@RunWith(RobolectricTestRunner.class)
public class ResDeliveryInfoTest {

    @Test
    public void offersSlotsFromTheOpeningPlusTheEstimateUntilClosing() {
        ResDeliveryInfo info = new ResDeliveryInfo();
        ArrayList<DeliveryWeekday> weekdays = new ArrayList<>();
        weekdays.add(hours("1", "10:07", "11:05"));
        weekdays.add(hours("2", "09:00", "10:05"));
        ArrayList<ArrayList<DeliveryWeekday>> time = new ArrayList<>();
        time.add(weekdays);
        info.setTime(time);
        DeliveryWeekday monday = info.getDeliveryWeekday(monday());

        // 10:07 + 30 minutes, rounded up to 10:40, then every 15 minutes until 11:05
        ArrayList<SelectTime> slots = info.getListRangeTime(monday, false, 30, 15);
        assertEquals("10:40 10:55", times(slots));

        // running past midnight, the next day's slots follow
        assertEquals("10:40 10:55 09:30 09:45 10:00", times(info.getListRangeTime(monday, true, 30, 15)));

        SelectTime first = info.getFirstSelectTime(monday, false);
        assertTrue(first.isSelected());
        assertEquals("10:40", first.getStrTime("%02d:%02d"));
    }

    private static String times(ArrayList<SelectTime> slots) {
        StringBuilder sb = new StringBuilder();
        for (SelectTime slot : slots) {
            sb.append(sb.length() > 0 ? " " : "").append(slot.getStrTime("%02d:%02d"));
        }
        return sb.toString();
    }

    private static DeliveryWeekday hours(String weekDay, String start, String end) {
        DeliveryWeekday hours = new DeliveryWeekday();
        hours.setWeekDay(weekDay);
        hours.setStartHour(start);
        hours.setEndHour(end);
        return hours;
    }

    /** Monday 5 January 2099: a day to come, so that no slot is cut by the time of the run. */
    private static Calendar monday() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2099, Calendar.JANUARY, 5, 8, 0, 0);
        return calendar;
    }
}
