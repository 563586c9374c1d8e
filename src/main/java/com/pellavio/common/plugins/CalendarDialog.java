package com.pellavio.common.plugins;

import android.content.Context;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.pellavio.tablenow.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The month calendar dialog of TableNow, which can also be opened on a given month.
 */
public class CalendarDialog extends com.pellavio.tablenow.dialogs.CalendarDialog {

    public CalendarDialog(Context context, CalendarDialogListener listener) {
        super(context, listener);
    }

    /**
     * Shows the month of date, with its year and month tab, as scrolling to it would.
     */
    public void setCurrentDate(Date date) {
        CompactCalendarView calendarView = (CompactCalendarView) findViewById(R.id.calendarView);
        if (calendarView != null && date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendarView.showMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            onMonthScroll(date);
        }
    }
}
