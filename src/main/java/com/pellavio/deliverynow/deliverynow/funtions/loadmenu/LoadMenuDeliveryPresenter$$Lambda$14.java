/*
 * Click listener that carries a ResDelivery rather than the presenter, forwarding it and the
 * clicked view to the static _lambda$showPhotoVideoView$13.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.view.View;

import com.pellavio.deliverynow.common.models.ResDelivery;

final class LoadMenuDeliveryPresenter$$Lambda$14 implements View.OnClickListener {
    private final ResDelivery delivery;

    private LoadMenuDeliveryPresenter$$Lambda$14(ResDelivery resDelivery) {
        this.delivery = resDelivery;
    }

    /**
     * Every call yields a new listener holding the given delivery, so each view can get its own.
     */
    public static View.OnClickListener lambdaFactory$(ResDelivery resDelivery) {
        return new LoadMenuDeliveryPresenter$$Lambda$14(resDelivery);
    }

    @Override
    public void onClick(View view) {
        LoadMenuDeliveryPresenter._lambda$showPhotoVideoView$13(this.delivery, view);
    }
}
