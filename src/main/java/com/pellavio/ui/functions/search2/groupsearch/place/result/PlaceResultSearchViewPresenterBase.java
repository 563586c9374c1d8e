/*
 * Presents place search results as a one-column list built by Factory, with this presenter acting
 * as the factory's not-found, restaurant-item and expand-city listener. It interleaves ad banners
 * among restaurant rows, keeps a single loading/error state row at the end of refreshed lists,
 * offers a confirm dialog that resets the filter and reloads, and copies delivery info from a
 * separate request onto listed restaurants by id. refreshStateBeforeReceive is captured in
 * beginDataReceived and later decides whether the state row is appended.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewmodel.LoadingDataStateViewModel;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.managers.cloudservice.dispatcher.DeliveryDiscountResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.DeliveryDiscountLoader;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.ELEAExpandCityHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.event.SuggestIfNotFoundListener;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.BannerViewModel2;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.functions.search2.groupsearch.place.result.normal.IPlaceListenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaceResultSearchViewPresenterBase<E extends IPlaceListenter, PRSDI extends PlaceResultSearchDIBase<E>> extends SearchListPresenter<SearchResultRestaurantResponse, Factory, PRSDI, E> implements
        PlaceResultSearchViewPresenterListener, SuggestIfNotFoundListener, RestaurantItemListener,
        ELEAExpandCityHolder.IELEAExpandCity {

    /**
     * True when the response being handled came from a refresh; a load-more error therefore adds
     * no state row.
     */
    protected boolean refreshStateBeforeReceive;

    public PlaceResultSearchViewPresenterBase(FragmentActivity activity, E iPlaceListenter) {
        super(activity, iPlaceListenter);
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // The end-list type 1031 matches the type Factory maps to SuggestIfNotFoundHolder.
        endlessScrollListener.setEndListThreshold(2);
        endlessScrollListener.setEndListType(1031);
    }

    @Override
    public void onDataAds(List<GroupAdsBanner> groupAdsBanners) {
        // With no rows there is nowhere to place banners, so they are dropped and the adapter is
        // not notified.
        if (ValidUtil.isListEmpty(data)) {
            return;
        }

        // i carries over between banners, so each banner is searched for from just after where the
        // last one was placed. The walk stops once a non-restaurant row is reached.
        int i = 0;

        boolean isEndListPlace = false;

        for (int j = 0; j < groupAdsBanners.size(); j++) {

            for (; i < data.size(); i++) {

                if (!(data.get(i) instanceof RestaurantModel2)) {
                    isEndListPlace = true;
                } else {
                    isEndListPlace = false;
                }

                boolean isNeedAddAds = false;

                // A non-restaurant row, such as a trailing state row, gets the banner inserted
                // just before it. For example, with two restaurants followed by a state row, the
                // first banner goes to index 2.
                if (isEndListPlace) {
                    isNeedAddAds = true;
                } else {
                    // A banner goes after every third restaurant. For example, with five
                    // restaurants the first banner is inserted at index 3, right after the first
                    // three; the j banners placed before i are not counted.
                    if ((i + 1 - j) % 3 == 0) {
                        i++;
                        isNeedAddAds = true;
                    }
                }

                // After an insert, i moves past the banner so the next banner's search resumes at
                // the following restaurant. With seven restaurants and two banners the result is R
                // R R B R R R B R; banners left over when the rows run out are not shown.
                if (isNeedAddAds) {
                    GroupAdsBanner adsBanner = groupAdsBanners.get(j);
                    addAds(adsBanner, i);
                    i++;
                    break;
                }
            }

            // Once a banner has been placed before a non-restaurant row, all remaining banners are
            // discarded.
            if (isEndListPlace) {
                break;
            }
        }

        // Called even when no banner was inserted.
        notifyDataSetChanged();
    }

    /**
     * Each banner is wrapped in its own one-element list, because BannerViewModel2 takes a list; a
     * null banner adds nothing.
     */
    private void addAds(GroupAdsBanner adsBanner, int i) {
        if (adsBanner != null) {
            ArrayList<GroupAdsBanner> _groupAdsBanners = new ArrayList<>();
            _groupAdsBanners.add(adsBanner);
            BannerViewModel2 bannerViewModel = new BannerViewModel2();
            bannerViewModel.setData(_groupAdsBanners);

            data.add(i, bannerViewModel);
        }
    }

    @NonNull
    @Override
    protected Factory createHolderFactory() {
        // The raw Factory gets this presenter for all three of its listener roles.
        return new Factory(activity, this, this, this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(SearchResultRestaurantResponse response) {
    }

    @Override
    protected void beginDataReceived(SearchResultRestaurantResponse response, boolean isRefresh) {
        // Read from the interactor before the base handling runs and kept for
        // showItemLoadDataViewState.
        refreshStateBeforeReceive = getDataInteractor().isRefresh();
        super.beginDataReceived(response, isRefresh);
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public void trackAdsResItemClicked(Restaurant restaurant, int pos) {
        // Clicks and impressions share trackAds and differ only in the last flag.
        trackAds(restaurant, pos, true);
    }

    @Override
    public void trackAdsResItemShowing(Restaurant restaurant, int pos) {
        trackAds(restaurant, pos, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onScrollDown() {
        super.onScrollDown();
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The fake footer is as tall as the tab_height dimension from the base module's resources.
        return FUtils.getDimensionPixelOffset(R.dimen.tab_height);
    }

    @Override
    public boolean showItemLoadingDataViewState() {
        return true;
    }

    @Override
    protected boolean isShowAddNewPlace() {
        return true;
    }

    @Override
    public void onClickFooterAddNewPlace() {
        FoodyAction.actionAddNewPlace(getActivity());
    }

    /**
     * Reset to false by either button of the clear-filter dialog.
     */
    protected boolean isShowDialogClearFilter = false;

    /**
     * Shows a dialog whose message is the remove_filter format filled with the search text and
     * filterCount. Its close button only dismisses, and its clear button resets the filter and
     * reloads.
     */
    protected void clearFilterComfirm(int filterCount) {

        // The dialog shows only if there is no searchEvent or it reports itself visible.
        boolean canClearFilter = searchEvent == null || searchEvent.doYouSeeMe();

        if (canClearFilter) {

            String msg = UtilFuntions.getString(com.pellavio.id.activity.R.string.remove_filter);

            String text = getDataInteractor().getText();

            // An empty or null search text becomes a single space before it is formatted into the
            // message.
            if (TextUtils.isEmpty(text)) {
                text = " ";
            }

            String quot = String.format(msg, text, filterCount);

            String btnRight = UtilFuntions.getString(com.pellavio.id.activity.R.string.txt_clear_filters);
            String btnLeft = UtilFuntions.getString(com.pellavio.id.activity.R.string.L_ACTION_CLOSE);
            // The first listener belongs to the left close button and the second to the right
            // clear button.
            AlertDialogUtils.showAlert(activity, "", quot, btnLeft, btnRight, (dialog, which) -> {
                isShowDialogClearFilter = false;
                dialog.dismiss();
            }, (dialog, which) -> {

                // A fresh model is installed first, so the getFilter call that follows returns
                // that same empty filter.
                getDataInteractor().setFilterPlaceModel(new SearchFilterPlaceModel());
                SearchFilterPlaceModel filter = getFilter();
                // Without a searchEvent the filter is reset locally, but nothing is reloaded or
                // shown.
                if (searchEvent != null) {
                    searchEvent.onUpdateFilter(filter);
                    searchEvent.reload();
                }

                isShowDialogClearFilter = false;

                dialog.dismiss();
            }, false);
        }
    }

    protected SearchFilterPlaceModel getFilter() {
        return getDataInteractor().getFilter();
    }

    public boolean isHasRestaurant() {
        return false;
    }

    @Override
    public void setHasRestaurant(boolean isHasRes) {

    }

    @Override
    public Location getCurrentLocate() {
        return null;
    }

    /**
     * Kept as a field so the previous state row can be taken out of data before a new one is
     * created.
     */
    protected LoadingDataStateViewModel loadingDataStateViewModel;

    @Override
    protected void showItemLoadDataViewState(int httpCode, String titleErr, String msgErr) {
        if (showItemLoadingDataViewState()) {
            // we create this object to share it with holder and we also remove it out of list data
            if (loadingDataStateViewModel != null) {
                // At most one state row is kept: the old instance is removed before it is
                // replaced.
                data.remove(loadingDataStateViewModel);
            }
            createLoadingViewState(httpCode, titleErr, msgErr);

            if (data.contains(loadingDataStateViewModel)) {
                data.remove(loadingDataStateViewModel);
            }
            // The new row is appended at the end only for refreshes, while showContentView runs in
            // every case.
            if (refreshStateBeforeReceive) {
                data.add(loadingDataStateViewModel);
            }
        }
        showContentView();
    }

    /**
     * Builds a new state row whose listener field is set to a wrapper. Each callback first checks
     * that the position lies within data, holds a non-null item and is not past the adapter's item
     * count. For example, position 5 with five rows is ignored.
     */
    private void createLoadingViewState(int httpCode, String titleErr, String msgErr) {
        loadingDataStateViewModel = new LoadingDataStateViewModel(httpCode, getLoadDataViewStateListener());
        loadingDataStateViewModel.title = titleErr;
        loadingDataStateViewModel.msg = msgErr;
        loadingDataStateViewModel.isShowAddNewPlace = isShowAddNewPlace();
        loadingDataStateViewModel.listener = new OnLoadDataViewStateListener() {
            @Override
            public void onErrorViewClicked(int position) {
                if (position >= 0
                        && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                    // The row is removed and the list redrawn before the base listener is told, so
                    // the retry starts without the error row.
                    data.remove(position);
                    notifyDataSetChanged();
                    getLoadDataViewStateListener().onErrorViewClicked(position);
                }
            }

            @Override
            public void onEmptyViewClicked(int position) {
                if (position >= 0
                        && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                    data.remove(position);
                    notifyDataSetChanged();
                    getLoadDataViewStateListener().onEmptyViewClicked(position);
                }
            }

            @Override
            public void onRequiredLoginViewClicked(int position) {
                if (position >= 0
                        && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                    data.remove(position);
                    notifyDataSetChanged();
                    getLoadDataViewStateListener().onRequiredLoginViewClicked(position);
                }
            }

            @Override
            public void onAddNewPlace(int position) {
                if (position >= 0
                        && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                    // Unlike the other callbacks, adding a new place leaves the state row in the
                    // list.
                    getLoadDataViewStateListener().onAddNewPlace(position);
                }
            }
        };
    }

    @Override
    public void expandCity() {
        getDataInteractor().setExpandCity(true);
        searchEvent.reload();
    }

    DeliveryDiscountLoader deliveryDiscountLoader;

    /**
     * Runs only for a non-empty list and when GlobalData reports a delivery service. When the
     * response is valid, each returned restaurant's delivery value is copied onto every passed
     * restaurant with the same id, compared without regard to case. For example, a local id "B2"
     * matches a returned "b2". Restaurants that are not returned keep their current value, and the
     * adapter is refreshed only when the response list is non-empty.
     */
    public void getDeliveryDiscount(final List<Restaurant> arrays) {
        if (ValidUtil.isListEmpty(arrays)) return;
        if (GlobalData.getInstance().hasDeliveryService()) {
            deliveryDiscountLoader = new DeliveryDiscountLoader(getActivity(), arrays);
            deliveryDiscountLoader.setCallBack(new OnAsyncTaskCallBack<DeliveryDiscountResponse>() {
                @Override
                public void onPostExecute(DeliveryDiscountResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        List<Restaurant> cRestaurants = cloudResponse.getRestaurants();
                        if (!ValidUtil.isListEmpty(cRestaurants)) {
                            for (int i = 0; i < arrays.size(); i++) {
                                if (!ValidUtil.isListEmpty(cRestaurants)) {
                                    for (int j = 0; j < cRestaurants.size(); j++) {
                                        Restaurant restaurant = cRestaurants.get(j);
                                        Restaurant restaurantLocal = arrays.get(i);
                                        if (restaurantLocal.getId().equalsIgnoreCase(restaurant.getId())) {
                                            restaurantLocal.setDelivery(restaurant.getDelivery());
                                        }
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            getTaskManager().executeTaskMultiMode(deliveryDiscountLoader);
        }
    }
}
