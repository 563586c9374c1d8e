/*
 * Shows a horizontal nearby list on the home discovery screen, holding either restaurants (for a
 * null or place_feed section) or photos (for photo_feed), and switches between list, empty,
 * loading and location-prompt states. When the root view attaches, refresh sets the texts and
 * either shows the location prompt or asks the host IMainHomeDiscovery to check the permission.
 * The host then reports back through onLocationChanged and onLocDectecSetting. The interactor from
 * createDataInteractor starts a restaurant or photo task, depending on the section, and both tasks
 * hand their replies to onDataReceived. currentLocation and the host's current section are read by
 * nearly every method, so a section change needs repareForSection and showHideBtnMore so that the
 * texts and rows match the new section.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby;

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
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.HomePhotoDiscoveryAsyncTask;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

public class HomeNearByViewPresenter extends BaseListViewPresenter<CloudResponse, HomeNearByItemViewFactory, BaseDataInteractor<CloudResponse>> {

    private FrameLayout llHeaderViewMore;
    private LinearLayout llViewMore;
    private AppCompatImageView btnMainHomeNearBy;
    private LinearLayout requireLocationService;
    private TextView tvRequireLocationService, btnRequireLocationService, txvEmpty;
    private AppCompatImageView imgBackground;
    private ProgressBar progressBar;
    private FrameLayout flStatus;

    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000L);

    /**
     * Host screen that supplies the current section and runs the location permission check; most
     * state decisions here read its section on each call.
     */
    @NonNull
    private IMainHomeDiscovery mainHomeDiscovery;
    /**
     * Location of the last load started by onLocationChanged; it stays null until a non-null
     * location arrives, and both interactor load methods do nothing while it is null.
     */
    private Location currentLocation;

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
        requireLocationService = (LinearLayout) view.findViewById(R.id.requireLocationService);
        tvRequireLocationService = (TextView) view.findViewById(R.id.tvRequireLocationService);
        btnRequireLocationService = (TextView) view.findViewById(R.id.btnRequireLocationService);
        imgBackground = (AppCompatImageView) view.findViewById(R.id.imgBackground);

        txvEmpty = (TextView) view.findViewById(com.pellavio.login.R.id.txvEmpty);
        progressBar = (ProgressBar) view.findViewById(com.pellavio.login.R.id.progress_bar);
        flStatus = (FrameLayout) (findViewById(R.id.flStatus));

        // Scales the GPS prompt image to the screen width and keeps its aspect ratio; for example,
        // a 720x400 bitmap on a 1080 px wide screen gives ratio 1.5 and a height of 600. The cast
        // requires the drawable to be a bitmap.
        int screenWidth = FUtils.getScreenWidth();
        BitmapDrawable bd = (BitmapDrawable) FUtils.getDrawable(R.drawable.bg_home_nearby_turn_on_gps);
        int height = bd.getBitmap().getHeight();
        int width = bd.getBitmap().getWidth();
        float ratio = (float) screenWidth / width;
        int imageHeight = (int) (height * ratio);
        imgBackground.getLayoutParams().height = imageHeight;
        imgBackground.setImageBitmap(bd.getBitmap());

        // Tapping the prompt hands the permission check back to the host, which is expected to
        // answer through onLocDectecSetting or onLocationChanged.
        requireLocationService.setOnClickListener(v -> checkLocationPermission());

        // Tapping the empty message retries the whole refresh path.
        txvEmpty.setOnClickListener(v -> refresh());
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Sets the header's view-more button and click handler for whatever section the host has
        // when the view is first set up.
        showHideBtnMore(mainHomeDiscovery.getCurrentSection());

        // Each attach to the window refreshes the list and each detach destroys the presenter, so
        // detaching and reattaching the view reloads the list.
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
     * Left empty because loads start only from refresh and the location callbacks, once a location
     * is known.
     */
    @Override
    public void initData() {

    }

    @NonNull
    @Override
    protected HomeNearByItemViewFactory createHolderFactory() {
        // Gives the item factory access to the host so that rows can reach the current section.
        return new HomeNearByItemViewFactory(getActivity()) {
            @NonNull
            public IMainHomeDiscovery getMainHomeDiscovery(){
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
        // A non-null section other than place_feed gets the photo wording; a null section or
        // place_feed gets the place wording.
        if (mainHomeDiscovery.getCurrentSection() != null && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_photo_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_photo_nearby_require_turn_on_gps);
        } else {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_nearby_require_turn_on_gps);
        }
        // Only a null, place_feed or photo_feed section loads nearby data; for any other section
        // the visibility states are left unchanged.
        if (checkSectionNeedLoadNearMe()) {
            getDataInteractor().setRefresh(true);
            // With permission, the prompt is hidden and the host is asked to check again. Without
            // it, the prompt is shown inside the status frame and the empty text, view-more button
            // and spinner are hidden.
            if (PermissionUtils.isGPSPremission(getActivity())) {
                requireLocationService.setVisibility(View.GONE);
                checkLocationPermission();
            } else {
                requireLocationService.setVisibility(View.VISIBLE);

                txvEmpty.setVisibility(View.GONE);
                llViewMore.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                flStatus.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Synchronized because task callbacks may arrive while another response is being merged. A
     * response is dropped when its type no longer matches the current section, so a late reply
     * from the old section cannot mix into the new one. As in refresh, a null section is treated
     * like place_feed.
     */
    @Override
    protected synchronized void handleSuccessDataReceived(CloudResponse response) {
        if (SearchResultRestaurantResponse.class.isInstance(response)) {
            if (mainHomeDiscovery.getCurrentSection() == null || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                SearchResultRestaurantResponse restaurantResponse = (SearchResultRestaurantResponse) response;
                if (!ValidUtil.isListEmpty(restaurantResponse.getRestaurants())) {
                    for (Restaurant restaurant : restaurantResponse.getRestaurants()) {
                        // the row type that HomeNearByItemViewFactory makes a place row for
                        restaurant.setViewType(1);
                    }
                    // Restaurants are appended as one batch; photos, below, are added one at a
                    // time.
                    addAllData(restaurantResponse.getRestaurants());
                }
            }
        } else if (PhotoFeedResponse.class.isInstance(response)) {
            // Unlike restaurants, photos are accepted only when the section is exactly photo_feed;
            // a null section drops them.
            if (mainHomeDiscovery.getCurrentSection() != null && mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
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

    /**
     * An empty list turns into the empty view on any HTTP code; tapping it retries.
     */
    @Override
    public void handleStatusResponse(int httpCode, String titleErr, String msgErr) {
        // The choice depends only on whether any rows are held, not on the HTTP code, so rows
        // already shown stay visible after a failed page.
        if (ValidUtil.isListEmpty(getData())) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    /**
     * The four show methods set the same five views to one state each; the empty state keeps the
     * status frame visible with only the retry text.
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

    /**
     * Public so that callers outside this presenter can bring the list back after a status screen.
     */
    public void showContentView() {
        recyclerView.setVisibility(View.VISIBLE);
        txvEmpty.setVisibility(View.GONE);
        requireLocationService.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        flStatus.setVisibility(View.GONE);
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // Only restaurant rows open the microsite here; photo rows set their own click listeners
        // in their holder.
        if (Restaurant.class.isInstance(item)) {
            Restaurant restaurant = (Restaurant) item;
            FoodyAction.openMicrosite(restaurant.getId(), getActivity());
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
    protected BaseDividerItemDecoration createItemDecoration() {
        return new HomeNearByDividerItemDecoration(getAdapter(), getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true);
    }

    /**
     * Reloads only when the new location differs in latitude or longitude (compared as exact
     * doubles) from the last one used. For example, the same coordinates with rows already loaded
     * just show the list. A null location with an empty list reloads at the old location if there
     * is one, and otherwise shows the empty view.
     */
    public void onLocationChanged(Location location) {
        if (mainHomeDiscovery.getCurrentSection() != null && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_photo_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_photo_nearby_require_turn_on_gps);
        } else {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_near_by_empty_msg));
            tvRequireLocationService.setText(R.string.txt_home_nearby_require_turn_on_gps);
        }
        if (checkSectionNeedLoadNearMe()) {
            // The interactor is marked for refresh and reset on every place or photo update, even
            // on the paths where no load follows.
            getDataInteractor().setRefresh(true);
            getDataInteractor().reset();
            if (location != null && (currentLocation == null
                    || currentLocation.getLatitude() != location.getLatitude()
                    || currentLocation.getLongitude() != location.getLongitude())) {
                currentLocation = location;
                loadData();
            } else if (ValidUtil.isListEmpty(getData())) {
                if (currentLocation != null) {
                    loadData();
                } else {
                    showEmptyView();
                }
            } else {
                showContentView();
            }
        }
    }

    /**
     * Handles the result of the location-settings request. On success it shows the spinner, and
     * the view-more button only for a null or place_feed section. On failure it shows the prompt.
     * Sections that do not load nearby data only hide view-more.
     */
    public void onLocDectecSetting(boolean isSuccessed) {
        if (checkSectionNeedLoadNearMe()) {

            if (isSuccessed) {
                showLoadingView();
                requireLocationService.setVisibility(View.GONE);
                if (mainHomeDiscovery.getCurrentSection() != null && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                    llViewMore.setVisibility(View.GONE);
                } else {
                    llViewMore.setVisibility(View.VISIBLE);
                }
            }else{
                requireLocationService.setVisibility(View.VISIBLE);
                txvEmpty.setVisibility(View.GONE);
                llViewMore.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        } else {
            llViewMore.setVisibility(View.GONE);
        }
    }

    /**
     * The header opens nearby search with an empty filter only for a null or place_feed section;
     * other sections get their click listener removed. The analytics branch reads the section
     * again when the header is tapped, not when the listener is set.
     */
    public void showHideBtnMore(Section section) {
        if (section != null && !section.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            llHeaderViewMore.setOnClickListener(null);
            llViewMore.setVisibility(View.GONE);
        } else {
            llViewMore.setVisibility(View.VISIBLE);
            llHeaderViewMore.setOnClickListener(v -> {
                SearchFilterPlaceModel filterNearby = new SearchFilterPlaceModel();
                FoodyAction.openNearByInSearch(filterNearby, getActivity());

                if (mainHomeDiscovery.getCurrentSection() != null && !mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                    ApplicationConfigs.getInstance().getBaseApplication().
                            sendEventGoogleAnalytics(TrackingConstants.getDiscoveryFoodScreenName(), "Nearby", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } else {
                    ApplicationConfigs.getInstance().getBaseApplication().
                            sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(), "Nearby", CommonGlobalData.getInstance().getCurrentCityName(), false);
                }
            });
        }
    }

    public void repareForSection(Section section) {
        // Clears the old section's rows and redraws at once, so they are not seen while the new
        // section loads; this method starts no load itself.
        getData().clear();
        notifyDataSetChanged();

        if (section != null && !section.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_photo_near_by_empty_msg));
            tvRequireLocationService.setText(FUtils.getString(R.string.txt_home_photo_nearby_require_turn_on_gps));
        } else {
            txvEmpty.setText(FUtils.getString(R.string.txt_default_home_near_by_empty_msg));
            tvRequireLocationService.setText(FUtils.getString(R.string.txt_home_nearby_require_turn_on_gps));
        }

        // With permission it shows the spinner and waits for a location callback; without it, it
        // shows the prompt.
        if(PermissionUtils.isGPSPremission(getActivity())){
            requireLocationService.setVisibility(View.GONE);
            showLoadingView();
        }else{
            requireLocationService.setVisibility(View.VISIBLE);
            txvEmpty.setVisibility(View.GONE);
            llViewMore.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            flStatus.setVisibility(View.VISIBLE);
        }

    }

    private void checkLocationPermission() {
        mainHomeDiscovery.checkLocationPermission();
    }

    /**
     * True for a null section, place_feed or photo_feed; every load and state change above is
     * gated on this.
     */
    private boolean checkSectionNeedLoadNearMe() {
        return mainHomeDiscovery.getCurrentSection() == null
                || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())
                || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name());
    }

    @Override
    public BaseDataInteractor<CloudResponse> createDataInteractor() {
        // Both the first request and load-more go through the same section switch, so paging
        // continues with whichever task kind matches the current section.
        return new BaseDataInteractor<CloudResponse>(this, getTaskManager()) {

            // The last task started of each kind, kept so that it can be cancelled before a new
            // one starts or when the section switches.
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

            // Cancels the other section's task before starting its own, so only one kind of
            // response is pending. As with handleSuccessDataReceived, a null section is treated
            // like place_feed.
            private void loadData() {
                // Cancelling the other kind's task first means that only one kind of response is
                // pending at a time.
                if (mainHomeDiscovery.getCurrentSection() == null || mainHomeDiscovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())){
                    FUtils.checkAndCancelTasks(photoDiscoveryAsyncTask);
                    loadResNearMe();
                }else{
                    FUtils.checkAndCancelTasks(getHomeNearByTask);
                    loadPhotoNearMe();
                }
            }

            // Does nothing until a location is known. It cancels the previous restaurant request
            // so that only the newest page is pending, and it sends the stored coordinates with
            // nextItemId and the home nearby sort type.
            private void loadResNearMe(){
                if (currentLocation != null) {
                    FUtils.checkAndCancelTasks(getHomeNearByTask);
                    SearchFilterPlaceModel searchFilterPlaceModel = null;
                    getHomeNearByTask = new GetHomeNearByTask(getActivity(), HomeUtils.getNearBySortType(), searchFilterPlaceModel, currentLocation.getLatitude(), currentLocation.getLongitude(), nextItemId, new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                        @Override
                        public void onPostExecute(SearchResultRestaurantResponse searchResultRestaurantResponse) {
                            // Hands the reply back to the presenter, whose
                            // handleSuccessDataReceived checks the section again before adding the
                            // rows.
                            HomeNearByViewPresenter.this.onDataReceived(searchResultRestaurantResponse);
                        }
                    });
                    HomeNearByViewPresenter.this.getTaskManager().executeTaskMultiMode(getHomeNearByTask);
                }
            }

            // The location is only a precondition here: no coordinates are passed to the photo
            // task, only the sort type, nextItemId and fixed arguments.
            private void loadPhotoNearMe(){
                if (currentLocation != null) {
                    FUtils.checkAndCancelTasks(photoDiscoveryAsyncTask);
                    SearchFilterPlaceModel searchFilterPlaceModel =null;
                    photoDiscoveryAsyncTask = new HomePhotoDiscoveryAsyncTask(getActivity(), HomeUtils.getNearBySortType(), searchFilterPlaceModel, true, nextItemId, "20", new OnAsyncTaskCallBack<PhotoFeedResponse>() {
                        @Override
                        public void onPostExecute(PhotoFeedResponse photoFeedResponse) {
                            HomeNearByViewPresenter.this.onDataReceived(photoFeedResponse);
                        }
                    });
                    HomeNearByViewPresenter.this.getTaskManager().executeTaskMultiMode(photoDiscoveryAsyncTask);
                }
            }
        };
    }

}
