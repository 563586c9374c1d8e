/*
 * Supplies the shared behaviour of the place search pages hosted by the pager. It opens the filter
 * screen with the current filter and reads and replaces that filter through the result presenter's
 * data interactor. It reports filter updates upward through iUpdateFilter. Visibility for events
 * combines the parent's answer with this page's own root view, and a domain change event
 * revalidates the stored filter.
 */
package com.pellavio.ui.functions.search2.groupsearch.place;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.search.SearchFilterScreen2;
import com.pellavio.ui.functions.search2.groupsearch.GeneralSearchFagment;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IUpdateFilter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchprenterBase;
import com.pellavio.ui.functions.search2.groupsearch.place.suggest.PlaceSuggestSearchprenter;

public abstract class PlaceSearchBaseFragment<
        SPSuggest extends PlaceSuggestSearchprenter,
        SPResult extends PlaceResultSearchprenterBase>
        extends GeneralSearchFagment<SPSuggest,
        SPResult, SearchFilterPlaceModel>
        implements IUpdateFilter, ISearchEvent, ITextSearch {

    /**
     * Receives filter updates from this page; onUpdateFilter forwards them unchanged.
     */
    protected IUpdateFilter iUpdateFilter;

    public PlaceSearchBaseFragment(@NonNull FragmentActivity activity, ITextSearch iTextSearch, IUpdateFilter iUpdateFilter, ISearchEvent iSearchEvent) {
        this(activity, null, iTextSearch, iUpdateFilter, iSearchEvent);
    }

    public PlaceSearchBaseFragment(@NonNull FragmentActivity activity, View viewRoot, ITextSearch iTextSearch, IUpdateFilter iUpdateFilter, ISearchEvent iSearchEvent) {
        super(activity, viewRoot, iTextSearch, iSearchEvent);
        this.iUpdateFilter = iUpdateFilter;
    }

    @Override
    @LayoutRes
    protected int getLayoutHeaderId() {
        return 0;
    }

    @Override
    protected int[] createSortType() {
        // The same three sort values, in the same order, as the pager's sortTypes.
        return new int[]{PlacePagerSearchFragmentTest.BEST, PlacePagerSearchFragmentTest.NEARBY, PlacePagerSearchFragmentTest.POPULAR};
    }


    @Override
    public void onUpdateFilter(SearchFilterPlaceModel filterCount) {
        iUpdateFilter.onUpdateFilter(filterCount);
    }

    /**
     * A page hidden by the pager's showTabAt reports false even while the pager is visible; a null
     * root view also gives false.
     */
    @Override
    public boolean doYouSeeMe() {
        View viewRoot = getViewRoot();
        return iSearchEvent.doYouSeeMe() && viewRoot != null && viewRoot.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getTextSearch() {
        return iTextSearch.getTextSearch();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The current filter travels in the intent under its class name, the same key the pager reads
     * from the result; the result is requested with PLACE_REQUEST_CODE_FILTER so the pager can
     * recognise it.
     */
    public void onFilterClick() {
        Intent intent = new Intent(getActivity(), SearchFilterScreen2.class);
        intent.putExtra("enable_filter_area", true);
        intent.putExtra("show_overlay_h_filter", true);

        intent.putExtra(SearchFilterPlaceModel.class.getName(), resultEvent.getDataInteractor().getFilter());
        getActivity().startActivityForResult(intent, PlaceSearchBaseFragment.PLACE_REQUEST_CODE_FILTER());
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * One request code used both when launching the filter screen and when the pager checks the
     * returned result; both sides call this method, so they stay in step.
     */
    protected static int PLACE_REQUEST_CODE_FILTER() {
        return 193;
    }

    /**
     * Reads the count from the filter held by the result presenter's data interactor; that filter
     * must be present.
     */
    public int getFilterCount() {
        SearchFilterPlaceModel filterPlaceModel = resultEvent.getDataInteractor().getFilter();
        return filterPlaceModel.getCount();
    }

    /**
     * The base answer is always true, which makes the pager reload a page on every tab selection.
     */
    public boolean checkValid() {
        return true;
    }

    /**
     * Stores the filter on the result presenter's data interactor, where getFilterCount and
     * onFilterClick read it back.
     */
    @Override
    public void setFilter(SearchFilterPlaceModel filter) {
        ((PlaceResultSearchprenterBase) resultEvent).getDataInteractor().setFilterPlaceModel(filter);
    }

    /**
     * Base handling runs first; on a domain change the stored filter is then revalidated in place,
     * not replaced.
     */
    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        super.onFoodyEvent(foodyEvent);
        if (foodyEvent instanceof ChangeDomainEvent) {
            SearchFilterPlaceModel filterPlaceModel = ((PlaceResultSearchprenterBase) resultEvent).getDataInteractor().getFilter();
            filterPlaceModel.validFilterBycurrentDomain();
        }
    }

    @Override
    public void onSearch(String text) {
        super.onSearch(text);
    }
}
