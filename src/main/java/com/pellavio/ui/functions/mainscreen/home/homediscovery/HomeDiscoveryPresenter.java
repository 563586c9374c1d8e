/*
 * Feeds the home discovery list. It turns cloud responses into row models, shown in a two-column
 * grid where photo-feed cells share a row and every other row spans the full width. Changes to
 * sort type, section, city, filter and location are stored on the data interactor and then passed
 * to `mainHomeDiscovery`, which reloads, checks location permission or resets the sort shown. When
 * a nearby sort cannot be served, it falls back to another sort type. Video players register under
 * their adapter position in a sparse array, so the presenter can pause them when rows scroll away,
 * when another video starts, or when the screen pauses, reloads or changes section.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.DeliveryDiscountResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Section;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.DeliveryDiscountLoader;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResAvatarViewHolderEvent;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDCollectionBoxModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDFeatureBoxModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResActionModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResAvatarModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResCommentModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResHeaderModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDSavedBoxModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDTopMemberBoxModel;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class HomeDiscoveryPresenter extends BaseListViewPresenter<CloudResponse,HomeDiscoveryViewHolderFactory, HomeDiscoveryDataInteractor>
        implements IHomeDiscovery, HDResAvatarViewHolderEvent {
    /**
     * Replaced with a new loader each time `getDeliveryDiscount` runs with a non-empty list while
     * delivery service is available.
     */
    DeliveryDiscountLoader deliveryDiscountLoader;
    /**
     * Counts restaurants added since the last `reset`, across pages. The extra boxes are inserted
     * only when it equals 2, 4, 6 or 8, so each box appears at most once until `reset` sets it
     * back to zero.
     */
    private int resCounter = 0;
    /**
     * Guards the one-time automatic sort fallback in `handleStatusResponse`. It is set after that
     * fallback and by `resetSortType`, taken from the caller in `onSortTypeChanged`, and cleared
     * when the section changes to place or photo feed.
     */
    private boolean isManualChangeSortType = false;
    /**
     * Maps adapter position to the video player registered at that position; `initData` starts it
     * empty.
     */
    private SparseArray<IPauseVideo> pauseVideoList = new SparseArray<>();
    @NonNull
    private IMainHomeDiscovery mainHomeDiscovery;

    public HomeDiscoveryPresenter(FragmentActivity activity,@NonNull IMainHomeDiscovery mainHomeDiscovery) {
        super(activity);
        this.mainHomeDiscovery = mainHomeDiscovery;
    }

    @Override
    public String getNotFoundContentMsg() {
        // The section code is compared case-insensitively, and any section other than photo feed
        // gets the restaurant text.
        if (ItemSection.SectionCode.photo_feed.name().equalsIgnoreCase(mainHomeDiscovery.getCurrentSection().getCode())) {
            return FUtils.getString(R.string.TEXT_NO_PHOTOS);
        }
        return FUtils.getString(R.string.TEXT_NO_RESTAURANT);
    }

    @Override
    @NonNull
    protected HomeDiscoveryViewHolderFactory createHolderFactory() {
        // The presenter is handed over twice, as the avatar event handler through the constructor
        // and as the `IHomeDiscovery` through the setter, together with the shared task manager.
        HomeDiscoveryViewHolderFactory discoverViewHolderFactory = new HomeDiscoveryViewHolderFactory(getActivity(), this);
        discoverViewHolderFactory.setHomeDescovery(this);
        discoverViewHolderFactory.setTaskManager(getTaskManager());
        return discoverViewHolderFactory;
    }

    @Override
    protected int getDefaultNumberColumn() { return 2;}

    @Override
    @Nullable
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // photo feed items (view type 133) take a single column
                return (getAdapter().getItemCount()>position && getAdapter().getItemViewType(position) == 133) ? 1 : getDefaultNumberColumn();
            }
        };
    }

    @Override
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // The section is read from `mainHomeDiscovery` on each call, so the decoration follows
        // section changes without being rebuilt.
        return new HomeDiscoveryDividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true) {
            @Override
            public Section getCurrentSection() {
                return mainHomeDiscovery.getCurrentSection();
            }
        };
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public void initData() {
        // Starts a fresh player map before the scroll listener is attached, so no players from
        // earlier data are paused by it.
        pauseVideoList = new SparseArray<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only three positions on each side are paused. For example, if the first visible
                // row is 10 and the last is 15, players at 7–9 and 16–18 are paused, and rows
                // farther away are left to the other pause paths.
                final int INVISIBLE_COUNTER=3;
                int first = getLayoutManager().findFirstVisibleItemPosition();
                int last = getLayoutManager().findLastVisibleItemPosition();
                if(pauseVideoList!=null) {
                    for (int i = first - 1; i >= first - INVISIBLE_COUNTER; i--) {
                        IPauseVideo iPauseVideo = pauseVideoList.get(i);
                        if (iPauseVideo != null) {
                            iPauseVideo.onPauseVideo();
                        }
                    }
                }
                for (int i = last + 1; i <= last+ INVISIBLE_COUNTER; i++) {
                    IPauseVideo iPauseVideo = getPauseVideoList().get(i);
                    if (iPauseVideo != null) {
                        iPauseVideo.onPauseVideo();
                    }
                }
            }
        });

        // A nearby sort with GPS permission loads and then asks for a location check. Without
        // permission, the sort switches to the latest sort type and the UI is told before loading,
        // so the request uses that sort. Any other sort just loads.
        if (HomeUtils.sortTypeIsNearBy(getDataInteractor().getCurrentSortType())) {
            if (PermissionUtils.isGPSPremission(getActivity())) {
                loadData();
                mainHomeDiscovery.checkLocationPermission();
            } else {
                getDataInteractor().setCurrentSortType(HomeUtils.getLatestSortType());
                mainHomeDiscovery.onResetSortType(HomeUtils.getLatestSortType());
                loadData();
            }
        } else {
            loadData();
        }
    }

    /**
     * Recreates the map when it is null, so callers always get a usable map.
     */
    private SparseArray<IPauseVideo> getPauseVideoList(){
        if(pauseVideoList==null){
            pauseVideoList=new SparseArray<>();
        }
        return pauseVideoList;
    }

    @Override
    public void loadData() {
        // After the base load starts, every registered player is paused.
        super.loadData();
        pauseAllVideo();
    }

    @Override
    public void reset(){
        super.reset();
        // Zeroing the counter lets the next fill place the feature, collection, saved and top
        // member boxes again.
        resCounter = 0;
    }

    @Override
    synchronized protected void handleSuccessDataReceived(CloudResponse response) {
        if (DiscoverEntryResponse.class.isInstance(response)) {
            DiscoverEntryResponse discoverEntryResponse = (DiscoverEntryResponse) response;
            List<Restaurant> restaurants = discoverEntryResponse.getRestaurants();
            if(!ValidUtil.isListEmpty(restaurants))
            {
                for (Restaurant restaurant : restaurants) {
                    addData(new HDResHeaderModel(restaurant));
                    addData(new HDResAvatarModel(restaurant));
                    if (!ValidUtil.isListEmpty(restaurant.getReviews()))
                    {
                        for (Review review : restaurant.getReviews()) {
                            addData(new HDResCommentModel(review));
                        }
                    }
                    addData(new HDResActionModel(restaurant));

                    resCounter ++;
                    if (resCounter == 2) {
                        addData(new HDFeatureBoxModel());
                    }
                    if (resCounter == 4) {
                        addData(new HDCollectionBoxModel());
                    }
                    if (resCounter == 6) {
                        addData(new HDSavedBoxModel());
                    }
                    if (resCounter == 8) {
                        addData(new HDTopMemberBoxModel());
                    }
                }
                GoogleUniversal.indexPlace(restaurants);
            }
            // Called even for an empty or null list; `getDeliveryDiscount` makes that check
            // itself.
            getDeliveryDiscount(restaurants);

        } else if (PhotoFeedResponse.class.isInstance(response)){
            PhotoFeedResponse photoFeedResponse = (PhotoFeedResponse)response;
            if (!ValidUtil.isListEmpty(photoFeedResponse.getListPhoto())){
                for(PhotoFeedItemViewModel model: photoFeedResponse.getListPhoto()){
                    // The view type makes the span lookup give the cell one column and makes the
                    // factory build a `PhotoFeedItemViewHolder`.
                    model.setViewType(133);
                    addData(model);
                }
            }
        }
    }

    @Override
    public void handleStatusResponse(int httpCode, String titleErr, String msgErr) {
        if (ValidUtil.isListEmpty(getData()) && HomeUtils.sortTypeIsNearBy(getDataInteractor().getCurrentSortType()) && (getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name()) || getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) && !isManualChangeSortType) {
            isManualChangeSortType = true;
            getDataInteractor().setCurrentSortType(HomeUtils.getLatestSortType());
            mainHomeDiscovery.onResetSortType(HomeUtils.getLatestSortType());
            mainHomeDiscovery.reloadData();
        } else {
            super.handleStatusResponse(httpCode, titleErr, msgErr);
        }
    }

    @Override
    public void trackAds(Restaurant model, int pos, boolean isClick) {
        if (model != null && model.isAds()) {
            // Only ad restaurants are tracked, with a 1-based position in the tag: `pos` 0 and id
            // "abc" give "HomeFeed_Pos1_abc".
            String tag = String.format("HomeFeed_Pos%d_%s", (pos + 1), model.getId());
            if (!isClick) {
                CustomApplication.getInstance().sendEventGoogleAnalytics(tag, "Show", model.getId(), getScreenName());
            } else {
                CustomApplication.getInstance().sendEventGoogleAnalytics(tag, "Click", model.getId(), getScreenName());
            }
        }
    }

    @Override
    public void reloadData() {
        // The reload starts the list again from its first page, so it is shown from its top.
        scrollToTop();
        // A nearby sort goes through the location permission check instead of reloading directly.
        if (HomeUtils.sortTypeIsNearBy(getDataInteractor().getCurrentSortType())) {
            mainHomeDiscovery.checkLocationPermission();
        } else {
            mainHomeDiscovery.reloadData();
        }
    }

    @Override
    public void onSortTypeChanged(Property data, boolean isManualChangeSortType) {
        getDataInteractor().setCurrentSortType(data);
        // The caller decides whether the automatic fallback in `handleStatusResponse` stays
        // available.
        this.isManualChangeSortType = isManualChangeSortType;
        if (HomeUtils.sortTypeIsNearBy(getDataInteractor().getCurrentSortType())) {
            mainHomeDiscovery.checkLocationPermission();
        } else {
            mainHomeDiscovery.reloadData();
        }
    }

    @Override
    public void onHomeSectionChanged(Section section) {
        // Videos pause for any section. Only place feed and photo feed also reset the interactor
        // state, clear the fallback flag and reload.
        pauseAllVideo();
        if (section.getCode().equals(ItemSection.SectionCode.place_feed.name()) || section.getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
            isManualChangeSortType = false;
            getDataInteractor().resetWhenChangeSection(section);
            mainHomeDiscovery.reloadData();
        }
    }

    @Override
    public void onCityChanged(City city) {
        mainHomeDiscovery.reloadData();
    }

    @Override
    public void onFilterModelChanged(SearchFilterPlaceModel filterPlaceModel) {
        // The filter is stored first, so the reload uses it.
        getDataInteractor().setFilterPlaceModel(filterPlaceModel);
        mainHomeDiscovery.reloadData();
    }

    @Override
    public SearchFilterPlaceModel getCurrentFilterModel() {
        return getDataInteractor().getCurrentFilterModel();
    }

    /**
     * Clears the filter without reloading; the caller must trigger the reload.
     */
    public void resetFilters() {
        getDataInteractor().setFilterPlaceModel(null);
    }

    /**
     * Marking the change as manual stops `handleStatusResponse` from switching the sort
     * automatically. This method does not reload.
     */
    public void resetSortType() {
        isManualChangeSortType = true;
        getDataInteractor().setCurrentSortType(HomeUtils.getDefaultSortType());
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only acts for a nearby sort in the place or photo feed. A non-null location is stored
        // globally and reloaded. A null one restores the sort kept by the interactor as the
        // previous one and shows the existing content without a reload.
        if (HomeUtils.sortTypeIsNearBy(getDataInteractor().getCurrentSortType()) && (getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name()) || getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name()))) {
            if (location != null) {
                GlobalData.getInstance().setMyLocation(location);
                mainHomeDiscovery.reloadData();
            } else {
                getDataInteractor().setCurrentSortType(getDataInteractor().getBeforeSortType());
                mainHomeDiscovery.onResetSortType(getDataInteractor().getBeforeSortType());
                showContentView();
            }
        }
    }

    @Override
    public void onLocDectecSetting(boolean isSuccessed) {
        // A failed location setting restores the previous sort type. A successful one only shows
        // the loading view while the location is awaited; the reload follows in
        // `onLocationChanged`.
        if (HomeUtils.sortTypeIsNearBy(getDataInteractor().getCurrentSortType()) && (getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name()) || getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name()))) {
            if (!isSuccessed) {
                getDataInteractor().setCurrentSortType(getDataInteractor().getBeforeSortType());
                mainHomeDiscovery.onResetSortType(getDataInteractor().getBeforeSortType());
            } else {
                if (getLoadingStateView() != null)
                    getLoadingStateView().showLoadingView();
            }
        }
    }

    private String getScreenName() {
        // Any section other than photo feed is reported as the place feed.
        return getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name()) ? "Home Photo Feed" : "Home Place Feed";
    }

    public Property getCurrentSortType() {
        return getDataInteractor().getCurrentSortType();
    }

    @Override
    public HomeDiscoveryDataInteractor createDataInteractor() {
        // Like the holder factory, the interactor receives the presenter twice along with the
        // shared task manager.
        return new HomeDiscoveryDataInteractor(this, this, getTaskManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // location settings request
                case 123:
                    // A missing "status" extra reads as false, and no location check follows.
                    boolean state = data.getBooleanExtra("status", false);
                    if (state && (getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name()) || getDataInteractor().getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name()))) {
                        mainHomeDiscovery.checkLocationPermission();
                    }
                    break;
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pauses every registered player after the base pause runs.
        pauseAllVideo();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void addPauseVideo(IPauseVideo iPauseVideo,int position) {
        if(getPauseVideoList()==null){
            pauseVideoList=new SparseArray<>();
        }
        // A player registered at a position already in use replaces the earlier one.
        getPauseVideoList().put(position,iPauseVideo);
    }

    @Override
    public void pauseAllVideo() {
        SparseArray<IPauseVideo> pauseVideoList=getPauseVideoList();
        if(pauseVideoList!=null){
            for(int i=0;i<pauseVideoList.size();i++){
                int key= pauseVideoList.keyAt(i);
                IPauseVideo iPauseVideo=pauseVideoList.get(key);
                iPauseVideo.onPauseVideo();
            }
        }
    }


    @Override
    public void onVideoPlayStateChanged(boolean isPlay, IPauseVideo video) {
        if(isPlay && getPauseVideoList()!=null &&video!=null){
            for(int i=0;i<getPauseVideoList().size();i++){
                int key= getPauseVideoList().keyAt(i);
                IPauseVideo iPauseVideo=getPauseVideoList().get(key);
                if(iPauseVideo!=video && iPauseVideo!=null){
                    iPauseVideo.onPauseVideo();
                }
            }
        }
    }

    public void onFragmentInvisible(){
        pauseAllVideo();
    }

    /**
     * Runs only for a non-empty list while delivery service is available. The loader runs through
     * the task manager in multi mode, and its callback copies delivery data onto the restaurants
     * passed in here.
     */
    public void getDeliveryDiscount(final List<Restaurant> arrays) {
        if (!ValidUtil.isListEmpty(arrays) && GlobalData.getInstance().hasDeliveryService()) {
            deliveryDiscountLoader = new DeliveryDiscountLoader(activity, arrays);
            deliveryDiscountLoader.setCallBack(new OnAsyncTaskCallBack<DeliveryDiscountResponse>() {

                @Override
                public void onPostExecute(DeliveryDiscountResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        List<Restaurant> cRestaurants = cloudResponse.getRestaurants();
                        if (!ValidUtil.isListEmpty(cRestaurants)) {
                            for (int i = 0; i < arrays.size(); i++) {
                                if (!ValidUtil.isListEmpty(cRestaurants)) {
                                    for (int j = 0; j < cRestaurants.size(); j++) {
                                        Restaurant restaurant = cRestaurants.get(j);
                                        Restaurant restaurantLocal = arrays.get(i);
                                        // Ids match case-insensitively. If the response holds the
                                        // same id more than once, the last match wins.
                                        if (restaurantLocal.getId().equalsIgnoreCase(restaurant.getId())) {
                                            restaurantLocal.setDelivery(restaurant.getDelivery());
                                        }
                                    }
                                }
                            }
                            // Called only for a valid response with restaurants, so the rows bind
                            // again with the updated delivery data.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            getTaskManager().executeTaskMultiMode(deliveryDiscountLoader);
        }
    }
}
