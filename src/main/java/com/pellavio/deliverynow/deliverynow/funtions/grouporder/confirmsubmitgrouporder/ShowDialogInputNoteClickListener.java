/*
 * Forwards a dialog button click to the presenter's static input-note handler. Only the presenter
 * is stored, so the handler gets the dialog just as the framework DialogInterface.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ShowDialogInputNoteClickListener implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ShowDialogInputNoteClickListener(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new ShowDialogInputNoteClickListener(presenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Compare the with-dialog listener, which also carries the concrete note dialog.
        ConfirmSubmitGroupOrderPresenter.handleShowDialogInputNote(presenter, dialogInterface, i);
    }
}
