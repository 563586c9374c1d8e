/*
 * Forwards a dialog button click to the presenter's static handler for the A variant of the
 * confirm-address-delivery check, with the presenter captured when create was called.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmAddressDeliveryClickListenerA implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ConfirmAddressDeliveryClickListenerA(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        // Each call builds a new listener bound to the given presenter.
        return new ConfirmAddressDeliveryClickListenerA(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmSubmitGroupOrderPresenter.handleCheckShowConfirmAddressDeliveryA(presenter, dialog, which);
    }
}
