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
import android.view.ViewGroup;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.home.SearchHomeFilter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The search filter screen's area section as the user meets it: a ticked district lists its
 * streets as rows of the screen, a tapped street row is ticked, and Apply hands both back; the home
 * filter's Type rows read their words when it opens.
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

    @Test
    public void theHomeFiltersTypeRowsReadTheirWordsOnOpening() throws Exception {
        server.enqueue(new MockResponse().setBody("<response id=\"300\" name=\"Jakarta\"><districts resultcount=\"1\">"
                + "<item id=\"19\" name=\"Menteng\" rescount=\"4\"><Streets totalcount=\"0\"/></item></districts></response>"));
        Domain before = CommonGlobalData.getInstance().getCurrentDomain();
        Domain food = new Domain();
        food.setFoodStyles(new ArrayList<>(Arrays.asList(new Property("21", "Indonesian"), new Property("22", "Japanese"), new Property("23", "Italian"))));
        food.setResTypes(new ArrayList<>(Arrays.asList(new Property("11", "Restaurant"), new Property("12", "Cafe"), new Property("13", "Street food"), new Property("14", "Bakery"))));
        CommonGlobalData.getInstance().setCurrentDomain(food);
        try {
            SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
            filter.cityId = "300";
            Intent intent = new Intent().putExtra(SearchFilterPlaceModel.class.getName(), filter);
            SearchHomeFilter filterScreen = Robolectric.buildActivity(SearchHomeFilter.class, intent).setup().visible().get();
            settle();

            // the Type section is the last one; its rows show their words whole within the list
            ViewGroup sections = filterScreen.findViewById(R.id.llContent);
            RecyclerView types = sections.getChildAt(sections.getChildCount() - 1).findViewById(R.id.recycler_view);
            String[] words = {"Restaurant", "Cafe"};
            for (int i = 0; i < words.length; i++) {
                View row = types.getChildAt(i);
                View text = row.findViewById(R.id.tvContent);
                assertTrue(words[i], shows(row, words[i]) && text.getHeight() > 0 && text.getBottom() <= row.getHeight()
                        && row.getBottom() <= types.getHeight());
            }
        } finally {
            ReflectionHelpers.setField(CommonGlobalData.getInstance(), "currentDomain", before);
        }
    }
}
