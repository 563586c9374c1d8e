package com.pellavio.ui.functions.branches;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A place page's Other branches opens the brand's screen (ResBranchActivity): its toolbar shows the
 * brand and the city of the listed branches, which opens the choice of the brand's cities; Back
 * closes it.
 */
@Config(shadows = ShadowXmlParse.class)
public class ResBranchActivityTest extends LoggedInUserTest {

    @Test
    public void theBrandsScreenShowsTheBrandAndItsCityInTheToolbar() throws Exception {
        Country before = GlobalData.getInstance().getCurrentCountry();
        City cityBefore = CommonGlobalData.getInstance().getCurrentCity();
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        // A screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/api/brand/2")) {
                    return new MockResponse().setBody("<response><brand><name>Kopi Kenangan</name>"
                            + "<restaurants totalcount=\"2\"/><reviews totalcount=\"4\"/><photos totalcount=\"4\"/><cities>"
                            + "<city id=\"300\" name=\"Jakarta\" NameEn=\"Jakarta\" totalrestaurants=\"1\"/>"
                            + "<city id=\"301\" name=\"Bandung\" NameEn=\"Bandung\" totalrestaurants=\"1\"/>"
                            + "</cities></brand></response>");
                }
                return new MockResponse().setBody("<response/>");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResBranchActivity.class)
                .putExtra("resId", "1004").putExtra("extra_branch_id", "2");
        try {
            ResBranchActivity screen = Robolectric.buildActivity(ResBranchActivity.class, intent).setup().visible().get();
            // the brand, then its branches in the city
            for (int wait = 0; wait < 50 && server.getRequestCount() < 2; wait++) {
                Thread.sleep(100);
                finishWork();
            }

            View bar = screen.getSupportActionBar().getCustomView();
            assertTrue(bar.isShown());
            assertTrue(shows(bar, "Kopi Kenangan"));
            assertTrue(shows(bar, "Jakarta"));
            // Back closes the screen; it does not take its content away first
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        } finally {
            GlobalData.getInstance().setCurrentCountry(before);
            CommonGlobalData.getInstance().setCurrentCity(cityBefore);
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
