/*
 * Delivers a dialog button click to the presenter's static E-variant confirm-address-delivery
 * handler, together with the presenter captured when the listener was made.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmAddressDeliveryClickListenerE implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ConfirmAddressDeliveryClickListenerE(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new ConfirmAddressDeliveryClickListenerE(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index come straight from the framework callback and are not
        // inspected here.
        ConfirmSubmitGroupOrderPresenter.handleCheckShowConfirmAddressDeliveryE(presenter, dialog, which);
    }
}
