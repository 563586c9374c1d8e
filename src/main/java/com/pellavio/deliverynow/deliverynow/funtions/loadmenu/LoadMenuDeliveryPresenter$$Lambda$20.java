/*
 * Stateless mapping function that casts each item to OrderDish and returns the object produced by
 * the static helper _lambda$getTotalPriceOfAllUser$19.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.function.Function;
import com.pellavio.deliverynow.common.models.OrderDish;

final class LoadMenuDeliveryPresenter$$Lambda$20 implements Function {
    /**
     * Holds no state, so one instance is reused by every caller.
     */
    private static final LoadMenuDeliveryPresenter$$Lambda$20 instance = new LoadMenuDeliveryPresenter$$Lambda$20();

    private LoadMenuDeliveryPresenter$$Lambda$20() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object item) {
        return LoadMenuDeliveryPresenter._lambda$getTotalPriceOfAllUser$19((OrderDish) item);
    }
}
