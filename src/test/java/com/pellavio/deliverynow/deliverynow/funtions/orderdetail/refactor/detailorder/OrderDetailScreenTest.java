package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.host.LoggedInUserTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * An order's detail (from the delivery history): the order asked by its id shows its state, its
 * dishes, its fees and its total.
 */
@Config(shadows = ShadowXmlParse.class)
public class OrderDetailScreenTest extends LoggedInUserTest {

    private PrimaryMetadata metadataBefore;

    @After
    public void restoreMetadata() {
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
    }

    @Test
    public void theOrderShowsItsDishesFeesAndState() throws Exception {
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
                + "<PaidOption>cash</PaidOption></order></response>");

        OrderDetailActivity activity = showOrder("7", answer);

        View detail = activity.findViewById(R.id.llMainScrollView);
        assertTrue("state", shows(detail, "Submitted"));
        assertTrue("dish", shows(detail, "Kopi tubruk"));
        assertTrue("fee", shows(detail, "Shipping fee (1.2 km): "));
        assertTrue("total", shows(detail, "Rp 64.000"));
    }

    @Test
    public void anOrderWithoutAStateStillShowsItsDishes() throws Exception {
        String answer = ("<response><order Id=\"8\" code=\"N8\" type=\"single\" HostUser=\"1001\">"
                + "<OrderTime>2026-12-14 09:20:00</OrderTime><DeliverTime>2026-12-14 10:00:00</DeliverTime>"
                + "<Delivery Id=\"6\" resId=\"502\"><Name>Kedai Kopi Sabang</Name></Delivery>"
                + "<OrderItems><OrderItem><Items totalCount=\"1\"><OrderDish id=\"71\">"
                + "<Dish id=\"d612\"><Name>Kopi tubruk</Name><price value=\"18000\" Unit=\"Rp\">Rp 18.000</price></Dish>"
                + "<Quantity>1</Quantity><price value=\"18000\" Unit=\"Rp\">Rp 18.000</price><Options/></OrderDish>"
                + "</Items></OrderItem></OrderItems>"
                + "<OrderValue value=\"18000\" Unit=\"Rp\">Rp 18.000</OrderValue>"
                + "<FinalValue value=\"18000\" Unit=\"Rp\">Rp 18.000</FinalValue>"
                + "<PaidOption>cash</PaidOption></order></response>");

        OrderDetailActivity activity = showOrder("8", answer);

        assertTrue(shows(activity.findViewById(R.id.llMainScrollView), "Kopi tubruk"));
    }

    /**
     * The order's detail screen, with the delivery service at the test's server, showing the
     * order's answer as the screen shows what its call brings.
     */
    private OrderDetailActivity showOrder(String orderId, String answer) {
        metadataBefore = CommonGlobalData.getInstance().getMetaData();
        deliveryServiceAt(server.url("/delivery/api").toString());
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(Constants.EXTRA_ORDER_ID, orderId)).setup().get();
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)), response);
        activity.getViewPresenter().handleSuccessDataReceived(response);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
