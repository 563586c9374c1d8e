/*
 * Turns a click in the user order-info picker dialog into a call on the presenter's static A
 * handler, supplying the presenter captured at creation with the click's dialog and index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class PickInfoUserOrderClickListenerA implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private PickInfoUserOrderClickListenerA(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new PickInfoUserOrderClickListenerA(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is forwarded raw, so the handler decides what each value means.
        ConfirmSubmitGroupOrderPresenter.handlePickInfoUserOrderA(presenter, dialog, which);
    }
}
