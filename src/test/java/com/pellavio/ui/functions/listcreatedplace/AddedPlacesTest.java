package com.pellavio.ui.functions.listcreatedplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.SuggestPlaceListResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.listcreatedplace.tasks.SuggestPlacePendingTask;
import com.pellavio.ui.tasks.GetAddNewPlaceResultTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A place that the user adds, then the user's pending places, as the added places screen
 * (CreatedPlaceCompatActivity) lists them.
 */
@Config(shadows = ShadowXmlParse.class)
public class AddedPlacesTest extends LoggedInUserTest {

    @Test
    public void aNewPlaceIsListedAmongThePendingOnes() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><res id=\"1007\" AlbumId=\"10071\"/></response>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><item id=\"1007\">"
                + "<name>Warung Biru</name><address>Jl. Kemang 9</address><status>0</status></item></response>"));
        Restaurant place = new Restaurant();
        place.setName("Warung Biru");
        place.setAddress("Jl. Kemang 9");

        PostNewRestaurantResponse added = run(new GetAddNewPlaceResultTask(screen, place, false, null));
        SuggestPlaceListResponse pending = run(new SuggestPlacePendingTask(screen, null, "1001", null));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/restaurant/newInfo", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<Name>Warung Biru</Name>"));
        assertEquals("1007", added.getRestaurantId());
        assertTrue(server.takeRequest().getPath().startsWith("/api/user/1001/restaurant/suggest?"));
        assertEquals("Warung Biru", pending.getListSuggestPlace().get(0).getName());
    }
}
