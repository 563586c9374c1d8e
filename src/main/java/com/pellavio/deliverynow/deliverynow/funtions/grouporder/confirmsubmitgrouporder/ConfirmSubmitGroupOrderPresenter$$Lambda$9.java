/*
 * Dialog click listener that holds no presenter and forwards the dialog and button index to the
 * static _lambda$onClickRemoveCode$9 method.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ConfirmSubmitGroupOrderPresenter$$Lambda$9 implements DialogInterface.OnClickListener {
    /**
     * With no state to hold, one shared instance serves every caller of lambdaFactory$.
     */
    private static final ConfirmSubmitGroupOrderPresenter$$Lambda$9 instance = new ConfirmSubmitGroupOrderPresenter$$Lambda$9();

    private ConfirmSubmitGroupOrderPresenter$$Lambda$9() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ConfirmSubmitGroupOrderPresenter._lambda$onClickRemoveCode$9(dialogInterface, i);
    }
}
