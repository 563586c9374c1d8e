/*
 * Wraps a Float in a one-element DoubleStream, widening it to double; for 2.5f the stream holds
 * just 2.5.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.DoubleStream;
import com.annimon.stream.function.Function;

final class LoadMenuDeliveryPresenter$$Lambda$21 implements Function {
    private static final LoadMenuDeliveryPresenter$$Lambda$21 instance = new LoadMenuDeliveryPresenter$$Lambda$21();

    private LoadMenuDeliveryPresenter$$Lambda$21() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object item) {
        // A null item throws NullPointerException when unboxed, and a non-Float throws
        // ClassCastException.
        return DoubleStream.of(((Float) item).doubleValue());
    }
}
