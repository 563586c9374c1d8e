/*
 * Sends a list of order dishes for one order id through CloudService.addPOSOrderdish and returns
 * the OrderNewResponse it gives back.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;

import java.util.List;

public class POSAddOrderDishesTask extends BaseLoadingAsyncTask<Object, Object, OrderNewResponse>{

    private List<OrderDish> orderDishes;
    private String orderId;

    public POSAddOrderDishesTask(Activity context,List<OrderDish> orderDishes,String orderId) {
        super(context);
        this.orderDishes = orderDishes;
        this.orderId = orderId;
    }

    /**
     * The list and id are captured by reference in the constructor, so the call sees the list as
     * it stands when this method runs, not when the task was built.
     */
    @Override
    protected OrderNewResponse doInBackgroundOverride(Object... params) {
        return CloudService.addPOSOrderdish(orderDishes,orderId);
    }

}
