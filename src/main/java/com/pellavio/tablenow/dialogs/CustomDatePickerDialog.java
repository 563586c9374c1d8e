/*
 * Date picker that also disables dates not matching a configured list of weekdays. isOutOfRange
 * first applies the base picker's own range. Only dates that pass are checked against weekDays,
 * either by weekday index or by each WeekDay's calendar comparison.
 */
package com.pellavio.tablenow.dialogs;

import com.pellavio.tablenow.models.WeekDay;
import com.pellavio.tablenow.utils.WeekDayUtil;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomDatePickerDialog extends DatePickerDialog {
    /**
     * Read on every isOutOfRange call. Until setWeekDays supplies a non-empty list, only the base
     * range limits selection.
     */
    private ArrayList<WeekDay> weekDays;

    public static CustomDatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog();
        customDatePickerDialog.initialize(callBack, year, monthOfYear, dayOfMonth);
        return customDatePickerDialog;

    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        // Dates already rejected by the base range skip the weekday test.
        boolean isOutOfRange = super.isOutOfRange(year, month, day);
        if (!isOutOfRange) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // Calendar.MONTH is zero-based, so month must use Calendar's numbering.
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            isOutOfRange = validateWeekDays(this.weekDays, cal);
        }
        return isOutOfRange;
    }

    public void setWeekDays(ArrayList<WeekDay> weekDays) {
        this.weekDays = weekDays;
    }

    /**
     * Returns true, meaning blocked, only when the list is non-empty and no entry matches the
     * date's index or its compareCalDate. The first match resets the result to false and stops the
     * loop. A null or empty list returns false.
     */
    private boolean validateWeekDays(ArrayList<WeekDay> weekDays, Calendar calendar) {
        boolean result = false;
        int indexOfDay = WeekDayUtil.getIndexDay(calendar);
        if (!ValidUtil.isListEmpty(weekDays)) {
            for (WeekDay weekDay : weekDays) {
                if (weekDay.getDay() == indexOfDay || weekDay.compareCalDate(calendar)) {
                    result = false;
                    break;
                }
                result = true;
            }
        }
        return result;
    }
}
