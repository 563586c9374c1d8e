/*
 * Lets the user pick a start and an end date and time, shown as HH:mm and dd/MM/yyyy. Times are
 * edited through a child TimePickerDialogFragment and dates through CalendarActivity started for a
 * result. Both paths write into the two Calendar fields in place. Done accepts the range only if
 * start is not after end, then calls OnSelectedListener and dismisses. The Calendars must be set
 * before onCreateDialog formats them, which createInstance guarantees.
 */
package com.pellavio.deliverynow.deliverynow.funtions.resstatus;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pellavio.deliverynow.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeRangeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Locale.US keeps the digits and separators fixed whatever the device locale; HH is the 0 to
     * 23 hour.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm", Locale.US);
    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    public void setStartTime(Calendar start) {
        mStartTime = start;
    }

    public void setEndTime(Calendar end) {
        mEndTime = end;
    }

    /**
     * A null start or end becomes the current time. The Calendars passed in are kept, not copied,
     * so the pickers edit the caller's objects directly.
     */
    public static TimeRangeDialogFragment createInstance(Calendar s, Calendar e) {
        Calendar start;
        Calendar end;
        if (s == null) {
            start = Calendar.getInstance();
        } else {
            start = s;
        }

        if (e == null) {
            end = Calendar.getInstance();
        } else {
            end = e;
        }

        TimeRangeDialogFragment fragment = new TimeRangeDialogFragment();
        fragment.setStartTime(start);
        fragment.setEndTime(end);
        return fragment;
    }

    private TextView mTvStartTime;
    private TextView mTvStartDate;

    private TextView mTvEndTime;
    private TextView mTvEndDate;

    private OnSelectedListener mOnSelectedListener;

    private Calendar mStartTime;
    private Calendar mEndTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the pair written by onSaveInstanceState under the same keys before the views
        // format them.
        if (savedInstanceState != null) {
            mStartTime = (Calendar) savedInstanceState.getSerializable("start_time");
            mEndTime = (Calendar) savedInstanceState.getSerializable("end_time");
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dn_view_select_timerange, null);

        mTvStartTime = (TextView) view.findViewById(R.id.pick_start_time);
        mTvStartTime.setText(TIME.format(mStartTime.getTime()));
        mTvStartTime.setOnClickListener(this);

        mTvStartDate = (TextView) view.findViewById(R.id.pick_start_date);
        mTvStartDate.setText(DATE.format(mStartTime.getTime()));
        mTvStartDate.setOnClickListener(this);

        mTvEndTime = (TextView) view.findViewById(R.id.pick_end_time);
        mTvEndTime.setText(TIME.format(mEndTime.getTime()));
        mTvEndTime.setOnClickListener(this);

        mTvEndDate = (TextView) view.findViewById(R.id.pick_end_date);
        mTvEndDate.setText(DATE.format(mEndTime.getTime()));
        mTvEndDate.setOnClickListener(this);

        view.findViewById(R.id.ic_close).setOnClickListener(this);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("start_time", mStartTime);
        outState.putSerializable("end_time", mEndTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pick_start_time) {
            showTimePicker(mStartTime, mTvStartTime);
        } else if (id == R.id.pick_end_time) {
            showTimePicker(mEndTime, mTvEndTime);
        } else if (id == R.id.pick_start_date) {
            showDatePicker(mStartTime, REQUEST_START_DATE);
        } else if (id == R.id.pick_end_date) {
            showDatePicker(mEndTime, REQUEST_END_DATE);
        } else if (id == R.id.ic_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_done) {
            // after is strict, so equal times pass. Both defaulting to "now" is accepted, 10:00 to
            // 10:00 is accepted, and 10:05 to 10:00 shows the invalid-range toast and keeps the
            // dialog open.
            if (mStartTime.after(mEndTime)) {
                Toast.makeText(getActivity(), R.string.fd_time_range_invalid, Toast.LENGTH_SHORT).show();
            } else {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(mStartTime, mEndTime);
                }
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The earliest selectable date is today, and the latest is six months after the given time.
     * For example, a time on 15 January allows dates up to 15 July.
     */
    private void showDatePicker(Calendar time, int requestCode) {
        final Calendar minDate = Calendar.getInstance();
        final Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(time.getTime());
        maxDate.add(Calendar.MONTH, 6);
        final Intent intent = new Intent(getActivity(), CalendarActivity.class);
        intent.putExtra("min_date", minDate.getTime());
        intent.putExtra("max_date", maxDate.getTime());
        intent.putExtra("current_day", time.getTime());
        startActivityForResult(intent, requestCode);
    }

    /**
     * The dialog starts at this Calendar's time, and the callback changes only its hour and
     * minute, leaving the date as it was, then refreshes the label.
     */
    private void showTimePicker(final Calendar time, final TextView textView) {
        TimePickerDialogFragment fragment = TimePickerDialogFragment.getInstance(time);
        fragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int h, int m) {
                time.set(Calendar.HOUR_OF_DAY, h);
                time.set(Calendar.MINUTE, m);
                textView.setText(TIME.format(time.getTime()));
            }
        });
        // The picker is added through the child fragment manager, with an empty tag.
        getChildFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(Calendar start, Calendar end);
    }

    /**
     * The request codes tell onActivityResult whether the picked date belongs to the start or to
     * the end.
     */
    public static final int REQUEST_START_DATE = 112;
    public static final int REQUEST_END_DATE = 113;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or one without a "current_day" date, leaves both
        // Calendars unchanged.
        if (resultCode == Activity.RESULT_OK) {
            final Date date = (Date) data.getSerializableExtra("current_day");
            final Calendar temp = Calendar.getInstance();
            if (date != null) {
                temp.setTime(date);
                // Only day, month and year are copied, so the chosen time of day stays. For
                // example, a start at 14:30 on 1 March given 5 March becomes 14:30 on 5 March.
                // Every code other than REQUEST_START_DATE updates the end.
                if (requestCode == REQUEST_START_DATE) {
                    mStartTime.set(Calendar.DATE, temp.get(Calendar.DATE));
                    mStartTime.set(Calendar.MONTH, temp.get(Calendar.MONTH));
                    mStartTime.set(Calendar.YEAR, temp.get(Calendar.YEAR));
                    mTvStartDate.setText(DATE.format(date.getTime()));
                } else {
                    mEndTime.set(Calendar.DATE, temp.get(Calendar.DATE));
                    mEndTime.set(Calendar.MONTH, temp.get(Calendar.MONTH));
                    mEndTime.set(Calendar.YEAR, temp.get(Calendar.YEAR));
                    mTvEndDate.setText(DATE.format(date.getTime()));
                }
            }
        }
    }
}
