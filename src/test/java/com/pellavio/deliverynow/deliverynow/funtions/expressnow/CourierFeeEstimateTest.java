package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The courier screen: once the pick-up and the drop-off are chosen, the route between them is
 * found and the fee estimate for it is asked of the courier service, whose address the delivery
 * metadata gives.
 */
public class CourierFeeEstimateTest extends LoggedInUserTest {

    private PrimaryMetadata metadataBefore;
    private Country countryBefore;
    private final String serverBefore = FoodySettings.getInstance().getServerCode();
    private final TimeZone zoneBefore = TimeZone.getDefault();

    @After
    public void restoreCity() {
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
        CommonGlobalData.getInstance().setCurrentCountry(countryBefore);
        CommonGlobalData.getInstance().setCurrentCity(null);
        FoodySettings.getInstance().setServerCode(serverBefore);
        TimeZone.setDefault(zoneBefore);
    }

    @Test
    public void pickUpAndDropOffBringTheFeeEstimate() throws Exception {
        metadataBefore = CommonGlobalData.getInstance().getMetaData();
        countryBefore = CommonGlobalData.getInstance().getCurrentCountry();
        FoodySettings.getInstance().setServerCode("id");
        // The screen offers the day's delivery times, which end at 23:00: here it is midday, whatever the hour.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        courierServiceAt(server.url("/express/api").toString());
        ExpressNowActivity activity = Robolectric.buildActivity(ExpressNowActivity.class).setup().get();

        activity.getViewPresenter().onActivityResult(108, Activity.RESULT_OK, new Intent()
                .putExtra(Constants.EXTRA_DELIVERY_ADDRESS, address("Jl. KH Mas Mansyur 121", -6.2088, 106.8170)));
        activity.getViewPresenter().onActivityResult(109, Activity.RESULT_OK, new Intent()
                .putExtra(Constants.EXTRA_DELIVERY_ADDRESS, address("Jl. Cikini Raya 12", -6.1935, 106.8400)));
        shadowOf(Looper.getMainLooper()).idle();
        // the sender's shops (asked as the screen opens), then the fee
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response><DeliveryFees/></response>"));
        finishWork();

        assertEquals("/express/api/user/expressnow/place", server.takeRequest(1, TimeUnit.SECONDS).getPath().split("\\?")[0]);
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull("no fee asked", sent);
        assertEquals("/express/api/user/expressnow/ship", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("Jl. KH Mas Mansyur 121") && body.contains("Jl. Cikini Raya 12"));
    }

    private static void courierServiceAt(String api) {
        DnMasterRootCategory express = new DnMasterRootCategory();
        express.setId("2");
        express.setCode("ExpressNow");
        express.setApi(api);
        ArrayList<DnMasterRootCategory> nowServices = new ArrayList<>();
        nowServices.add(express);
        MetaDelivery delivery = new MetaDelivery();
        delivery.setNowServices(nowServices);
        City jakarta = new City();
        jakarta.setId("217");
        jakarta.setMasterRoot("2");
        ArrayList<City> cities = new ArrayList<>();
        cities.add(jakarta);
        Country indonesia = new Country();
        indonesia.setId("1");
        indonesia.setCountryCode("ID");
        indonesia.setMetaDelivery(delivery);
        indonesia.setListCity(cities);
        ArrayList<Country> countries = new ArrayList<>();
        countries.add(indonesia);
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(countries);
        CommonGlobalData.getInstance().setMetaData(metadata);
        CommonGlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
    }

    private static DeliverAddress address(String text, double lat, double lng) {
        DeliverAddress address = new DeliverAddress();
        address.setAddress(text);
        address.setPosition(new Position(lat, lng));
        return address;
    }
}
