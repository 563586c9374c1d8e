package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order status's steps: the buttons that a step shows say what they open.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusStepRowTest {

    private StepOrderStatusViewHolder row(StepOrderStatusModel step) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StepOrderStatusViewHolder row = (StepOrderStatusViewHolder) new OrderStatusStepFactory(activity, null)
                .createViewHolder(new FrameLayout(activity), 0);
        row.bind(new StepOrderStatusViewModel(step), 0);
        return row;
    }

    @Test
    public void thePlacedStepOffersTheOrdersDetails() {
        StepOrderStatusViewHolder row = row(new StepOrderStatusModel.StepOrderStatusModelBuilder()
                .numberStep(1).title("Order placed").isShowDetail(true).build());

        TextView detail = row.itemView.findViewById(R.id.vDetail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("View details", detail.getText().toString());
    }

    @Test
    public void theDeliveredStepOffersToRateTheOrder() {
        StepOrderStatusViewHolder row = row(new StepOrderStatusModel.StepOrderStatusModelBuilder()
                .numberStep(5).title("Delivered").isShowReport(true).build());

        TextView rate = row.itemView.findViewById(R.id.vRateReport);
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals("Rate order", rate.getText().toString());
    }
}
