/*
 * Dialog click listener that holds a presenter and an OrderDish and hands both, with the dialog
 * and button index, to the static helper _lambda$showDialogConfirmLoadDraftOrCreateNewOrder$21, a
 * different helper from the one the $$Lambda$26 listener calls.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

import com.pellavio.deliverynow.common.models.OrderDish;

final class LoadMenuDeliveryPresenter$$Lambda$27 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;
    private final OrderDish dish;

    private LoadMenuDeliveryPresenter$$Lambda$27(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter, OrderDish orderDish) {
        this.presenter = loadMenuDeliveryPresenter;
        this.dish = orderDish;
    }

    /**
     * Built fresh per call so each listener keeps the dish and presenter it was given.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter, OrderDish orderDish) {
        return new LoadMenuDeliveryPresenter$$Lambda$27(loadMenuDeliveryPresenter, orderDish);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogConfirmLoadDraftOrCreateNewOrder$21(this.presenter, this.dish, dialogInterface, which);
    }
}
