package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.host.LoggedInUserTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The order screen of a delivery order: its time shows once, in the delivery details; the
 * pickup details (with their own time line) are for pickup orders.
 */
@Config(shadows = ShadowXmlParse.class)
public class DeliveryTimeOnceTest extends LoggedInUserTest {

    @After
    public void forgetOrder() {
        ManageOrderRequest.getInstance().reset();
    }

    @Test
    public void aDeliveryOrderShowsItsTimeOnce() {
        ResDelivery place = new ResDelivery();
        place.setName("Bakmi Cikini");
        place.setPosition(new Position(-6.1935, 106.8400));
        Order order = new Order();
        order.setOrderId("1");
        order.setOrderValue(new Cost());
        ResDeliveryInfo info = new ResDeliveryInfo();
        info.setResDelivery(place);
        Intent intent = new Intent().putExtra(Constants.EXTRA_RES, place)
                .putExtra(Constants.EXTRA_RES_DELIVERY_INFO, info).putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        ConfirmSubmitOrderActivity activity = Robolectric.buildActivity(ConfirmSubmitOrderActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.txt_est_time_delivery).isShown());
        assertFalse(activity.findViewById(R.id.txt_time_pickup).isShown());
    }
}
