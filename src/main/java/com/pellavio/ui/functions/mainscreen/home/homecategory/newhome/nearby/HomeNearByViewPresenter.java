/*
 * Presents a horizontal list of nearby items on the home discovery screen: restaurants when the
 * current section is null or place_feed, photos when it is photo_feed. A location arrives from
 * outside through onLocationChanged, which stores it and starts a load. The data interactor sends
 * each load to one of two async tasks, and their callbacks pass the response to onDataReceived.
 * handleSuccessDataReceived then appends only the items that match the section current when the
 * response arrives. The current section lives in mainHomeDiscovery and is read again on every
 * call, so it can change between a request and its response.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.nearby;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Section;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeUtils;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.GetHomeNearByTask;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByDividerItemDecoration;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByItemViewFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.HomePhotoDiscoveryAsyncTask;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

public class HomeNearByViewPresenter extends BaseListViewPresenter<CloudResponse, HomeNearByItemViewFactory, BaseDataInteractor<CloudResponse>> {

    /**
     * Last location accepted by onLocationChanged; null until the first non-null location arrives.
     * Both load tasks do nothing while it is null, so no request is sent before a fix exists.
     */
    private Location currentLocation;
    private AppCompatImageView btnMainHomeNearBy;
    private LinearLayout requireLocationService;
    private TextView tvRequireLocationService;
    private LinearLayout llViewMore;
    private TextView txvEmpty;
    private ProgressBar progressBar;
    private FrameLayout flStatus;

    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000);
    private AppCompatImageView imgBackground;
    private TextView btnRequireLocationService;
    private FrameLayout llHeaderViewMore;
    /**
     * Provides the current section and handles location permission requests. Most branches here
     * read its current section afresh instead of caching it.
     */
    @NonNull
    private IMainHomeDiscovery mainHomeDiscovery;

    public HomeNearByViewPresenter(FragmentActivity activity, IMainHomeDiscovery mainHomeDiscovery) {
        super(activity);
        this.mainHomeDiscovery = mainHomeDiscovery;
    }

    @Override
    public int layoutId() {
        return R.layout.home_discovery_nearby_layout;
    }

    @Override
    protected int getRecylerViewId() {
        return R.id.recycler_view_nearby_discovery;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        llHeaderViewMore = (FrameLayout) view.findViewById(R.id.llHeaderViewMore);
        llViewMore = (LinearLayout) view.findViewById(R.id.llBtnViewMore);
        btnMainHomeNearBy = (AppCompatImageView) view.findViewById(R.id.btnMainHomeNearBy);
        requireLocationService = (LinearLayout)view.findViewById(R.id.requireLocationService);
        tvRequireLocationService = (TextView) view.findViewById(R.id.tvRequireLocationService);
        btnRequireLocationService = (TextView) view.findViewById(R.id.btnRequireLocationService);
        imgBackground = (AppCompatImageView) view.findViewById(R.id.imgBackground);
        txvEmpty = (TextView)view.findViewById(com.pellavio.login.R.id.txvEmpty);
        progressBar = (ProgressBar)view.findViewById(com.pellavio.login.R.id.progress_bar);
        flStatus = (FrameLayout) findViewById(R.id.flStatus);

        // scale the background image to the screen width, keeping its aspect ratio
        int screenWidth = FUtils.getScreenWidth();
        // The cast needs the drawable to be a bitmap resource; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) FUtils.getDrawable(R.drawable.bg_home_nearby_turn_on_gps);
        int height = bd.getBitmap().getHeight();
        int width = bd.getBitmap().getWidth();
        // Example: a 1080 px screen and a 720x400 bitmap give ratio 1.5 and H = 600. The int cast
        // truncates any fraction.
        float ratio = (float) screenWidth / width;
        int H = (int) (height * ratio);
        imgBackground.getLayoutParams().height = H;
        imgBackground.setImageBitmap(bd.getBitmap());
        // Tapping the location prompt hands the permission request to mainHomeDiscovery. Tapping
        // the empty text runs refresh again.
        requireLocationService.setOnClickListener(v -> checkLocationPermission());
        txvEmpty.setOnClickListener(v -> refresh());
    }


    @Override
    protected void initDefault() {
        super.initDefault();
        // Sets whether the header "view more" button is shown and clickable, based on the section
        // current at setup.
        showHideBtnMore(mainHomeDiscovery.getCurrentSection());
        // Every attach to a window runs refresh and every detach calls the base class's destroy,
        // so reattaching the root view starts the flow again.
        getViewRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroy();
            }
        });
    }

    /**
     * Left empty because loading is driven by refresh and onLocationChanged instead.
     */
    @Override
    public void initData() {

    }

    @NonNull
    @Override
    protected HomeNearByItemViewFactory createHolderFactory() {
        // The subclass gives item views access to mainHomeDiscovery through getMainHomeDiscovery.
        return new HomeNearByItemViewFactory(getActivity()) {
            @NonNull
            @Override
            public IMainHomeDiscovery getMainHomeDiscovery() {
                return mainHomeDiscovery;
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void refresh() {
        // Any non-null section other than place_feed gets the photo wording. A null section or
        // place_feed gets the place wording. onLocationChanged and repareForSection repeat the
        // same choice.
        if (mainHomeDiscovery.getCurrentSection() != null
                && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_photo_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_photo_nearby_require_turn_on_gps);
        } else {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_nearby_require_turn_on_gps);
        }
        // Only a null section, place_feed or photo_feed go further. For any other section, only
        // the two texts above change.
        if(checkSectionNeedLoadNearMe()){
            getDataInteractor().setRefresh(true);
            // With permission, this asks mainHomeDiscovery to check location and does not load the
            // list itself. Without it, the prompt is shown along with flStatus.
            if(PermissionUtils.isGPSPremission(getActivity())){
                requireLocationService.setVisibility(View.GONE);
                checkLocationPermission();
            }else {
                requireLocationService.setVisibility(View.VISIBLE);
                txvEmpty.setVisibility(View.GONE);
                llViewMore.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                flStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected synchronized void handleSuccessDataReceived(CloudResponse response) {
        if (SearchResultRestaurantResponse.class.isInstance(response)) {
            if (mainHomeDiscovery.getCurrentSection() == null
                    || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                SearchResultRestaurantResponse restaurantResponse = (SearchResultRestaurantResponse) response;
                if (!ValidUtil.isListEmpty(restaurantResponse.getRestaurants())) {
                    addAllData(restaurantResponse.getRestaurants());
                }
            }
        } else if (PhotoFeedResponse.class.isInstance(response)) {
            if (mainHomeDiscovery.getCurrentSection() != null
                    && mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
                PhotoFeedResponse photoFeedResponse = (PhotoFeedResponse) response;
                if (!ValidUtil.isListEmpty(photoFeedResponse.getListPhoto())) {
                    for (PhotoFeedItemViewModel item : photoFeedResponse.getListPhoto()) {
                        item.setViewType(133);
                        addData(item);
                    }
                }
            }
        }
    }

    @Override
    public void handleStatusResponse(int httpCode, String titleErr, String msgErr) {
        // With no items the empty view shows on any code; tapping it retries.
        if(ValidUtil.isListEmpty(getData())){
            showEmptyView();
        }else{
            showContentView();
        }
    }

    /**
     * The show methods set the same five views. flStatus is visible in the empty and loading
     * states and hidden in the content and prompt states. None of them touch llViewMore, which
     * callers manage separately.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        txvEmpty.setVisibility(View.VISIBLE);
        requireLocationService.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        flStatus.setVisibility(View.VISIBLE);
    }
    private void showLoadingView() {
        recyclerView.setVisibility(View.GONE);
        txvEmpty.setVisibility(View.GONE);
        requireLocationService.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        flStatus.setVisibility(View.VISIBLE);
    }

    private void showRequireLocationService() {
        recyclerView.setVisibility(View.GONE);
        txvEmpty.setVisibility(View.GONE);
        requireLocationService.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        flStatus.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        recyclerView.setVisibility(View.VISIBLE);
        txvEmpty.setVisibility(View.GONE);
        requireLocationService.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        flStatus.setVisibility(View.GONE);
    }

    @Override
    public void onItemClicked(View view, int i, Object o) {
        if(Restaurant.class.isInstance(o)){
            Restaurant restaurant = (Restaurant) o;
            FoodyAction.openMicrosite(restaurant.getId(),getActivity());
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The decoration is built from the adapter, the single column from getDefaultNumberColumn,
        // the item_offset8 dimension from the payment module's resources, and a true flag.
        return new HomeNearByDividerItemDecoration(getAdapter(),getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8),true);
    }

    /**
     * Entry point for location updates. In near-me sections it resets the interactor on every
     * call, then decides whether to reload, show the empty view or keep the current content.
     */
    public void onLocationChanged(Location location) {

        if (mainHomeDiscovery.getCurrentSection() != null
                && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_photo_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_photo_nearby_require_turn_on_gps);
        } else {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_nearby_require_turn_on_gps);
        }

        if(checkSectionNeedLoadNearMe()){
            // The reset runs before the location check, so even a repeated location clears the
            // interactor state before showContentView.
            getDataInteractor().setRefresh(true);
            getDataInteractor().reset();
            // reload only when the location actually changed
            if(location != null &&
                    ( currentLocation == null
                            || currentLocation.getLatitude() != location.getLatitude()
                            || currentLocation.getLongitude() != location.getLongitude())){
                currentLocation = location;
                loadData();
            }else if(ValidUtil.isListEmpty(getData())){
                if(currentLocation != null){
                    loadData();
                }else{
                    showEmptyView();
                }
            }else{
                showContentView();
            }
        }
    }

    /**
     * Reacts to the result of a location settings check, only in near-me sections. Success shows
     * the loading view and no load is started here. Failure shows the prompt and hides the empty
     * text, view-more button and progress bar, leaving recyclerView and flStatus as they were.
     */
    public void onLocDectecSetting(boolean isSuccessed) {
        if(checkSectionNeedLoadNearMe()) {
            if (isSuccessed) {
                showLoadingView();
                requireLocationService.setVisibility(View.GONE);
                // The view-more button is shown only when the section is null or place_feed. This
                // matches showHideBtnMore.
                if (mainHomeDiscovery.getCurrentSection() != null
                        && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                    llViewMore.setVisibility(View.GONE);
                } else {
                    llViewMore.setVisibility(View.VISIBLE);
                }
            } else {
                requireLocationService.setVisibility(View.VISIBLE);
                txvEmpty.setVisibility(View.GONE);
                llViewMore.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }else{
            // Outside near-me sections, only the view-more button is hidden.
            llViewMore.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null section other than place_feed removes the header click listener and hides the
     * button. Otherwise the button is shown, and a header tap opens the nearby search with a new
     * empty filter, then sends a tracking event.
     */
    public void showHideBtnMore(Section section) {
        if (section != null
                && !section.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            llHeaderViewMore.setOnClickListener(null);
            llViewMore.setVisibility(View.GONE);
        }else{
            llViewMore.setVisibility(View.VISIBLE);
            llHeaderViewMore.setOnClickListener(v -> {
                SearchFilterPlaceModel filterNearby = new SearchFilterPlaceModel();
                FoodyAction.openNearByInSearch(filterNearby, getActivity());
                // Inside the listener the section is read at tap time and may differ from the
                // section passed in. A non-place section picks the food screen name; otherwise the
                // places screen name is used.
                if (mainHomeDiscovery.getCurrentSection() != null
                        && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryFoodScreenName(), "Nearby", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } else {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(), "Nearby", CommonGlobalData.getInstance().getCurrentCityName(), false);

                }
            });
        }
    }

    /**
     * The data is cleared and the adapter notified before the texts change, so the old section's
     * items never appear under the new section's wording. This ends in the loading view or the
     * prompt and does not start a load.
     */
    public void repareForSection(Section section) {
        getData().clear();
        notifyDataSetChanged();
        if (section != null
            && !section.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_photo_near_by_empty_msg));
            tvRequireLocationService.setText(FUtils.getString(R.string.txt_home_photo_nearby_require_turn_on_gps));
        } else {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_near_by_empty_msg));
            tvRequireLocationService.setText(FUtils.getString(R.string.txt_home_nearby_require_turn_on_gps));
        }
        if(PermissionUtils.isGPSPremission(getActivity())) {
            requireLocationService.setVisibility(View.GONE);
            showLoadingView();
        }else {
            requireLocationService.setVisibility(View.VISIBLE);
            txvEmpty.setVisibility(View.GONE);
            llViewMore.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            flStatus.setVisibility(View.VISIBLE);
        }
    }

    private void checkLocationPermission(){
        mainHomeDiscovery.checkLocationPermission();
    }

    /**
     * True for a null section, place_feed or photo_feed. Refresh, onLocationChanged and
     * onLocDectecSetting use it to skip all other sections.
     */
    private boolean checkSectionNeedLoadNearMe() {
        return mainHomeDiscovery.getCurrentSection() == null
                || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())
                || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name());
    }

    @Override
    public BaseDataInteractor<CloudResponse> createDataInteractor() {
        // Both the first request and load-more go to the same private loadData, and both pass the
        // interactor's nextItemId.
        return new BaseDataInteractor<CloudResponse>(this, getTaskManager()) {

            private GetHomeNearByTask getHomeNearByTask;
            private HomePhotoDiscoveryAsyncTask photoDiscoveryAsyncTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            @Override
            public void onRequestLoadMore() {
                loadData();
            }

            private void loadData(){
                // Before starting a task, this cancels the task of the other kind, so restaurant
                // and photo requests are not both running from this interactor. Any section other
                // than null or place_feed goes to photos.
                if(mainHomeDiscovery.getCurrentSection() == null
                        || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())){
                    FUtils.checkAndCancelTasks(photoDiscoveryAsyncTask);
                    loadResNearMe();
                }else{
                    FUtils.checkAndCancelTasks(getHomeNearByTask);
                    loadPhotoNearMe();
                }
            }

            private void loadResNearMe(){
                // With no stored location, no task runs and no callback comes, so the views stay
                // as they were.
                if(currentLocation != null){
                    // Cancels the previous restaurant task before replacing it, so a refresh and a
                    // load-more do not both deliver results.
                    FUtils.checkAndCancelTasks(getHomeNearByTask);
                    SearchFilterPlaceModel searchFilterPlaceModel = null;
                    // The filter is passed as null. The sort type comes from HomeUtils and the
                    // coordinates from the stored location.
                    getHomeNearByTask = new GetHomeNearByTask(getActivity(),
                            HomeUtils.getNearBySortType(),
                            searchFilterPlaceModel,
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude(),
                            nextItemId,
                            new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                                @Override
                                public void onPostExecute(SearchResultRestaurantResponse searchResultRestaurantResponse) {
                                    // The callback sends the response into the presenter's
                                    // onDataReceived, not into this interactor.
                                    HomeNearByViewPresenter.this.onDataReceived(searchResultRestaurantResponse);
                                }
                            });
                    HomeNearByViewPresenter.this.getTaskManager().executeTaskMultiMode(getHomeNearByTask);
                }
            }

            private void loadPhotoNearMe(){
                if(currentLocation != null){
                    // Cancels any earlier photo task before creating a new one.
                    FUtils.checkAndCancelTasks(photoDiscoveryAsyncTask);
                    SearchFilterPlaceModel searchFilterPlaceModel = null;
                    // Unlike the restaurant task, this one gets no coordinates; currentLocation
                    // only gates whether it runs. It receives true, nextItemId and "20" as given.
                    photoDiscoveryAsyncTask = new HomePhotoDiscoveryAsyncTask(getActivity(),
                            HomeUtils.getNearBySortType(),
                            searchFilterPlaceModel,
                            true,
                            nextItemId,
                            "20",
                            new OnAsyncTaskCallBack<PhotoFeedResponse>() {
                                @Override
                                public void onPostExecute(PhotoFeedResponse searchResultRestaurantResponse) {
                                    HomeNearByViewPresenter.this.onDataReceived(searchResultRestaurantResponse);
                                }
                            });
                    // Both kinds of task run through the presenter's task manager in multi mode.
                    HomeNearByViewPresenter.this.getTaskManager().executeTaskMultiMode(photoDiscoveryAsyncTask);
                }
            }

        };
    }
}
