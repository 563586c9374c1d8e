package com.pellavio.ui.functions.search2.recentorder;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.services.TableNowService;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The search tab's Orders page lists the places where the user booked a table, even when the
 * delivery server has no recent places to give.
 */
@Config(shadows = ShadowXmlParse.class)
public class RecentOrderFragmentTest extends LoggedInUserTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();
    private final PrimaryMetadata metadataBefore = CommonGlobalData.getInstance().getMetaData();

    @After
    public void restoreCountry() {
        GlobalData.getInstance().setCurrentCountry(before);
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
    }

    @Test
    public void aBookedPlaceIsListedWhenTheDeliveryCallFails() throws Exception {
        RecyclerView list = showOrders(new Country(), null);

        assertEquals("Sushi Tei Plaza", ((TextView) list.getChildAt(0).findViewById(R.id.resName)).getText().toString());
    }

    @Test
    public void aPlaceBookedAndOrderedFromIsDatedByItsLatestVisit() throws Exception {
        RecyclerView list = showOrders(deliveryServiceAt(server.url("/delivery/api").toString()),
                "<response TotalCount=\"2\"><item Id=\"1002\"><name>Sate Khas Senayan Menteng</name>"
                + "<address>Jl. Kebon Sirih 31A, Menteng</address><Date>2026-11-20 12:10:00</Date></item>"
                + "<item Id=\"1003\"><name>Sushi Tei Plaza</name>"
                + "<address>Jl. MH Thamrin 28, Menteng</address><Date>2026-10-01 19:30:00</Date></item></response>");

        // booked on 13 December after an order in October: the place comes before one ordered from in November
        assertEquals("Sushi Tei Plaza", ((TextView) list.getChildAt(0).findViewById(R.id.resName)).getText().toString());
        assertEquals("Sate Khas Senayan Menteng", ((TextView) list.getChildAt(1).findViewById(R.id.resName)).getText().toString());
    }

    /**
     * Shows the Orders page in a country with table booking and delivery, where Sushi Tei Plaza was
     * booked on 13 December and the delivery call answers deliveryAnswer (a 404 when null).
     */
    private RecyclerView showOrders(Country country, String deliveryAnswer) throws Exception {
        Services services = new Services();
        services.addService(new TableNowService(TableNowService.SERVICENAME));
        services.addService(new DeliveryService(DeliveryService.SERVICENAME));
        country.setServices(services);
        GlobalData.getInstance().setCurrentCountry(country);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/tablebooking/restaurant")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\"><item Id=\"1003\"><name>Sushi Tei Plaza</name>"
                            + "<address>Jl. MH Thamrin 28, Menteng</address><Date>2026-12-13 17:59:46</Date></item></response>");
                }
                if (deliveryAnswer != null && request.getPath().startsWith("/delivery/api/user/delivery/restaurant")) {
                    return new MockResponse().setBody(deliveryAnswer);
                }
                return new MockResponse().setResponseCode(404).setBody("<response><Code>404</Code></response>");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentOrderFragment page = new RecentOrderFragment();

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        finishWork();
        return page.getView().findViewById(com.pellavio.login.R.id.recycler_view);
    }
}
