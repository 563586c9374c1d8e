package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail.DetailExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.host.LoggedInUserTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * MORE of a courier order just placed offers Cancel alone: the request details' menu and the
 * parcel list row's actions show nothing the courier screens do not handle (Change payment, Edit
 * phone number, Pay belong to food delivery orders).
 */
public class CourierOrderMoreTest extends LoggedInUserTest {

    @Test
    public void aCancellableCourierOrderOffersCancelAlone() {
        ExpressNowOrder order = new ExpressNowOrder();
        order.setExpressNowStatus(new ExpressNowStatus("Submitted", "#2db36b"));
        order.getExpressNowStatus().setCancellable(true);
        DetailExpressNowActivity details = Robolectric.buildActivity(DetailExpressNowActivity.class,
                new Intent().putExtra(Constants.EXTRA_EXPRESS_NOW_ORDER_ID, "E1001")).setup().get();

        MenuBuilder menu = new MenuBuilder(details);
        details.onCreateOptionsMenu(menu);

        details.showMenuMoreOrder(order);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.findItem(R.id.item_menu_cancel).isVisible());
        assertFalse(menu.findItem(R.id.item_menu_change_payment).isVisible());
        assertFalse(menu.findItem(R.id.item_menu_edit_phone).isVisible());

        ExpressNowOrderQuickAction rowActions = new ExpressNowOrderQuickAction(details);
        rowActions.setOrder(order);
        rowActions.show(details.findViewById(android.R.id.content));
        View shown = shadowOf(details.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_pay).getVisibility());
    }
}
