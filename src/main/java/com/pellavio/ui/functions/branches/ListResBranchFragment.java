/*
 * Paged list of a branch's restaurants, with one column and pull-to-refresh turned off. The base
 * list asks for data through onRequestData, which starts a GetResBranchByCityTask for the stored
 * branch and city, using the list's nextItemId as cursor. The response returns through
 * onDataReceived, and handleDataReceived wraps each Restaurant as a RestaurantModel and appends
 * it. Tapping a row opens that restaurant's microsite. refreshByCity stores a new city filter and
 * then reloads.
 */
package com.pellavio.ui.functions.branches;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class ListResBranchFragment extends BaseCommonListFragment<RestaurantAroundResponse> implements IResBranchFragmentView {
    /**
     * Holds the most recent request, so a new request can hand the previous one to
     * checkAndCancelTasks first.
     */
    private GetResBranchByCityTask getResBranchByCityTask;
    private String branchId;
    private String cityId;

    public static ListResBranchFragment newInstance() {
        Bundle args = new Bundle();
        ListResBranchFragment fragment = new ListResBranchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUI() {
        super.initUI();

    }

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new ItemResBranchFactory(getActivity());
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        return new ResBranchFragmentPresenter(this);
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // The cast holds because handleDataReceived only ever appends RestaurantModel items to
        // data.
        RestaurantModel restaurantModel = (RestaurantModel) data.get(position);
        FunctionUtil.openMicroSite(restaurantModel.getData().getId(), getActivity());
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The branch id comes from the "extra_branch_id" argument. MapResBranchFragment reads
            // the same key.
            branchId = getArguments().getString("extra_branch_id");
        }
    }

    @Override
    public void handleDataReceived(RestaurantAroundResponse restaurantAroundResponse) {
        List<Restaurant> listRestaurant = restaurantAroundResponse.getListRestaurantItem();

        // An empty or missing list appends nothing, leaving the rows already shown in place.
        if (!ValidUtil.isListEmpty(listRestaurant)) {
            List<RestaurantModel> restaurantModels = TransformUtil.transformRestaurantModel(listRestaurant);
            data.addAll(restaurantModels);
        }
    }

    @Override
    public void onRequestData() {
        // cityId is null until refreshByCity is called, so the first load is not filtered by city.
        // A load-more comes here too and asks from the list's cursor, which reset() sets back to
        // "0" for a first page.
        getBranchesByCity(branchId, cityId);
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    /**
     * The city is stored before refresh() so that the request refresh leads to filters by the new
     * city.
     */
    public void refreshByCity(String cityId) {
        this.cityId = cityId;
        refresh();
    }

    private void getBranchesByCity(String branchId, String cityId) {
        // Any earlier task goes to checkAndCancelTasks before the field is replaced, so only the
        // newest request is held.
        UtilFuntions.checkAndCancelTasks(getResBranchByCityTask);
        getResBranchByCityTask = new GetResBranchByCityTask(getActivity(), branchId, cityId, nextItemId, new OnAsyncTaskCallBack<RestaurantAroundResponse>() {
            @Override
            public void onPostExecute(RestaurantAroundResponse restaurantAroundResponse) {
                // The response goes to the base class's onDataReceived with 1. Rows are appended
                // in handleDataReceived.
                onDataReceived(restaurantAroundResponse, 1);
            }
        });
        getResBranchByCityTask.execute();
    }

}
