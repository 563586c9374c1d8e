/*
 * Shows a 24-hour TimePickerDialog. The starting hour and minute come from the arguments when
 * getInstance(int, int) was used, otherwise from the Calendar given to getInstance(Calendar) or
 * setCalendar, or from the current time. The listener has to be set before the dialog is created,
 * because onCreateDialog passes it to the dialog at that moment. The Calendar and the listener
 * live only in fields, unlike the two ints, which are stored in arguments.
 */
package com.pellavio.deliverynow.deliverynow.funtions.resstatus;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment {

    /**
     * Bundle keys for the initial hour and minute; getInstance writes the same literal strings.
     */
    public static final String h = "h";
    public static final String m = "m";
    private Calendar mCalendar;
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    public static TimePickerDialogFragment getInstance(int h, int m) {
        Bundle b = new Bundle();
        b.putInt("h", h);
        b.putInt("m", m);
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(b);
        return fragment;
    }

    public static TimePickerDialogFragment getInstance(Calendar c) {
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setCalendar(c);
        return fragment;
    }

    public void setCalendar(Calendar c) {
        mCalendar = c;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Take the initial time from the arguments, else from the calendar (current time if none)
        int hour;
        int minute;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without these keys would
            // start the picker at 00:00.
            hour = arguments.getInt(h);
            minute = arguments.getInt(m);
        } else {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
            }
            // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour mode chosen below.
            hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            minute = mCalendar.get(Calendar.MINUTE);
        }
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), mOnTimeSetListener, hour, minute,
                true);
    }

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        mOnTimeSetListener = onTimeSetListener;
    }
}
