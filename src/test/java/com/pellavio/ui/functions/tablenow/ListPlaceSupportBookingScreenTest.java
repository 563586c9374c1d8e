package com.pellavio.ui.functions.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The reservation screen (Booking history's ADD) lists the places that take bookings in both its
 * tabs, Featured and Top bookings.
 */
@Config(shadows = ShadowXmlParse.class)
public class ListPlaceSupportBookingScreenTest extends LoggedInUserTest {

    @Test
    public void bothTabsListABookablePlace() throws Exception {
        String places = "<response TotalCount=\"1\"><item Id=\"1003\"><Name>Sushi Tei Plaza</Name><Operating Color=\"#2ecc71\">Open now</Operating>"
                + "<TableBooking TotalCount=\"1\"><Deal Id=\"502\"><Title>Free dessert</Title><Tag>-10%</Tag></Deal></TableBooking></item></response>";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("/restaurant/tablenow/browse") ? places : "<response/>");
            }
        });
        FragmentActivity reservation = Robolectric.buildActivity(ListPlaceSupportBookingActivity.class).setup().get();
        finishWork();
        // the Top bookings tab loads its list when it is shown
        reservation.findViewById(R.id.tabTopBooking).performClick();
        finishWork();

        int tabs = 0;
        for (Fragment tab : reservation.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ListPlaceSupportBookingFragment || tab instanceof ListTopBookingFragment) {
                assertTrue(tab.getClass().getSimpleName(), shows(tab.getView(), "Sushi Tei Plaza"));
                tabs++;
            }
        }
        assertEquals(2, tabs);
    }
}
