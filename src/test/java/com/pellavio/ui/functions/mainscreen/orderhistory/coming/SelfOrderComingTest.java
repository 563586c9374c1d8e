package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.model.services.Services;
import com.pellavio.host.Finger;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.posbooking.menu.POSMenuOrderActivity;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The Orders tab's coming self orders: an order started at a table with no dishes yet reopens the
 * place's menu for that table.
 */
@Config(shadows = ShadowXmlParse.class)
public class SelfOrderComingTest extends LoggedInUserTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void restoreCountry() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void anOrderWithNoDishesReopensTheMenuOfItsTable() throws Exception {
        Services services = new Services();
        services.addService(new POSService(POSService.SERVICENAME));
        Country indonesia = new Country();
        indonesia.setServices(services);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\"><order id=\"4\" Type=\"eatin\" Code=\"EI4\">"
                + "<restaurant id=\"1001\"><name>Sate Khas Senayan Menteng</name></restaurant>"
                + "<table id=\"71\" code=\"A1\"><name>Table A1</name></table><createtime>2026-12-13 18:30:00</createtime>"
                + "<orderitems totalCount=\"0\"/><status code=\"new\" finish=\"no\">New</status></order></response>"));

        FoodyOrderComingResponse coming = run(new GetFoodyOrderComingTask(screen, false, 15, false, false, true, false));

        assertEquals("/pos/api/restaurant/order/pending", server.takeRequest().getPath());
        POSHistoryOrder order = coming.getPosOderOfUserResponse().getOrders().get(0);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelfOrderComingViewPresenter card = new SelfOrderComingViewPresenter(tab, null);
        card.createView(tab);
        card.setOrder(order, 0);
        card.getViewRoot().findViewById(R.id.btn_view_order_detail).performClick();
        Intent menu = shadowOf(tab).getNextStartedActivity();
        assertEquals(POSMenuOrderActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("1001", menu.getStringExtra("res_id"));
        assertEquals("A1", menu.getStringExtra("table_code"));
        assertEquals("eatin", menu.getStringExtra("book_type"));
    }

    @Test
    public void aTapOnThePlaceNameOpensThePlace() throws Exception {
        Services services = new Services();
        services.addService(new POSService(POSService.SERVICENAME));
        Country indonesia = new Country();
        indonesia.setServices(services);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\"><order id=\"2\" Type=\"eatin\" Code=\"EI2\">"
                + "<restaurant id=\"1003\"><name>Sushi Tei Plaza</name><address>Jl. MH Thamrin 28, Menteng</address></restaurant>"
                + "<table id=\"91\" code=\"S1\"><name>Table S1</name></table><createtime>2026-12-15 19:22:33</createtime>"
                + "<orderitems totalCount=\"0\"/><status code=\"new\" finish=\"no\">New</status></order></response>"));

        FoodyOrderComingResponse coming = run(new GetFoodyOrderComingTask(screen, false, 15, false, false, true, false));

        POSHistoryOrder order = coming.getPosOderOfUserResponse().getOrders().get(0);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelfOrderComingViewPresenter card = new SelfOrderComingViewPresenter(tab, null);
        card.createView(tab);
        tab.setContentView(card.getViewRoot());
        card.setOrder(order, 0);
        // The ring turns without end, which the paused looper would follow for ever
        card.getViewRoot().findViewById(R.id.imgRotate).clearAnimation();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(card.getViewRoot().findViewById(R.id.resName));
        Intent place = shadowOf(tab).getNextStartedActivity();
        assertEquals(MicrositeScreen.class.getName(), place.getComponent().getClassName());
        assertEquals("1003", place.getStringExtra("resId"));
    }
}
