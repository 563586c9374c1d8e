/*
 * Predicate over group order entries that defers to the presenter's static
 * _lambda$calculateUser$12, passing the captured presenter along with each item tested.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.function.Predicate;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

final class LoadMenuDeliveryPresenter$$Lambda$13 implements Predicate {
    private final LoadMenuDeliveryPresenter presenter;

    private LoadMenuDeliveryPresenter$$Lambda$13(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        this.presenter = loadMenuDeliveryPresenter;
    }

    public static Predicate lambdaFactory$(LoadMenuDeliveryPresenter loadMenuDeliveryPresenter) {
        return new LoadMenuDeliveryPresenter$$Lambda$13(loadMenuDeliveryPresenter);
    }

    @Override
    public boolean test(Object item) {
        return LoadMenuDeliveryPresenter._lambda$calculateUser$12(this.presenter, (UserOrder) item);
    }
}
