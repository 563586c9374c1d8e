package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.tasks.GetUpComingBookingTask;
import com.pellavio.tablenow.utils.TNFoodyAction;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The booking status screen (the place page's coming booking): the booking goes to the screen in
 * its intent, which a device parcels on startActivity, so the booking and its place must parcel.
 */
@Config(shadows = ShadowXmlParse.class)
public class ReservationStatusIntentTest extends LoggedInUserTest {

    @Test
    public void theComingBookingWithItsPlaceCrossesToTheStatusScreenInAParcel() {
        server.enqueue(new MockResponse().setBody("<response><booking Id=\"7\"><Code>TB7</Code>"
                + "<Res Id=\"1003\"><Name>Sushi Tei Plaza</Name><Addr>Jl. MH Thamrin 28</Addr><City Id=\"300\"/></Res>"
                + "<Date>2026-12-20</Date><Time>19:00</Time><Person>2</Person><Status Code=\"received\">Received</Status>"
                + "</booking></response>"));
        Booking booking = run(new GetUpComingBookingTask(screen, null)).getBooking();

        TNFoodyAction.openReservationStatus(screen, booking);
        Intent started = shadowOf(screen).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        try {
            started.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Booking received = (Booking) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra(Constants.EXTRA_BOOKING);

            assertEquals("TB7", received.getCode());
            assertEquals("Sushi Tei Plaza", received.getRes().getName());
            assertEquals("300", received.getRes().getCity().getId());
        } finally {
            parcel.recycle();
        }
    }
}
