/*
 * Wires up the blog result search. It creates the result list view presenter and a data interactor
 * that fetches with SearchArticlesTask. The interactor receives the view presenter, the task
 * manager and the search-event callback held by the base SearchPresenter.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog.result;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class BlogResultSearchprenter extends SearchPresenter {
    public BlogResultSearchprenter(FragmentActivity activity, ISearchEvent iSearchEvent) {
        super(activity, iSearchEvent);
    }

    @NonNull
    @Override
    protected BlogResultSearchViewPresenter createViewDataPresenter() {
        // Declares the concrete BlogResultSearchViewPresenter type as its return type.
        return new BlogResultSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        return new BlogResultSearchDI(getViewDataPresenter(), getTaskManager(), searchEvent);
    }
}
