/*
 * Forwards a click from a confirm-address-delivery dialog to the presenter's static D-variant
 * handler. The presenter held since creation is passed first, followed by the dialog and
 * which-button value.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmAddressDeliveryClickListenerD implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ConfirmAddressDeliveryClickListenerD(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new ConfirmAddressDeliveryClickListenerD(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Changing the target here changes which variant of the check runs for this button.
        ConfirmSubmitGroupOrderPresenter.handleCheckShowConfirmAddressDeliveryD(presenter, dialog, which);
    }
}
