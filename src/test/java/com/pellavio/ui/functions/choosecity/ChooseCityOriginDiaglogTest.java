package com.pellavio.ui.functions.choosecity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The city chooser that the search screen's city opens (the way to change the city that home and
 * search show): it lists the current country's cities.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityOriginDiaglogTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void tearDown() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void listsTheCountrysCities() {
        Country country = new Country();
        country.setId("2");
        country.setListCity(Arrays.asList(city("300", "Jakarta"), city("301", "Bandung")));
        GlobalData.getInstance().setCurrentCountry(country);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ChooseCityOriginDiaglog dialog = new ChooseCityOriginDiaglog(activity, country.getListCity().get(0));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static City city(String id, String name) {
        City city = new City();
        city.setId(id);
        city.setName(name);
        return city;
    }
}
