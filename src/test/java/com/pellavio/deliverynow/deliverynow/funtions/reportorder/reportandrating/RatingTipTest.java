package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.payment.PaymentRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rating a delivered order: the shipper's tip is offered for an order paid by card or by the
 * delivery wallet, not for one paid in cash.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTipTest {

    @Test
    public void aCashOrderOffersNoTip() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Order order = new Order();
        order.setStatus(new Status("Delivered", "#2db36b"));
        order.setPaidOption(PaymentRequest.PaidOptionEnum.cash);
        ReportAndRatingOrderPresenter rating = new ReportAndRatingOrderPresenter(activity, order);
        activity.setContentView(rating.createView());

        rating.initData();

        assertFalse(activity.findViewById(R.id.tvTip).isShown());
    }
}
