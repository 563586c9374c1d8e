/*
 * Wires the collection result screen. createViewDataPresenter supplies the grid presenter, and
 * createDataInteractor builds a CollectionResultSearchDI from that presenter, the task manager and
 * the search event.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection.result;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class CollectionResultSearchprenter extends SearchPresenter {

    public CollectionResultSearchprenter(FragmentActivity activity, ISearchEvent iSearchEvent){
        super(activity, iSearchEvent);
    }

    @Override
    @NonNull
    protected BaseViewDIPresenter createViewDataPresenter() {
        return new CollectionResultSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        // getViewDataPresenter() is read here, so the view presenter must be available whenever
        // the interactor is created.
        return new CollectionResultSearchDI(getViewDataPresenter(), getTaskManager(), searchEvent);
    }
}
