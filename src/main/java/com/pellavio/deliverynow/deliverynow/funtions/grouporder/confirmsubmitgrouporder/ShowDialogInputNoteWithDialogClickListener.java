/*
 * Connects a click on an EnterNoteOrderDishDialog to the presenter's static input-note handler.
 * The presenter and the concrete dialog are stored at creation, so the handler receives the typed
 * dialog object as well as the DialogInterface the framework reports. That lets it work with the
 * dialog's own members rather than only the generic interface.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;

final class ShowDialogInputNoteWithDialogClickListener implements DialogInterface.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;
    private final EnterNoteOrderDishDialog dialog;

    private ShowDialogInputNoteWithDialogClickListener(
            ConfirmSubmitGroupOrderPresenter presenter,
            EnterNoteOrderDishDialog dialog
    ) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(
            ConfirmSubmitGroupOrderPresenter presenter,
            EnterNoteOrderDishDialog dialog
    ) {
        return new ShowDialogInputNoteWithDialogClickListener(presenter, dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Four arguments are passed: presenter and stored dialog first, then the callback's
        // interface and button index.
        ConfirmSubmitGroupOrderPresenter.handleShowDialogInputNoteWithDialog(
                presenter, dialog, dialogInterface, i
        );
    }
}
