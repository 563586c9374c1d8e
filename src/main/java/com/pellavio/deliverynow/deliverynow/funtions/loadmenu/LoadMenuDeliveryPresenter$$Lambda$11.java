/*
 * Stateless dialog click listener that forwards the dialog and button index to
 * _lambda$showDialogWarningOperating$10, with no presenter involved.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final class LoadMenuDeliveryPresenter$$Lambda$11 implements DialogInterface.OnClickListener {
    /**
     * It holds no fields, so one shared instance serves every caller and lambdaFactory$ always
     * returns it.
     */
    private static final LoadMenuDeliveryPresenter$$Lambda$11 instance = new LoadMenuDeliveryPresenter$$Lambda$11();

    private LoadMenuDeliveryPresenter$$Lambda$11() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogWarningOperating$10(dialogInterface, which);
    }
}
