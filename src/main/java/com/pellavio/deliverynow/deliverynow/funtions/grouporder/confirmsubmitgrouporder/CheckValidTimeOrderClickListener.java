/*
 * Adapts a dialog button callback into a call on the presenter's static valid-time-order handler.
 * It passes along the presenter captured at creation, together with the dialog and the index of
 * the clicked button.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class CheckValidTimeOrderClickListener implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    /**
     * The constructor is private, so instances come from create, which returns the plain listener
     * interface.
     */
    private CheckValidTimeOrderClickListener(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new CheckValidTimeOrderClickListener(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmSubmitGroupOrderPresenter.handleCheckValidTimeOrder(presenter, dialog, which);
    }
}
