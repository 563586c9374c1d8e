/*
 * Stateless predicate on OrderDish items that returns whatever the static helper
 * _lambda$getTotalPriceOfAllUser$18 decides for each dish.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.function.Predicate;
import com.pellavio.deliverynow.common.models.OrderDish;

final class LoadMenuDeliveryPresenter$$Lambda$19 implements Predicate {
    private static final LoadMenuDeliveryPresenter$$Lambda$19 instance = new LoadMenuDeliveryPresenter$$Lambda$19();

    private LoadMenuDeliveryPresenter$$Lambda$19() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object item) {
        return LoadMenuDeliveryPresenter._lambda$getTotalPriceOfAllUser$18((OrderDish) item);
    }
}
