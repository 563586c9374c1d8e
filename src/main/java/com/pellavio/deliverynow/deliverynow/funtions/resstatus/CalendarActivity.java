/*
 * Lets the user pick one date, or a date range, between a minimum and maximum date and returns the
 * choice to the caller. The launch extras set the mode: a current day gives single mode, and a
 * from and to day give range mode. In range mode each selected day's time in milliseconds is
 * collected in mRange. updateActionBar turns the smallest and largest of these into the from and
 * to dates shown in the title. The confirm button returns the selection under the same extra keys
 * used at launch, with RESULT_OK.
 */
package com.pellavio.deliverynow.deliverynow.funtions.resstatus;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.DateUtils;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends BaseCommonActivity<BaseViewPresenter> {

    /**
     * These keys name both the launch extras and the result extras, so callers read the result
     * with the same constants.
     */
    public static final String INTENT_KEY_MIN_DATE = "min_date";
    public static final String INTENT_KEY_MAX_DATE = "max_date";
    public static final String INTENT_KEY_CURRENT_DAY = "current_day";
    public static final String INTENT_KEY_CURRENT_DAY_FROM = "current_day_from";
    public static final String INTENT_KEY_CURRENT_DAY_TO = "current_day_to";
    /**
     * The navigate helpers start the screen with this code; the select*Intent helpers return the
     * same intent for the caller to start.
     */
    public static final int REQUEST_CODE = 100;

    private Button mBtnConfirm;
    private Date mMinDate;
    private Date mMaxDate;
    private Date mCurrentDate;
    private Date mCurrentDateFrom;
    private Date mCurrentDateTo;
    private CalendarPickerView mCalendarView;
    /**
     * Stays null when neither a current day nor both range ends are given; initCalendar then
     * initialises nothing.
     */
    private SelectionMode mSelectionMode;
    /**
     * Times in milliseconds of the dates selected in range mode; their min and max become the from
     * and to dates.
     */
    private List<Long> mRange = new ArrayList<>();

    public static void navigateForSelectSingle(BaseActivity baseActivity, Date minDate, Date maxDate, Date day) {
        Intent intent = new Intent(baseActivity, CalendarActivity.class);
        intent.putExtra(INTENT_KEY_MIN_DATE, minDate);
        intent.putExtra(INTENT_KEY_MAX_DATE, maxDate);
        intent.putExtra(INTENT_KEY_CURRENT_DAY, day);
        baseActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static Intent selectSingleIntent(BaseActivity baseActivity, Date minDate, Date maxDate, Date day) {
        Intent intent = new Intent(baseActivity, CalendarActivity.class);
        intent.putExtra(INTENT_KEY_MIN_DATE, minDate);
        intent.putExtra(INTENT_KEY_MAX_DATE, maxDate);
        intent.putExtra(INTENT_KEY_CURRENT_DAY, day);
        return intent;
    }

    public static void navigateForSelectRange(BaseActivity baseActivity, Date minDate, Date maxDate, Date dayFrom, Date dayTo) {
        Intent intent = new Intent(baseActivity, CalendarActivity.class);
        intent.putExtra(INTENT_KEY_MIN_DATE, minDate);
        intent.putExtra(INTENT_KEY_MAX_DATE, maxDate);
        intent.putExtra(INTENT_KEY_CURRENT_DAY_FROM, dayFrom);
        intent.putExtra(INTENT_KEY_CURRENT_DAY_TO, dayTo);
        baseActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static Intent selectRangeIntent(BaseActivity baseActivity, Date minDate, Date maxDate, Date dayFrom, Date dayTo) {
        Intent intent = new Intent(baseActivity, CalendarActivity.class);
        intent.putExtra(INTENT_KEY_MIN_DATE, minDate);
        intent.putExtra(INTENT_KEY_MAX_DATE, maxDate);
        intent.putExtra(INTENT_KEY_CURRENT_DAY_FROM, dayFrom);
        intent.putExtra(INTENT_KEY_CURRENT_DAY_TO, dayTo);
        return intent;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        // initDefault calls initCalendar, which uses mCalendarView, so it relies on initUI having
        // set the views first.
        return new BaseViewPresenter(this) {

            @Override
            protected int layoutId() {
                return R.layout.activity_calendar;
            }

            @Override
            protected void initUI(View view) {
                initActivityHeaderUI(view);
                mCalendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
                mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
                mCalendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Single mode keeps only the latest date. Range mode records it in mRange,
                        // and the title is then recomputed, which also refreshes the from and to
                        // dates.
                        if (mSelectionMode == SelectionMode.SINGLE) {
                            mCurrentDate = date;
                        } else if (mSelectionMode == SelectionMode.RANGE) {
                            processRange(date, true);
                        }
                        updateActionBar();
                    }

                    @Override
                    public void onDateUnselected(Date date) {
                        // Unselecting changes only mRange; the from and to dates are recomputed at
                        // the next select or Today.
                        if (mSelectionMode == SelectionMode.RANGE) {
                            processRange(date, false);
                        }
                    }
                });
                mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onConfirmButtonClicked();
                    }
                });
            }

            @Override
            protected void initDefault() {
                // Extras that are absent come back null; all five are read as Date.
                mCurrentDate = (Date) getIntent().getSerializableExtra(INTENT_KEY_CURRENT_DAY);
                mCurrentDateFrom = (Date) getIntent().getSerializableExtra(INTENT_KEY_CURRENT_DAY_FROM);
                mCurrentDateTo = (Date) getIntent().getSerializableExtra(INTENT_KEY_CURRENT_DAY_TO);
                mMinDate = (Date) getIntent().getSerializableExtra(INTENT_KEY_MIN_DATE);
                mMaxDate = (Date) getIntent().getSerializableExtra(INTENT_KEY_MAX_DATE);
                // A current day wins, even if from and to are also given. Range mode needs both
                // ends.
                if (mCurrentDate != null) {
                    mSelectionMode = SelectionMode.SINGLE;
                } else if (mCurrentDateFrom != null && mCurrentDateTo != null) {
                    mSelectionMode = SelectionMode.RANGE;
                }
                initCalendar();
                updateActionBar();
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {
            }
        };
    }

    /**
     * Re-initialises the calendar with the bounds and the preselected day or days. The Today menu
     * calls it again to redraw with new selections.
     */
    private void initCalendar() {
        if (mSelectionMode == SelectionMode.SINGLE) {
            mCalendarView.init(mMinDate, mMaxDate).inMode(mSelectionMode).withSelectedDate(mCurrentDate);
        } else if (mSelectionMode == SelectionMode.RANGE) {
            ArrayList<Date> mSelectedDates = new ArrayList<>();
            mSelectedDates.add(mCurrentDateFrom);
            mSelectedDates.add(mCurrentDateTo);
            mCalendarView.init(mMinDate, mMaxDate).inMode(mSelectionMode).withSelectedDates(mSelectedDates);
        }
    }

    private void onConfirmButtonClicked() {
        Intent intent = new Intent();
        // The checks follow the same order as the mode choice, so a current day is returned in
        // preference to a range.
        if (mCurrentDate != null) {
            intent.putExtra(INTENT_KEY_CURRENT_DAY, mCurrentDate);
            setResult(Activity.RESULT_OK, intent);
        } else if (mCurrentDateFrom != null && mCurrentDateTo != null) {
            intent.putExtra(INTENT_KEY_CURRENT_DAY_FROM, mCurrentDateFrom);
            intent.putExtra(INTENT_KEY_CURRENT_DAY_TO, mCurrentDateTo);
            setResult(Activity.RESULT_OK, intent);
        } else {
            AlertDialogUtils.showAlert(CalendarActivity.this, getString(R.string.fd_msg_cannot_select_date));
        }
        finish();
    }

    private void updateActionBar() {
        // Example: with mRange holding t3, t1 and t2, mCurrentDateFrom becomes t1 and
        // mCurrentDateTo becomes t3. This method therefore writes the dates that
        // onConfirmButtonClicked returns, not just the title.
        if (mCurrentDate != null) {
            setTitle(DateUtils.getDateMonthYear(mCurrentDate.getTime()));
        } else {
            if (!mRange.isEmpty()) {
                mCurrentDateFrom = new Date(Collections.min(mRange));
                mCurrentDateTo = new Date(Collections.max(mRange));
            }
            if (mCurrentDateFrom != null && mCurrentDateTo != null) {
                String title = DateUtils.getDDMMYY(mCurrentDateFrom.getTime()) + " - " + DateUtils.getDDMMYY(mCurrentDateTo.getTime());
                setTitle(title);
            }
        }
    }

    private void processRange(Date date, boolean select) {
        if (select) {
            // Selecting adds the time even if it is already present, so the same day can appear
            // twice.
            mRange.add(date.getTime());
        } else if (mRange.contains(date.getTime())) {
            // getTime() is a long, which boxes to Long, so this removes by value and not by index.
            // Only one occurrence is removed.
            mRange.remove(date.getTime());
        } else {
            // When the unselected day is not stored, the following day is removed instead.
            // Example: unselecting day D while D plus one day is in mRange removes that next day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (mRange.contains(calendar.getTime().getTime())) {
                mRange.remove(calendar.getTime().getTime());
            }
        }
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_calendar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_today) {
            if (mSelectionMode == SelectionMode.SINGLE) {
                // Uses the current instant, including the time of day, not the start of the day.
                mCurrentDate = Calendar.getInstance().getTime();
            } else if (mSelectionMode == SelectionMode.RANGE) {
                // Clears mRange so that the next selection starts a fresh range. Both ends become
                // now, and the calendar is rebuilt around them.
                mRange.clear();
                mCurrentDateFrom = Calendar.getInstance().getTime();
                mCurrentDateTo = Calendar.getInstance().getTime();
            }
            initCalendar();
            updateActionBar();
        }
        return super.onOptionsItemSelected(item);
    }

}
