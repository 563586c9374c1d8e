/*
 * Builds the place search screen from two presenters whose views are stacked in llMainContent: the
 * suggestion presenter's view first, then the result presenter's view below it. The fragment
 * registers itself with the result presenter as the IPlaceListenter that receives place responses
 * and request-start notices.
 */
package com.pellavio.ui.functions.search2.groupsearch.place;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IUpdateFilter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.normal.IPlaceListenter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.normal.PlaceResultSearchprenter;
import com.pellavio.ui.functions.search2.groupsearch.place.suggest.PlaceSuggestSearchprenter;

import java.util.List;

public class PlaceSearchFragment2 extends PlaceSearchBaseFragment<PlaceSuggestSearchprenter, PlaceResultSearchprenter> implements IPlaceListenter {

    public PlaceSearchFragment2(@NonNull FragmentActivity activity, ITextSearch iTextSearch, IUpdateFilter iUpdateFilter, ISearchEvent iSearchEvent) {
        // Delegates with a null root view; all other wiring happens in the five-argument
        // constructor.
        this(activity, null, iTextSearch, iUpdateFilter, iSearchEvent);
    }

    public PlaceSearchFragment2(@NonNull FragmentActivity activity, View viewRoot, ITextSearch iTextSearch, IUpdateFilter iUpdateFilter, ISearchEvent iSearchEvent) {
        super(activity, viewRoot, iTextSearch, iUpdateFilter, iSearchEvent);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // addView appends children, so this suggestion view is created and added before the result
        // view and stays above it.
        suggestEvent = new PlaceSuggestSearchprenter(getActivity(), iSearchEvent);
        View placeSuggestView = suggestEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(placeSuggestView);

        // Passing this makes the fragment the result presenter's listener, so onPlaceResponse and
        // onBeginRequestData below are called from there.
        resultEvent = new PlaceResultSearchprenter(getActivity(), true, this);
        View placeResultSearchView = resultEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(placeResultSearchView);

        // pickView runs only after both presenters exist and both views are attached.
        pickView();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void onPlaceResponse(List<Restaurant> restaurants, boolean refreshStateBeforeReceive, int radius) {

    }

    @Override
    public void onBeginRequestData() {

    }
}
