package com.pellavio.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * A city's own home mode in the metadata (Home="Service") outranks its country's: choosing that
 * city turns the home to the service mode. (The flag that marks the tabs for a rebuild is not read
 * here: a main screen that an earlier test left subscribed consumes it on the city event.)
 */
@RunWith(RobolectricTestRunner.class)
public class CityHomeModeTest {

    private static final String META = "<response><LastUpdated>2026-12-01</LastUpdated><countries>"
            + "<item Id='2' Name='Indonesia' CountryCode='ID' Default='yes' Home='Place'><Cities>"
            + "<Item Id='300' Name='Jakarta' Default='yes'/><Item Id='301' Name='Bandung' Home='Service'/>"
            + "</Cities></item></countries></response>";

    @After
    public void tearDown() {
        CommonGlobalData.getInstance().setCurrentCity(null);
        GlobalData.getInstance().setIsHomeServiceChanged(false);
        CommonGlobalData.getInstance().setMetaData(null);
    }

    @Test
    public void choosingACityOfTheServiceHomeTurnsTheHomeToService() throws Exception {
        MetaResponsev3 response = new MetaResponsev3();
        new CloudDispatcher().parse(new ByteArrayInputStream(META.getBytes(StandardCharsets.UTF_8)), response);
        GlobalData.getInstance().setMetaData(response.getMetaV3());
        CommonGlobalData data = CommonGlobalData.getInstance();
        GlobalData.getInstance().setCurrentCountry(data.getCountryById("2"));
        GlobalData.getInstance().setCurrentCity(data.getCityById("300"));
        GlobalData.getInstance().setIsHomeServiceChanged(false);
        assertFalse(GlobalData.getInstance().isHomeService());

        GlobalData.getInstance().changeCurrentCity(data.getCityById("301"), true);

        assertTrue(GlobalData.getInstance().isHomeService());
    }
}
