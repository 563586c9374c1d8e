/*
 * Turns a restaurant search response into list rows and handles empty results.
 * handleSuccessDataReceived adds one row per restaurant, and adds a suggestion row once every
 * result is loaded. It then requests ads, notifies the listener, indexes the batch and asks for
 * delivery discounts. An empty refresh with active filters calls clearFilterComfirm. When the base
 * loading state reports an empty result with no filters besides districts, showExpandCityDialog
 * runs. countShowExpand limits that dialog to the first time per search, and the prenter resets it
 * when the text changes.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.normal;

import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchViewPresenterBase;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.SuggestIfNotFoundHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class PlaceResultSearchViewPresenter extends PlaceResultSearchViewPresenterBase<IPlaceListenter, PlaceResultSearchDI> {

    /**
     * Counts how often showExpandCityDialog has run, and the dialog shows only while it is 0. It
     * is reset by the prenter on new text and by an expand-city response.
     */
    public int countShowExpand;

    public PlaceResultSearchViewPresenter(FragmentActivity fragmentActivity, IPlaceListenter searchEvent) {
        super(fragmentActivity, searchEvent);
    }

    @Override
    protected void handleSuccessDataReceived(SearchResultRestaurantResponse data) {
        if (UtilFuntions.isValidResponse(data)) {
            List<Restaurant> restaurants = data.getRestaurants();
            if (!ValidUtil.isListEmpty(restaurants)) {

                // A response to an expand-city request sets the counter back to 0, so the dialog
                // can show again. Otherwise the count is kept.
                countShowExpand = getDataInteractor().isExpandCity() ? 0 : countShowExpand;

                for (Restaurant restaurant : restaurants) {
                    RestaurantModel2 viewModel = new RestaurantModel2();
                    viewModel.setData(restaurant);
                    this.data.add(viewModel);
                }
                // When the loaded count reaches the server total (for example 20 of 20), a
                // trailing suggestion row is added after the restaurants.
                if (dataInteractor.getResultCount() >= dataInteractor.getTotalCount()) {
                    SuggestIfNotFoundHolder.Model model = new SuggestIfNotFoundHolder.Model();
                    this.data.add(model);
                }
                notifyDataSetChanged();
                dataInteractor.requestAds();
            }else {
                // Only a refresh that returns nothing reaches the clear-filter prompt. It also
                // needs at least one filter set and isShowDialogClearFilter still false, which the
                // next line sets so the prompt is not repeated.
                if (refreshStateBeforeReceive) {
                    SearchFilterPlaceModel searchFilterPlaceModel = getFilter();
                    if (searchFilterPlaceModel != null) {
                        int countFilter = searchFilterPlaceModel.getCount();
                        if (countFilter > 0 && !isShowDialogClearFilter){
                            isShowDialogClearFilter = true;
                            clearFilterComfirm(countFilter);
                        }
                    }
                }
            }

            // These three steps run for empty and non-empty valid responses alike, so the listener
            // also hears about an empty refresh.
            if (searchEvent != null) {
                searchEvent.onPlaceResponse(restaurants, refreshStateBeforeReceive, dataInteractor.getRadius());
            }

            GoogleUniversal.indexPlace(restaurants);

            getDeliveryDiscount(restaurants);
        }
        // This is cleared even for an invalid response, so the expand flag applies only to the one
        // response that follows the request carrying it.
        getDataInteractor().setExpandCity(false);
    }

    protected void showExpandCityDialog() {

        // Only the first call since the last reset builds the dialog, with the search text and the
        // current city name in its message.
        if (countShowExpand == 0) {
            final String cityName = GlobalData.getInstance().getCurrentCity().getName();

            String msg = FUtils.getString(com.pellavio.id.activity.R.string.suggest_search_expand_city, searchEvent.getTextSearch(), cityName);
            AlertDialogUtils.showAlert(activity
                    , FUtils.getString(R.string.TEXT_NOTICE)
                    , msg, FUtils.getString(com.pellavio.id.activity.R.string.FIND_AT_ORTHER_COUNTRY)
                    , null
                    , FUtils.getString(com.pellavio.id.activity.R.string.L_ACTION_CLOSE)
                    , (dialog, which) -> {
                        // The first button calls expandCity from the base before dismissing the
                        // dialog.
                        expandCity();
                        dialog.dismiss();
                    }
                    , null, null
                    , 3
                    , 1);
        }

        // The counter rises whether or not the dialog showed, so repeated empty states for the
        // same text do not show it again.
        countShowExpand ++;
    }

    @Override
    public Location getCurrentLocate() {
        // Hands the base the device location stored in GlobalData.
        return GlobalData.getInstance().getMyLocation();
    }

    @Override
    protected void showItemLoadDataViewState(int code, String title, String message) {
        super.showItemLoadDataViewState(code, title, message);
        SearchFilterPlaceModel filter = getDataInteractor().getFilter();
        // The expand-city dialog needs code 200, isShowAddNewPlace set, and no filter counted
        // apart from districtIds. For example, a filter that only sets districts still qualifies.
        if (loadingDataStateViewModel.code == 200 && loadingDataStateViewModel.isShowAddNewPlace
                && filter.getCountWithout(filter.districtIds) == 0) {

            showExpandCityDialog();
        }
    }

}
