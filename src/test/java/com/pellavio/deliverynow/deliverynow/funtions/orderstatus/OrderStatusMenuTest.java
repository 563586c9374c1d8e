package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.MenuBuilder;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;

/**
 * The order status's MORE for the host's order just placed: Cancel, and no Reorder, which is for
 * an order that could not reach the place.
 */
public class OrderStatusMenuTest extends LoggedInUserTest {

    @Test
    public void aSubmittedOrderOffersNoReorder() {
        Order order = new Order();
        order.setHostUserId("1001");
        order.setStatus(new Status("Submitted", "#2db36b"));
        MenuBuilder menu = new MenuBuilder(screen);
        screen.getMenuInflater().inflate(R.menu.dn_menu_order_action, menu);
        NewOrderStatusActivity status = new NewOrderStatusActivity();
        status.setUpMenuView(menu);

        status.showMenuOrderAction(menu, order);

        assertTrue(menu.findItem(R.id.item_menu_cancel).isVisible());
        assertFalse(menu.findItem(R.id.item_menu_re_order).isVisible());
    }
}
