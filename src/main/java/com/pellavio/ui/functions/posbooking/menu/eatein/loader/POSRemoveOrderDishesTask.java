/*
 * Sends a map from string keys to integer values for one order id through
 * CloudService.removePOSOrderdish and returns the resulting OrderNewResponse.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein.loader;

import android.app.Activity;
import android.support.v4.util.SimpleArrayMap;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;

public class POSRemoveOrderDishesTask extends BaseLoadingAsyncTask<Object, Object, OrderNewResponse>{

    private SimpleArrayMap<String, Integer> orderDishes;
    private String orderId;

    public POSRemoveOrderDishesTask(Activity context, SimpleArrayMap<String, Integer> orderDishes, String orderId) {
        super(context);
        this.orderDishes = orderDishes;
        this.orderId = orderId;
    }

    /**
     * The map and order id come only from the constructor and params is unused, so the task has to
     * be rebuilt to target different dishes.
     */
    @Override
    protected OrderNewResponse doInBackgroundOverride(Object... params) {
        return CloudService.removePOSOrderdish(orderDishes,orderId);
    }

}
