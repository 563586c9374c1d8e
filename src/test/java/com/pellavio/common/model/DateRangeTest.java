package com.pellavio.common.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

/**
 * An e-coupon's time left, in the hours:minutes:seconds format of My e-coupons
 * (MyECouponFragment), keeps its days as hours.
 */
@RunWith(RobolectricTestRunner.class)
public class DateRangeTest {

    @Test
    public void theTimeLeftKeepsItsDays() {
        PeriodFormatter formatTime = new PeriodFormatterBuilder()
                .appendHours().printZeroIfSupported().minimumPrintedDigits(2).appendSeparator(":")
                .appendMinutes().printZeroIfSupported().minimumPrintedDigits(2).appendSeparator(":")
                .appendSeconds().printZeroIfSupported().minimumPrintedDigits(2)
                .toFormatter();
        DateRange dateRange = new DateRange();
        dateRange.setTo(new Date(System.currentTimeMillis() + ((3 * 24 + 5) * 60 + 30) * 60 * 1000L + 30000));
        TextView textView = new TextView(RuntimeEnvironment.getApplication());

        dateRange.getIntervalDay(textView.getContext(), textView, formatTime);

        assertEquals("77:30", textView.getText().toString().substring(0, 5));
    }

    @Test
    public void aRecycledRowCountsDownOnlyItsNewRange() {
        PeriodFormatter formatHours = new PeriodFormatterBuilder().appendHours().toFormatter();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView textView = new TextView(activity);
        activity.setContentView(textView);
        DateRange first = new DateRange();
        first.setTo(new Date(System.currentTimeMillis() + (2 * 60 + 30) * 60 * 1000L));
        DateRange second = new DateRange();
        second.setTo(new Date(System.currentTimeMillis() + (5 * 60 + 30) * 60 * 1000L));

        first.getIntervalDay(activity, textView, formatHours);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        second.getIntervalDay(activity, textView, formatHours);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("5", textView.getText().toString());
    }
}
