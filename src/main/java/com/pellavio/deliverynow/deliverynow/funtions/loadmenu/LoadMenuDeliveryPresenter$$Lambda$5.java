/*
 * Listener for DeliveryAlertDialog that keeps both the presenter and the dialog it belongs to, so
 * the static helper _lambda$showDeliveryAlert$4 receives that dialog along with the text and flag
 * reported by onClickViewRelated.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.DeliveryAlertDialog;

final class LoadMenuDeliveryPresenter$$Lambda$5 implements DeliveryAlertDialog.OnDeliveryAlertDialogListener {
    private final LoadMenuDeliveryPresenter presenter;
    private final DeliveryAlertDialog dialog;

    private LoadMenuDeliveryPresenter$$Lambda$5(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter, DeliveryAlertDialog deliveryAlertDialog) {
        this.presenter = loadMenuDeliveryPresenter;
        this.dialog = deliveryAlertDialog;
    }

    public static DeliveryAlertDialog.OnDeliveryAlertDialogListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter, DeliveryAlertDialog deliveryAlertDialog) {
        return new LoadMenuDeliveryPresenter$$Lambda$5(loadMenuDeliveryPresenter, deliveryAlertDialog);
    }

    @Override
    public void onClickViewRelated(String text, boolean flag) {
        LoadMenuDeliveryPresenter._lambda$showDeliveryAlert$4(this.presenter, this.dialog, text, flag);
    }
}
