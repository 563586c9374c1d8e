/*
 * Consumer that feeds each UserOrder, along with a list captured at creation, to the static helper
 * _lambda$getAllListOrderDish$17.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import com.annimon.stream.function.Consumer;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

import java.util.ArrayList;

final class LoadMenuDeliveryPresenter$$Lambda$18 implements Consumer {
    private final ArrayList list;

    private LoadMenuDeliveryPresenter$$Lambda$18(ArrayList arrayList) {
        this.list = arrayList;
    }

    public static Consumer lambdaFactory$(ArrayList arrayList) {
        return new LoadMenuDeliveryPresenter$$Lambda$18(arrayList);
    }

    @Override
    public void accept(Object item) {
        // Every call passes the same list reference, so one consumer instance always works against
        // the one list it was built with.
        LoadMenuDeliveryPresenter._lambda$getAllListOrderDish$17(this.list, (UserOrder) item);
    }
}
