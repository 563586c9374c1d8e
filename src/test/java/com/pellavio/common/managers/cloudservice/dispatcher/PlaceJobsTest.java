package com.pellavio.common.managers.cloudservice.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The place jobs as the screens call them: home, search, the map, the place page and the offline
 * download, each request built from the app's current city and filters, each answer read into the
 * place models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class PlaceJobsTest {

    private static final String META = "<response><countries>"
            + "<item Id='1' Name='Vietnam' CountryCode='VN' Default='yes'><CategoryGroups><CategoryGroup Id='1' Name='Food'/></CategoryGroups><Cities>"
            + "<Item Id='217' Name='Ho Chi Minh' Default='yes'/><Item Id='218' Name='Ha Noi'/>"
            + "</Cities></item></countries></response>";

    private static final String PLACES = "<response TotalCount='3' ResultCount='1' NextItemId='1'>"
            + "<item id='1001'><name>Pho Hoa</name><address>260C Pasteur</address><status>1</status>"
            + "<pos><lat>10.789</lat><long>106.689</long></pos><ratings><avg>8.2</avg></ratings></item></response>";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        MetaResponsev3 meta = new MetaResponsev3();
        new CloudDispatcher().parse(new ByteArrayInputStream(META.getBytes(StandardCharsets.UTF_8)), meta);
        GlobalData.getInstance().setMetaData(meta.getMetaV3());
        CommonGlobalData.getInstance().setCurrentCountry(CommonGlobalData.getInstance().getCountryById("1"));
        GlobalData.getInstance().setCurrentCity(CommonGlobalData.getInstance().getCityById("217"));
    }

    @After
    public void tearDown() throws Exception {
        GlobalData.getInstance().setCurrentCity(null);
        CommonGlobalData.getInstance().setMetaData(null);
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    private String body(RecordedRequest sent) {
        return sent.getBody().readUtf8();
    }

    @Test
    public void homeAsksForTheChosenCityAndAfterAChangeForTheNewOne() throws Exception {
        server.enqueue(new MockResponse().setBody(PLACES));
        server.enqueue(new MockResponse().setBody(PLACES));

        DiscoverEntryResponse home = CloudService.loadHome(null, null, null);
        assertTrue(body(server.takeRequest()).contains("<City Id=\"217\""));
        assertEquals(3, home.getTotalCount());
        assertEquals("1", home.getNextItemId());
        assertEquals("Pho Hoa", home.getRestaurants().get(0).getName());

        GlobalData.getInstance().changeCurrentCity(CommonGlobalData.getInstance().getCityById("218"));
        CloudService.loadHome(null, null, null);
        RecordedRequest again = server.takeRequest();
        assertEquals("/api/directory/discover", again.getPath());
        assertTrue(body(again).contains("<City Id=\"218\""));
    }

    @Test
    public void homeReadsEachPhotosLikesAndCommentsTotals() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount='1' ResultCount='1'><item id='1001'><name>Pho Hoa</name>"
                + "<Photos TotalCount='1'><Photo Id='9'><Likes TotalCount='5'/><Comments TotalCount='2'/></Photo></Photos>"
                + "</item></response>"));

        Photo photo = CloudService.loadHome(null, null, null).getRestaurants().get(0).getListPhoto().get(0);
        assertEquals(5, photo.getPhotoLike());
        assertEquals(2, photo.getPhotoComment());
    }

    @Test
    public void searchSendsTheWordsAndFiltersAndReadsThePlaces() throws Exception {
        server.enqueue(new MockResponse().setBody(PLACES));
        SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
        filter.cityId = "217";
        filter.districtIds = "19";
        filter.restypeIds = "11";
        filter.cuisineIds = "21";

        SearchResultRestaurantResponse found = CloudService.searchForRestaurant2("Pho", "8", filter, 0, 0, null, 0, false, false, "15");

        String sent = body(server.takeRequest());
        assertTrue(sent, sent.contains("Pho"));
        assertTrue(sent.contains("<City Id=\"217\""));
        assertTrue(sent.contains("<District Id=\"19\""));
        assertTrue(sent.contains("<Type Id=\"11\""));
        assertTrue(sent.contains("<Styles><Item>21</Item></Styles>"));
        assertTrue(sent.contains("<SortType>8</SortType>"));
        assertEquals(3, found.getTotalCount());
    }

    @Test
    public void mapAsksAroundThePositionWithinTheRange() throws Exception {
        server.enqueue(new MockResponse().setBody(PLACES));

        SearchResultRestaurantResponse near = CloudService.getNearbyRestaurantList(null, null, 10.776, 106.703, null, "20", 1500);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/directory/map", sent.getPath());
        String xml = body(sent);
        assertTrue(xml, xml.contains("<Position Lat=\"10.776\" Long=\"106.703\""));
        assertTrue(xml.contains("<Range Unit=\"m\">1500</Range>"));
        assertEquals(3, near.getTotalCount());
    }

    @Test
    public void placePageReadsInfoPositionHoursAndBranches() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><res id='1001'><name>Pho Hoa</name>"
                + "<addr>260C Pasteur</addr><phone>028 3829 7943</phone><status>1</status>"
                + "<pos><lat>10.789</lat><long>106.689</long></pos>"
                + "<openhour><range name='Every day' from='07:00' to='22:00'/></openhour>"
                + "<reviews totalcount='2'/><branches brandId='1' totalcount='2'/></res></response>"));

        Restaurant place = CloudService.getRestaurantInfo("1001").getRestaurant();

        assertEquals("/api/restaurant/1001", server.takeRequest().getPath());
        assertEquals("Pho Hoa", place.getName());
        assertEquals("260C Pasteur", place.getAddress());
        assertEquals("028 3829 7943", place.getPhones().get(0));
        assertEquals(10.789, place.getLatitude(), 1e-9);
        assertEquals(1, place.getOpenHours().size());
        assertEquals(2, place.getReviewCount());
        assertEquals("2", place.getTotalBranch());
    }

    @Test
    public void offlineDownloadAsksForTheUsersPlaceIds() throws Exception {
        server.enqueue(new MockResponse().setBody("<response>1001,1003,1006</response>"));

        String ids = CloudService.getListResIdOffline("1001").getResIdOffline();

        assertEquals("/api/user/1001/list/offline", server.takeRequest().getPath());
        assertEquals("1001,1003,1006", ids);
    }

    @Test
    public void anUnknownPlaceGivesTheServersError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody(
                "<response><Code>404</Code><title>Not found</title><msg>No place with the id 999</msg></response>"));

        RestaurantDetailResponse answer = CloudService.getRestaurantInfo("999");

        assertFalse(answer.isHttpStatusOK());
        assertEquals("Not found", answer.getErrorTitle());
        assertEquals("No place with the id 999", answer.getErrorMsg());
    }
}
