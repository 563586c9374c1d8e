package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The e-card history (the e-card screen's top line): the user's scans, each with the place, the
 * date and the discount.
 */
@Config(shadows = ShadowXmlParse.class)
public class ECardHistoryTest extends LoggedInUserTest {

    @Test
    public void historyAsksTheUsersScansAndListsEachPlace() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setBody("<response totalcount=\"1\" resultcount=\"1\">"
                + "<scan id=\"3\"><res id=\"1006\"><name>Sate Hadori Bandung</name></res>"
                + "<date>2026-12-11 20:05:00</date><type>Standard</type><discount>15%</discount></scan></response>"));
        try {
            ECardHistoryActivity history = Robolectric.buildActivity(ECardHistoryActivity.class).setup().visible().get();
            View page = history.getWindow().getDecorView();
            // The history is read on the platform's thread pool.
            for (int wait = 0; wait < 50 && !shows(page, "Sate Hadori Bandung"); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            RecordedRequest sent = server.takeRequest();
            assertEquals("/api/user/1001/scanHistory?requestCount=20&nextItemId=0", sent.getPath());
            assertTrue(shows(page, "Sate Hadori Bandung"));
            assertTrue(shows(page, "11-12-2026 20:05"));
            assertTrue(shows(page, "15%"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    @Test
    public void theLastPageEndsTheHistory() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        // ResultCount counts each page's own scans, as the stand-in gives it: 1 of 2, then the last 1.
        String scan = "<scan id=\"3\"><res id=\"1006\"><name>Sate Hadori Bandung</name></res><date>2026-12-11 20:05:00</date></scan>";
        server.enqueue(new MockResponse().setBody("<response totalcount=\"2\" resultcount=\"1\" nextitemid=\"1\">" + scan + "</response>"));
        for (int page = 0; page < 4; page++) {
            server.enqueue(new MockResponse().setBody("<response totalcount=\"2\" resultcount=\"1\">" + scan + "</response>"));
        }
        try {
            Robolectric.buildActivity(ECardHistoryActivity.class).setup().visible();
            for (int round = 0; round < 5; round++) {
                finishWork();
            }

            assertEquals(2, server.getRequestCount());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    @Test
    public void itsBarNamesTheHistory() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setBody("<response totalcount=\"0\" resultcount=\"0\"/>"));
        try {
            ECardHistoryActivity history = Robolectric.buildActivity(ECardHistoryActivity.class).setup().get();

            assertEquals("E-card usage", ((TextView) history.findViewById(R.id.nav_title)).getText().toString());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
