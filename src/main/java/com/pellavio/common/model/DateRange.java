package com.pellavio.common.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;

import java.io.Serializable;
import java.util.Date;

/**
 * The dates between which something (an e-coupon program) is valid.
 */
public class DateRange implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Handler COUNTDOWN_HANDLER = new Handler(Looper.getMainLooper());

    private String fromStr;
    private Date from;
    private String toStr;
    private Date to;

    public void setFromStr(String fromStr) {
        this.fromStr = fromStr;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public String getToStr() {
        return toStr;
    }

    public void setToStr(String toStr) {
        this.toStr = toStr;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    /**
     * Whether now lies between the start and the end of the range.
     */
    public boolean isCurrentDateValid() {
        long now = System.currentTimeMillis();
        return from != null && to != null && from.getTime() <= now && now <= to.getTime();
    }

    /**
     * Whole days from now until the range starts, as text; "0" once it has started.
     */
    public String getIntervalFromDay() {
        if (from == null) {
            return "0";
        }
        long millis = from.getTime() - System.currentTimeMillis();
        return String.valueOf(millis > 0 ? millis / (24L * 60 * 60 * 1000) : 0);
    }

    /**
     * Shows in textView the time left until the range ends, in the given format, and counts it
     * down every second while the view is shown, stopping at zero.
     */
    public void getIntervalDay(Context context, final TextView textView, final PeriodFormatter formatter) {
        if (textView == null || to == null) {
            return;
        }
        final Handler handler = COUNTDOWN_HANDLER;
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                long left = Math.max(0, to.getTime() - System.currentTimeMillis());
                textView.setText(formatter.print(new Period(left)));
                if (left > 0 && textView.getWindowToken() != null) {
                    handler.postAtTime(this, textView, SystemClock.uptimeMillis() + 1000);
                }
            }
        };
        handler.removeCallbacksAndMessages(textView);
        tick.run();
        handler.postAtTime(tick, textView, SystemClock.uptimeMillis() + 1000);
    }
}
