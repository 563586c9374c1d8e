package com.pellavio.ui.functions.search2.groupsearch.place.result.normal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search with no place nearby: the prompt's button names what it does, a search of the whole city.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandCityDialogTest {

    @After
    public void tearDown() {
        GlobalData.getInstance().setCurrentCity(null);
        GlobalData.getInstance().setCurrentCountry(null);
    }

    @Test
    public void thePromptOffersTheWholeCity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        City city = new City();
        city.setId("217");
        city.setName("Ho Chi Minh City");
        Country vietnam = new Country();
        vietnam.setId("1");
        vietnam.setListCity(Collections.singletonList(city));
        GlobalData.getInstance().setCurrentCountry(vietnam);
        GlobalData.getInstance().setCurrentCity(city);
        IPlaceListenter search = (IPlaceListenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlaceListenter.class},
                (proxy, method, args) -> "getTextSearch".equals(method.getName()) ? "pho" : null);

        new PlaceResultSearchViewPresenter(activity, search).showExpandCityDialog();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("No results for \"pho\" nearby. Search all of Ho Chi Minh City?"));
        assertTrue(texts.toString(), texts.contains("Search the whole city"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
