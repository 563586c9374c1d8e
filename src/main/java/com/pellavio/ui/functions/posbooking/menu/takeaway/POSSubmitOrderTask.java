/*
 * Submits an order's dishes for a table and restaurant through CloudService.summitPOSOrderdish in
 * the background, returning the OrderNewResponse. The loading behaviour comes from
 * BaseLoadingAsyncTask.
 */
package com.pellavio.ui.functions.posbooking.menu.takeaway;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;

public class POSSubmitOrderTask extends BaseLoadingAsyncTask<Object, Object, OrderNewResponse> {

    private OrderDishes orderDishes;
    private String tableCode;
    private String resraurantId;

    public POSSubmitOrderTask(Activity activity, OrderDishes orderDishes, String tableCode, String resraurantId) {
        super(activity);
        this.orderDishes = orderDishes;
        this.tableCode = tableCode;
        this.resraurantId = resraurantId;
    }

    @Override
    protected OrderNewResponse doInBackgroundOverride(Object... objects) {
        return CloudService.summitPOSOrderdish(orderDishes,tableCode,resraurantId);
    }
}
