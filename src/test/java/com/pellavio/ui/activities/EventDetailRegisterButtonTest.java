package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * An event's detail: its Register button carries the word that the screen gives it (Registered
 * once the user has registered), and no other.
 */
@Config(shadows = ShadowXmlParse.class)
public class EventDetailRegisterButtonTest extends LoggedInUserTest {

    @Test
    public void aRegisteredEventsButtonReadsRegistered() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setBody("<response><event id=\"501\"><title>Satay night</title>"
                + "<date>2027-01-16 18:30:00</date><description>Satay</description>"
                + "<photo id=\"100101\"><img width=\"640\" height=\"480\">http://127.0.0.1/media/photo/100101.jpg</img></photo>"
                + "<res id=\"1001\"><name>Sate Khas Senayan Menteng</name><address>Jl. Kebon Sirih 31A</address></res>"
                + "<userregister>1</userregister><ReviewRequired>0</ReviewRequired><registered>1</registered></event></response>"));
        try {
            Intent intent = new Intent().putExtra("eventId", "501");
            EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
            View button = detail.findViewById(R.id.btnRegister);
            // The event is read on the platform's thread pool.
            for (int wait = 0; wait < 50 && !shows(button, "Registered"); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals("/api/event/501", server.takeRequest().getPath());
            assertTrue(shows(button, "Registered"));
            assertFalse(shows(button, "Register"));
            assertFalse(button.isEnabled());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
