/*
 * Shared, stateless dialog listener that hands the dialog and button index to the static helper
 * _lambda$validate$14.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$15 implements DialogInterface.OnClickListener {
    /**
     * With no captured values, a single instance is created once and returned by every
     * lambdaFactory$ call.
     */
    private static final LoadMenuDeliveryPresenter$$Lambda$15 instance = new LoadMenuDeliveryPresenter$$Lambda$15();

    private LoadMenuDeliveryPresenter$$Lambda$15() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$validate$14(dialogInterface, which);
    }
}
