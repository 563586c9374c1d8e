/*
 * Lists restaurants near a given coordinate in a single-column refreshable list. The data
 * interactor starts a nearby-restaurant task for both the first load and each load-more, passing
 * the next item id for paging, and the task's result is fed back through onDataReceived.
 * handleSuccessDataReceived converts each response's restaurants into list models and appends
 * them. Each row holder gets the click listener and a location built from the coordinate strings.
 */
package com.pellavio.ui.functions.post;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.functions.search2.recentlist.RestaurantSearchViewHolder;
import com.pellavio.ui.tasks.MyNearbyRestaurantTask;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class SuggestResNearPhotoPresenter extends BaseLVRefreshPresenter<SearchResultRestaurantResponse, BaseRvViewHolderFactory, BaseDataInteractor<SearchResultRestaurantResponse>> {
    String currentLat = "0";
    String currentLng = "0";
    /**
     * Search radius passed to the nearby task together with the unit string "m".
     */
    double radius = 1000;
    String unitStr = "m";
    /**
     * The most recently started nearby task, cancelled before each new request.
     */
    MyNearbyRestaurantTask myNearbyRestaurantLoader;
    OnClickItemListener<Restaurant> listener;

    public SuggestResNearPhotoPresenter(FragmentActivity activity, String currentLat, String currentLng, OnClickItemListener<Restaurant> listener) {
        super(activity);
        this.currentLat = currentLat;
        this.currentLng = currentLng;
        this.listener = listener;
    }

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new BaseRvViewHolderFactory(getActivity()) {
            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // Parses the coordinate strings each time a holder is created. A coordinate
                // replaced later by the device location in loadNearbyData is therefore used by
                // holders created after that replacement.
                RestaurantSearchViewHolder rstView = RestaurantSearchViewHolder.createViewHolder(parent);
                rstView.setOnClickItemListener(listener);
                Location loc = new Location("photoLoc") ;
                loc.setLatitude(NumberParseUtils.newInstance().parseDouble(currentLat));
                loc.setLongitude(NumberParseUtils.newInstance().parseDouble(currentLng));
                rstView.setCurrentLocation(loc);
                return rstView;
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(SearchResultRestaurantResponse cloudResponse) {
        // Responses with no restaurants add nothing; otherwise every transformed model is appended
        // after the existing rows.
        if (ValidUtil.isListEmpty(cloudResponse.getRestaurants()) == false) {
            List<RestaurantModel> wrapperResults = TransformUtil.transformRestaurantModel(cloudResponse.getRestaurants());
            for (RestaurantModel model : wrapperResults) {
                addData(model);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object val) {

    }


    @Override
    public void initData() {
        loadData();
    }

    @Nullable
    @Override
    public BaseDataInteractor<SearchResultRestaurantResponse> createDataInteractor() {
        return new BaseDataInteractor<SearchResultRestaurantResponse>(this, getTaskManager()) {
            @Override
            public void onRequestData() {
                loadNearbyData();
            }

            @Override
            public void onRequestLoadMore() {
                loadNearbyData();
            }

            private void loadNearbyData() {
                // Cancels any earlier nearby task before starting a new one, so a previous request
                // is not left running alongside it.
                UtilFuntions.checkAndCancelTasks(myNearbyRestaurantLoader);
                // Only latitude is checked; when it is null or "0" both coordinates are replaced
                // by the device location if one is known. With no known location they stay
                // unchanged, so the request goes out with "0" or null.
                if (currentLat == null || "0".equals(currentLat)){
                    Location curLoc = GlobalData.getInstance().getMyLocation();
                    if (curLoc != null){
                        currentLat = String.valueOf(curLoc.getLatitude());
                        currentLng = String.valueOf(curLoc.getLongitude());
                    }
                }
                // Most optional task arguments are null; only the coordinates, radius, unit and
                // paging id are supplied.
                myNearbyRestaurantLoader = new MyNearbyRestaurantTask(getActivity(), null, null, currentLat, currentLng, radius, unitStr, null,
                        null, getNextItemId(), new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                    @Override
                    public void onPostExecute(SearchResultRestaurantResponse response) {
                        // Hands the result to the base presenter's data path.
                        onDataReceived(response);
                    }

                });
                myNearbyRestaurantLoader.execute();
            }

        };
    }


}
