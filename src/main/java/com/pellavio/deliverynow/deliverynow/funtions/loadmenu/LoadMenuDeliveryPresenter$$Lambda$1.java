/*
 * Bridges the AppBarLayout offset callback to the presenter: every offset change is forwarded,
 * together with the bar and the captured presenter, to the static helper _lambda$initEvents$0.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.support.design.widget.AppBarLayout;

final class LoadMenuDeliveryPresenter$$Lambda$1 implements AppBarLayout.OnOffsetChangedListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$1(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * Each call builds a new listener bound to the given presenter; nothing is cached or shared
     * between calls.
     */
    public static AppBarLayout.OnOffsetChangedListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$1(loadMenuDeliveryPresenter);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        LoadMenuDeliveryPresenter._lambda$initEvents$0(this.presenter, appBarLayout, verticalOffset);
    }
}
