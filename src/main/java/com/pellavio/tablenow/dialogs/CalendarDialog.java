/*
 * Month calendar dialog that keeps a scrollable calendar, a row of month tabs and a year label in
 * step, and reports day clicks and month changes to a listener. The constructor builds the window
 * and views, then creates one tab per month with the current month selected. Scrolling the
 * calendar updates the labels and selects the matching tab. Selecting a tab shows that month in
 * the year the label holds. The first show reports the starting month once, and callers can set
 * event dots, a selected date and a loading overlay.
 */
package com.pellavio.tablenow.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavio.tablenow.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.CalendarDayEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDialog extends Dialog implements CompactCalendarView.CompactCalendarViewListener, TabLayout.OnTabSelectedListener {
    private TextView tvMonthYear;
    private CompactCalendarView calendarView;
    private TabLayout tabLayout;
    private TextView tvYear;
    private List<MonthItem> monthItems;
    private View loadingPanel;
    /**
     * Runs the delayed tab scroll; onStop drops any callback still pending.
     */
    private Handler handler = new Handler();
    /**
     * Lets show() send the initial month callback only once per dialog instance.
     */
    private boolean isFirstShow = true;
    CalendarDialogListener listener;

    public CalendarDialog(Context context, CalendarDialogListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.tn_dialog_calender);
        initWindow();
        // initView needs the content view set first, and initHeaderMonth needs the tabLayout and
        // tvYear that initView binds.
        initView();
        // Calendar.MONTH is zero-based, so it matches the tab index directly.
        int indexSelectedMonth = Calendar.getInstance().get(Calendar.MONTH);
        initHeaderMonth(indexSelectedMonth);
    }

    /**
     * Fills the year label first and then builds the header text from it. For example, month index
     * 2 takes the third short month name followed by the year. onTabSelected later parses this
     * label, so it must hold only the year digits.
     */
    private void updateUIYearMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        tvYear.setText(String.valueOf(year));
        tvMonthYear.setText(String.format("%s, %s", monthItems.get(month).text, tvYear.getText().toString()));
    }

    private void initHeaderMonth(int indexSelectedMonth) {
        List<MonthItem> monthList = new ArrayList<>();
        String[] arrMonth = getContext().getResources().getStringArray(R.array.array_month_of_year_short);
        // Needs at least 12 entries in the short-month array. Each index i serves as both the tab
        // position and the month later passed to showMonth.
        for (int i = 0; i < 12; i++) {
            MonthItem monthItem = new MonthItem();
            monthItem.month = i;
            monthItem.text = arrMonth[i];
            monthList.add(monthItem);
        }
        setMonthItems(monthList, indexSelectedMonth);
    }

    private void initWindow() {
        DeviceUtils screenSize = DeviceUtils.getInstance().getScreenSize();
        // Width is 95% of screen width, and height is 4/3 of that screen width rather than of
        // screen height. A 1080 width gives 1026 by 1440.
        int screenWidth = (int) (screenSize.screenWidth * 0.95);
        int screenHeight = (screenSize.screenWidth * 4) / 3;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().width = screenWidth;
        getWindow().getAttributes().height = screenHeight;
    }

    private void initView() {
        loadingPanel = findViewById(R.id.loadingPanel);
        tvMonthYear = (TextView) findViewById(R.id.tvMonthYear);
        calendarView = (CompactCalendarView) findViewById(R.id.calendarView);
        String[] dayOfWeek = getContext().getResources().getStringArray(R.array.array_date_of_week_short);
        calendarView.setDayColumnNames(dayOfWeek);
        calendarView.drawSmallIndicatorForEvents(true);
        calendarView.setListener(this);
        calendarView.shouldScrollMonth(true);
        calendarView.setEnableScroll(true);
        tabLayout = (TabLayout) findViewById(R.id.llMonth);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setOnTabSelectedListener(this);
        tvYear = (TextView) findViewById(R.id.tvYear);
    }

    private void setMonthItems(List<MonthItem> monthItems, int indexSelected) {
        tabLayout.removeAllTabs();
        // monthItems is stored before the tabs exist because onTabSelected looks items up by tab
        // position.
        this.monthItems = monthItems;
        tabLayout.removeAllTabs();
        for (MonthItem item : monthItems) {
            addMonthItemView(item);
        }
        // The year label must be set before a tab is selected, since selection runs onTabSelected,
        // which parses it.
        updateUIYearMonth(Calendar.getInstance().getTime());
        updateUiSelectMonth(indexSelected);
    }

    private void updateUiSelectMonth(int indexSelected) {
        if (indexSelected >= 0 && indexSelected < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(indexSelected);
            if (tab != null) {
                tab.select();
                // Scrolls the tab strip to the tab 500 ms later; the callback is dropped if the
                // dialog stops first.
                handler.postDelayed(() -> tabLayout.setScrollPosition(indexSelected, 0, true), 500);
            }
        }
    }

    private void addMonthItemView(MonthItem item) {
        TextView timeItem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tn_item_month, null);
        timeItem.setText(item.text);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(timeItem);
        // Passing false adds the tab unselected, so building the tabs fires no onTabSelected.
        tabLayout.addTab(tab, false);
    }

    /**
     * Replaces all events, whereas addEventList only appends to those already shown.
     */
    public void setEventList(List<Long> listTimeEvent) {
        calendarView.clearEvent();
        addEventList(listTimeEvent);
    }

    public void addEventList(List<Long> listTimeEvent) {
        // A null or empty list adds nothing. Otherwise each timestamp becomes one event dot, all
        // in the same opaque red.
        if (!ValidUtil.isListEmpty(listTimeEvent)) {
            List<CalendarDayEvent> events = new ArrayList<>();
            int colorEventNode = Color.argb(255, 246, 0, 18);
            for (long anArrTimeEvent : listTimeEvent) {
                CalendarDayEvent event = new CalendarDayEvent(anArrTimeEvent, colorEventNode);
                events.add(event);
            }
            calendarView.addEvents(events);
        }
    }

    public void setCurrentSelectedDate(Date date) {
        if (calendarView != null && date != null) {
            calendarView.setCurrentSelectedDate(date);
        }
    }

    public CalendarDialogListener getListener() {
        return listener;
    }

    public void setListener(CalendarDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDayClick(Date dateClicked) {
        if (listener != null) {
            listener.onDaySelected(dateClicked);
        }
    }

    /**
     * Scrolling to month index 4 updates the header and selects tab 4. That selection calls
     * showMonth through onTabSelected only if tab 4 was not already selected. The listener is
     * notified afterwards.
     */
    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        updateUIYearMonth(firstDayOfNewMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDayOfNewMonth);
        int month = calendar.get(Calendar.MONTH);
        updateUiSelectMonth(month);
        if (listener != null) {
            listener.onMonthChange(firstDayOfNewMonth);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        // The year comes from the label, so a tab shows its month in the year last displayed, not
        // necessarily the current year.
        int year = NumberParseUtils.newInstance().parseInt(tvYear.getText().toString());
        MonthItem monthItem = monthItems.get(pos);
        calendarView.showMonth(monthItem.month, year);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show() {
        super.show();
        if (isFirstShow) {
            isFirstShow = false;
            // Reports the calendar's current month as if the user had scrolled to it, on the first
            // show only.
            onMonthScroll(calendarView.getFirstDayOfCurrentMonth());
        }
    }

    public static class MonthItem {
        /**
         * Zero-based month index, the same numbering as Calendar.MONTH.
         */
        int month;
        String text;
    }

    public interface CalendarDialogListener {
        public void onDaySelected(Date dateClicked);
        public void onMonthChange(Date firstDayOfNewMonth);
    }

    public void showLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingPanel.setVisibility(View.GONE);
    }
}
