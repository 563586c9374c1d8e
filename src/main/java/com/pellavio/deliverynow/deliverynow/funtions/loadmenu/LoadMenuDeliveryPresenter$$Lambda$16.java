/*
 * Dialog click listener that forwards each click, together with its captured presenter, the dialog
 * and the button index, to the static helper _lambda$validate$15.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$16 implements DialogInterface.OnClickListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$16(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * Unlike the presenter-free validate listener, this one is created anew per call so it can
     * hold a presenter.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$16(loadMenuDeliveryPresenter);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$validate$15(this.presenter, dialogInterface, which);
    }
}
