/*
 * Pairs the blog suggestion list presenter with a data interactor that runs
 * SuggestSearchArticlesTask. The interactor receives the view presenter, the task manager and the
 * search-event callback from the base SearchPresenter.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class BlogSuggestSearchprenter extends SearchPresenter {

    public BlogSuggestSearchprenter(FragmentActivity activity, ISearchEvent iSearchEvent) {
        super(activity, iSearchEvent);
    }

    @NonNull
    @Override
    protected BaseViewDIPresenter createViewDataPresenter() {
        // The declared return type is the base BaseViewDIPresenter, although a
        // BlogSuggestSearchViewPresenter is built.
        return new BlogSuggestSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        return new BlogSuggestSearchDI(getViewDataPresenter(), getTaskManager(), searchEvent);
    }
}
