/*
 * Forwards a button click from the pending-user notification dialog to the presenter's static A
 * handler, along with the presenter captured at creation and the click's dialog and index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class NotifyUserPendingClickListenerA implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private NotifyUserPendingClickListenerA(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new NotifyUserPendingClickListenerA(presenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The A and B listeners differ only in which static handler they call.
        ConfirmSubmitGroupOrderPresenter.handleShowDialogNotifyUserPendingA(presenter, dialogInterface, i);
    }
}
