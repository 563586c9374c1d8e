package com.pellavio.ui.functions.collection.detailcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A collection's page: its place list stands inside the pull-to-refresh layout, right under the
 * header (it stood under an empty refresh layout that took half the page).
 */
public class DetailCollectionListPlaceTest extends LoggedInUserTest {

    @Test
    public void theListStandsUnderTheHeaderInsideTheRefreshLayout() {
        Intent intent = new Intent().putExtra(Constants.EXTRA_COLLECTION_ID, "C1");
        DetailCollectionActivity page = Robolectric.buildActivity(DetailCollectionActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 540, 960);

        View refresh = decor.findViewById(com.pellavio.id.activity.R.id.swipe_refresh_layout);
        View header = decor.findViewById(com.pellavio.id.activity.R.id.app_bar_layout);
        View list = decor.findViewById(com.pellavio.id.activity.R.id.recycler_view);
        int[] headerAt = new int[2];
        int[] listAt = new int[2];
        header.getLocationInWindow(headerAt);
        list.getLocationInWindow(listAt);
        assertTrue(isUnder(list, refresh));
        assertEquals(headerAt[1] + header.getHeight(), listAt[1]);
    }

    /** A city of 25 places, 5 on the page and 20 in its one further page, is asked for that page once. */
    @Test
    @Config(shadows = ShadowXmlParse.class)
    public void aCityOfMorePlacesThanItsPageLoadsTheRestOnce() throws Exception {
        AtomicInteger morePages = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/collection/C1/v34")) {
                    return new MockResponse().setBody("<response><list id=\"C1\"><name>Coffee to try</name>"
                            + "<user id=\"1002\"><name>Minh Tran</name></user><cites><city id=\"300\">"
                            + "<restaurants TotalCount=\"25\" ResultCount=\"5\" NextItemId=\"5\">"
                            + places(1, 5) + "</restaurants></city></cites></list></response>");
                }
                if (request.getPath().startsWith("/api/collection/C1/restaurant")) {
                    morePages.incrementAndGet();
                    boolean rest = request.getPath().contains("nextItemId=5");
                    return new MockResponse().setBody("<response TotalCount=\"25\" ResultCount=\"" + (rest ? 20 : 0)
                            + "\" NextItemId=\"25\">" + (rest ? places(6, 25) : "") + "</response>");
                }
                return new MockResponse().setBody("<response/>");
            }
        });
        // The screen closes at once without the start's metadata, which also holds the city.
        City jakarta = new City();
        jakarta.setId("300");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(Collections.singletonList(indonesia));
        CommonGlobalData.getInstance().setMetaData(metadata);
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            Intent intent = new Intent().putExtra(Constants.EXTRA_COLLECTION_ID, "C1");
            Robolectric.buildActivity(DetailCollectionActivity.class, intent).setup();
            for (int wait = 0; wait < 80 && (morePages.get() < 1 || wait < 20); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals(1, morePages.get());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    private static String places(int from, int to) {
        StringBuilder items = new StringBuilder();
        for (int id = from; id <= to; id++) {
            items.append("<item id=\"").append(id).append("\"><name>Place ").append(id).append("</name></item>");
        }
        return items.toString();
    }

    private static boolean isUnder(View view, View parent) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if (at == parent) {
                return true;
            }
        }
        return false;
    }
}
