package com.pellavio.ui.functions.mainscreen.saved.placesaved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.utils.FoodySettings;
import com.pellavio.vn.activity.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The Saved tab's place page draws a row for each saved place that its counter counts.
 */
@Config(shadows = ShadowXmlParse.class)
public class PlaceSavedFragmentTest extends LoggedInUserTest {

    @After
    public void restore() {
        FoodySettings.getInstance().setAppInstalled(false);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void bothSavedPlacesAreDrawn() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/restaurant/saved")) {
                    return new MockResponse().setBody("<response ResultCount=\"2\" TotalCount=\"2\">"
                            + "<Item Id=\"502\"><Name>Kedai Kopi Sabang</Name><Address>Jl. H. Agus Salim 40, Menteng</Address>"
                            + "<ratings><avg>8.1</avg></ratings><photo id=\"502\"><img height=\"200\" width=\"200\">http://h/media/delivery/502.jpg</img></photo>"
                            + "<SavedList TotalCount=\"1\"><List Id=\"2\"><Name>Noodle nights</Name></List></SavedList></Item>"
                            + "<Item Id=\"1003\"><Name>Sushi Tei Plaza</Name><Address>Jl. MH Thamrin 28, Menteng</Address>"
                            + "<ratings><avg>8.5</avg></ratings><photo id=\"100301\"><img height=\"480\" width=\"640\">http://h/media/photo/100301.jpg</img></photo>"
                            + "<SavedList TotalCount=\"1\"><List Id=\"2\"><Name>Noodle nights</Name></List></SavedList></Item></response>");
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        // the sort spinner selects as on a device, as the app's host has it (the screen selects
        // from its own selection listener)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // the main screen (whose login state the lists read) opens as from the start screen
        CommonGlobalData.getInstance().setMetaData(null);
        FoodySettings.getInstance().setAppInstalled(true);
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startFromFlash", true);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlaceSavedFragment page = new PlaceSavedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        finishWork();
        View root = page.getView();
        // laid out at the phone's size, under the header with its counter, sort and sub-tabs
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);

        assertEquals("2 places", ((TextView) root.findViewById(R.id.tvPlaceCounter)).getText().toString());
        assertTrue(shows(root, "Kedai Kopi Sabang"));
        assertTrue(shows(root, "Sushi Tei Plaza"));
    }
}
