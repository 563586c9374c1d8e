package com.pellavio.ui.functions.post.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;
import com.pellavio.common.model.Checkin;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.GetCheckInDetailTask;
import com.pellavio.ui.tasks.GetCheckInIdTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A check-in with a note from a place page, as PostCheckInCompatActivity posts it, then its detail
 * as the check-in screen reads it.
 */
@Config(shadows = ShadowXmlParse.class)
public class CheckInTest extends LoggedInUserTest {

    @Test
    public void aCheckInWithANoteIsReadBackWithItsPlace() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><checkin id=\"1\"/><activity id=\"1\"/></response>"));
        server.enqueue(new MockResponse().setBody("<response><checkin id=\"1\" resId=\"1004\" type=\"checkin\">"
                + "<text>Quiet corner</text><date>2026-12-13 10:00:00</date><user id=\"1001\" status=\"active\"><name>Lan Nguyen</name></user>"
                + "<Res Id=\"1004\"><Name>Kopi Kenangan</Name><Address>Jl. Abang 1</Address></Res>"
                + "<photos totalcount=\"0\"/><likes totalcount=\"0\"/><comments totalcount=\"0\"/></checkin></response>"));

        PostRestaurantCheckInResponse posted = run(new GetCheckInIdTask(screen, "1004", "Quiet corner", false, false, null));
        Checkin checkin = run(new GetCheckInDetailTask(screen, posted.getCheckinId())).getCheckin();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/restaurant/1004/action", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body.contains("<Action>checkin</Action>") && body.contains("<Text>Quiet corner</Text>"));
        assertEquals("/api/checkin/1", server.takeRequest().getPath());
        assertEquals("Quiet corner", checkin.getContent());
        assertEquals("Kopi Kenangan", checkin.getRestaurant().getName());
        assertEquals("Lan Nguyen", checkin.getUser().getDisplayName());
    }
}
