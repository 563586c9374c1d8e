package com.pellavio.ui.functions.search2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.search.SearchFilterScreen2;
import com.pellavio.utils.FoodySettings;
import com.pellavio.vn.activity.DeliveryInteraction;
import com.pellavio.vn.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The delivery screen's search icon opens the place search on places that deliver, and the
 * search filter's Apply searches again with the area chosen there.
 */
@Config(shadows = ShadowXmlParse.class)
public class DeliverySearchFilterTest extends LoggedInUserTest {

    @After
    public void restore() {
        FoodySettings.getInstance().setAppInstalled(false);
    }

    private void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            finishWork();
        }
    }

    @Test
    public void theDeliverySearchAsksDeliveringPlacesOfTheAppliedDistrict() throws Exception {
        List<String> searches = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/directory/search")) {
                    searches.add(request.getBody().readUtf8());
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        CommonGlobalData.getInstance().setMetaData(null);
        FoodySettings.getInstance().setAppInstalled(true);
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startFromFlash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().visible().get();
        settle();

        new DeliveryInteraction().openOnDemandSearchForPlaceSupportDelivery(main);
        settle();
        // the search tab searches the places that deliver
        assertTrue(searches.get(searches.size() - 1).contains("<DeliveryOnly />"));

        // the filter screen, started by the search page from the main screen, applies a district
        SearchFilterPlaceModel applied = new SearchFilterPlaceModel();
        applied.hasDelivery = true;
        applied.districtIds = "20";
        Intent filter = new Intent(main, SearchFilterScreen2.class);
        main.startActivityForResult(filter, 193);
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK,
                new Intent().putExtra(SearchFilterPlaceModel.class.getName(), applied));
        settle();
        String again = searches.get(searches.size() - 1);
        assertTrue(again.contains("<District Id=\"20\" />") && again.contains("<DeliveryOnly />"));
    }
}
