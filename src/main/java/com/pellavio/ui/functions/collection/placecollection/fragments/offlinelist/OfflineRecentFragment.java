/*
 * Lists restaurants from offline recent history in a single column. The presenter runs
 * LoadRecentSearchTask, and handleDataReceived wraps each restaurant of the response's
 * offline-recent list in a RestaurantModel and appends it to data. Taps arrive through
 * onItemClicked or through the view holder's onClickItem callback, and both open the restaurant
 * microsite in offline mode. Swipe refresh is disabled.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.tasks.LoadRecentSearchTask;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class OfflineRecentFragment extends BaseCommonListFragment implements OnClickItemListener<Restaurant>{

    public static OfflineRecentFragment newInstance() {
        return new OfflineRecentFragment();
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // With the two-argument constructor the factory has no load-more listener. This list never
        // adds load-more rows.
        return new OfflineViewHolderFactory(getActivity(), this);
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        // The fragment serves as both the list view and the task manager for the presenter.
        return new OfflineRecentFragmentPresenter(this, this);
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Only RestaurantModel rows react to taps; rows of other types are ignored.
        Object model = this.data.get(position);
        if (model != null) {
            if (model instanceof RestaurantModel) {
                Restaurant res = ((RestaurantModel)model).getData();
                if (res != null) {
                    FoodyAction.openMicrositeWithOfflineFlag(res.getId(), getActivity(), true);
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void initData() {
        hiddenButtonRetry();
        loadData();
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        // A null or differently typed response fails the instanceof check, so nothing is added.
        if (response instanceof LoadRecentSearchTask.ListRestaurantResponse2) {
            LoadRecentSearchTask.ListRestaurantResponse2 offlineRecentResponse = (LoadRecentSearchTask.ListRestaurantResponse2) response;
            List<Restaurant> listRestaurant = offlineRecentResponse.getListResRecentOffline();
            // A null or empty list leaves data unchanged.
            if (!ValidUtil.isListEmpty(listRestaurant)) {
                List<RestaurantModel> wrapperResults = TransformUtil.transformList(listRestaurant, data -> {
                    RestaurantModel restaurantModel = new RestaurantModel();
                    restaurantModel.setData(data);
                    return restaurantModel;
                });
                this.data.addAll(wrapperResults);
            }
        }
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public void onClickItem(Restaurant res) {
        FoodyAction.openMicrositeWithOfflineFlag(res.getId(), getActivity(), true);
    }
}
