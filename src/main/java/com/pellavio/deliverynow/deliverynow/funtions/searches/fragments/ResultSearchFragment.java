/*
 * Runs paged keyword searches for deliveries and shows them in a list. Text and search events set
 * the keyword and call refresh, which builds parameters with getParamSearch and calls search.
 * search cancels any running task and starts a new one, whose callback goes to handelResponse.
 * That method clears the list after a refresh, adds up counts and appends rows. City, sort,
 * location and category fields shape the next query; changeCity and onClickChangeCity reset them.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.fragments.BaseListResFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.funtions.searches.models.ParamSearch;
import com.pellavio.deliverynow.deliverynow.funtions.searches.tasks.SearchTask;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.views.ResHolderFactory;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ResultSearchFragment extends BaseListResFragment<ListResDeliveryResponse> implements BoxSearchListener {

    private static final int TASK_SEARCH_ID = 100;
    protected SearchTask searchTask;
    protected String keyWord;
    /**
     * The initial city and sort are read from global data when the fragment object is built, not
     * when its view is created.
     */
    private City city = DNGlobalData.getInstance().getCurrentCity();
    private Location location;
    private Property sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
    private String idDeliveryCategories;
    private ArrayList<DnCategory> categories;

    public static ResultSearchFragment newInstance() {
        Bundle args = new Bundle();
        ResultSearchFragment fragment = new ResultSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ResultSearchFragment() {
        // The initial category filter is taken from the global sub-root category list at
        // construction. onClickChangeCity and changeCity later set both values to null.
        categories = DNUtilFuntions.getCategoriesSelected(DNGlobalData.getInstance().getListSubRootCategory());
        idDeliveryCategories = DNUtilFuntions.getIdsCategoriesSelected(DNGlobalData.getInstance().getListSubRootCategory());
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new ResHolderFactory(getActivity());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentItem) {
        super.onLoadMore(currentItem);
        // Paging stops once resultCount reaches totalCount. For example, with a total of 45 and
        // pages of 20, more is loaded at 20 and at 40, but not at 45.
        if (totalCount > resultCount) {
            showLoadMore();
            search(getParamSearch(), nextItemId);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The page cursor is whatever nextItemId holds after the base refresh.
        search(getParamSearch(), nextItemId);
    }

    @Override
    public void onClickBack() {
    }

    @Override
    public void onTextChange(String text) {
        keyWord = text;
        showLoadingView();
        refresh();
    }

    @Override
    public void onClickSearch(String text) {
        keyWord = text;
        showLoadingView();
        refresh();
    }

    @Override
    public void onClickDelete() {
        // Cancelling first stops a late response from refilling the list after it has been
        // cleared.
        DNUtilFuntions.checkAndCancelTasks(searchTask);
        keyWord = "";
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClickChangeCity() {
        // Resets the filters to their defaults without fetching. changeCity does the same reset
        // and then fetches.
        sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
        idDeliveryCategories = null;
        categories = null;
        location = null;
    }

    @Override
    protected void onResponseSuccess(ListResDeliveryResponse response) {
        data.addAll(response.getResDeliveries());
    }

    @Override
    protected void handelResponse(ListResDeliveryResponse response) {
        hiddenLoadMore();
        //check refresh
        if (isRefresh) {
            isRefresh = false;
            data.clear();
            notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            scrollToTop();
        }
        if (response != null) {
            if (response.isHttpStatusOK()) {
                nextItemId = response.getNextItemId();
                // totalCount is read only while it is still 0, so later pages do not change the
                // paging limit.
                if (totalCount == 0) {
                    totalCount = response.getTotalCount();
                }
                // resultCount adds up the rows of each page, and onLoadMore compares it with
                // totalCount.
                resultCount = resultCount + response.getResultCount();
                onResponseSuccess(response);
                // An OK response that leaves the list empty shows the empty view, as does a non-OK
                // status. A null response shows the error view instead.
                if (!ValidUtil.isListEmpty(data)) {
                    hidden();
                } else {
                    showEmptyView();
                    reset();
                }
                notifyDataSetChanged();
            } else {
                showEmptyView();
                reset();
            }
        } else {
            showErrorView();
            reset();
        }
    }

    public void setCity(@NonNull City city) {
        // Only stores the city, which the next query uses. changeCity also resets the filters and
        // fetches at once.
        this.city = city;
    }

    public void changeCity(City city) {
        this.city = city;
        sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
        idDeliveryCategories = null;
        categories = null;
        location = null;
        showLoadingView();
        refresh();
    }

    public void refresh(Property sortTypeDelivery, Location location) {
        // The new sort and location take effect at once through a loading refresh. A later city
        // change sets the location back to null.
        this.sortTypeDelivery = sortTypeDelivery;
        this.location = location;
        showLoadingView();
        refresh();
    }

    public void refresh(ArrayList<WrapperDnCategory> listCategories) {
        idDeliveryCategories = DNUtilFuntions.getIdsCategoriesSelected(listCategories);
        categories = DNUtilFuntions.getCategoriesSelected(listCategories);
        showLoadingView();
        refresh();
    }

    private void search(ParamSearch paramSearch, String nextItemId) {
        // Cancelling the previous task means that only the latest query's response should reach
        // handelResponse.
        DNUtilFuntions.checkAndCancelTasks(searchTask);
        searchTask = new SearchTask(getActivity(), paramSearch, nextItemId, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse response) {
                handelResponse(response);
            }
        });
        searchTask.setIdTask(TASK_SEARCH_ID);
        searchTask.execute();
    }

    protected ParamSearch getParamSearch() {
        ParamSearch paramSearch = new ParamSearch();
        paramSearch.cityId = city != null ? city.getId() : null;
        paramSearch.keywords = keyWord;
        // With no sort type, sortType, lat and lng are left unset. The coordinates are sent only
        // when the sort id matches and refresh(Property, Location) has supplied a location.
        if (sortTypeDelivery != null) {
            paramSearch.sortType = sortTypeDelivery.getId();
            // "3" is the sort type that needs the user's location
            if ("3".equalsIgnoreCase(paramSearch.sortType) && location != null) {
                paramSearch.lat = location.getLatitude();
                paramSearch.lng = location.getLongitude();
            }
        }
        paramSearch.idDeliveryCategories = idDeliveryCategories;
        paramSearch.categories = categories;
        return paramSearch;
    }
}
