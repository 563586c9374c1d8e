package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.Services;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The Orders tab's coming list: its end asks each paged feed for the page after the ones shown.
 */
@Config(shadows = ShadowXmlParse.class)
public class OrderComingListTest extends LoggedInUserTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void restoreCountry() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void theListsEndAsksForTheCouponsAfterTheFirstPage() throws Exception {
        Services services = new Services();
        services.addService(new ECouponService(ECouponService.SERVICENAME));
        Country indonesia = new Country();
        indonesia.setServices(services);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderComingPresenter coming = new OrderComingPresenter(tab, null);
        tab.setContentView(coming.createView(tab));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"25\" ResultCount=\"20\" NextItemId=\"20\">"
                + "<program id=\"301\"><name>Satay for two</name></program></response>"));
        coming.onDataReceived(run(new GetFoodyOrderComingTask(screen, false, 20, false, false, false, true)));
        server.takeRequest();

        // The list's end
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"25\" ResultCount=\"5\"/>"));
        coming.getViewDataPresenter().loadMore();
        finishWork();

        String more = server.takeRequest().getPath();
        assertTrue(more, more.startsWith("/api/ecoupon/myprogram?") && more.contains("nextItemId=20"));
    }
}
