/*
 * Click listener for a dialog that holds one ConfirmSubmitGroupOrderPresenter and hands each
 * click, with the dialog and the clicked button index, to the presenter's static
 * _lambda$onClickEnterCode$7 method.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmSubmitGroupOrderPresenter$$Lambda$7 implements DialogInterface.OnClickListener {
    private final ConfirmSubmitGroupOrderPresenter arg$1;

    private ConfirmSubmitGroupOrderPresenter$$Lambda$7(ConfirmSubmitGroupOrderPresenter confirmSubmitGroupOrderPresenter) {
        this.arg$1 = confirmSubmitGroupOrderPresenter;
    }

    /**
     * Each call builds a new listener bound to the given presenter.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitGroupOrderPresenter confirmSubmitGroupOrderPresenter) {
        return new ConfirmSubmitGroupOrderPresenter$$Lambda$7(confirmSubmitGroupOrderPresenter);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ConfirmSubmitGroupOrderPresenter._lambda$onClickEnterCode$7(this.arg$1, dialogInterface, i);
    }
}
