/*
 * Stateless function that reads the quantity of an OrderDish and returns it as the mapped value;
 * one shared instance is returned by lambdaFactory$.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.function.Function;
import com.pellavio.deliverynow.common.models.OrderDish;

final class LoadMenuDeliveryPresenter$$Lambda$22 implements Function {
    private static final LoadMenuDeliveryPresenter$$Lambda$22 instance = new LoadMenuDeliveryPresenter$$Lambda$22();

    private LoadMenuDeliveryPresenter$$Lambda$22() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object item) {
        // Items must be OrderDish, or the cast throws.
        return ((OrderDish) item).getQuantity();
    }
}
