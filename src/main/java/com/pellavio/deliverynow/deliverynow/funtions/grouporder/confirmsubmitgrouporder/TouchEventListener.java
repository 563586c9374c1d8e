/*
 * Lets the group-order presenter receive touch events from the address presenter. It implements
 * the address presenter's OnTouchListener and forwards each MotionEvent, together with the
 * group-order presenter captured at creation, to a static handler on the group-order presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.view.MotionEvent;

import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder.ConfirmSubmitAddressPresenter;

final class TouchEventListener implements ConfirmSubmitAddressPresenter.OnTouchListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private TouchEventListener(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static ConfirmSubmitAddressPresenter.OnTouchListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        // The return type is the address presenter's listener interface, so callers depend on that
        // interface and not on this class.
        return new TouchEventListener(presenter);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // The MotionEvent is forwarded untouched, and this method returns nothing to report
        // whether the touch was handled.
        ConfirmSubmitGroupOrderPresenter.handleTouchEvent(presenter, event);
    }
}
