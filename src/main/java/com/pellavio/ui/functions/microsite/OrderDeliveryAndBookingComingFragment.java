/*
 * Fragment that shows a user's upcoming delivery order, booking and self-order in three stacked
 * views. The data comes from a WrapperOrderAndBooking read from the arguments, and dividers appear
 * only between sections that both have data. The host can ask every section to hide itself when
 * empty and then check whether all three are hidden.
 */
package com.pellavio.ui.functions.microsite;

import android.os.Bundle;
import android.view.View;

import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.views.BookingComingView;
import com.pellavio.ui.functions.microsite.views.OrderComingView;
import com.pellavio.ui.functions.microsite.views.SeftOrderCommingView;

public class OrderDeliveryAndBookingComingFragment extends BaseCommonFragment {

    private OrderComingView orderComingView;
    private BookingComingView bookingComingView;
    private SeftOrderCommingView seftOrderCommingView;
    private View divider;
    private View divider2;

    /**
     * The bundle starts empty. The wrapper must be added under
     * "extra_wrapper_order_delivery_and_booking_coming" before initUI runs, or the views get no
     * data.
     */
    public static OrderDeliveryAndBookingComingFragment newInstance() {
        Bundle bundle = new Bundle();
        OrderDeliveryAndBookingComingFragment f = new OrderDeliveryAndBookingComingFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_order_delivery_and_booking_coming;
    }

    private WrapperOrderAndBooking wrapperOrderAndBooking;

    @Override
    protected void initUI() {
        if (getArguments() != null) {
            wrapperOrderAndBooking = (WrapperOrderAndBooking) getArguments().getSerializable("extra_wrapper_order_delivery_and_booking_coming");
        }
        orderComingView = (OrderComingView) findViewById(R.id.order_coming_view);
        bookingComingView = (BookingComingView) findViewById(R.id.booking_coming_view);
        seftOrderCommingView = (SeftOrderCommingView) findViewById(R.id.seftorder_coming_view);
        divider = findViewById(R.id.divider);
        // divider2 is looked up through the deliverynow module's resource class.
        divider2 = findViewById(com.pellavio.deliverynow.R.id.divider2);

        // With no wrapper, the views keep their layout defaults and both dividers keep their XML
        // visibility.
        if (wrapperOrderAndBooking != null) {
            orderComingView.setData(wrapperOrderAndBooking.order);
            bookingComingView.setData(wrapperOrderAndBooking.booking);
            seftOrderCommingView.setData(wrapperOrderAndBooking.posOrder);

            // Shows only when both an order and a booking exist.
            divider.setVisibility(wrapperOrderAndBooking.order != null && wrapperOrderAndBooking.booking != null ? View.VISIBLE : View.GONE);
            // Shows when a self-order exists alongside either of the others. With only an order
            // and a self-order, divider is hidden and divider2 is visible.
            divider2.setVisibility((wrapperOrderAndBooking.booking != null && wrapperOrderAndBooking.posOrder != null)
                    || (wrapperOrderAndBooking.order != null && wrapperOrderAndBooking.posOrder != null)
                    ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The null checks make this a no-op if it is called before initUI has found the views.
     */
    public void checkAndHideContent() {
        if (orderComingView != null) {
            orderComingView.checkAndHideContent();
        }
        if (bookingComingView != null) {
            bookingComingView.checkAndHideContent();
        }
        if (seftOrderCommingView != null) {
            seftOrderCommingView.checkAndHideContent();
        }
    }

    /**
     * Dereferences the views directly, so it must be called after initUI. Run checkAndHideContent
     * first so empty sections are already GONE.
     */
    public boolean isEmptyContent() {
        return (orderComingView.getVisibility() == View.GONE)
                && (bookingComingView.getVisibility() == View.GONE)
                && (seftOrderCommingView.getVisibility() == View.GONE);
    }
}
