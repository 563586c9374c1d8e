/*
 * Wires the place suggestion screen. It creates the suggestion presenter from the activity, plus
 * an interactor that receives that presenter, the task manager and the search listener.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.managers.cloudservice.response.SuggestRestaurantResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class PlaceSuggestSearchprenter extends SearchPresenter<PlaceSuggestSearchViewPresenter, SuggestRestaurantResponse, PlaceSuggestSearchViewPresenter.Factory, PlaceSuggestSearchDI, ISearchEvent> {

    public PlaceSuggestSearchprenter(FragmentActivity activity, ISearchEvent iSearchEvent) {
        super(activity, iSearchEvent);
    }

    @NonNull
    @Override
    protected PlaceSuggestSearchViewPresenter createViewDataPresenter() {
        return new PlaceSuggestSearchViewPresenter(getActivity());
    }

    @Override
    public PlaceSuggestSearchDI createDataInteractor() {
        // Reads the viewDataPresenter field, so the view presenter must already exist when this
        // runs.
        return new PlaceSuggestSearchDI(viewDataPresenter, getTaskManager(), searchEvent);
    }


}
