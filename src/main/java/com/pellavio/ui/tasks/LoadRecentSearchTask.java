package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.offline.MicrositeOfflineManager;

import java.util.List;

/**
 * Reads the places the user opened lately, as kept on the device for offline use.
 */
public class LoadRecentSearchTask extends BaseAsyncTask<Void, Void, LoadRecentSearchTask.ListRestaurantResponse2> {

    public LoadRecentSearchTask(Activity activity, OnAsyncTaskCallBack<ListRestaurantResponse2> callBack) {
        super(activity, callBack);
    }

    @Override
    protected ListRestaurantResponse2 doInBackgroundOverride(Void... voids) {
        ListRestaurantResponse2 response = new ListRestaurantResponse2();
        response.setListResRecentOffline(MicrositeOfflineManager.getInstance().getListRecentOffline());
        // The list is read from the device, so the answer always counts as received.
        response.setHttpCode(200);
        return response;
    }

    /**
     * The recent places, in the form of a server answer so that lists take them the same way.
     */
    public static class ListRestaurantResponse2 extends CloudResponse {

        private List<Restaurant> listResRecentOffline;

        public List<Restaurant> getListResRecentOffline() {
            return listResRecentOffline;
        }

        public void setListResRecentOffline(List<Restaurant> listResRecentOffline) {
            this.listResRecentOffline = listResRecentOffline;
        }
    }
}
