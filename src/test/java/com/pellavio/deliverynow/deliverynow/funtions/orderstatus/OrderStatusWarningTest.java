package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order status screen's warnings: a warning's Close takes its message away.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusWarningTest {

    @Test
    public void closingTheUpdateWarningHidesItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStatusPresenter status = new OrderStatusPresenter(activity, null, "o1", false, 0, null, null);
        activity.setContentView(status.createView(activity, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.txt_msg_want_to_update_order).isShown());

        activity.findViewById(R.id.btn_close_warning_want_to_update_order).performClick();

        assertFalse(activity.findViewById(R.id.txt_msg_want_to_update_order).isShown());
        assertFalse(activity.findViewById(R.id.btn_close_warning_want_to_update_order).isShown());
        status.destroy();
    }

    @Test
    public void aCancelBeforeTheOrderHasComeKeepsTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStatusPresenter status = new OrderStatusPresenter(activity, null, "o1", false, 0, null, null);
        activity.setContentView(status.createView(activity, null, null));
        Order cancelled = new Order();
        cancelled.setOrderId("o1");

        status.onFoodyEvent(new CancelOrderEvent(cancelled));

        assertFalse(activity.isFinishing());
        status.destroy();
    }
}
