/*
 * Stateless dialog listener forwarding the dialog and button index to the static helper
 * _lambda$showDialogWarningOperating$6.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$7 implements DialogInterface.OnClickListener {
    /**
     * No captured values, so a single eagerly built instance is returned by every lambdaFactory$
     * call.
     */
    private static final LoadMenuDeliveryPresenter$$Lambda$7 instance = new LoadMenuDeliveryPresenter$$Lambda$7();

    private LoadMenuDeliveryPresenter$$Lambda$7() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogWarningOperating$6(dialogInterface, which);
    }
}
