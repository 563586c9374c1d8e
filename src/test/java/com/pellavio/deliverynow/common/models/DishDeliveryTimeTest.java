package com.pellavio.deliverynow.common.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * When a dish of the menu may be ordered: the weekday windows, and the dated rules that replace
 * or cancel them. Run under Robolectric for its fixed locale, in which the dates are written.
 */
@RunWith(RobolectricTestRunner.class)
public class DishDeliveryTimeTest {

    @Test
    public void weekdayWindowsBoundTheOrderTime() {
        DishDelivery dish = new DishDelivery();
        dish.setWeekdays(list(rule("1", null, "10:00", "14:00")));

        assertTrue(dish.isValidTimeOrder(monday(10, 0)));
        assertTrue(dish.isValidTimeOrder(monday(14, 0)));
        assertFalse(dish.isValidTimeOrder(monday(14, 1)));
        assertFalse(dish.isValidTimeOrder(tuesday(11, 0)));
        assertTrue(new DishDelivery().isValidTimeOrder(tuesday(3, 0)));
    }

    @Test
    public void datedRulesReplaceOrCancelTheWeekday() {
        DishDelivery dish = new DishDelivery();
        dish.setWeekdays(list(rule("1", null, "10:00", "14:00")));
        dish.setDateAvail(list(rule(null, "14/12/2026", "17:00", "20:00")));
        assertFalse(dish.isValidTimeOrder(monday(11, 0)));
        assertTrue(dish.isValidTimeOrder(monday(18, 0)));

        DeliveryWeekday dayOff = rule("1", null, "00:00", "23:59");
        dayOff.setDayOff(true);
        dish.setDateAvail(null);
        dish.setWeekdays(list(dayOff));
        assertFalse(dish.isValidTimeOrder(monday(11, 0)));

        dish.setWeekdays(null);
        dish.setDateNotAvail(list(rule(null, "14/12/2026", null, null)));
        assertFalse(dish.isValidTimeOrder(monday(11, 0)));
        assertTrue(dish.isValidTimeOrder(tuesday(11, 0)));
    }

    private static DeliveryWeekday rule(String weekDay, String date, String start, String end) {
        DeliveryWeekday rule = new DeliveryWeekday();
        rule.setWeekDay(weekDay);
        rule.setDate(date);
        rule.setStartHour(start);
        rule.setEndHour(end);
        return rule;
    }

    private static ArrayList<DeliveryWeekday> list(DeliveryWeekday rule) {
        ArrayList<DeliveryWeekday> rules = new ArrayList<>();
        rules.add(rule);
        return rules;
    }

    /** Monday 14 December 2026 (weekday "1", as the server counts from Sunday "0"). */
    private static Calendar monday(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, 14, hour, minute, 0);
        return calendar;
    }

    private static Calendar tuesday(int hour, int minute) {
        Calendar calendar = monday(hour, minute);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }
}
