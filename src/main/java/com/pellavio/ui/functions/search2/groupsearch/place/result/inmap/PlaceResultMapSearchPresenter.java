/*
 * Drives the map place search by linking a view presenter and a data interactor, both built
 * through the base class hooks. It passes map events such as a new centre point or radius down to
 * them. When no restaurant has been shown yet, load-more falls back to a refresh that keeps the
 * paging state.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchprenterBase;

public class PlaceResultMapSearchPresenter extends PlaceResultSearchprenterBase<IPlaceMapListener,PlaceResultMapSearchDI,PlaceResultMapSearchViewPresenter> {

    public PlaceResultMapSearchPresenter(FragmentActivity activity, boolean hasSwipeRefreshLayout, IPlaceMapListener event) {
        super(activity, hasSwipeRefreshLayout, event);
    }

    @Override
    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return super.getLoadDataStateViewPresenter();
    }

    @Override
    protected @NonNull
    PlaceResultMapSearchViewPresenter createViewDataPresenter() {
        return new PlaceResultMapSearchViewPresenter(getActivity(), searchEvent);
    }

    @Override
    public PlaceResultMapSearchDI createDataInteractor() {
        return new PlaceResultMapSearchDI(getViewDataPresenter(),getTaskManager(),searchEvent);
    }

    public void setLatLng(double lat, double lng) {
        getDataInteractor().setLatLng(lat, lng);
    }

    /**
     * Marks the radius change so that the interactor takes the total from the next response, and
     * allows the expand prompt again; isRefresh chooses between a fresh search and a paged load at
     * the new radius.
     */
    public void onRadius(int radius, boolean isRefresh) {
        getDataInteractor().setRadius(radius);
        getDataInteractor().setExpandRadius(true);
        getViewDataPresenter().setDontShowExpandAgain(false);
        if (isRefresh) {
            refresh();
        }
        else {
            placeLoadMore();
        }
    }

    public void mapRefresh() {
        refresh();
    }

    /**
     * When restaurants are already shown, the list pages normally. Otherwise the next reset in the
     * interactor is skipped, so the refresh keeps the current nextItemId and counts.
     */
    public void mapLoadMore() {
        if(getViewDataPresenter().isHasRestaurant()) {
            getViewDataPresenter().loadMore();
        } else {
            getDataInteractor().setNeedResetPaging(false);
            refresh();
        }
    }

    /**
     * Unlike mapLoadMore, this shows the load-more indicator itself, asks the interactor directly
     * for the next page and then marks it as loading more.
     */
    private void placeLoadMore() {
        if(getViewDataPresenter().isHasRestaurant()) {
            getViewDataPresenter().showLoadMore();
            getDataInteractor().onRequestLoadMore();
            getDataInteractor().setLoadMore(true);
        } else {
            getDataInteractor().setNeedResetPaging(false);
            refresh();
        }
    }

    public void setRadius(int radius) {
        getDataInteractor().setRadius(radius);
    }

    public void setDontShowExpandAgain(boolean isDontShowAgain) {
        getViewDataPresenter().setDontShowExpandAgain(isDontShowAgain);
    }

}
