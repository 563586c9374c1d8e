/*
 * Adapts the related-places fragment's item click to the presenter: the chosen ResDelivery and the
 * captured presenter go to the static helper _lambda$showDialogRelatedPlaces$5.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.fragments.ListRelatedPlacesFragment;

final class LoadMenuDeliveryPresenter$$Lambda$6 implements ListRelatedPlacesFragment.OnClickItemRelatedListener {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$6(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    /**
     * Creates a new listener for each call, tied to the presenter supplied.
     */
    public static ListRelatedPlacesFragment.OnClickItemRelatedListener lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$6(loadMenuDeliveryPresenter);
    }

    @Override
    public void onClickItemRelated(ResDelivery resDelivery) {
        LoadMenuDeliveryPresenter._lambda$showDialogRelatedPlaces$5(this.presenter, resDelivery);
    }
}
