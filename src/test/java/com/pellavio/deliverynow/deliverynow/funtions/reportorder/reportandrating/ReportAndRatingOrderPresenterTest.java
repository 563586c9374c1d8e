package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The screen that rates an order's customer service and shipper.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAndRatingOrderPresenterTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheNameOfTheOrdersCustomerService() {
        String xml = "<response><order Id=\"9\" code=\"A12\"><Status>Delivered</Status>"
                + "<Assigner><User Id=\"5\"><Name>Thu Nguyen</Name></User></Assigner></order></response>";
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ReportAndRatingOrderPresenter rating = new ReportAndRatingOrderPresenter(activity, response.getOrder());
        rating.createView(activity, null, new FrameLayout(activity));
        rating.initData();

        TextView name = rating.getViewRoot().findViewById(R.id.tvCSName);
        assertEquals("customer service: Thu Nguyen", name.getText().toString());
    }
}
