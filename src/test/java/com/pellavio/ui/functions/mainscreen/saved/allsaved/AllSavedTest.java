package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The Saved tab's All list as its presenter asks for it: the user's saved places of the city, by day.
 */
@Config(shadows = ShadowXmlParse.class)
public class AllSavedTest extends LoggedInUserTest {

    @Test
    public void theSavedPlacesOfTheCityComeByDayWithTheirCollection() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><Day date=\"2026-10-02\">"
                + "<SavedAction><Type>place</Type><Date>2026-10-02 09:00:00</Date><Object Id=\"1004\"><Name>Kopi Kenangan</Name>"
                + "<Address>Jl. KH Mas Mansyur 121</Address></Object><Collections TotalCount=\"1\"><Collection Id=\"1\">"
                + "<Name>Coffee to try</Name></Collection></Collections></SavedAction></Day></response>"));

        AllSavedResponse saved = run(new GetUserAllSavedTask(screen, "300", null));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/saved?cityId=300", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals("2026-10-02", saved.getSavedModels().get(0).getDate());
        SavedAction place = saved.getSavedModels().get(0).getSavedActions().get(0);
        assertTrue(place.isPlace());
        assertEquals("1004", place.getObId());
        assertEquals(1, place.getTotalSavedCollection());
        assertEquals("Coffee to try", place.getCollectionSavedName());
    }
}
