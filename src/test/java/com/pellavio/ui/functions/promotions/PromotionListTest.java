package com.pellavio.ui.functions.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.promotions.model.PromotionAndEvent;
import com.pellavio.ui.functions.promotions.response.PromotionAndEventResponse;
import com.pellavio.ui.functions.promotions.tasks.BrowLatestPromotionTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The home's promotions list (PromotionInteractor's BrowLatestPromotionTask): the city's running
 * promotions in the sort picked, each with its place and dates.
 */
@Config(shadows = ShadowXmlParse.class)
public class PromotionListTest extends LoggedInUserTest {

    @Test
    public void theListAsksByCityAndSortAndReadsEachPromotionsPlace() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"1\" NextItemId=\"1\">"
                + "<Promotion Id=\"702\"><title>Second kopi susu free before 10 am</title>"
                + "<startdate>2026-12-08 00:00:00</startdate><enddate>2026-12-31 10:00:00</enddate>"
                + "<shortdesc>Mornings only.</shortdesc><Views TotalCount=\"121\"/>"
                + "<Res Id=\"1004\"><Name>Kopi Kenangan Tanah Abang</Name><Address>Jl. KH Mas Mansyur 121</Address></Res>"
                + "</Promotion></response>"));

        PromotionAndEventResponse response = run(new BrowLatestPromotionTask(screen, "300", "1", null, "popular", null, null, null));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/promotion/browse/latest?city=300&CategoryGroup=1&requestCount=20&sort=popular&lat=null&long=null",
                sent.getPath());
        assertEquals(2, response.getTotalCount());
        PromotionAndEvent promotion = response.getPromotionAndEvents().get(0);
        assertEquals("702", promotion.getId());
        assertEquals("Kopi Kenangan Tanah Abang", promotion.getResName());
        assertEquals("1004", promotion.getResId());
        assertEquals("2026-12-31 10:00:00", promotion.getEndDate());
        assertEquals(121, promotion.getViewCount());
    }

    @Test
    public void theMoreMenusPromotionsScreenListsItsFirstPage() throws Exception {
        // This screen puts its app bar in the place of the sort header.
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">"
                + "<Promotion Id=\"701\"><title>Sate for two, one price</title>"
                + "<startdate>2026-12-01 00:00:00</startdate><enddate>2026-12-31 22:00:00</enddate>"
                + "<Res Id=\"1003\"><Name>Sate Khas Senayan Menteng</Name></Res>"
                + "</Promotion></response>"));

        PromotionAndEventsActivity promotions = Robolectric.buildActivity(PromotionAndEventsActivity.class).setup().visible().get();
        View page = promotions.getWindow().getDecorView();
        for (int wait = 0; wait < 50 && !shows(page, "Sate for two, one price"); wait++) {
            Thread.sleep(100);
            finishWork();
        }

        assertTrue(shows(page, "Sate for two, one price"));
    }
}
