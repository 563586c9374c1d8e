/*
 * Bridges a click on a promotion-code dialog to the presenter's static enter-code handler. Both
 * the presenter and the EnterPromotionCodeDialog are stored at creation, so the handler receives
 * the concrete dialog object as well as the DialogInterface the framework supplies.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;

final class ClickEnterCodeListener implements DialogInterface.OnClickListener {
    private final ConfirmSubmitGroupOrderPresenter presenter;
    private final EnterPromotionCodeDialog dialog;

    private ClickEnterCodeListener(
            ConfirmSubmitGroupOrderPresenter presenter,
            EnterPromotionCodeDialog dialog
    ) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(
            ConfirmSubmitGroupOrderPresenter presenter,
            EnterPromotionCodeDialog dialog
    ) {
        return new ClickEnterCodeListener(presenter, dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Four values are forwarded: the two stored at creation first, then the interface and
        // button index delivered with the click.
        ConfirmSubmitGroupOrderPresenter.handleClickEnterCode(presenter, dialog, dialogInterface, i);
    }
}
