/*
 * Dialog click listener that captures both a presenter and an OrderDish, and on click passes them,
 * the dialog and the button index to the static helper
 * _lambda$showDialogConfirmLoadDraftOrCreateNewOrder$20.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

import com.pellavio.deliverynow.common.models.OrderDish;

final class LoadMenuDeliveryPresenter$$Lambda$26 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;
    private final OrderDish dish;

    private LoadMenuDeliveryPresenter$$Lambda$26(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter, OrderDish orderDish) {
        this.presenter = loadMenuDeliveryPresenter;
        this.dish = orderDish;
    }

    /**
     * A new listener is made per call because each one must carry its own dish as well as the
     * presenter.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter, OrderDish orderDish) {
        return new LoadMenuDeliveryPresenter$$Lambda$26(loadMenuDeliveryPresenter, orderDish);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogConfirmLoadDraftOrCreateNewOrder$20(this.presenter, this.dish, dialogInterface, which);
    }
}
