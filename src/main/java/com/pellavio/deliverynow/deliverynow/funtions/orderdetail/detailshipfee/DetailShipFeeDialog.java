/*
 * Shows a ship-fee breakdown in a full-screen dialog with no toolbar. newInstance stores the Fee
 * in the argument bundle, and getFragment reads it back and builds a DetailShipFeeFragment whose
 * close button dismisses this dialog.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.common.models.Fee;

public class DetailShipFeeDialog extends BaseDialogFullScreen {

    private Fee fee;

    public static DetailShipFeeDialog newInstance(Fee fee){
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_OBJECT, fee);
        DetailShipFeeDialog detailShipFeeDialog = new DetailShipFeeDialog();
        detailShipFeeDialog.setArguments(bundle);
        return detailShipFeeDialog;
    }

    @Override
    protected Fragment getFragment() {
        if (getArguments() != null){
            fee = (Fee) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        }
        DetailShipFeeFragment detailShipFeeFragment = DetailShipFeeFragment.newInstance(fee);
        // The fragment holds no reference to the dialog, so closing goes through this callback,
        // which is set here before the fragment is returned.
        detailShipFeeFragment.setOnClickBtnCloseListener(() -> dismiss());
        return detailShipFeeFragment;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

}
