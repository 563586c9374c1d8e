package com.pellavio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.model.Area;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Property;
import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The server's metadata answer parsed and kept as the app's global data, then the country, city
 * and district look-ups that the screens make on it.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataLookupTest {

    private static final String META = "<response><LastUpdated>2026-12-01</LastUpdated><countries>"
            + "<item Id='1' Name='Vietnam' CountryCode='VN' Default='yes'><Cities>"
            + "<Item Id='217' Name='Ho Chi Minh'><Districts><Item Id='19' Name='District 1'/></Districts>"
            + "<Areas><Item Id='5' Name='Ben Thanh' DistrictIds='19'/><Item Id='6' Name='Thao Dien' DistrictIds='2'/></Areas></Item>"
            + "<Item Id='218' Name='Ha Noi' Default='yes'/>"
            + "</Cities></item>"
            + "<item Id='2' Name='Indonesia' CountryCode='ID'><Cities><Item Id='300' Name='Jakarta'/></Cities></item>"
            + "</countries></response>";

    @Before
    public void setUp() throws Exception {
        // Global data lives for the whole test run: no city is saved as the user's choice here.
        FoodySettings.getInstance().setDefaultCity("");
        MetaResponsev3 response = new MetaResponsev3();
        new CloudDispatcher().parse(new ByteArrayInputStream(META.getBytes(StandardCharsets.UTF_8)), response);
        GlobalData.getInstance().setMetaData(response.getMetaV3());
    }

    @After
    public void tearDown() {
        CommonGlobalData.getInstance().setMetaData(null);
    }

    @Test
    public void parsedMetadataIsKeptAndLookedUpByCodeAndId() {
        CommonGlobalData data = CommonGlobalData.getInstance();
        assertEquals(2, GlobalData.getInstance().getListCountryMetadata().size());
        Country vietnam = data.getCountryByCountryCode("vn");
        assertEquals("Vietnam", vietnam.getName());
        assertEquals("Jakarta", data.getCityById("300").getName());
        assertEquals("Indonesia", data.getCountryByCityId("300").getName());
        assertNull(data.getCityById("300", "1"));
        assertEquals("District 1", data.getDistrictById("217", "19").getName());
        assertNull(data.getDistrictById("218", "19"));
    }

    @Test
    public void areasOfACityAndDistrictAreTheDistrictsAreasOfThatCity() {
        Country before = GlobalData.getInstance().getCurrentCountry();
        GlobalData.getInstance().setCurrentCountry(CommonGlobalData.getInstance().getCountryById("1"));
        try {
            List<Area> areas = GlobalData.getInstance().getSearchFilterAreasForCityAndDistrict("217", "19");
            assertEquals(1, areas.size());
            assertEquals("Ben Thanh", areas.get(0).getName());
        } finally {
            GlobalData.getInstance().setCurrentCountry(before);
        }
    }

    @Test
    public void defaultCityIsTheSavedOneElseTheMarkedOneElseTheFirst() {
        CommonGlobalData data = CommonGlobalData.getInstance();
        Country vietnam = data.getCountryById("1");
        assertEquals("218", data.getDefaultCity(vietnam).getId());

        FoodySettings.getInstance().setDefaultCity("217");
        assertEquals("217", data.getDefaultCity(vietnam).getId());

        City jakarta = data.getDefaultCity(data.getCountryById("2"));
        assertEquals("300", jakarta.getId());
        FoodySettings.getInstance().setDefaultCity("");
    }

    @Test
    public void cityFilterResolvesTheCountryWhenNoneIsCachedYet() {
        // A fresh instance has not resolved its current country yet, as at the app's start.
        CommonGlobalData data = new CommonGlobalData();
        List<Property> cities = data.getSearchFilterCities();
        List<City> countryCities = data.getCurrentCountry().getListCity();
        assertEquals(countryCities.size(), cities.size());
        assertEquals(countryCities.get(0).getId(), cities.get(0).getId());
    }
}
