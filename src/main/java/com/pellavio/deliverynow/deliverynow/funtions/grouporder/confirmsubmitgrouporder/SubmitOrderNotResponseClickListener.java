/*
 * Forwards a click on the submit-order-not-responding dialog to the presenter's static handler,
 * passing the presenter captured at creation and the dialog and index of the pressed button.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class SubmitOrderNotResponseClickListener implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private SubmitOrderNotResponseClickListener(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new SubmitOrderNotResponseClickListener(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are handed over unchanged; this listener makes no decision
        // itself.
        ConfirmSubmitGroupOrderPresenter.handleSubmitOrderNotResponse(presenter, dialog, which);
    }
}
