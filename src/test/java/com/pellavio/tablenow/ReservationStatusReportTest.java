package com.pellavio.tablenow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.tablenow.functions.reservationstatus.ReservationStatusActivity;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.tasks.GetUpComingBookingTask;
import com.pellavio.tablenow.tasks.ReportBookingTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The booking status screen of a completed booking: its last step offers Report, which opens the
 * report of the booking.
 */
@Config(shadows = ShadowXmlParse.class)
public class ReservationStatusReportTest extends LoggedInUserTest {

    private static final String COMPLETED = "<response><booking Id=\"1\"><Code>TB1</Code>"
            + "<Res Id=\"1001\"><Name>Sate Khas Senayan Menteng</Name><Addr>Jl. Kebon Sirih 31A</Addr>"
            + "<Photo Id=\"100101\"><Img Width=\"640\" Height=\"480\">/media/photo/100101.jpg</Img></Photo></Res>"
            + "<DateTime>2026-12-06 19:00:00</DateTime><Date>2026-12-06</Date><Time>19:00:00</Time><Person>4</Person>"
            + "<Status Code=\"completed\">Completed</Status></booking></response>";

    /** The status screen of the booking in answer (the upcoming booking's call, then the status screen's), once it shows text. */
    private View statusPage(String answer, String text) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        Booking booking = run(new GetUpComingBookingTask(screen, null)).getBooking();
        server.enqueue(new MockResponse().setBody(answer));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationStatusActivity.class);
        intent.putExtra(Constants.EXTRA_BOOKING, booking);
        View page = Robolectric.buildActivity(ReservationStatusActivity.class, intent)
                .setup().visible().get().getWindow().getDecorView();
        // The booking's status is read on the platform's thread pool.
        for (int wait = 0; wait < 50 && !shows(page, text); wait++) {
            Thread.sleep(100);
            finishWork();
        }
        return page;
    }

    @Test
    public void aCompletedBookingsLastStepOffersReport() throws Exception {
        View page = statusPage(COMPLETED, "Report");

        assertTrue(shows(page, "Completed"));
        assertTrue(shows(page, "Report"));
    }

    @Test
    public void aBookingWhosePlaceHasNoPhotoShowsItsStatus() throws Exception {
        String noPhoto = COMPLETED.replaceAll("<Photo.*</Photo>", "");
        View page = statusPage(noPhoto, "Completed");

        assertTrue(shows(page, "Completed"));
    }

    @Test
    public void aReportsNoteWithAnAmpersandIsSentAsText() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        run(new ReportBookingTask(screen, "1", "Cold soup & late", null));

        RecordedRequest sent = server.takeRequest();
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<Note>Cold soup &amp; late</Note>"));
    }
}
