package com.pellavio.ui.functions.search2.groupsearch.place;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.IPagerSwitchTab;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IUpdateFilter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.IPlaceMapListener;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.MapRadiusUtils;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.PlaceResultMapSearchPresenter;
import com.pellavio.ui.functions.search2.groupsearch.place.suggest.PlaceSuggestSearchprenter;

import java.util.List;

/**
 * The map page of the place search: suggestions while typing, and the results on a map. A tapped
 * pin opens the place; the pager can be switched back to the list page through IPagerSwitchTab.
 */
public class PlaceSearchMapFragment2 extends PlaceSearchBaseFragment<PlaceSuggestSearchprenter, PlaceResultMapSearchPresenter>
        implements IPlaceMapListener {

    /**
     * Fragment manager that the map of the results is placed with.
     */
    protected final FragmentManager fragmentManager;
    protected final IPagerSwitchTab iPagerSwitchTab;

    public PlaceSearchMapFragment2(@NonNull FragmentActivity activity, FragmentManager fragmentManager,
                                   ITextSearch iTextSearch, IUpdateFilter iUpdateFilter, ISearchEvent iSearchEvent,
                                   IPagerSwitchTab iPagerSwitchTab) {
        super(activity, null, iTextSearch, iUpdateFilter, iSearchEvent);
        this.fragmentManager = fragmentManager;
        this.iPagerSwitchTab = iPagerSwitchTab;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        suggestEvent = new PlaceSuggestSearchprenter(getActivity(), iSearchEvent);
        View placeSuggestView = suggestEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(placeSuggestView);

        resultEvent = new PlaceResultMapSearchPresenter(getActivity(), false, this);
        View placeResultView = resultEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(placeResultView);

        pickView();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void showPinPopup(Restaurant restaurant) {
        if (restaurant != null) {
            FoodyAction.openMicrosite(restaurant.getId(), getActivity());
        }
    }

    /**
     * The page has no radius bar of its own: the results take the new radius at once and load
     * more within it.
     */
    @Override
    public void updateRadiusViewBar(int radiusIndex) {
        resultEvent.onRadius(MapRadiusUtils.getRadius(radiusIndex), false);
    }

    @Override
    public void onPlaceResponse(List<Restaurant> restaurants, boolean refreshStateBeforeReceive, int radius) {
    }

    @Override
    public void onBeginRequestData() {
    }
}
