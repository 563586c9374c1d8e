/*
 * Dialog click listener linking a presenter to the static helper _lambda$onConfigBusy$1,
 * forwarding the dialog and the index of the pressed button.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$2 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$2(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * A new listener is built per call, bound to the presenter supplied here.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$2(loadMenuDeliveryPresenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$onConfigBusy$1(this.presenter, dialogInterface, which);
    }
}
