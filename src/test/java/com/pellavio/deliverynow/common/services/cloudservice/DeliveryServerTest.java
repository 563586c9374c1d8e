package com.pellavio.deliverynow.common.services.cloudservice;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.services.Services;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.login.UserManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery calls against a server on loopback: the main metadata has handed out the delivery
 * service's address (the server's /delivery/api, as the stand-in does), and a user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeliveryServerTest {

    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());

        DeliveryService delivery = new DeliveryService(DeliveryService.SERVICENAME);
        delivery.setUrl(server.url("/delivery/api").toString());
        Services services = new Services();
        services.addService(delivery);
        MetaDelivery metaDelivery = new MetaDelivery();
        metaDelivery.setServices(services);
        Country vietnam = new Country();
        vietnam.setId("1");
        vietnam.setCountryCode("VN");
        vietnam.setMetaDelivery(metaDelivery);
        List<Country> countries = new ArrayList<>();
        countries.add(vietnam);
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(countries);
        CommonGlobalData.getInstance().setMetaData(metadata);

        LoginUser user = new LoginUser();
        user.setId("1001");
        user.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(user);
    }

    @After
    public void stopServer() throws Exception {
        UserManager.getInstance().setLoginUser(null);
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    /** Answers the next call with the XML under {@code <response>}. */
    protected void answer(String xml) {
        server.enqueue(new MockResponse().setBody("<response>" + xml + "</response>"));
    }
}
