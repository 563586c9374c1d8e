/*
 * Forwards info-fee dialog clicks to a static presenter handler that takes no presenter. The
 * listener keeps no state, so one shared instance serves every caller.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

final class ClickInfoFeeListener implements DialogInterface.OnClickListener {

    private static final ClickInfoFeeListener instance = new ClickInfoFeeListener();

    private ClickInfoFeeListener() {
    }

    public static DialogInterface.OnClickListener create() {
        // The same object is returned on every call instead of a new listener being allocated.
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmSubmitGroupOrderPresenter.handleClickInfoFee(dialog, which);
    }
}
