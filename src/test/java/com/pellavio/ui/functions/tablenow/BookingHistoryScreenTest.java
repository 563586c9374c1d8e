package com.pellavio.ui.functions.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.dialogs.CalendarDialog;
import com.pellavio.tablenow.functions.submitbooking.SubmitBookingActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account's booking history lists the user's bookings, each row with its place, time and
 * status.
 */
@Config(shadows = ShadowXmlParse.class)
public class BookingHistoryScreenTest extends LoggedInUserTest {

    @Test
    public void aBookingShowsWithItsDayAndStatus() throws Exception {
        // The app's language is English here (an earlier test may have left Indonesian).
        Locale.setDefault(Locale.ENGLISH);
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\"><booking Id=\"1\"><Code>TB1</Code>"
                + "<Res Id=\"1003\"><Name>Sushi Tei Plaza</Name></Res><DateTime>2026-12-14 12:00:00</DateTime>"
                + "<Person>4</Person><Child>0</Child><Status Code=\"received\">Received</Status></booking></response>"));

        View screen = Robolectric.buildActivity(ListBookingHistoryActivity.class).setup().get().getWindow().getDecorView();
        finishWork();

        View row = ((RecyclerView) screen.findViewById(com.pellavio.base.R.id.recycler_view)).getChildAt(0);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Sushi Tei Plaza", ((TextView) row.findViewById(R.id.text_res_name)).getText().toString());
        assertEquals("Received", ((TextView) row.findViewById(R.id.text_booking_status)).getText().toString());
        assertEquals("Monday\n14/12/2026", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
    }

    @Test
    public void theBarNamesTheBookingsNotThePlaces() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"0\"/>"));
        ListBookingHistoryActivity history = Robolectric.buildActivity(ListBookingHistoryActivity.class).setup().get();
        finishWork();

        assertEquals("Reservation", history.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void editOpensTheFormOnTheBookingsOwnDayAndHour() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 4);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
        String booking = "<response TotalCount=\"1\"><booking Id=\"1\"><Code>TB1</Code>"
                + "<Res Id=\"1001\"><Name>Sate Khas Senayan Menteng</Name></Res><DateTime>" + date + " 19:30:00</DateTime>"
                + "<Person>3</Person><Child>1</Child><Status Code=\"received\">Received</Status></booking></response>";
        // the deal as beginEdit gives it: the booking's day and hour its valid one
        String deal = "<response><TableBooking><Deal Id=\"501\"><Title>20% off the whole bill</Title>"
                + "<Constraint><MaxAdult>20</MaxAdult><MaxChildren>10</MaxChildren><Valid><FixDays><FixDay><Date>" + date
                + "</Date><Time><Hour><From>19:30:00</From><To>19:30:00</To><Step>30m</Step></Hour></Time></FixDay>"
                + "</FixDays></Valid></Constraint></Deal></TableBooking></response>";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/api/book/1/beginEdit") ? deal : booking);
            }
        });
        Activity history = Robolectric.buildActivity(ListBookingHistoryActivity.class).setup().get();
        finishWork();

        View row = ((RecyclerView) history.findViewById(com.pellavio.base.R.id.recycler_view)).getChildAt(0);
        row.findViewById(R.id.btn_edit).performClick();
        finishWork();

        Intent opened = shadowOf(history).getNextStartedActivity();
        View form = Robolectric.buildActivity(SubmitBookingActivity.class, opened).setup().get().getWindow().getDecorView();
        assertEquals(date, ((TextView) form.findViewById(R.id.btn_pick_date)).getText().toString());
        assertEquals("19:30", ((TextView) form.findViewById(R.id.btn_pick_time)).getText().toString());
    }

    @Test
    public void theDayFilterOpensItsCalendarFromTheHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"0\"/>"));
        Activity history = Robolectric.buildActivity(ListBookingHistoryActivity.class).setup().get();
        finishWork();

        View calendar = history.findViewById(R.id.ivCalender);
        assertTrue(calendar.isShown());
        calendar.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalendarDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
