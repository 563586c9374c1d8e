/*
 * Routes a button click on the pending-user notification dialog to the presenter's static B
 * handler, passing the stored presenter plus the dialog and button index from the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class NotifyUserPendingClickListenerB implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private NotifyUserPendingClickListenerB(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        // A fresh listener is returned per call, bound to the presenter given here.
        return new NotifyUserPendingClickListenerB(presenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ConfirmSubmitGroupOrderPresenter.handleShowDialogNotifyUserPendingB(presenter, dialogInterface, i);
    }
}
