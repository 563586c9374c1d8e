/*
 * Loads a restaurant's POS menu and an order for a table together, and returns both as one
 * POSPair. The menu fetch and the order step are wrapped as two callables and handed to a
 * MultiThreadExecutorManager, which is created anew on each run. If setOrder supplied an order
 * beforehand, the order step just wraps that order in a response instead of requesting a new one.
 * The cancellation overrides shut the manager down once a run has created it.
 */
package com.pellavio.ui.functions.posbooking.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;

public class POSMenuMultilLoader extends BaseAsyncTaskResult<POSPair<RestaurantPOSMenuResponse, OrderNewResponse>> {
    private String resId;
    private String tableCode;
    private int numGuest = 0;
    private String type;
    /**
     * Created inside doInBackgroundOverride, so it stays null until a run starts; both cancel
     * hooks check for that.
     */
    private MultiThreadExecutorManager multiThreadExecutorManager;
    private Order order;

    public POSMenuMultilLoader(Activity context, String resId, String tableCode, int numGuest, String type) {
        super(context);
        this.resId = resId;
        this.tableCode = tableCode;
        this.numGuest = numGuest;
        this.type = type;
    }

    /**
     * Must be called before the task runs; a non-null order replaces the getNewPOSOrder call for
     * that run.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    protected POSPair<RestaurantPOSMenuResponse, OrderNewResponse> doInBackgroundOverride(Object... params) {
        multiThreadExecutorManager = new MultiThreadExecutorManager();
        CallableThreadInfo<RestaurantPOSMenuResponse> menuCallableThreadInfo = new CallableThreadInfo(() -> CloudService.getPOSMenu(resId, type));
        CallableThreadInfo<OrderNewResponse> newOrderCallableThreadInfo;
        if (order != null) {
            // Builds a response around the supplied order with HTTP code 200, so the caller
            // receives the same POSPair shape whether or not the order came from the cloud.
            newOrderCallableThreadInfo = new CallableThreadInfo(() -> {
                OrderNewResponse response = new OrderNewResponse();
                response.setOrder(order);
                response.setHttpCode(200);
                return response;
            });
        } else {
            newOrderCallableThreadInfo = new CallableThreadInfo(() -> CloudService.getNewPOSOrder(resId, tableCode, numGuest, false, type));
        }
        multiThreadExecutorManager.addCallableThreadInfo(menuCallableThreadInfo);
        multiThreadExecutorManager.addCallableThreadInfo(newOrderCallableThreadInfo);
        // The pair is built from getResult right after execute(2) returns, so this relies on
        // execute having run both added callables by then; first is the menu, second is the order.
        multiThreadExecutorManager.execute(2);
        return new POSPair(menuCallableThreadInfo.getResult(), newOrderCallableThreadInfo.getResult());
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Guards against cancellation arriving before doInBackgroundOverride has created the
        // manager.
        if (multiThreadExecutorManager != null) {
            multiThreadExecutorManager.shutDown();
        }
    }

    @Override
    protected void onCancelled(POSPair<RestaurantPOSMenuResponse, OrderNewResponse> restaurantPOSMenuResponseOrderNewResponsePOSPair) {
        super.onCancelled(restaurantPOSMenuResponseOrderNewResponsePOSPair);
        // Same shutdown as the no-argument variant, for the cancel path that carries a result.
        if (multiThreadExecutorManager != null) {
            multiThreadExecutorManager.shutDown();
        }
    }
}
