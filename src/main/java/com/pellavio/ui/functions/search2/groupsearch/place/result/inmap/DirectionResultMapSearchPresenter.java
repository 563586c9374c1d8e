/*
 * Resolves two address strings to coordinates and fetches a route between them, and separately
 * runs a nearby-restaurant search around a point. Each request runs as an async task whose result
 * goes to a listener supplied by the caller when the task completes. Only one task of each kind is
 * kept. Starting a new request cancels the previous task of the same kind held in the matching
 * field, so callers can issue requests repeatedly without stacking work.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import android.app.Activity;
import android.util.Log;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.GMapDirectionModel;
import com.pellavio.ui.functions.search2.GMapDirectionTask;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.functions.search2.groupsearch.place.result.task.SearchRestaurantAsyncTask2;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class DirectionResultMapSearchPresenter {

    /**
     * Latest route task, held so that the next startGetDirection call can cancel it before
     * replacing it.
     */
    private GMapDirectionTask startGetDirectionTask;
    /**
     * Latest restaurant search task, cancelled and replaced by each startGetRestaurant call.
     */
    private SearchRestaurantAsyncTask2 mSearchRestaurantAsyncTask;
    private Activity activity;

    public interface IGetDirectionListener {
        void onGetDirectionFinished(List<PolylineOptions> polylineOptions);

    }

    public interface IGetRestaurantListener {
        void onRestaurantFinished(List<Restaurant> restaurants);
    }

    public DirectionResultMapSearchPresenter(Activity context) {
        activity = context;
    }

    public void startGetDirection(String startLocation, String endLocation, IGetDirectionListener iGetDirectionSearch) {
        LatLng startLatLng = UtilFuntions.getLatLng(startLocation, activity);
        LatLng endLatLng = UtilFuntions.getLatLng(endLocation, activity);
        // If either address cannot be turned into coordinates, the listener receives null at once
        // and no task is started.
        if (startLatLng == null || endLatLng == null) {
            iGetDirectionSearch.onGetDirectionFinished(null);
            return;
        }
        UtilFuntions.checkAndCancelTasks(startGetDirectionTask);

        startGetDirectionTask = new GMapDirectionTask(startLatLng, endLatLng, activity) {
            @Override
            protected void onPostExecuteOverride(GMapDirectionModel model) {
                // When the task yields no model, the listener is not called, so a caller cannot
                // rely on one callback per request.
                if (model != null) {
                    List<PolylineOptions> listPolyline = new ArrayList<>();
                    // Each route becomes one PolylineOptions built from its decoded overview path,
                    // so the list order follows model.routes.
                    for (GMapDirectionModel.Route route : model.routes) {
                        List<LatLng> decodedPath = route.overview_polyline.getPoints();

                        PolylineOptions mOptions = new PolylineOptions();
                        mOptions.addAll(decodedPath);

                        listPolyline.add(mOptions);
                    }
                    iGetDirectionSearch.onGetDirectionFinished(listPolyline);

                    Log.d("SUCCESS", model.status);
                }
            }
        };
        startGetDirectionTask.execute();
    }

    public void startGetRestaurant(LatLng latLng, SearchFilterPlaceModel filterPlaceSearchHolder, IGetRestaurantListener iGetRestaurantSearch) {
        // Cancelling first keeps a slower earlier search from reporting its result after a newer
        // one has started.
        UtilFuntions.checkAndCancelTasks(mSearchRestaurantAsyncTask);
        mSearchRestaurantAsyncTask = new SearchRestaurantAsyncTask2(activity, null, "0", latLng.latitude, latLng.longitude, null, null, filterPlaceSearchHolder, 250, true, false);
        mSearchRestaurantAsyncTask.setCallBack(new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
            @Override
            public void onPostExecute(SearchResultRestaurantResponse response) {
                // An invalid response ends here without any callback to the listener.
                if (UtilFuntions.isValidResponse(response)) {
                    List<Restaurant> restaurants = response.getRestaurants();
                    boolean isListEmpty = ValidUtil.isListEmpty(restaurants);
                    if (!isListEmpty) {
                        for (Restaurant item : restaurants) {
                            RestaurantModel2 model = new RestaurantModel2();
                            model.setData(item);
                        }
                    }
                    // An empty list is still passed to the listener; only a null list is dropped.
                    if (restaurants!=null){
                        iGetRestaurantSearch.onRestaurantFinished(restaurants);
                    }
                }
            }
        });
        mSearchRestaurantAsyncTask.execute();
    }

}
