package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.ListConfirmOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.InfoUserOrderDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.host.LoggedInUserTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The order screen's delivery details (its Edit address): an address picked in the address list
 * (which the details start from the order screen) becomes the order's address, with the route to it.
 * Closing the screen takes its dish list off the event bus.
 */
@Config(shadows = ShadowXmlParse.class)
public class PickedAddressTest extends LoggedInUserTest {

    @After
    public void forgetOrder() {
        ManageOrderRequest.getInstance().reset();
    }

    /** The checkout of order 1 at Bakmi Cikini. */
    private static Intent checkout() {
        ResDelivery place = new ResDelivery();
        place.setName("Bakmi Cikini");
        place.setPosition(new Position(-6.1935, 106.8400));
        Order order = new Order();
        order.setOrderId("1");
        order.setOrderValue(new Cost());
        ResDeliveryInfo info = new ResDeliveryInfo();
        info.setResDelivery(place);
        return new Intent().putExtra(Constants.EXTRA_RES, place)
                .putExtra(Constants.EXTRA_RES_DELIVERY_INFO, info).putExtra(Constants.EXTRA_ORDER_OBJECT, order);
    }

    @Test
    public void closingTheCheckoutUnregistersItsDishList() {
        ActivityController<ConfirmSubmitOrderActivity> checkout = Robolectric.buildActivity(ConfirmSubmitOrderActivity.class, checkout()).setup();
        ConfirmSubmitOrderActivity activity = checkout.get();

        checkout.destroy();

        Object bus = ReflectionHelpers.getField(DefaultEventManager.getInstance(), "eventManager");
        List<FoodyEventHandler> handlers = ReflectionHelpers.getField(bus, "handlers");
        assertFalse(handlers.stream().anyMatch(h -> h instanceof ListConfirmOrderDishPresenter
                && ((ListConfirmOrderDishPresenter) h).getActivity() == activity));
    }

    @Test
    public void anAddressPickedInTheListBecomesTheDetailsAddress() {
        ConfirmSubmitOrderActivity activity = Robolectric.buildActivity(ConfirmSubmitOrderActivity.class, checkout()).setup().get();
        // a delivery order's time shows once, in the delivery details (the pickup details are for pickup orders)
        assertFalse(activity.findViewById(R.id.txt_time_pickup).isShown());
        activity.findViewById(R.id.btn_edit_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InfoUserOrderDialog box = (InfoUserOrderDialog) activity.getSupportFragmentManager().findFragmentByTag("InfoUserOrderDialog");

        DeliverAddress picked = new DeliverAddress();
        picked.setId("33");
        picked.setAddress("Jl. Cikini Raya 20, Menteng");
        picked.setContactName("Lan Nguyen");
        picked.setPhone("0901234567");
        picked.setPosition(new Position(-6.1935, 106.8225));
        // the address list's result (101), as the list started it from the order screen
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_DELIVERY_ADDRESS, picked));
        shadowOf(Looper.getMainLooper()).idle();
        box.getView().findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Jl. Cikini Raya 20, Menteng",
                ((TextView) activity.findViewById(R.id.txt_description_destination)).getText().toString());
        // and the route from the place to it is found: 1.9 km
        String time = ((TextView) activity.findViewById(R.id.txt_est_time_delivery)).getText().toString();
        assertTrue(time, time.endsWith(" - 1.9km"));
    }
}
