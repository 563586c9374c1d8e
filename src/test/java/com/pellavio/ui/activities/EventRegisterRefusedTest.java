package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * An event's registration (EventRegisterCompatActivity's request) from a user with fewer reviews
 * than the event asks: the refusal carries the title and message that the screen's dialog shows.
 */
@Config(shadows = ShadowXmlParse.class)
public class EventRegisterRefusedTest extends LoggedInUserTest {

    @Test
    public void aRegistrationWithTooFewReviewsIsRefusedWithTheServersMessage() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(403).setBody("<response><Code>403</Code><title>Event</title>"
                + "<msg>This event is for members with 3 reviews; you have written 0.</msg></response>"));

        CloudResponse result = CloudService.sendRegister("502", "1001", "Lan", "Nguyen", "0901234567",
                "lan@pellavio.test", "Jl. Cikini Raya 12", "300", "19");

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/event/502/register", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<FirstName>Lan</FirstName>"));
        assertEquals(403, result.getHttpCode());
        assertEquals("Event", result.getErrorTitle());
        assertEquals("This event is for members with 3 reviews; you have written 0.", result.getErrorMsg());
    }
}
