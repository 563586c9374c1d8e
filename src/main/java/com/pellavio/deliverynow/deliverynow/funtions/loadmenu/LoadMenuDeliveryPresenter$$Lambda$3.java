/*
 * Stateless dialog listener that passes the dialog and pressed button index to the static helper
 * _lambda$onClickReset$2.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$3 implements DialogInterface.OnClickListener {
    /**
     * Capturing nothing, it is created once and every lambdaFactory$ call returns that instance.
     */
    private static final LoadMenuDeliveryPresenter$$Lambda$3 instance = new LoadMenuDeliveryPresenter$$Lambda$3();

    private LoadMenuDeliveryPresenter$$Lambda$3() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$onClickReset$2(dialogInterface, which);
    }
}
