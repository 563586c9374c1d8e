/*
 * Abstract base presenter for place search result screens that ties the generic SearchPresenter to
 * restaurant search responses and the result Factory. The event type E, the data interactor PRSDI
 * and the view presenter PRSVP are left to subclasses. It answers hasSwipeRefreshLayout from a
 * flag kept from construction, and its other overrides only call the parent.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.normal.IPlaceListenter;

public abstract class PlaceResultSearchprenterBase<E extends IPlaceListenter, PRSDI extends PlaceResultSearchDIBase<E>, PRSVP extends PlaceResultSearchViewPresenterBase<E, PRSDI>> extends
        SearchPresenter<PRSVP, SearchResultRestaurantResponse, Factory, PRSDI, E> {

    private boolean hasSwipeRefreshLayout;

    /**
     * The swipe refresh flag is set only here and is never reassigned in this class.
     */
    public PlaceResultSearchprenterBase(FragmentActivity activity, boolean hasSwipeRefreshLayout, E event) {
        super(activity,event);
        this.hasSwipeRefreshLayout = hasSwipeRefreshLayout;
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return hasSwipeRefreshLayout;
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public PRSDI getDataInteractor() {
        return super.getDataInteractor();
    }

    @NonNull
    @Override
    public PRSVP getViewDataPresenter() {
        return super.getViewDataPresenter();
    }
}
