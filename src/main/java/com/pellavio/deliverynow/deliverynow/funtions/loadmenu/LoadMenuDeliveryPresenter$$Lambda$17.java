/*
 * Stateless predicate that casts each item to UserOrder and returns the result of the static
 * helper _lambda$getAllListOrderDish$16.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.function.Predicate;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

final class LoadMenuDeliveryPresenter$$Lambda$17 implements Predicate {
    /**
     * Needs no presenter, so one instance is shared by all callers of lambdaFactory$.
     */
    private static final LoadMenuDeliveryPresenter$$Lambda$17 instance = new LoadMenuDeliveryPresenter$$Lambda$17();

    private LoadMenuDeliveryPresenter$$Lambda$17() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object item) {
        return LoadMenuDeliveryPresenter._lambda$getAllListOrderDish$16((UserOrder) item);
    }
}
