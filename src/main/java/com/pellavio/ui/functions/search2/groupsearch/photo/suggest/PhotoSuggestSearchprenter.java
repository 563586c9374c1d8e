/*
 * Assembles the photo suggestion search. It supplies a PhotoSuggestSearchViewPresenter as the view
 * data presenter and a PhotoSuggestSearchDI as the data interactor to the SearchPresenter base.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class PhotoSuggestSearchprenter extends SearchPresenter {
    public PhotoSuggestSearchprenter(FragmentActivity activity, ISearchEvent searchEvent) {
        super(activity, searchEvent);
    }

    @NonNull
    @Override
    protected BaseViewDIPresenter createViewDataPresenter() {
        return new PhotoSuggestSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        // The interactor receives the view data presenter from getViewDataPresenter(), together
        // with the task manager and searchEvent, which are the pieces it forwards to SearchDI.
        return new PhotoSuggestSearchDI(getViewDataPresenter(), getTaskManager(), searchEvent);
    }
}
