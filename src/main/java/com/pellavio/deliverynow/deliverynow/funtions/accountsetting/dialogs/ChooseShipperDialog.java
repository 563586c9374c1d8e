package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.common.models.Shipper;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.ListShipperFragment;

/**
 * Dialog listing the shippers of a restaurant, after the delivery center; the one clicked goes
 * to the listener.
 */
public class ChooseShipperDialog extends BaseDialogFullScreen<ListShipperFragment> {

    private ListShipperFragment.OnClickShipperListener onClickShipperListener;

    public static ChooseShipperDialog newInstance(Shipper shipper, String resId) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, shipper);
        args.putString(Constants.EXTRA_RES_ID, resId);
        ChooseShipperDialog dialog = new ChooseShipperDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        strTitle = getString(R.string.SHIPPER);
        super.initUI(savedInstanceState);
    }

    @Override
    protected ListShipperFragment getFragment() {
        ListShipperFragment fragment = ListShipperFragment.newInstance(getArguments() != null ? getArguments().getString(Constants.EXTRA_RES_ID) : null);
        fragment.setOnClickShipperListener(onClickShipperListener);
        return fragment;
    }

    public void setOnClickShipperListener(ListShipperFragment.OnClickShipperListener onClickShipperListener) {
        this.onClickShipperListener = onClickShipperListener;
    }
}
