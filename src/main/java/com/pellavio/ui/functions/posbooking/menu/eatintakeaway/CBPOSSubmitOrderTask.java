/*
 * Submits an order-dish list for one table and restaurant on a background thread and returns the
 * server's OrderNewResponse. The loading behaviour comes from BaseLoadingAsyncTask.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;

public class CBPOSSubmitOrderTask extends BaseLoadingAsyncTask<Object, Object, OrderNewResponse> {
    private OrderDishes orderDishes;
    private String tableCode;
    private String resraurantId;

    public CBPOSSubmitOrderTask(Activity activity, OrderDishes orderDishes, String tableCode,String resraurantId) {
        super(activity);
        this.orderDishes = orderDishes;
        this.tableCode = tableCode;
        this.resraurantId = resraurantId;
    }

    @Override
    protected OrderNewResponse doInBackgroundOverride(Object... params) {
        // The parameters passed to execute are ignored; all input comes from the fields set in the
        // constructor.
        return CloudService.summitPOSOrderdish(orderDishes, tableCode, resraurantId);
    }
}
