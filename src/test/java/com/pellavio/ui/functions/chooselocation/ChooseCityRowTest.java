package com.pellavio.ui.functions.chooselocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The city list (ChooseCityActivityOld, that the e-card offers' Choose city opens): the screen never
 * gives a row's count control a word (the key that it binds last to it is never put), so the row
 * shows no bare control for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityRowTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();
    private final City cityBefore = CommonGlobalData.getInstance().getCurrentCity();

    @After
    public void tearDown() {
        GlobalData.getInstance().setCurrentCountry(before);
        CommonGlobalData.getInstance().setCurrentCity(cityBefore);
    }

    @Test
    public void aCityRowShowsNoBareCount() {
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        Intent intent = new Intent().putExtra(ChooseCityActivityOld.SettingType.class.getName(),
                ChooseCityActivityOld.SettingType.GLOBAL.name()).putExtra("meta_city", true);

        ChooseCityActivityOld activity = Robolectric.buildActivity(ChooseCityActivityOld.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = activity.findViewById(R.id.lvCity);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Jakarta", ((TextView) row.findViewById(R.id.txtCityName)).getText().toString());
        TextView count = row.findViewById(R.id.btnReviewCount);
        assertTrue(count.getVisibility() != View.VISIBLE || count.getText().length() > 0);
    }
}
