package com.pellavio.ui.functions.search2.filter.area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.filter2.ISearchFilterScreen2;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The search filter's area section: the city's districts (city/{id}/stats) as tabs, a district's
 * streets listed once it is ticked, a street ticked, and the district ticked off again with its
 * streets.
 */
@Config(shadows = ShadowXmlParse.class)
public class AreaFilterPresenterTest extends LoggedInUserTest {

    @Test
    public void aDistrictsStreetsAreChosenAndDroppedWithIt() throws Exception {
        server.enqueue(new MockResponse().setBody("<response id=\"300\" name=\"Jakarta\"><districts resultcount=\"2\">"
                + "<item id=\"19\" name=\"Menteng\" rescount=\"4\"><Streets totalcount=\"2\">"
                + "<Street id=\"1901\" name=\"Jl. Cikini Raya\" resCount=\"1\"/>"
                + "<Street id=\"1904\" name=\"Jl. MH Thamrin\" resCount=\"1\"/></Streets></item>"
                + "<item id=\"20\" name=\"Kebayoran Baru\" rescount=\"3\"><Streets totalcount=\"1\">"
                + "<Street id=\"2003\" name=\"Jl. Senopati\" resCount=\"1\"/></Streets></item>"
                + "</districts></response>"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
        filter.cityId = "300";
        AreaFilterPresenter area = new AreaFilterPresenter(activity, new ISearchFilterScreen2() {
            @Override
            public void updateFilterCount(int filterCount) {
            }

            @Override
            public String getCityId() {
                return "300";
            }

            @Override
            public SearchFilterPlaceModel getSearchFilter() {
                return filter;
            }

            @Override
            public void chooseStreetAndDistrict() {
            }
        });
        View view = area.createView(activity, null, new FrameLayout(activity));
        area.updateFilter(filter, false);
        area.initData();
        area.loadData();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            finishWork();
        }
        assertEquals("/api/city/300/stats", server.takeRequest(1, TimeUnit.SECONDS).getPath());

        TabLayout districts = view.findViewById(R.id.tab_bar);
        assertEquals(2, districts.getTabCount());
        // Menteng ticked: its streets are listed, and the second one is ticked
        districts.getTabAt(0).select();
        assertEquals("19", area.getDistrictIds());
        area.onItemClicked(null, 1, null);
        assertEquals("1904", area.getStreetIds());
        // Menteng ticked off: its streets go with it
        districts.getTabAt(0).select();
        assertEquals("", area.getDistrictIds());
        assertEquals("", area.getStreetIds());
    }
}
