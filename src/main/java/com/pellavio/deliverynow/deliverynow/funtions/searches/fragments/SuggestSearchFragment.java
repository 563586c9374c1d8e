/*
 * Fetches suggestions for the typed text and lists them in one column, with pull-to-refresh turned
 * off. Text and search events store the text and call refresh, which starts a GetSuggestSearchTask
 * for the current city and text. The task's result goes to the inherited handelResponse, and
 * onResponseSuccess appends its deliveries.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.fragments;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.searches.tasks.GetSuggestSearchTask;
import com.pellavio.deliverynow.deliverynow.funtions.searches.views.SuggestSearchHolderFactory;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class SuggestSearchFragment extends BaseListFragment<ListResDeliveryResponse> implements BoxSearchListener {
    private GetSuggestSearchTask getSuggestSearchTask;
    /**
     * Starts as the global current city, read when the object is built; setCity and changeCity
     * replace it.
     */
    private City city = DNGlobalData.getInstance().getCurrentCity();
    private String textSearch;

    public static SuggestSearchFragment newInstance() {
        Bundle args = new Bundle();
        SuggestSearchFragment fragment = new SuggestSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new SuggestSearchHolderFactory(getActivity());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void refresh() {
        super.refresh();
        getSuggestSearch(city, textSearch);
    }

    @Override
    public void onClickBack() {

    }

    @Override
    public void onTextChange(String text) {
        textSearch = text;
        showLoadingView();
        refresh();
    }

    @Override
    public void onClickSearch(String text) {
        textSearch = text;
        showLoadingView();
        refresh();
    }

    @Override
    public void onClickDelete() {
        // Only forgets the text: a running task and the rows already shown are left as they are.
        textSearch = "";
    }

    @Override
    public void onClickChangeCity() {

    }

    public void setCity(City city) {
        // Stores the city without fetching; changeCity also shows loading and fetches again.
        this.city = city;
    }

    public void changeCity(City city) {
        this.city = city;
        showLoadingView();
        refresh();
    }

    @Override
    protected void onResponseSuccess(ListResDeliveryResponse response) {
        data.addAll(response.getResDeliveries());
    }

    private void getSuggestSearch(City city, String keyWord) {
        // A null city sends a null city id.
        String cityId = city != null ? city.getId() : null;
        // The previous suggestion task is cancelled, so only the newest text's result should be
        // handled.
        DNUtilFuntions.checkAndCancelTasks(getSuggestSearchTask);
        getSuggestSearchTask = new GetSuggestSearchTask(getActivity(), keyWord, cityId, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse result) {
                handelResponse(result);
            }
        });
        getSuggestSearchTask.execute();
    }
}
