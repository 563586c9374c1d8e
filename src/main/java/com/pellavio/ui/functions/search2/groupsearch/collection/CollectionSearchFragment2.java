/*
 * Builds the collection tab of group search. It gives the base search fragment a header layout and
 * three sort codes. In initUI it creates a suggestion presenter and a result presenter, adds their
 * root views to llMainContent (suggestions first), and then calls pickView. initEvents, initData
 * and setFilter have empty bodies, so a filter passed to setFilter is dropped.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.GeneralSearchFagment;
import com.pellavio.ui.functions.search2.groupsearch.collection.result.CollectionResultSearchprenter;
import com.pellavio.ui.functions.search2.groupsearch.collection.suggest.CollectionSuggestSearchprenter;

public class CollectionSearchFragment2 extends GeneralSearchFagment<CollectionSuggestSearchprenter, CollectionResultSearchprenter, SearchFragment2.IFilter> {

    /**
     * Sort codes that createSortType returns in the order BEST, Popular, Featured. They are static
     * but not final.
     */
    private static int BEST =1;
    private static int Popular = 2;
    private static int Featured =22;

    @Override
    protected int[] createSortType() {
        return new int[] { BEST,Popular,Featured};
    }

    public  CollectionSearchFragment2(@NonNull FragmentActivity activity, ITextSearch iTextSearch, ISearchEvent iSearchEvent){
        // Passes a null viewRoot to the four-argument constructor.
        this(activity, null, iTextSearch, iSearchEvent);
    }

    public  CollectionSearchFragment2(@NonNull FragmentActivity activity, View viewRoot,ITextSearch iTextSearch, ISearchEvent iSearchEvent){
        super(activity, viewRoot, iTextSearch, iSearchEvent);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // This runs after super.initUI, and only then does it touch llMainContent. Each presenter
        // builds its view with llMainContent as the parent argument, but the view is then added by
        // an explicit addView call. That call order puts the suggestion view above the result
        // view.
        suggestEvent = new CollectionSuggestSearchprenter(getActivity(), iSearchEvent);
        suggestEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(suggestEvent.getViewRoot());
        resultEvent = new CollectionResultSearchprenter(getActivity(), iSearchEvent);
        resultEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(resultEvent.getViewRoot());
        // Called only after both presenter views are attached to llMainContent.
        pickView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setFilter(SearchFragment2.IFilter filter) {

    }

    @Override
    protected int getLayoutHeaderId() {
        return R.layout.collection_menu_layout;
    }
}
