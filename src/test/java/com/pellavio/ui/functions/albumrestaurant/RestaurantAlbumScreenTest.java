package com.pellavio.ui.functions.albumrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.dialogs.FoodyAction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A place's photos (the place page's photo count): the album screen reads the place, then its
 * albums, and shows a tab for all photos and one for each album with its photos.
 */
@Config(shadows = ShadowXmlParse.class)
public class RestaurantAlbumScreenTest extends LoggedInUserTest {

    @Test
    public void theAlbumShowsATabForEachAlbumWithItsPhotos() throws Exception {
        List<String> asked = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path.replaceFirst("\\?.*", ""));
                if (path.startsWith("/api/restaurant/1001/mediaAlbum")) {
                    return new MockResponse().setBody("<response><album id=\"1\" name=\"Space\" totalcount=\"1\"/>"
                            + "<album id=\"2\" name=\"Food\" totalcount=\"2\"/></response>");
                }
                if (path.startsWith("/api/restaurant/1001/album/") || path.startsWith("/api/restaurant/1001/photos")) {
                    int count = path.contains("/album/1") ? 1 : path.contains("/album/2") ? 2 : 3;
                    StringBuilder photos = new StringBuilder("<response TotalCount=\"" + count + "\" ResultCount=\"" + count + "\">");
                    for (int i = 0; i < count; i++) {
                        photos.append("<Photo id=\"9").append(i).append("\"><date>2026-11-20 12:00:00</date>"
                                + "<img width=\"640\" height=\"480\">http://127.0.0.1/p.jpg</img></Photo>");
                    }
                    return new MockResponse().setBody(photos.append("</response>").toString());
                }
                if (path.startsWith("/api/restaurant/1001")) {
                    return new MockResponse().setBody("<response><res id=\"1001\" albumid=\"10011\"><name>Sate Khas Senayan Menteng</name>"
                            + "<addr>Jl. Kebon Sirih 31A</addr><status>1</status><pos><lat>-6.1862</lat><long>106.8340</long></pos>"
                            + "<ratings><avg>8.2</avg></ratings><city Name=\"Jakarta\" id=\"300\"/></res></response>");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            FoodyAction.openResPhotoAlbum(screen, "1001");
            RestaurantAlbumScreen album = Robolectric.buildActivity(RestaurantAlbumScreen.class,
                    shadowOf(screen).getNextStartedActivity()).setup().visible().get();
            ViewPager pager = album.findViewById(com.pellavio.tablenow.R.id.pager);
            // The place, its albums and each album's photos are read on the platform's thread pool.
            for (int wait = 0; wait < 50 && !(asked.contains("/api/restaurant/1001/album/2") && pager.getAdapter() != null
                    && "Food  2".equals(String.valueOf(pager.getAdapter().getPageTitle(2)))); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals("/api/restaurant/1001", asked.get(0));
            assertTrue(asked.contains("/api/restaurant/1001/mediaAlbum"));
            PagerAdapter tabs = pager.getAdapter();
            assertEquals(3, tabs.getCount());
            assertEquals("Space  1", String.valueOf(tabs.getPageTitle(1)));
            assertEquals("Food  2", String.valueOf(tabs.getPageTitle(2)));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
