package com.pellavio.common;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CityDetectionResponse;
import com.pellavio.common.managers.cloudservice.response.MetaLatestUpdateResponse;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.configs.ApiConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The start's calls: the metadata, whose country links become the addresses of the shared code's
 * calls, its update stamps, and the detection of the city of a position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class StartMetadataTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        CommonGlobalData.getInstance().setMetaData(null);
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void metadataCountryLinksBecomeTheSharedAddresses() throws Exception {
        String base = server.url("/").toString().replaceAll("/$", "");
        server.enqueue(new MockResponse().setBody("<response><LastUpdated>2026-12-01</LastUpdated><countries>"
                + "<item Id='1' Name='Vietnam' CountryCode='VN' Default='yes' api='" + base + "/api' PAYMENT='"
                + base + "/payment/api' media='" + base + "/media/api'><Cities><Item Id='217' Name='Ho Chi Minh'/></Cities>"
                + "</item></countries></response>"));
        server.enqueue(new MockResponse().setBody("<response><LastUpdated>2026-12-01</LastUpdated>"
                + "<Last2ndUpdated>2026-12-02</Last2ndUpdated></response>"));

        MetaResponsev3 meta = CloudService.getMetaV3();
        assertEquals("/api/meta/v3", server.takeRequest().getPath());
        GlobalData.getInstance().setMetaData(meta.getMetaV3());
        CommonGlobalData.getInstance().setCurrentCountry(CommonGlobalData.getInstance().getCountryById("1"));

        assertEquals(base + "/api", CommonApiConfigs.getApiUrl());
        assertEquals(base + "/payment/api", CommonApiConfigs.getFormatLinkPaymentApi());
        assertEquals(base + "/media/api", CommonApiConfigs.getApiUploadImageUrl());

        MetaLatestUpdateResponse stamps = CloudService.getLatestUpdateMeta();
        assertEquals("/api/meta/v3/update", server.takeRequest().getPath());
        assertEquals("2026-12-01", stamps.getLatestUpdateString());
        assertEquals("2026-12-02", stamps.getLastSecondUpdatedString());
    }

    @Test
    public void cityDetectionSendsThePositionAndReadsTheCity() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><country id='1' name='Vietnam' CountryCode='VN'/>"
                + "<city id='218' name='Ha Noi'/></response>"));

        CityDetectionResponse found = CloudService.detectCurrentLocation(21.0285, 105.8542);

        assertEquals("/api/location/city?latitude=21.0285&longitude=105.8542", server.takeRequest().getPath());
        assertEquals("218", found.getResponsedCityProp().getId());
        assertEquals("VN", found.getCountry().getCountryCode());
    }
}
