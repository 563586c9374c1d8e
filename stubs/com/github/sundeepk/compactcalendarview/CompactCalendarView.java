// Stand-in for CompactCalendarView (the served 1.8.3 lacks members the app calls): a month grid with event marks.
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.CalendarDayEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One month at a time, weeks starting on Monday, under a row of day column names. A tap selects a
 * day and reports it; a sideways swipe (when scrolling is on) moves a month and reports the new
 * month's first day. Days with events get a dot in each event's colour (or a filled circle when
 * small indicators are off).
 */
public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private static final int ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;
    private final Map<Long, List<CalendarDayEvent>> eventsByDay = new HashMap<>();
    private final Calendar month = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private String[] dayColumnNames = {"M", "T", "W", "T", "F", "S", "S"};
    private boolean smallIndicators;
    private boolean scrollMonth = true;
    private boolean scrollEnabled = true;
    private CompactCalendarViewListener listener;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        toMonthStart(month);
        toDayStart(selected);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    selected = day;
                    invalidate();
                    if (listener != null) {
                        listener.onDayClick(day.getTime());
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!scrollMonth || !scrollEnabled || e1 == null
                        || Math.abs(e2.getX() - e1.getX()) < getWidth() / 6f
                        || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                moveMonth(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    /** Seven names, Monday first. */
    public void setDayColumnNames(String[] dayColumnNames) {
        if (dayColumnNames == null || dayColumnNames.length != 7) {
            throw new IllegalArgumentException("Column names must have exactly seven entries");
        }
        this.dayColumnNames = dayColumnNames;
        invalidate();
    }

    public void drawSmallIndicatorForEvents(boolean small) {
        smallIndicators = small;
        invalidate();
    }

    public void shouldScrollMonth(boolean scroll) {
        scrollMonth = scroll;
    }

    public void setEnableScroll(boolean enable) {
        scrollEnabled = enable;
    }

    public void addEvents(List<CalendarDayEvent> events) {
        for (CalendarDayEvent event : events) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(event.getTimeInMillis());
            toDayStart(day);
            List<CalendarDayEvent> list = eventsByDay.get(day.getTimeInMillis());
            if (list == null) {
                list = new ArrayList<>();
                eventsByDay.put(day.getTimeInMillis(), list);
            }
            list.add(event);
        }
        invalidate();
    }

    /** Removes every event. */
    public void clearEvent() {
        eventsByDay.clear();
        invalidate();
    }

    /** Selects the day and shows its month. */
    public void setCurrentSelectedDate(Date date) {
        selected = Calendar.getInstance();
        selected.setTime(date);
        toDayStart(selected);
        month.setTime(date);
        toMonthStart(month);
        invalidate();
    }

    /**
     * Shows the month (0 for January) of the year; when that is another month than the one shown
     * the listener hears of it as of a scroll.
     */
    public void showMonth(int monthOfYear, int year) {
        if (month.get(Calendar.MONTH) == monthOfYear && month.get(Calendar.YEAR) == year) {
            return;
        }
        month.set(year, monthOfYear, 1);
        toMonthStart(month);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(month.getTime());
        }
    }

    public Date getFirstDayOfCurrentMonth() {
        return month.getTime();
    }

    private void moveMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(month.getTime());
        }
    }

    private static void toDayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static void toMonthStart(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        toDayStart(c);
    }

    /** Column of the month's first day, 0 for Monday. */
    private int firstColumn() {
        return (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    private Calendar dayAt(float x, float y) {
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight()) - 1;
        if (column < 0 || column > 6 || row < 0) {
            return null;
        }
        int dayOfMonth = row * 7 + column - firstColumn() + 1;
        if (dayOfMonth < 1 || dayOfMonth > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (ROWS * 40 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cellWidth();
        float ch = cellHeight();
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        float radius = Math.min(cw, ch) * 0.4f;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(dayColumnNames[i], getPaddingLeft() + cw * (i + 0.5f), getPaddingTop() + ch / 2 - textOffset, textPaint);
        }
        Calendar today = Calendar.getInstance();
        toDayStart(today);
        Calendar day = (Calendar) month.clone();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstColumn();
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int index = first + d - 1;
            float cx = getPaddingLeft() + cw * (index % 7 + 0.5f);
            float cy = getPaddingTop() + ch * (index / 7 + 1.5f);
            boolean isSelected = day.getTimeInMillis() == selected.getTimeInMillis();
            boolean isToday = day.getTimeInMillis() == today.getTimeInMillis();
            List<CalendarDayEvent> events = eventsByDay.get(day.getTimeInMillis());
            if (events != null && !smallIndicators) {
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(events.get(0).getColor());
                canvas.drawCircle(cx, cy, radius, shapePaint);
            }
            if (isSelected) {
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(Color.rgb(0, 121, 107));
                canvas.drawCircle(cx, cy, radius, shapePaint);
            } else if (isToday) {
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setStrokeWidth(density);
                shapePaint.setColor(Color.rgb(0, 121, 107));
                canvas.drawCircle(cx, cy, radius, shapePaint);
            }
            textPaint.setColor(isSelected || (events != null && !smallIndicators) ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, textPaint);
            if (events != null && smallIndicators) {
                shapePaint.setStyle(Paint.Style.FILL);
                float dot = 2.5f * density;
                float start = cx - (Math.min(events.size(), 3) - 1) * dot * 1.5f;
                for (int i = 0; i < Math.min(events.size(), 3); i++) {
                    shapePaint.setColor(events.get(i).getColor());
                    canvas.drawCircle(start + i * dot * 3, cy + radius * 0.8f, dot, shapePaint);
                }
            }
        }
    }
}
