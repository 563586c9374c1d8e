package com.pellavio.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.ui.functions.search2.SearchActivity;
import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** In a city of the service home the third tab is the order history: its Search opens the search screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomeSearchTest {

    private static final String META = "<response><countries><item Id='2' Name='Indonesia' CountryCode='ID' Default='yes' Home='Place'>"
            + "<Cities><Item Id='300' Name='Jakarta' Default='yes'/><Item Id='301' Name='Bandung' Home='Service'/></Cities></item></countries></response>";

    @After
    public void tearDown() {
        CommonGlobalData.getInstance().setCurrentCity(null);
        CommonGlobalData.getInstance().setMetaData(null);
        GlobalData.getInstance().setIsHomeServiceChanged(false);
        FoodySettings.getInstance().setAppInstalled(false);
    }

    @Test
    public void theOrderHistorysSearchOpensTheSearchScreen() {
        CommonGlobalData.getInstance().setMetaData(null);
        FoodySettings.getInstance().setAppInstalled(true);
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startFromFlash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the city changes to one of the service home, whose tabs are built again
        MetaResponsev3 meta = new MetaResponsev3();
        new CloudDispatcher().parse(new ByteArrayInputStream(META.getBytes(StandardCharsets.UTF_8)), meta);
        GlobalData.getInstance().setMetaData(meta.getMetaV3());
        GlobalData.getInstance().setCurrentCountry(CommonGlobalData.getInstance().getCountryById("2"));
        GlobalData.getInstance().setCurrentCity(CommonGlobalData.getInstance().getCityById("301"));
        main.reAttackAllTab();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.tab_host_fragment_search_or_order_history).findViewById(R.id.btn_search).performClick();

        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
