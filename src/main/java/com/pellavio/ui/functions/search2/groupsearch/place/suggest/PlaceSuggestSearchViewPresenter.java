/*
 * Shows restaurant suggestions as a one-column list and opens a restaurant's microsite when its
 * row is tapped. Each valid, non-empty response is added as RestaurantModel2 rows. The inner
 * Factory builds each row as a PlaceSuggestHolderItem whose events return to this presenter, which
 * sends click and impression tracking to trackAds. It gives the base no search event and no
 * location, and asks for a footer spacer the height of tab_height.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.suggest;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.managers.cloudservice.response.SuggestRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.functions.search2.groupsearch.place.suggest.holder.PlaceSuggestHolderItem;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class PlaceSuggestSearchViewPresenter extends SearchListPresenter<SuggestRestaurantResponse, PlaceSuggestSearchViewPresenter.Factory, PlaceSuggestSearchDI, ISearchEvent> implements RestaurantItemListener {

    public PlaceSuggestSearchViewPresenter(FragmentActivity fragmentActivity) {
        // Passes null as the search event; the prenter hands its listener only to the interactor.
        super(fragmentActivity, null);
    }

    @Override
    @NonNull
    protected Factory createHolderFactory() {
        return new Factory(activity);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(SuggestRestaurantResponse data) {
        // Invalid or empty responses leave the list unchanged and skip notifyDataSetChanged.
        if (UtilFuntions.isValidResponse(data)) {
            List<Restaurant> restaurants = data.getListSuggest();
            if (!ValidUtil.isListEmpty(restaurants)) {
                for (Restaurant restaurant : restaurants) {
                    RestaurantModel2 viewModel = new RestaurantModel2();
                    viewModel.setData(restaurant);
                    this.data.add(viewModel);
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClicked(View view, int pos, Object tag) {
        // pos indexes data directly, so it must be a valid list position. Rows that are not
        // restaurants are ignored. Tracking uses the model's own position, not pos.
        BaseRvViewModel baseRvViewModel = this.data.get(pos);
        if (baseRvViewModel instanceof RestaurantModel2) {
            Restaurant restaurant = ((RestaurantModel2) baseRvViewModel).getData();
            FoodyAction.openMicrosite(restaurant.getId(), activity);
            trackAds(restaurant, baseRvViewModel.getPosition(), true);
        }
    }

    @Override
    public Location getCurrentLocate() {
        // No location is supplied for suggestions.
        return null;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Set after the base load call, so the loading state view shows the search-result empty
        // text.
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }

    /**
     * Click tracking and impression tracking differ only in the flag passed to trackAds: true for
     * a click, false for showing.
     */
    @Override
    public void trackAdsResItemClicked(Restaurant restaurant, int pos) {
        trackAds(restaurant, pos, true);
    }

    @Override
    public void trackAdsResItemShowing(Restaurant restaurant, int pos) {
        trackAds(restaurant, pos, false);
    }

    public class Factory extends DefaultViewHolderFactory {

        public Factory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same holder and item_suggest_search layout, so viewType is
            // ignored. Holder events go back to the outer presenter.
            BaseRvViewHolder<RestaurantModel2, RestaurantItemListener, BaseRvViewHolderFactory> holder = new PlaceSuggestHolderItem(parent, R.layout.item_suggest_search);
            holder.setHolderFactory(this);
            holder.setEvent(PlaceSuggestSearchViewPresenter.this);
            return holder;
        }
    }

    @Override
    protected boolean isShowFooterFakeView() {
        // Turns on a footer spacer, whose height below comes from the tab_height dimension.
        return true;
    }


    @Override
    public int getCurrentFooterHeight() {
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }
}
