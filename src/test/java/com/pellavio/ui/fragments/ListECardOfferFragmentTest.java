package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.services.location.GpsTracker;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The e-card offers' list (ListECardOfferActivity2's page): it reloads when its location detection
 * ends, while it lives.
 */
@Config(shadows = ShadowXmlParse.class)
public class ListECardOfferFragmentTest extends LoggedInUserTest {

    @Test
    public void aListClosedBeforeItsLocationIsFoundLoadsNoMore() throws Exception {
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
        AtomicInteger browsed = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/api/restaurant/card/browse")) {
                    browsed.incrementAndGet();
                }
                return new MockResponse().setBody("<response TotalCount=\"0\"/>");
            }
        });
        try {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ListECardOfferFragment.newInstance()).commitNow();
            finishWork();
            int loaded = browsed.get();

            host.destroy();
            // the detection's time runs out with no location found
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GpsTracker.TIMEOUT_DETECT_LOCATION));
            finishWork();

            assertEquals(loaded, browsed.get());
        } finally {
            GlobalData.getInstance().setCurrentCountry(before);
            CommonGlobalData.getInstance().setCurrentCity(cityBefore);
        }
    }
}
