/*
 * Holds the query state for a place search (text, location, radius, sort, filter, city expansion)
 * and turns it into a SearchRestaurantAsyncTask2 in buildData. A second task fetches ad banners,
 * and non-empty results go to the view presenter through onDataAds. onRequestData marks a fresh
 * first-page request, which allows banner loading, resets the presenter's has-restaurant flag and
 * notifies searchEvent before the base class starts loading. Load-more requests turn banner
 * loading off. The filter model is kept non-null: the constructor, getFilter, setCityId and
 * setFilterPlaceModel all replace a missing model with an empty one.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result;

import android.support.annotation.NonNull;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.functions.search2.groupsearch.place.PlacePagerSearchFragmentTest;
import com.pellavio.ui.functions.search2.groupsearch.place.result.normal.IPlaceListenter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.task.SearchRestaurantAsyncTask2;
import com.pellavio.ui.functions.search2.groupsearch.place.result.task.SearchResultAdsBannerTask;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class PlaceResultSearchDIBase<E extends IPlaceListenter> extends SearchDI<SearchResultRestaurantResponse, E> {
    private boolean expandCity;
    /**
     * Sent as the sort value instead of sortType whenever the filter's hasResNotActivte flag is
     * set.
     */
    private int hardSort = 10;
    /**
     * True only between a fresh request and the next load-more; requestAds does nothing while it
     * is false.
     */
    protected boolean hasBanner;
    private double lat;
    private double lng;
    /**
     * Kept so the next buildData can pass the running search to checkAndCancelTasks before
     * starting a new one.
     */
    private SearchRestaurantAsyncTask2 mSearchRestaurantAsyncTask;
    private SearchResultAdsBannerTask searchResultAdsBannerTask;

    /**
     * Forwards banners only when the response passes isValidResponse and its list is non-empty;
     * otherwise nothing reaches the presenter.
     */
    private OnAsyncTaskCallBack<GroupAdsBannerResponse> adsCallBack = new OnAsyncTaskCallBack<GroupAdsBannerResponse>() {
        @Override
        public void onPostExecute(GroupAdsBannerResponse groupAdsBannerResponse) {
            if (UtilFuntions.isValidResponse(groupAdsBannerResponse)) {
                List<GroupAdsBanner> listAdsBanner = groupAdsBannerResponse.getListAdsBanner();
                if (!ValidUtil.isListEmpty(listAdsBanner)) {
                    listener.onDataAds(listAdsBanner);
                }
            }
        }
    };

    /**
     * Default radius, passed unchanged to every search task until setRadius changes it.
     */
    private int radius = 250;

    /**
     * The same object as the viewDataPresenter given to the constructor, seen through the narrower
     * listener interface.
     */
    PlaceResultSearchViewPresenterListener listener;
    private SearchFilterPlaceModel filterPlaceModel;

    public PlaceResultSearchDIBase(@NonNull PlaceResultSearchViewPresenterBase viewDataPresenter, ITaskManager taskManager, E iPlaceListenter) {
        super(viewDataPresenter, taskManager, iPlaceListenter);
        listener = viewDataPresenter;
        filterPlaceModel = new SearchFilterPlaceModel();
    }

    public void setExpandCity(boolean expandCity) {
        this.expandCity = expandCity;
    }

    public boolean isExpandCity() {
        return expandCity;
    }

    /**
     * Besides storing the city in the base class, this copies it into the filter and pushes the
     * filter to searchEvent, so the visible filter state follows the city.
     */
    @Override
    public void setCityId(String cityId) {
        super.setCityId(cityId);
        if (filterPlaceModel == null) {
            filterPlaceModel = new SearchFilterPlaceModel();
        }

        filterPlaceModel.cityId = cityId;
        searchEvent.onUpdateFilter(filterPlaceModel);
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * hasBanner is set before super starts loading, so a requestAds call made for this request is
     * allowed to run.
     */
    @Override
    public void onRequestData() {
        hasBanner = true;
        listener.setHasRestaurant(false);
        searchEvent.onBeginRequestData();
        super.onRequestData();
    }

    @Override
    public void onRequestLoadMore() {
        // Later pages never fetch banners, because requestAds checks this flag.
        hasBanner = false;
        super.onRequestLoadMore();
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<SearchResultRestaurantResponse> callBack) {

        // The old task is handed to checkAndCancelTasks before the field is overwritten and the
        // reference to it is lost.
        UtilFuntions.checkAndCancelTasks(mSearchRestaurantAsyncTask);

        // The sort argument is chosen here: for example, sortType 3 with hasResNotActivte set
        // sends "10", and without the flag it sends "3". The nearby flag is true only when
        // sortType equals PlacePagerSearchFragmentTest.NEARBY, and expandCity is read at each
        // request.
        mSearchRestaurantAsyncTask = new SearchRestaurantAsyncTask2(getActivity(), text,
                getFilter().hasResNotActivte ? String.valueOf(hardSort) : String.valueOf(sortType),
                lat,
                lng,
                nextItemId,
                null,
                getFilter(),
                radius,
                sortType == PlacePagerSearchFragmentTest.NEARBY,
                expandCity);

        mSearchRestaurantAsyncTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSearchRestaurantAsyncTask);
    }

    /**
     * Does nothing unless the current request is a fresh first page.
     */
    public void requestAds() {
        if (hasBanner) {
            UtilFuntions.checkAndCancelTasks(searchResultAdsBannerTask);
            searchResultAdsBannerTask = new SearchResultAdsBannerTask(getActivity());
            searchResultAdsBannerTask.setCallBack(adsCallBack);
            taskManager.executeTaskMultiMode(searchResultAdsBannerTask);
        }
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Stored as given and used by the next buildData.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setLatLng(double latitude, double longitude) {
        this.lat = latitude;
        this.lng = longitude;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return this.lng;
    }

    public void setNeedResetPaging(boolean b) {

    }

    /**
     * Creates an empty model on demand, so callers such as buildData never get null.
     */
    public SearchFilterPlaceModel getFilter() {
        if (filterPlaceModel == null) {
            filterPlaceModel = new SearchFilterPlaceModel();
        }
        return filterPlaceModel;
    }

    /**
     * A null argument is replaced with an empty model, which clears the filter rather than
     * removing it.
     */
    public void setFilterPlaceModel(SearchFilterPlaceModel filterModel) {
        this.filterPlaceModel = filterModel;
        if (this.filterPlaceModel == null) {
            this.filterPlaceModel = new SearchFilterPlaceModel();
        }
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
    }
}
