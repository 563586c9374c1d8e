package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The steps of the order status screen: which are passed, and which one is current.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusStepPresenterTest {

    private OrderStatusStepPresenter steps;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        steps = new OrderStatusStepPresenter(activity, null, null);
        steps.createView(activity, null, new FrameLayout(activity));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsUpToTheServersStepIndexArePassed() {
        steps.showListStep(order("Verified", 3));

        assertEquals(5, steps.getData().size());
        for (int i = 0; i < 5; i++) {
            assertEquals("step " + (i + 1), i < 3, step(i).isHighlight());
        }
        assertTrue(step(2).isShowCall());
    }

    @Test
    public void aCancelledOrderEndsAtTheCancelStep() {
        steps.showListStep(order("Cancelled", 5));

        assertEquals(2, steps.getData().size());
        assertEquals("Order cancelled", step(1).getTitle());
        assertTrue(step(1).isHighlight());
        assertFalse(step(1).isShowCall());
    }

    private StepOrderStatusModel step(int index) {
        return ((StepOrderStatusViewModel) steps.getData().get(index)).getData();
    }

    private static Order order(String statusText, int stepIndex) {
        Status status = new Status();
        status.setStatus(statusText);
        status.setStepIndex(stepIndex);
        Order order = new Order();
        order.setStatus(status);
        return order;
    }
}
