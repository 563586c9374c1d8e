/*
 * Builds the blog tab of the grouped search screen. It gives the base class two sort codes and a
 * header layout. After the base setup, initUI creates a suggestion presenter and a result
 * presenter, passing both the same search-event callback, and appends both root views to the
 * shared llMainContent container. pickView is called only once both views are attached. initData,
 * initEvents and setFilter have empty bodies, so any filter passed to setFilter is dropped.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.GeneralSearchFagment;
import com.pellavio.ui.functions.search2.groupsearch.blog.result.BlogResultSearchprenter;
import com.pellavio.ui.functions.search2.groupsearch.blog.suggest.BlogSuggestSearchprenter;

public class BlogSearchFragment2 extends GeneralSearchFagment<BlogSuggestSearchprenter, BlogResultSearchprenter, SearchFragment2.IFilter> {

    /**
     * Sort codes handed out by createSortType: BEST is 1 and Popular is 2, returned in that order.
     */
    private static int BEST = 1;
    private static int Popular = 2;

    public BlogSearchFragment2(@NonNull FragmentActivity activity, ITextSearch edSearchInput, ISearchEvent iSearchEvent) {
        // Passes a null root view to the four-argument constructor.
        this(activity, null, edSearchInput, iSearchEvent);
    }

    public BlogSearchFragment2(@NonNull FragmentActivity activity, View rootView, ITextSearch edSearchInput, ISearchEvent iSearchEvent) {
        super(activity, rootView, edSearchInput, iSearchEvent);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int[] createSortType() {
        return new int[]{BEST, Popular};
    }

    @Override
    protected int getLayoutHeaderId() {
        return R.layout.blog_menu_search;
    }

    @Override
    protected void initUI(View rootView) {
        // The base setup runs first, before the two presenters below attach their views to
        // llMainContent.
        super.initUI(rootView);
        suggestEvent = new BlogSuggestSearchprenter(getActivity(), iSearchEvent);
        // createView is called before getViewRoot so that a root view exists to be added. The null
        // second argument matches the result presenter below.
        suggestEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(suggestEvent.getViewRoot());

        resultEvent = new BlogResultSearchprenter(getActivity(), iSearchEvent);
        resultEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(resultEvent.getViewRoot());
        // Called only after both the suggestion and result views are in the container.
        pickView();
    }

    @Override
    protected void initEvents() {

    }


    @Override
    public void setFilter(SearchFragment2.IFilter iFilter) {
    }
}
