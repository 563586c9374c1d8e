/*
 * Supplies one shared, stateless dialog click listener that passes each click, with its dialog and
 * button index, to a static method of LoadMenuDeliveryPresenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.DialogInterface;

final /* synthetic */ class LoadMenuDeliveryPresenter$$Lambda$9 implements DialogInterface.OnClickListener {
    private static final LoadMenuDeliveryPresenter$$Lambda$9 instance = new LoadMenuDeliveryPresenter$$Lambda$9();

    private LoadMenuDeliveryPresenter$$Lambda$9() {
    }

    /**
     * Returns the same cached instance on every call, so no new listener is built per dialog.
     */
    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(DialogInterface dialog, int which) {
        LoadMenuDeliveryPresenter._lambda$showDialogWarningOperating$8(dialog, which);
    }
}
