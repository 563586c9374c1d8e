/*
 * Routes a dialog button click to the presenter's static B-variant confirm-address-delivery
 * handler. The dialog and button index arrive from the framework, and the presenter was stored at
 * creation.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmAddressDeliveryClickListenerB implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ConfirmAddressDeliveryClickListenerB(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new ConfirmAddressDeliveryClickListenerB(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The variant is fixed by which handler this line calls, not by any stored flag.
        ConfirmSubmitGroupOrderPresenter.handleCheckShowConfirmAddressDeliveryB(presenter, dialog, which);
    }
}
