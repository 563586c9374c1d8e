package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.tablenow.functions.history.CheckEditReservationTask;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.tasks.EditBookingTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Editing a booking from the history: the Edit button's check gives the booked deal's limits for
 * the edit screen, and saving posts the party and note and reads the booking back as edited.
 */
@Config(shadows = ShadowXmlParse.class)
public class EditBookingTaskTest extends LoggedInUserTest {

    @Test
    public void theCheckGivesTheDealAndSavingPostsThePartyAndReadsTheEditedBooking() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><TableBooking><Deal Id=\"502\"><Title>10% off lunch</Title>"
                + "<Constraint><MaxAdult>8</MaxAdult><MaxChildren>4</MaxChildren></Constraint></Deal></TableBooking></response>"));
        server.enqueue(new MockResponse().setBody("<response><booking Id=\"1\"><Code>TB1</Code><Person>6</Person>"
                + "<Child>1</Child><Note>By the window</Note><Status Code=\"edited\">Edited</Status></booking></response>"));

        TableBookingResponse check = run(new CheckEditReservationTask(screen, "1", null));
        BookingResponse edited = run(new EditBookingTask(screen, "1", 6, 1, "By the window", null));

        RecordedRequest sentCheck = server.takeRequest();
        assertEquals("GET /api/book/1/beginEdit", sentCheck.getMethod() + " " + sentCheck.getPath());
        assertEquals("tok-lan-1001", sentCheck.getHeader("X-Foody-User-Token"));
        assertEquals("502", check.getDeal().getId());
        assertEquals(8, check.getDeal().getConstraint().getMaxAdult());
        RecordedRequest sentEdit = server.takeRequest();
        assertEquals("POST /api/book/1/edit", sentEdit.getMethod() + " " + sentEdit.getPath());
        String body = sentEdit.getBody().readUtf8();
        assertTrue(body, body.contains("<Person>6</Person><Child>1</Child><Note>By the window</Note>"));
        assertEquals(6, edited.getBooking().getPersonCount());
        assertTrue(edited.getBooking().statusOrderIs(Booking.STATUS_EDITED));
    }

    @Test
    public void theChecksDealKeepsItsTitleApartFromItsText() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><TableBooking><Deal Id=\"502\"><Title>10% off lunch</Title>"
                + "<Text>Mon to Fri, 11:00 to 14:00</Text></Deal></TableBooking></response>"));

        TableBookingResponse check = run(new CheckEditReservationTask(screen, "1", null));

        assertEquals("10% off lunch", check.getDeal().getTitle());
        assertEquals("Mon to Fri, 11:00 to 14:00", check.getDeal().getOfferText());
    }
}
