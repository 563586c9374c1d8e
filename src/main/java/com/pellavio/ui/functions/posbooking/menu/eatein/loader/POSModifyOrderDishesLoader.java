/*
 * Runs a removal and an addition of order dishes for one order as two callables on a
 * MultiThreadExecutorManager, then returns both responses as a pair. The manager is created inside
 * doInBackgroundOverride and kept in a field so that either cancellation hook can shut it down.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein.loader;

import android.app.Activity;
import android.support.v4.util.SimpleArrayMap;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;

import java.util.List;

public class POSModifyOrderDishesLoader extends BaseAsyncTaskResult<POSPair<OrderNewResponse,OrderNewResponse>> {
    private SimpleArrayMap<String, Integer> orderDishesTodelete;
    private String orderId;
    private List<OrderDish> orderDishes;

    private MultiThreadExecutorManager multiThreadExecutorManager;

    public POSModifyOrderDishesLoader(Activity activity, SimpleArrayMap<String, Integer> orderDishesTodelete, String orderId, List<OrderDish> orderDishes) {
        super(activity);
        this.orderDishesTodelete = orderDishesTodelete;
        this.orderId = orderId;
        this.orderDishes = orderDishes;
    }

    @Override
    protected POSPair<OrderNewResponse, OrderNewResponse> doInBackgroundOverride(Object... params) {
        // The manager is created here rather than in the constructor. Until this line runs the
        // field is null, which is why both onCancelled overrides check for null.
        multiThreadExecutorManager = new MultiThreadExecutorManager();
        // One thread for each of the two callables added below.
        int numberThread = 2;
        CallableThreadInfo<OrderNewResponse> posDeleteOrderDish = new CallableThreadInfo<>(() -> CloudService.removePOSOrderdish(orderDishesTodelete,orderId));
        CallableThreadInfo<OrderNewResponse> posAddOrderDish = new CallableThreadInfo<>(() -> CloudService.addPOSOrderdish(orderDishes,orderId));
        multiThreadExecutorManager.addCallableThreadInfo(posDeleteOrderDish);
        multiThreadExecutorManager.addCallableThreadInfo(posAddOrderDish);
        multiThreadExecutorManager.execute(numberThread);
        // The pair is built from getResult once execute returns. The first element is the removal
        // response and the second is the addition response, and callers must read them in that
        // order.
        POSPair<OrderNewResponse, OrderNewResponse> pairres = new POSPair<>(posDeleteOrderDish.getResult(), posAddOrderDish.getResult());
        return pairres;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(multiThreadExecutorManager != null){
            multiThreadExecutorManager.shutDown();
        }
    }

    /**
     * Both cancellation hooks shut the manager down, so the workers are stopped whichever of the
     * two the base task invokes.
     */
    @Override
    protected void onCancelled(POSPair<OrderNewResponse, OrderNewResponse> orderNewResponseOrderNewResponsePOSPair) {
        super.onCancelled(orderNewResponseOrderNewResponsePOSPair);
        if(multiThreadExecutorManager != null){
            multiThreadExecutorManager.shutDown();
        }
    }
}
