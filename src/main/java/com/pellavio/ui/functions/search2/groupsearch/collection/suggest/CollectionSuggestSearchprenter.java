/*
 * Wires the collection suggestion screen. createViewDataPresenter supplies the suggestion list
 * presenter, and createDataInteractor builds a CollectionSuggestSearchDI from that presenter, the
 * task manager and the search event.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class CollectionSuggestSearchprenter extends SearchPresenter {

    public CollectionSuggestSearchprenter(FragmentActivity activity, ISearchEvent iSearchEvent){
        super(activity, iSearchEvent);
    }

    @Override
    @NonNull
    protected BaseViewDIPresenter createViewDataPresenter() {
        return new CollectionSuggestSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        // getViewDataPresenter() is read here, so the view presenter must already be available
        // when the interactor is built.
        return new CollectionSuggestSearchDI(getViewDataPresenter(), getTaskManager(), searchEvent);
    }
}
