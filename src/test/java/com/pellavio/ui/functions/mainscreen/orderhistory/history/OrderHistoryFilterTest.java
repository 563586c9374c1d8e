package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Orders tab's history filter names its delivery orders as the other kinds are named. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFilterTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void restoreCountry() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void theDeliveryOrdersOptionReadsDelivery() {
        Services services = new Services();
        services.addService(new DeliveryService(DeliveryService.SERVICENAME));
        Country indonesia = new Country();
        indonesia.setServices(services);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HeaderOrderHistoryPresenter header = new HeaderOrderHistoryPresenter(tab, null);
        header.createView(tab);

        Spinner filter = header.getViewRoot().findViewById(R.id.spnFilterType);
        HeaderOrderHistoryPresenter.OrderFilter delivery = (HeaderOrderHistoryPresenter.OrderFilter) filter.getAdapter().getItem(1);
        assertEquals(HeaderOrderHistoryPresenter.FILTER_DELIVERY_NOW, delivery.getIndex());
        assertEquals("Delivery", delivery.getName());
    }
}
