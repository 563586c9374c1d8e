/*
 * A full-screen dialog through which the order's delivery address, time and confirmation channel
 * are chosen. newInstance packs the restaurant delivery info, the current choices, the restaurant
 * position, the pickup info and a pickup flag into the fragment arguments. createViewPresenter
 * reads them back into a BoxInfoUserPresenter and gives it this dialog as its click listener. The
 * presenter then calls onClickBack or onClickDone, and done dismisses the dialog and hands the
 * chosen values to the listener set with setOnPickInfoUserOrderListener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress.OnClickBoxInfoUserListener;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress.OnPickInfoUserOrderListener;
import com.pellavio.utils.FUtils;

public class InfoUserOrderDialog extends BaseDialogFragment<BoxInfoUserPresenter> implements OnClickBoxInfoUserListener {
    private OnPickInfoUserOrderListener onPickInfoUserOrderListener;

    public static InfoUserOrderDialog newInstance(@NonNull ResDeliveryInfo resDeliveryInfo,
                                                  DeliverAddress deliverAddress,
                                                  SelectTime selectTime, String confirmOrderVia,
                                                  Position positionRes, PickupInfo pickupInfo, boolean pickupSetting) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        bundle.putSerializable(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        bundle.putSerializable(Constants.EXTRA_SELECT_TIME, selectTime);
        bundle.putSerializable(Constants.EXTRA_CONFIRM_ORDER_VIA, confirmOrderVia);
        bundle.putSerializable(Constants.EXTRA_LAT_LNG, positionRes);
        bundle.putSerializable(Constants.EXTRA_PICKUP_INFO, pickupInfo);
        bundle.putBoolean(Constants.EXTRA_PICKUP_SETTING, pickupSetting);
        InfoUserOrderDialog infoUserOrderDialog = new InfoUserOrderDialog();
        infoUserOrderDialog.setArguments(bundle);
        return infoUserOrderDialog;
    }

    @Override
    @NonNull
    public BoxInfoUserPresenter createViewPresenter() {
        // Expects the arguments built by newInstance; without them getArguments() returns null and
        // this method fails.
        ResDeliveryInfo resDeliveryInfo = (ResDeliveryInfo) getArguments().getSerializable(Constants.EXTRA_RES_DELIVERY_INFO);
        DeliverAddress deliverAddress = (DeliverAddress) getArguments().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
        SelectTime selectTime = (SelectTime) getArguments().getSerializable(Constants.EXTRA_SELECT_TIME);
        String confirmOrderVia = getArguments().getString(Constants.EXTRA_CONFIRM_ORDER_VIA);
        Position positionRes = (Position) getArguments().getSerializable(Constants.EXTRA_LAT_LNG);
        PickupInfo pickupInfo = (PickupInfo) getArguments().getSerializable(Constants.EXTRA_PICKUP_INFO);
        // The flag falls back to false if the key is absent.
        boolean isPickup = getArguments().getBoolean(Constants.EXTRA_PICKUP_SETTING, false);
        return new BoxInfoUserPresenter(getActivity(), resDeliveryInfo, deliverAddress,
                selectTime, confirmOrderVia, positionRes, pickupInfo, isPickup, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result delivered to this fragment is also passed to the presenter after the base
        // handling.
        viewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getHeight() {
        // Height is screen height plus status bar minus navigation bar; for example 1920 + 72 −
        // 144 = 1848.
        return FUtils.getScreenHeight() + FUtils.getStatusBarHeight() - FUtils.getNavigationBarHeight();
    }

    @Override
    protected int getWidth() {
        return FUtils.getScreenWidth();
    }

    @Override
    public void onClickBack() {
        dismiss();
    }

    @Override
    public void onClickDone(DeliverAddress deliverAddress,
                            SelectTime selectTime, String confirmOrderVia) {
        // The dialog is dismissed first. If no listener is set, the chosen address, time and
        // channel are dropped.
        dismiss();
        if (onPickInfoUserOrderListener != null) {
            onPickInfoUserOrderListener.onPickInfoUserOrder(deliverAddress, selectTime, confirmOrderVia);
        }
    }

    /**
     * The listener is a plain field, not part of the arguments, so a recreated dialog has none
     * until this is called again.
     */
    public void setOnPickInfoUserOrderListener(OnPickInfoUserOrderListener onPickInfoUserOrderListener) {
        this.onPickInfoUserOrderListener = onPickInfoUserOrderListener;
    }

}
