/*
 * Dialog click listener tied to a presenter, handing it, the dialog and the chosen button index to
 * the static helper _lambda$showDialogWarningOperating$7.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$8 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$8(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * A new listener is returned per call, each keeping the presenter it was created with.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$8(loadMenuDeliveryPresenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogWarningOperating$7(this.presenter, dialogInterface, which);
    }
}
