/*
 * Forwards a click in the user order-info picker dialog to the presenter's static B handler,
 * together with the presenter held since creation and the dialog and button index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class PickInfoUserOrderClickListenerB implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private PickInfoUserOrderClickListenerB(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new PickInfoUserOrderClickListenerB(presenter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The A and B pickers share this shape and differ only in the handler invoked.
        ConfirmSubmitGroupOrderPresenter.handlePickInfoUserOrderB(presenter, dialog, which);
    }
}
