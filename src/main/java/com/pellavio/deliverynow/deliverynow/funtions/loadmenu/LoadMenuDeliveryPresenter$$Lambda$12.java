/*
 * Dialog click listener binding a presenter to the static helper
 * _lambda$showDialogWarningOperating$11; the dialog and clicked button index pass through
 * unchanged.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$12 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$12(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * Returns a new listener on every call, each holding the presenter it was given.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$12(loadMenuDeliveryPresenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogWarningOperating$11(this.presenter, dialogInterface, which);
    }
}
