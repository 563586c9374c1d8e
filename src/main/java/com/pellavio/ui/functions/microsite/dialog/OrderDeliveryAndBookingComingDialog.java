/*
 * Hosts a full-screen dialog that shows upcoming delivery and booking content for a serialized
 * WrapperOrderAndBooking, then re-checks and closes itself once that content runs out. newInstance
 * stores the wrapper in the arguments. getFragment passes the same bundle to the child fragment
 * and keeps a reference to it. onViewCreated reads the delivery and booking times and starts one
 * timer for the later of them. When the timer fires, checkAndDismissDialog asks the fragment to
 * hide expired parts and dismisses if nothing is left. onDestroyView cancels the timer.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.deliverynow.common.dialogs.BaseDialogNoToolbarFullScreen;
import com.pellavio.ui.functions.microsite.OrderDeliveryAndBookingComingFragment;
import com.pellavio.ui.functions.microsite.WrapperOrderAndBooking;
import com.pellavio.utils.DateUtils;

public class OrderDeliveryAndBookingComingDialog extends BaseDialogNoToolbarFullScreen<BaseCommonFragment> {

    CountDownTimer countDownTimer = null;
    OrderDeliveryAndBookingComingFragment fragment = null;

    WrapperOrderAndBooking wrapperOrderAndBooking = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            wrapperOrderAndBooking = (WrapperOrderAndBooking) getArguments().getSerializable("extra_wrapper_order_delivery_and_booking_coming");
            if (wrapperOrderAndBooking != null && !wrapperOrderAndBooking.isNull()) {
                long deliver_timeF = 0;
                long bookingTimeF = 0;
                if (wrapperOrderAndBooking.order != null) {
                    deliver_timeF = DateUtils.pareStrDateFromServer(wrapperOrderAndBooking.order.getDeliverDate());
                }
                if (wrapperOrderAndBooking.booking != null) {
                    bookingTimeF = DateUtils.pareStrDateFromServer(wrapperOrderAndBooking.booking.getDateTime());
                }
                long millsCurrent = System.currentTimeMillis();

                long t1 = 0;
                long t2 = 0;

                // Only a future time counts. A past or non-positive time leaves t1 at 0. The extra
                // second makes the check run just after the deadline. For example, a delivery 5
                // minutes ahead gives t1 = 300000 + 1000 = 301000 ms.
                if (deliver_timeF > 0 && deliver_timeF > millsCurrent) {
                    t1 = deliver_timeF - millsCurrent + 1000;
                }

                if (bookingTimeF > 0 && bookingTimeF > millsCurrent) {
                    t2 = bookingTimeF - millsCurrent + 1000;
                }

                long min = Math.min(t1, t2);
                // Waits for the later deadline. If only one is in the future, the other is 0, so
                // max is that one.
                long max = Math.max(t1, t2);

                // When posOrder is present, the wait is at least one minute, even if both times
                // are past.
                if(wrapperOrderAndBooking.posOrder != null)
                    max = Math.max(max, 60*1000);

                if (max > 0) {
                    // The interval equals the whole duration, and both callbacks run the same
                    // check.
                    countDownTimer = new CountDownTimer(max, max) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            checkAndDismissDialog();
                        }

                        @Override
                        public void onFinish() {
                            checkAndDismissDialog();
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * Does nothing until getFragment has created the fragment. State loss is allowed because the
     * timer can fire after the host has saved its state.
     */
    public void checkAndDismissDialog() {
        if (fragment != null) {
            fragment.checkAndHideContent();
            if (fragment.isEmptyContent()) {
                dismissAllowingStateLoss();
            }
        }
    }


    public static OrderDeliveryAndBookingComingDialog newInstance(WrapperOrderAndBooking wrapper) {
        Bundle args = new Bundle();
        args.putSerializable("extra_wrapper_order_delivery_and_booking_coming", wrapper);
        OrderDeliveryAndBookingComingDialog fragment = new OrderDeliveryAndBookingComingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseCommonFragment getFragment() {
        fragment = OrderDeliveryAndBookingComingFragment.newInstance();
        // Shares this dialog's arguments bundle, so the fragment reads the wrapper under the same
        // key.
        fragment.setArguments(getArguments());
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops timer callbacks from reaching a fragment whose view is gone.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }
}
