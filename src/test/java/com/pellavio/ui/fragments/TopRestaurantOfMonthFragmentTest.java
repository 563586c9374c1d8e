package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.host.LoggedInUserTest;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The city's top places of the month (TopRestaurantOfMonthFragment): the list asks for its next
 * page when it is scrolled to its end while the server counts more places.
 */
@Config(shadows = ShadowXmlParse.class)
public class TopRestaurantOfMonthFragmentTest extends LoggedInUserTest {

    @Test
    public void theListsEndAsksForThePlacesAfterTheFirstPage() throws Exception {
        Country before = GlobalData.getInstance().getCurrentCountry();
        City cityBefore = CommonGlobalData.getInstance().getCurrentCity();
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"1\" NextItemId=\"1\">"
                + "<item id=\"1003\"><name>Sushi Tei Plaza</name><photo><img width=\"200\" height=\"200\">http://h/p.jpg</img></photo>"
                + "<ratings><avg>8.1</avg></ratings></item></response>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"1\">"
                + "<item id=\"1004\"><name>Kopi Kenangan Tanah Abang</name><photo><img width=\"200\" height=\"200\">http://h/k.jpg</img></photo>"
                + "<ratings><avg>7.9</avg></ratings></item></response>"));
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TopRestaurantOfMonthFragment()).commitNow();
            // the first page, then the next one that the list's end asks for
            for (int wait = 0; wait < 50 && server.getRequestCount() < 2; wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals("/api/restaurant/top?cityId=300&requestCount=30", server.takeRequest().getPath());
            assertEquals("/api/restaurant/top?cityId=300&requestCount=30&nextItemId=1", server.takeRequest().getPath());
        } finally {
            GlobalData.getInstance().setCurrentCountry(before);
            CommonGlobalData.getInstance().setCurrentCity(cityBefore);
        }
    }
}
