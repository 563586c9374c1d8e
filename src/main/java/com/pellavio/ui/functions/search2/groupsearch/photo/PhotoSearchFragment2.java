/*
 * Sets up the photo tab of the search screen. initUI builds a suggestion presenter and a result
 * presenter, creates each one's view inside llMainContent, adds both roots, and then calls
 * pickView. createSortType offers two sort codes, BEST then Popular, and the header uses
 * photo_menu_layout.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.GeneralSearchFagment;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.PhotoResultSearchprenter;
import com.pellavio.ui.functions.search2.groupsearch.photo.suggest.PhotoSuggestSearchprenter;

public class PhotoSearchFragment2 extends GeneralSearchFagment<PhotoSuggestSearchprenter, PhotoResultSearchprenter, SearchFragment2.IFilter>{

    /**
     * The sort codes are 1 and 2, handed to the base class in that order with BEST first.
     */
    private static int BEST = 1;
    private static int Popular = 2;

    public PhotoSearchFragment2(@NonNull FragmentActivity activity, ITextSearch contextSearch, ISearchEvent searchEvent) {
        this(activity,null,contextSearch,searchEvent);
    }

    public PhotoSearchFragment2(@NonNull FragmentActivity activity, View viewRoot, ITextSearch contextSearch, ISearchEvent searchEvent) {
        super(activity, viewRoot, contextSearch, searchEvent);
    }

    @Override
    protected int[] createSortType() {
        return new int[]{BEST,Popular};
    }

    @Override
    protected void initEvents() {
    }
    @Override
    public void setFilter(SearchFragment2.IFilter mFilter) {
    }
    @Override
    protected void initUI(View viewRoot) {
        // This runs before the presenters are built, so the base class setup on viewRoot is done
        // before llMainContent is used below.
        super.initUI(viewRoot);

        suggestEvent = new PhotoSuggestSearchprenter(getActivity(), iSearchEvent);
        // createView receives llMainContent as the parent, but the root is still added explicitly
        // on the next line. The suggestion view goes in first, so it comes before the result view
        // in the container.
        suggestEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(suggestEvent.getViewRoot());

        resultEvent = new PhotoResultSearchprenter(getActivity(),  iSearchEvent);
        resultEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(resultEvent.getViewRoot());

        // pickView runs only after both roots are in the container.
        pickView();
    }

    @Override
    protected int getLayoutHeaderId() {
        return R.layout.photo_menu_layout;
    }

    @Override
    public void initData() {

    }

}
