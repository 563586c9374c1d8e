/*
 * Dialog button listener that passes the captured presenter, the dialog and the clicked button
 * index to the presenter's static helper _lambda$showDialogWarningOperating$9.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$10 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$10(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * A new instance is made per call, so each listener stays tied to the presenter it was created
     * with.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$10(loadMenuDeliveryPresenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogWarningOperating$9(this.presenter, dialogInterface, which);
    }
}
