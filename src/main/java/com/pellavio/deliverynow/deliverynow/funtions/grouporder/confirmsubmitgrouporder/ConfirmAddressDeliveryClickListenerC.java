/*
 * Turns a dialog click into a call on the presenter's static C-variant confirm-address-delivery
 * handler, passing the presenter stored at creation along with the click's dialog and button
 * index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmAddressDeliveryClickListenerC implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ConfirmAddressDeliveryClickListenerC(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        // A new listener is made per call, and it is bound to whichever presenter is supplied.
        return new ConfirmAddressDeliveryClickListenerC(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmSubmitGroupOrderPresenter.handleCheckShowConfirmAddressDeliveryC(presenter, dialog, which);
    }
}
