package com.pellavio.ui.functions.tablenow;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.tablenow.R;

import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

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
}
