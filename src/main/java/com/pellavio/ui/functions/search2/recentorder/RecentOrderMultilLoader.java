/*
 * Fetches recent bookings and recent delivery orders in parallel on two threads and returns both
 * responses as a pair. The booking response is first and the delivery-order response is second,
 * and the presenter merges them. Both cancel callbacks shut down the thread manager created for
 * the run.
 */
package com.pellavio.ui.functions.search2.recentorder;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;

//thực hiện task thứ hai
public class RecentOrderMultilLoader extends BaseAsyncTaskResult<POSPair<ListRestaurantResponse, ListRestaurantResponse>> {

    /**
     * Created fresh in each doInBackgroundOverride run and kept in a field so the cancel callbacks
     * can shut it down; it is null until background work starts.
     */
    private MultiThreadExecutorManager multiThreadExecutorManager;

    public RecentOrderMultilLoader(Activity activity) {
        super(activity);
    }


    @Override
    protected POSPair<ListRestaurantResponse, ListRestaurantResponse> doInBackgroundOverride(Object... objects) {
        multiThreadExecutorManager = new MultiThreadExecutorManager();

       // Tạo 2 luồng cho 2 task get data từ api
        CallableThreadInfo<ListRestaurantResponse> pos1 = new CallableThreadInfo<>(CloudService::getRecentBooking);
        CallableThreadInfo<ListRestaurantResponse> pos2 = new CallableThreadInfo<>(CloudService::getRecentOrderDelivery);

        multiThreadExecutorManager.addCallableThreadInfo(pos1);
        multiThreadExecutorManager.addCallableThreadInfo(pos2);
        // Runs both callables with two threads; each result is read only after execute returns.
        multiThreadExecutorManager.execute(2);
        // Pair order matters to the presenter: first holds the booking response, second the
        // delivery-order response.
        return new POSPair<>(pos1.getResult(), pos2.getResult());
    }
 // To handle cancel task and shutdown all: task and them 2 thread pool
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The null check covers cancellation before the background work has created the manager.
        if(multiThreadExecutorManager!=null){
            multiThreadExecutorManager.shutDown();
        }
    }

    @Override
    protected void onCancelled(POSPair<ListRestaurantResponse, ListRestaurantResponse> responsePOSPair) {
        super.onCancelled(responsePOSPair);
        // Same shutdown for the overload that receives a result.
        if(multiThreadExecutorManager!=null){
            multiThreadExecutorManager.shutDown();
        }
    }
}
