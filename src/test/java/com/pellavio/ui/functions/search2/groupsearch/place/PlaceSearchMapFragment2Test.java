package com.pellavio.ui.functions.search2.groupsearch.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The search's map page (the Nearby tab): it takes the device's position and lists the places
 * that the server finds around it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class PlaceSearchMapFragment2Test {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    /** An activity whose server answers a search with Sushi Tei Plaza. */
    private FragmentActivity answeringSushiTei() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount='1' ResultCount='1'>"
                + "<item id='1003'><name>Sushi Tei Plaza</name><status>1</status>"
                + "<pos><lat>-6.1930</lat><long>106.8230</long></pos></item></response>"));
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void listsThePlacesAroundTheDevicesPosition() throws Exception {
        FragmentActivity activity = answeringSushiTei();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.1935);
        fix.setLongitude(106.8225);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        List<Restaurant> shown = new ArrayList<>();
        PlaceSearchMapFragment2 page = new PlaceSearchMapFragment2(activity, activity.getSupportFragmentManager(),
                () -> "", filter -> { }, () -> true, tab -> { }) {
            @Override
            public void onPlaceResponse(List<Restaurant> restaurants, boolean refresh, int radius) {
                shown.addAll(restaurants);
            }
        };
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        content.addView(page.createView(activity, LayoutInflater.from(activity), content));
        page.setSortType(PlacePagerSearchFragmentTest.NEARBY);

        // The search's task gets threads of its own: an earlier test's task may still hold the shared ones.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        page.reload();

        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        String xml = sent.getBody().readUtf8();
        assertEquals("/api/directory/search", sent.getPath());
        assertTrue(xml, xml.contains("<Position Lat=\"-6.1935\" Long=\"106.8225\""));
        assertTrue(xml, xml.contains("<Range Unit=\"m\">250</Range>"));
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sushi Tei Plaza", shown.get(0).getName());
    }

    @Test
    public void pinsThePlacesFoundOnItsMap() throws Exception {
        FragmentActivity activity = answeringSushiTei();
        FrameLayout content = new FrameLayout(activity);
        PlaceSearchMapFragment2 page = nearbyPage(activity, content);
        page.reload();

        server.takeRequest(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && page.mapPresenter.markers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(-6.1930, page.mapPresenter.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, content.findViewById(R.id.flMapView).getVisibility());
    }

    @Test
    public void aFailedSearchAfterAnEmptyOneShowsItsError() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount='0' ResultCount='0'></response>"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<response><Code>500</Code><title>Search</title>"
                + "<msg>The search is not available now.</msg></response>"));
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        PlaceSearchMapFragment2 page = nearbyPage(activity, content);
        assertTrue("nothing found", searchShows(page, content, activity.getString(R.string.txt_add_new_place)));

        // searched again, the server fails: its message takes the place of the empty result's row
        assertTrue(searchShows(page, content, "The search is not available now."));
    }

    /** The Nearby page, shown as the activity's content. */
    private static PlaceSearchMapFragment2 nearbyPage(FragmentActivity activity, FrameLayout content) {
        activity.setContentView(content);
        PlaceSearchMapFragment2 page = new PlaceSearchMapFragment2(activity, activity.getSupportFragmentManager(),
                () -> "", filter -> { }, () -> true, tab -> { });
        content.addView(page.createView(activity, LayoutInflater.from(activity), content));
        page.setSortType(PlacePagerSearchFragmentTest.NEARBY);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        return page;
    }

    /** Searches again and answers whether the page then shows this text. */
    private boolean searchShows(PlaceSearchMapFragment2 page, View content, String text) throws Exception {
        page.reload();
        server.takeRequest(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !LoggedInUserTest.shows(content, text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return LoggedInUserTest.shows(content, text);
    }
}
