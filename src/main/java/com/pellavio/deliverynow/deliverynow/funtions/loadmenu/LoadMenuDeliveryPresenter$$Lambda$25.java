/*
 * Wraps one Integer into an IntStream of a single element, e.g. 4 gives a stream whose only value
 * is 4; no state is captured.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.IntStream;
import com.annimon.stream.function.Function;

final class LoadMenuDeliveryPresenter$$Lambda$25 implements Function {
    private static final LoadMenuDeliveryPresenter$$Lambda$25 instance = new LoadMenuDeliveryPresenter$$Lambda$25();

    private LoadMenuDeliveryPresenter$$Lambda$25() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object item) {
        // A null item would throw on unboxing.
        return IntStream.of(((Integer) item).intValue());
    }
}
