/*
 * Turns an Integer into a one-element IntStream, so a quantity of 3 becomes a stream holding only
 * 3; the single instance is shared.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.IntStream;
import com.annimon.stream.function.Function;

final class LoadMenuDeliveryPresenter$$Lambda$23 implements Function {
    private static final LoadMenuDeliveryPresenter$$Lambda$23 instance = new LoadMenuDeliveryPresenter$$Lambda$23();

    private LoadMenuDeliveryPresenter$$Lambda$23() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object item) {
        // Unboxing a null Integer throws NullPointerException.
        return IntStream.of(((Integer) item).intValue());
    }
}
