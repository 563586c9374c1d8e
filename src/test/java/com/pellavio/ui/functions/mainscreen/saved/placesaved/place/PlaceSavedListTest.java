package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The Saved tab's place page (GetUserPlaceSavedTask): the places kept in the user's collections,
 * latest saved first, each with the collection it is in.
 */
@Config(shadows = ShadowXmlParse.class)
public class PlaceSavedListTest extends LoggedInUserTest {

    @Test
    public void bothPlacesOfACollectionAreListedWithTheirCollection() throws Exception {
        server.enqueue(new MockResponse().setBody("<response ResultCount=\"2\" TotalCount=\"2\">"
                + "<Item Id=\"502\"><Name>Kedai Kopi Sabang</Name><Address>Jl. H. Agus Salim 40, Menteng</Address>"
                + "<ratings><avg>8.1</avg><position>8</position></ratings><pos><lat>-6.1855</lat><long>106.8265</long></pos>"
                + "<photo id=\"502\"><img height=\"200\" width=\"200\">http://h/media/delivery/502.jpg</img></photo>"
                + "<Reviews TotalCount=\"0\"/><SavedList TotalCount=\"1\"><List Id=\"2\"><Name>Noodle nights</Name>"
                + "<Type>private</Type></List></SavedList></Item>"
                + "<Item Id=\"1003\"><Name>Sushi Tei Plaza</Name><Address>Jl. MH Thamrin 28, Menteng</Address>"
                + "<ratings><avg>8.5</avg><position>8</position></ratings><pos><lat>-6.1930</lat><long>106.8230</long></pos>"
                + "<photo id=\"100301\"><img height=\"480\" width=\"640\">http://h/media/photo/100301.jpg</img></photo>"
                + "<Reviews TotalCount=\"3\"/><SavedList TotalCount=\"1\"><List Id=\"2\"><Name>Noodle nights</Name>"
                + "<Type>private</Type></List></SavedList></Item></response>"));

        RestaurantEntryResponse saved = run(new GetUserPlaceSavedTask(screen, 1, null, "300", null));

        assertEquals("/api/user/restaurant/saved?requestCount=15&sort=1&cityId=300", server.takeRequest().getPath());
        assertEquals(2, saved.getTotalCount());
        assertEquals(2, saved.restaurants.size());
        RestaurantSaved second = saved.restaurants.get(1);
        assertEquals("Sushi Tei Plaza", second.getName());
        assertEquals("Noodle nights", second.getSavedList().get(0).getName());
    }
}
