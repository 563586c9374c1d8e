package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.host.LoggedInUserTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Edit order (the delivery history's More of a submitted order): the order asked by its id shows
 * its dishes, its fees and its total, where its note, promo code and payment can be changed.
 */
@Config(shadows = ShadowXmlParse.class)
public class UpdateOrderScreenTest extends LoggedInUserTest {

    @Test
    public void theOrderToEditShowsItsDishesFeesAndTotal() throws Exception {
        String answer = ("<response><order Id=\"7\" code=\"N7\" type=\"single\" HostUser=\"1001\">"
                + "<Status StepIndex=\"1\" IsCancellable=\"true\" IsPendingPayment=\"false\" Color=\"#2db36b\">Submitted</Status>"
                + "<OrderTime>2026-12-14 09:20:00</OrderTime><DeliverTime>2026-12-14 10:00:00</DeliverTime>"
                + "<Delivery Id=\"6\" resId=\"502\"><Name>Kedai Kopi Sabang</Name></Delivery>"
                + "<OrderItems><OrderItem><Items totalCount=\"1\"><OrderDish id=\"71\">"
                + "<Dish id=\"d612\"><Name>Kopi tubruk</Name><price value=\"18000\" Unit=\"Rp\">Rp 18.000</price></Dish>"
                + "<Quantity>3</Quantity><price value=\"18000\" Unit=\"Rp\">Rp 18.000</price><Options/></OrderDish>"
                + "</Items></OrderItem></OrderItems>"
                + "<OrderValue value=\"54000\" Unit=\"Rp\">Rp 54.000</OrderValue>"
                + "<DeliveryFees><Fee code=\"ship\"><Name>Shipping fee (1.2 km)</Name><Cost>Rp 10.000</Cost>"
                + "<Value value=\"10000\">Rp 10.000</Value></Fee></DeliveryFees>"
                + "<FinalValue value=\"64000\" Unit=\"Rp\">Rp 64.000</FinalValue>"
                + "<PaidOption>1</PaidOption></order></response>");

        UpdateOrderActivity activity = Robolectric.buildActivity(UpdateOrderActivity.class,
                new Intent().putExtra(Constants.EXTRA_ORDER_ID, "7")).setup().get();
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)), response);
        activity.getViewPresenter().handleSuccessDataReceived(response);
        shadowOf(Looper.getMainLooper()).idle();

        View page = activity.findViewById(R.id.llMainScrollView);
        assertTrue("dish", shows(page, "Kopi tubruk"));
        assertTrue("fee", shows(page, "Shipping fee (1.2 km): "));
        assertTrue("total", shows(page, "Rp 64.000"));
    }

    @Test
    public void submitBeforeTheOrderHasComeKeepsTheScreen() {
        UpdateOrderActivity activity = Robolectric.buildActivity(UpdateOrderActivity.class,
                new Intent().putExtra(Constants.EXTRA_ORDER_ID, "7")).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();

        assertFalse(activity.isFinishing());
    }
}
