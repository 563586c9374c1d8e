package com.pellavio.ui.functions.microsite.loader;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A place page after a user reviewed the place and checked in there (PlaceLoader): the page reads
 * its reviews by rating and its check-in count.
 */
@Config(shadows = ShadowXmlParse.class)
public class PlaceCountsTest extends LoggedInUserTest {

    @Test
    public void aReviewedPlaceWithACheckInReadsItsCounts() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><res id=\"1003\"><name>Sushi Tei Plaza</name>"
                + "<ratings><avg>8.5</avg><ExelReviews totalCount=\"2\"/><goodReviews totalCount=\"1\"/></ratings>"
                + "<reviews totalcount=\"3\"><review Id=\"19\" ResId=\"1003\" id=\"19\"><title>Fresh salmon</title>"
                + "<ratings><position>9</position><price>7</price><food>9</food><service>8</service><space>8</space>"
                + "<avg>8.2</avg></ratings></review></reviews><checkin totalcount=\"1\"/></res></response>"));

        Restaurant place = run(new PlaceLoader(screen, "1003")).getRestaurant();

        assertEquals("/api/place/1003", server.takeRequest().getPath());
        assertEquals(3, place.getReviewCount());
        assertEquals("2", place.getExelReviewCount());
        assertEquals(1, place.getCheckinCount());
    }
}
