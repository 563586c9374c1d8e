/*
 * Wraps an AlertDialog that holds a DatePicker and leaves the save and cancel handling to a
 * subclass. The constructor builds the dialog and its buttons, and setTitle and setCalendar adjust
 * it before display. show creates the AlertDialog that later reaches onSave and onCancel. Title
 * changes go to the builder, so they take effect only if made before show.
 */
package com.pellavio.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.pellavio.id.activity.R;

import java.util.Calendar;

public abstract class DialogPickDate {

    private Context mContext;
    private AlertDialog.Builder mAlertDialog;

    private Calendar mCalendar;

    // UI
    private DatePicker mDatePicker;
    private AlertDialog mDialog;

    public DialogPickDate(Context context) {
        mCalendar = Calendar.getInstance();
        mContext = context;

        mAlertDialog = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.choose_date, null, false);
        mAlertDialog.setView(view);
        mAlertDialog.setPositiveButton(R.string.L_ACTION_SAVE,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are zero-based, like Calendar.MONTH, so picking 5
                        // March gives month 2, which is set straight into cal.
                        int year = mDatePicker.getYear();
                        int monthOfYear = mDatePicker.getMonth();
                        int dayOfMonth = mDatePicker.getDayOfMonth();
                        // Starts from the current time, so the saved Calendar keeps today's hour,
                        // minute and second. Only the year, month and day come from the picker;
                        // the Calendar passed to setCalendar is not used here.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // mDialog is the dialog returned by show(); it is null if the dialog was
                        // shown any other way.
                        onSave(mDialog, cal);
                    }
                });

        mAlertDialog.setNegativeButton(com.pellavio.login.R.string.L_ACTION_CANCEL,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel(mDialog);
                    }
                });

        mDatePicker = (DatePicker) view.findViewById(R.id.DatePicker);

        // setCalendarViewShown exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDatePicker.setCalendarViewShown(false);
        }
    }

    /**
     * Moves the picker to the given date; this can be called before or after show.
     */
    public void setCalendar(Calendar cal) {
        mCalendar = cal;
        updateDate(mCalendar);
    }

    private void updateDate(Calendar cal) {
        mDatePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
    }

    public void setTitle(String title) {
        mAlertDialog.setTitle(title);
    }

    public void setTitle(int title) {
        mAlertDialog.setTitle(title);
    }

    public AlertDialog show() {
        mDialog = mAlertDialog.show();
        return mDialog;
    }

    public abstract void onSave(Dialog dialog, Calendar cal);

    public abstract void onCancel(Dialog dialog);
}
