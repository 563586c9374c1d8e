package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.tablenow.models.Constraint;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Time;
import com.pellavio.tablenow.models.WeekAndFixDays;
import com.pellavio.tablenow.models.WeekDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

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

    /** A deal whose valid rule has week days and no fixed-day list: its bookable days are those week days. */
    @Test
    public void aDealValidOnWeekDaysOnlyListsThem() {
        WeekAndFixDays valid = new WeekAndFixDays();
        valid.setWeekDays(new ArrayList<>(Arrays.asList(weekDay(5), weekDay(6))));
        Constraint constraint = new Constraint();
        constraint.setVail(valid);
        Deal deal = new Deal();
        deal.setConstraint(constraint);

        assertEquals(2, deal.getListWeekAndFixDayVail().size());
    }

    /**
     * Today, picked in the afternoon as the booking form's date picker checks it (a date at
     * midnight), lies in a deal that runs from yesterday to tomorrow.
     */
    @Test
    public void todayIsBookableInTheAfternoon() {
        TimeZone zoneBefore = TimeZone.getDefault();
        Country countryBefore = GlobalData.getInstance().getCurrentCountry();
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        String zone = String.format(Locale.ENGLISH, "GMT%+03d:00", offset > 14 ? offset - 24 : offset);
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            Country country = new Country();
            country.setTimeZone(zone);
            GlobalData.getInstance().setCurrentCountry(country);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            Calendar yesterday = (Calendar) today.clone();
            yesterday.add(Calendar.DATE, -1);
            Calendar tomorrow = (Calendar) today.clone();
            tomorrow.add(Calendar.DATE, 1);
            Constraint constraint = new Constraint();
            constraint.setStartDate(String.format(Locale.ENGLISH, "%tF 00:00:00", yesterday));
            constraint.setEndDate(String.format(Locale.ENGLISH, "%tF 00:00:00", tomorrow));
            Deal deal = new Deal();
            deal.setConstraint(constraint);

            assertTrue(deal.checkDate(today, false));
        } finally {
            TimeZone.setDefault(zoneBefore);
            GlobalData.getInstance().setCurrentCountry(countryBefore);
        }
    }
}
