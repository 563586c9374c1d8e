/*
 * Full-screen dialog that wraps DetailExpressNowShipFeeFragment without a toolbar. The fee travels
 * in this dialog's own arguments and is repacked into the fragment's arguments. The fragment's
 * close callback dismisses the dialog.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;

public class DetailShipExpressNowFeeDialog extends BaseDialogFullScreen {

    private ExpressNowFee fee;

    public DetailShipExpressNowFeeDialog() {
    }

    public static DetailShipExpressNowFeeDialog newInstance(ExpressNowFee fee) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, fee);
        DetailShipExpressNowFeeDialog fragment = new DetailShipExpressNowFeeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Fragment getFragment() {
        // When the dialog has no arguments, fee stays null and a fragment with empty values is
        // built.
        if (getArguments() != null) {
            fee = (ExpressNowFee) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        }
        DetailExpressNowShipFeeFragment shipFeeFragment = DetailExpressNowShipFeeFragment.newInstance(fee);
        // Tapping the fragment's close area dismisses this whole dialog.
        shipFeeFragment.setOnClickBtnCloseListener(() -> dismiss());
        return shipFeeFragment;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }
}
