package com.pellavio.ui.functions.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

    @Test
    public void aTopBookingCardShowsOnlyItsOwnPlacesTag() throws Exception {
        StringBuilder places = new StringBuilder("<response TotalCount=\"16\">");
        for (int i = 1; i <= 16; i++) {
            // the first eight places tag their deal -10%, the last eight have a deal with no tag
            places.append("<item Id=\"").append(1100 + i).append("\"><Name>Place ").append(i).append("</Name>")
                    .append("<TableBooking TotalCount=\"1\"><Deal Id=\"").append(600 + i).append("\"><Title>Free dessert</Title>")
                    .append(i <= 8 ? "<Tag>-10%</Tag>" : "").append("</Deal></TableBooking></item>");
        }
        places.append("</response>");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("/restaurant/tablenow/browse") ? places.toString() : "<response/>");
            }
        });
        FragmentActivity reservation = Robolectric.buildActivity(ListPlaceSupportBookingActivity.class).setup().get();
        finishWork();
        reservation.findViewById(R.id.tabTopBooking).performClick();
        finishWork();

        View topBookings = null;
        for (Fragment tab : reservation.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ListTopBookingFragment) {
                topBookings = tab.getView();
            }
        }
        RecyclerView list = topBookings.findViewById(com.pellavio.login.R.id.recycler_view);
        // scrolled down past the tagged places, their cards are used again for the places below
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 100);
            finishWork();
        }

        int untagged = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            for (int n = 9; n <= 16; n++) {
                if (shows(card, "Place " + n)) {
                    assertFalse("Place " + n, shows(card, "-10%"));
                    untagged++;
                }
            }
        }
        assertTrue(untagged > 0);
    }
}
