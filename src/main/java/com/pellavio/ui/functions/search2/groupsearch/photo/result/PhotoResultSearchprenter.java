/*
 * Wires the photo result screen. createViewDataPresenter returns a PhotoResultSearchViewPresenter.
 * createDataInteractor builds a PhotoResultSearchDI from whatever getViewDataPresenter returns,
 * the task manager and the search event.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.result;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class PhotoResultSearchprenter extends SearchPresenter {
    public PhotoResultSearchprenter(FragmentActivity activity, ISearchEvent searchEvent) {
        super(activity, searchEvent);
    }

    @NonNull
    @Override
    protected PhotoResultSearchViewPresenter createViewDataPresenter() {
        return new PhotoResultSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        return new PhotoResultSearchDI(getViewDataPresenter(), getTaskManager(),searchEvent);
    }



}
