package com.pellavio.tablenow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.tablenow.models.Constraint;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Time;
import com.pellavio.tablenow.models.WeekAndFixDays;
import com.pellavio.tablenow.models.WeekDay;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealTest {

    private static WeekDay weekDay(int day) {
        WeekDay weekDay = new WeekDay();
        weekDay.setDay(day);
        return weekDay;
    }

    private static WeekDay fixDay(String date, Time... hours) {
        WeekDay fixDay = new WeekDay();
        fixDay.setDay(-1);
        fixDay.setDate(date);
        fixDay.setHours(new ArrayList<>(Arrays.asList(hours)));
        return fixDay;
    }

    private static WeekAndFixDays rule(ArrayList<WeekDay> weekDays, WeekDay... fixDays) {
        WeekAndFixDays rule = new WeekAndFixDays();
        rule.setWeekDays(weekDays);
        rule.setFixDays(new ArrayList<>(Arrays.asList(fixDays)));
        return rule;
    }

    /**
     * January 2030: the 1st is a Tuesday. Bookable on Fridays, Saturdays and Wednesday the 2nd;
     * Saturday the 5th is off all day, Saturday the 12th only in the evening; it ends on the 25th.
     */
    @Test
    public void bookableDaysFollowTheValidAndNotAvailableRulesUpToTheEnd() {
        Time evening = new Time();
        evening.setFrom("18:00:00");
        evening.setTo("20:00:00");
        Constraint constraint = new Constraint();
        constraint.setVail(rule(new ArrayList<>(Arrays.asList(weekDay(5), weekDay(6))), fixDay("2030-01-02")));
        constraint.setNotAvail(rule(new ArrayList<>(), fixDay("2030-01-05"), fixDay("2030-01-12", evening)));
        constraint.setEndDate("2030-01-25 00:00:00");
        Deal deal = new Deal();
        deal.setConstraint(constraint);

        assertTrue(deal.checkValidDay(2030, 0, 4));
        assertTrue(deal.checkValidDay(2030, 0, 2));
        assertFalse(deal.checkValidDay(2030, 0, 9));
        assertFalse(deal.checkValidDay(2030, 0, 5));
        assertTrue(deal.checkValidDay(2030, 0, 12));
        assertTrue(deal.checkValidDay(2030, 0, 25));
        assertFalse(deal.checkValidDay(2030, 0, 26));
    }

    @Test
    public void aDealWithoutRulesHasNoBookableDay() {
        Deal deal = new Deal();

        assertFalse(deal.checkValidDay(2030, 0, 4));
        assertTrue(deal.getListWeekAndFixDayVail().isEmpty());
    }
}
