package com.pellavio.ui.functions.search2.groupsearch.place;

import android.graphics.Point;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.IResMapView;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.MapPresenter;
import com.pellavio.ui.functions.search2.RestaurantMapPresenter;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.IPagerSwitchTab;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IUpdateFilter;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.IPlaceMapListener;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.MapRadiusUtils;
import com.pellavio.ui.functions.search2.groupsearch.place.result.inmap.PlaceResultMapSearchPresenter;
import com.pellavio.ui.functions.search2.groupsearch.place.suggest.PlaceSuggestSearchprenter;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.base.SimpleLocationListener;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.List;

/**
 * The map page of the place search: suggestions while typing, and the results on a map. A tapped
 * pin opens the place; the pager can be switched back to the list page through IPagerSwitchTab.
 */
public class PlaceSearchMapFragment2 extends PlaceSearchBaseFragment<PlaceSuggestSearchprenter, PlaceResultMapSearchPresenter>
        implements IPlaceMapListener, IResMapView {

    /**
     * Fragment manager that the map of the results is placed with.
     */
    protected final FragmentManager fragmentManager;
    protected final IPagerSwitchTab iPagerSwitchTab;
    private LocationManager locationManager;
    /**
     * The map of the results, above their list: a pin for each place and the searched circle.
     */
    RestaurantMapPresenter mapPresenter;
    private FrameLayout flMapView;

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

        flMapView = new FrameLayout(getContext());
        flMapView.setId(R.id.flMapView);
        llMainContent.addView(flMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._150sdp)));
        mapPresenter = new RestaurantMapPresenter(getActivity(), flMapView, this, fragmentManager);
        mapPresenter.createView(getContext(), null, flMapView);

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

    /**
     * The places are those around the device: each load first takes the device's position (with
     * the permission already given; without a fix, the last known one), then searches around it.
     */
    @Override
    public void reload() {
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        locationManager = new LocationManager.Builder(getContext())
                .configuration(new LocationConfiguration.Builder()
                        .useDefaultProviders(new DefaultProviderConfiguration.Builder().build())
                        .build())
                .activity(getActivity())
                .notify(new SimpleLocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        GlobalData.getInstance().setMyLocation(location);
                        loadAround(location);
                    }

                    @Override
                    public void onLocationFailed(int type) {
                        loadAround(GlobalData.getInstance().getMyLocation());
                    }

                    @Override
                    public void onProcessTypeChanged(int processType) {
                    }
                })
                .build();
        locationManager.get();
    }

    private void loadAround(Location location) {
        if (location != null) {
            resultEvent.setLatLng(location.getLatitude(), location.getLongitude());
        }
        super.reload();
    }

    @Override
    protected void showSuggestView() {
        super.showSuggestView();
        flMapView.setVisibility(View.GONE);
    }

    @Override
    protected void showResultView() {
        super.showResultView();
        flMapView.setVisibility(View.VISIBLE);
    }

    /**
     * A long-pressed row opens its pin's window on the map (whose tap opens the place).
     */
    @Override
    public void showPinPopup(Restaurant restaurant) {
        mapPresenter.showPinPopup(restaurant);
    }

    /**
     * The page has no radius bar of its own: the results take the new radius at once and load
     * more within it.
     */
    @Override
    public void updateRadiusViewBar(int radiusIndex) {
        resultEvent.onRadius(MapRadiusUtils.getRadius(radiusIndex), false);
    }

    /**
     * Pins the places on the map and shows the searched circle around the search point.
     */
    @Override
    public void onPlaceResponse(List<Restaurant> restaurants, boolean refreshStateBeforeReceive, int radius) {
        mapPresenter.onPlaceResponse(restaurants, refreshStateBeforeReceive, radius);
        mapPresenter.removeAllPoligons();
        mapPresenter.displayRestaurantBoundCenter(new LatLng(resultEvent.getDataInteractor().getLat(),
                resultEvent.getDataInteractor().getLng()), MapPresenter.ANIMATE_SPEEED_TURN_SHORT);
    }

    @Override
    public void onBeginRequestData() {
    }

    // The map's own position, guide pin and full screen: the page has none of them.

    @Override
    public void onDetectLocation() {
    }

    @Override
    public Point getGuiderPoint() {
        return null;
    }

    @Override
    public void onLocationCenterChanged(LatLng startLatlng) {
    }

    @Override
    public void onLocateInRadius(LatLng target) {
    }

    @Override
    public void onFullMap() {
    }

    @Override
    public void showGuider() {
    }

    @Override
    public void hideGuider(Point center) {
    }
}
