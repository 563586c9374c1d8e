package com.pellavio.ui.functions.search2.filter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The search filter screen's area section as the user meets it: a ticked district lists its
 * streets as rows of the screen, a tapped street row is ticked, and Apply hands both back.
 */
@Config(shadows = ShadowXmlParse.class, qualifiers = "w360dp-h640dp-hdpi")
public class SearchFilterScreen2Test extends LoggedInUserTest {

    private void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            finishWork();
        }
    }

    @Test
    public void aDistrictsStreetRowIsTickedAndApplied() throws Exception {
        server.enqueue(new MockResponse().setBody("<response id=\"300\" name=\"Jakarta\"><districts resultcount=\"2\">"
                + "<item id=\"19\" name=\"Menteng\" rescount=\"4\"><Streets totalcount=\"2\">"
                + "<Street id=\"1901\" name=\"Jl. Cikini Raya\" resCount=\"1\"/>"
                + "<Street id=\"1904\" name=\"Jl. MH Thamrin\" resCount=\"1\"/></Streets></item>"
                + "<item id=\"20\" name=\"Kebayoran Baru\" rescount=\"3\"><Streets totalcount=\"1\">"
                + "<Street id=\"2003\" name=\"Jl. Senopati\" resCount=\"1\"/></Streets></item>"
                + "</districts></response>"));
        SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
        filter.cityId = "300";
        Intent intent = new Intent().putExtra(SearchFilterPlaceModel.class.getName(), filter);
        SearchFilterScreen2 filterScreen = Robolectric.buildActivity(SearchFilterScreen2.class, intent).setup().visible().get();
        settle();

        // Menteng ticked (the first tab is already selected, so the tap reselects it)
        ((TabLayout) filterScreen.findViewById(R.id.tab_bar)).getTabAt(0).select();
        settle();
        RecyclerView streets = filterScreen.findViewById(R.id.recycler_view);
        View thamrin = streets.getChildAt(1);
        assertTrue(shows(thamrin, "Jl. MH Thamrin"));
        // the row is drawn whole within the list, which the screen leaves room for
        assertTrue(thamrin.getHeight() > 0 && thamrin.getBottom() <= streets.getHeight());

        thamrin.performClick();
        filterScreen.findViewById(R.id.tvApply).performClick();

        ShadowActivity shadow = shadowOf(filterScreen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        SearchFilterPlaceModel applied = (SearchFilterPlaceModel) shadow.getResultIntent()
                .getSerializableExtra(SearchFilterPlaceModel.class.getName());
        assertEquals("19", applied.districtIds);
        assertEquals("1904", applied.streetIds);
    }
}
