/*
 * Shows a paged list of restaurants fetched by GetListECardTask, ordered by the sort chosen in
 * SortECardOfferQuickAction and bound to restaurant_item rows. Swipe, retry, filter changes, sort
 * taps and location updates all go through refresh(), which runs the base refresh and then
 * requests with the current sortType. Load-more reuses the mNextItemId cursor while mResultCount
 * is below mTotalCount. Choosing sort index 1 first needs GPS permission and location detection.
 * If either is missing, the request is kept in actionPermission and resumed from onActivityResult.
 * A GpsTracker started in setUpUI reloads the list on each location change.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.response.ECardListResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.quickactions.SortECardOfferQuickAction;
import com.pellavio.ui.tasks.GetListECardTask;
import com.pellavio.ui.views.viewholders.ResViewHolder;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ListECardOfferFragment extends BaseListHeaderAndFooterFragment<Restaurant> implements GpsListener {

    /**
     * Set by newInstance to the fragment it just created; nothing else in this class reads it.
     */
    private static ListECardOfferFragment instance;
    /**
     * Pending sort request saved when index 1 had to wait for GPS permission or location
     * detection. nextActionPermission acts on it only if its action is nearMe and its class name
     * equals this class's canonical name.
     */
    private NextActionPermission actionPermission;
    private GetListECardTask getListECardTask;
    /**
     * Filter created under the name "ecard_list_filter". Every change below is followed by save().
     */
    private final SearchFilterProperties filter = new SearchFilterProperties("ecard_list_filter");
    private SortECardOfferQuickAction quickAction;
    /**
     * Sort passed to every list request. It changes only after the quick action's selection has
     * been updated.
     */
    private SortECardOfferQuickAction.SortECardOffer sortType;
    /**
     * Position of the sort in effect before the latest tap. It is used to move the tab back when
     * the location prompt ends without location detection.
     */
    private int savedSortItemId;
    private OnUpdateSubtitleListener onUpdateSubtitleListener;
    private OnRevertTabSelectionListener onRevertTabSelectionListener;
    private GpsTracker gpsTracker;

    public static ListECardOfferFragment newInstance() {
        instance = new ListECardOfferFragment();
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        // Each listener stays null when the host activity does not implement it.
        if (getActivity() instanceof OnUpdateSubtitleListener) {
            onUpdateSubtitleListener = (OnUpdateSubtitleListener) getActivity();
        }
        if (getActivity() instanceof OnRevertTabSelectionListener) {
            onRevertTabSelectionListener = (OnRevertTabSelectionListener) getActivity();
        }
        super.onAttach(context);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();

        addBottomFloatView(R.layout.partial_menu_sort_e_card_offer);

        quickAction = new SortECardOfferQuickAction(getActivity());
        // The first request uses whatever sort the quick action already has selected.
        sortType = quickAction.getSortECardOffer();

        // The filter is reset before tracking starts, so each setup begins with only the current
        // city stored.
        resetFilter();
        gpsTracker = new GpsTracker(getActivity());
        // Each location update comes back through onLocationChanged, which reloads the list.
        gpsTracker.startDetectLocation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location detection stops with the fragment, so it refreshes no list that is gone.
        if (gpsTracker != null) {
            gpsTracker.stopDetectLocation();
        }
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item, parent, false);
        BaseRvViewHolder viewHolder = new ResViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder holder, final int position) {
        final Restaurant item = mData.get(position);

        ResViewHolder resHolder = (ResViewHolder) holder;

        UIUtil.showHightLightRestaurant(resHolder.pResHighlight, item);
        UIUtil.showIconCloseRestaurant(resHolder.pResClose, item);

        // Image URL is the photo resource best matched to the list item size.
        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
        ImageLoader.getInstance().load(resHolder.pResImage.getContext(), resHolder.pResImage, url);

        resHolder.pResName.setText(item.getName());
        resHolder.pResAddr.setText(item.getAddress());
        resHolder.pResCategories.setText(item.getCategories());
        resHolder.pReviewCount.setText(UIUtil.countWithWord(resHolder.pReviewCount.getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(resHolder.pPhotoCount.getContext(), resHolder.pPhotoCount, item.getPhotoCount());

        //sale off
        UIUtil.showSaleOffRestaurant(resHolder.pSaleOff.getContext(), resHolder.pSaleOff, item);
        //rating
        UIUtil.showRattingRestaurant(resHolder.pRatting, item.getRatingModel());

        // Distance is recomputed from the last known location on every bind, but only when a
        // location exists and location detection is on. Otherwise the distance view is cleared.
        if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(resHolder.pCurrentDistance.getContext()).canDetectLocation()) {
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            resHolder.pCurrentDistance.setText(item.getDistanceText());
        } else {
            resHolder.pCurrentDistance.setText("");
        }
        // The pin follows the item's stored distance text and keeps its space when hidden.
        resHolder.pImgLocation.setVisibility(TextUtils.isEmpty(item.getDistanceText()) ? View.INVISIBLE : View.VISIBLE);

        // The tap re-reads the row at the bound position and opens the micro site for that
        // restaurant id.
        resHolder.pMainItem.setOnClickListener(v -> {
            Restaurant res = mData.get(position);
            FunctionUtil.openMicroSite(res.getId(), getActivity());
        });
    }

    @Override
    protected void loadData() {
        // Unlike a swipe refresh, the first load covers the list with the loading view.
        showLoadingView();
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Fetches more only while fewer rows are loaded than the first response reported. For
        // example, a total of 45 with 40 loaded fetches again; 45 of 45 stops.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getListECard(sortType);
        }
    }

    @Override
    public void refresh() {
        // The base refresh runs first. The callback then clears old rows only when isRefresh is
        // set.
        super.refresh();
        getListECard(sortType);
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    /**
     * With revertToLastSortItem false, index 1 checks GPS permission and then location detection;
     * either failure stores a nearMe pending action, opens the matching prompt and returns without
     * reloading. Other indexes are selected directly. With true, the host activity only moves the
     * tab back, and sortType is not changed.
     */
    public void onSortItemClick(int index, boolean revertToLastSortItem) {
        if (!revertToLastSortItem) {
            // Saved before the selection changes, so a failed index-1 attempt can restore the
            // earlier tab.
            savedSortItemId = quickAction.getSortECardOffer().getPosition();
            if (index == 1) {
                InternetOptions internetOptions = new InternetOptions(getActivity());
                if (!PermissionUtils.isGPSPremission(getActivity())) {
                    actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.nearMe);
                    PermissionUtils.marshmallowGPSPremissionCheck(getActivity());
                    // Skips the reload; the sort resumes in onActivityResult once the permission
                    // result arrives.
                    return;
                } else if (!internetOptions.canDetectLocation()) {
                    actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.nearMe);
                    PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), new PermissionUtils.NextActionListener() {
                        @Override
                        public void nextAction() {
                            // Moves the host's tab back to the sort saved above.
                            onRevertTabSelectionListener.onRevertSortTabSelectionListener(savedSortItemId);
                        }
                    });
                    return;
                }
                quickAction.selectedItem(index, true);
                sortType = quickAction.getSortECardOffer();
            } else {
                quickAction.selectedItem(index, true);
                sortType = quickAction.getSortECardOffer();
            }
        } else {
            onRevertTabSelectionListener.onRevertSortTabSelectionListener(index);
        }

        // Reached by every path that did not return early.
        showLoadingView();
        refresh();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each location update refreshes the list with the current sort.
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 195 reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 195) {
            showLoadingView();
            refresh();
        }

        // Request code 223 resumes the pending action only if permission is now granted; otherwise
        // the list and tab stay as they are.
        if (requestCode == 223) {
            if (PermissionUtils.isGPSPremission(getActivity())) {
                nextActionPermission();
            }
        } else if (requestCode == 219) {
            InternetOptions internetOptions = new InternetOptions(getActivity());
            if (internetOptions.canDetectLocation()) {
                // Selecting index 1 here and then calling onSortItemClick runs the permission and
                // location checks again before the reload.
                quickAction.selectedItem(1, true);

                onSortItemClick(1, false);
            } else {
                // If location is still off, the tab goes back to savedSortItemId through the
                // revert path.
                onSortItemClick(savedSortItemId, true);
            }
        }
    }

    private void nextActionPermission() {
        // All three must hold: a pending action exists, it is nearMe, and this class requested it.
        if (actionPermission != null && NextActionPermission.ActionRequirePermission.nearMe.equals(actionPermission.getNextAction()) && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
            if (!PermissionUtils.isGPSPremission(getActivity())) {
                actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.nearMe);
                PermissionUtils.marshmallowGPSPremissionCheck(getActivity());
            } else {
                InternetOptions internetOptions = new InternetOptions(getActivity());
                if (!internetOptions.canDetectLocation()) {
                    actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.nearMe);
                    // Posted to the UI thread. The null listener means that closing this popup
                    // does not move the tab back.
                    getActivity().runOnUiThread(() -> PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), null));
                } else {
                    quickAction.selectedItem(1, true);

                    sortType = quickAction.getSortECardOffer();
                    // The loading view is shown and the list is reloaded with the new sort.
                    showLoadingView();
                    refresh();
                }
            }
        }
    }

    private void getListECard(SortECardOfferQuickAction.SortECardOffer sortType) {
        // Any task still held in getListECardTask is passed to checkAndCancelTasks before the
        // field is replaced.
        UtilFuntions.checkAndCancelTasks(getListECardTask);
        // mNextItemId serves as the paging cursor sent with the request.
        getListECardTask = new GetListECardTask(getActivity(), mNextItemId, sortType, new OnAsyncTaskCallBack<ECardListResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(ECardListResponse result) {
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        hiddenLoadMore();

                        // Old rows are dropped only once a refresh succeeds, so a failed refresh
                        // leaves the previous rows in mData. The endless listener is reset so
                        // paging starts over.
                        if (isRefresh) {
                            isRefresh = false;
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setRefreshing(false);
                            resetEndlessListener();
                        }

                        mNextItemId = result.getNextItemId();
                        // The total is taken from the first successful response only; later pages
                        // leave it as it is.
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        // Running count of loaded rows. For example, pages of 20, 20 and 5 give
                        // 45.
                        mResultCount += result.getResultCount();
                        mData.addAll(result.getListPlaceSupportMember());
                        // An empty result after appending shows the empty view instead of the
                        // list.
                        if (!mData.isEmpty())
                            hidden();
                        else
                            showEmptyView();
                        mAdapter.notifyDataSetChanged();

                        if (onUpdateSubtitleListener != null) {
                            onUpdateSubtitleListener.onSubtitleUpdated(UtilFuntions.getString(R.string.text_ecard_places_count, mTotalCount));
                        }
                    } else {
                        // A non-OK status shows the server's error title and message.
                        showErrorView(result.getErrorTitle(), result.getErrorMsg());
                    }
                } else {
                    showErrorView();
                }
            }
        });
        getListECardTask.execute();
    }

    public void resetFilter() {
        // Loading before reset ensures the saved state ends up holding only the current city id.
        filter.load();

        filter.reset();
        String cityId = GlobalData.getInstance().getCurrentCity().getId();
        filter.put("thanhpho", cityId);

        filter.save();
    }

    /**
     * Each non-null argument overwrites its key, and a null keeps the stored value. The filter is
     * then saved and the list reloaded.
     */
    public void setFilter(final String pCountry, final String pCity, final String pDistrict) {

        if (pCity != null) {
            filter.setProperty("thanhpho", pCity);
            filter.setProperty("thanhpho", pCity);
        }

        if (pCountry != null) {
            filter.setProperty("country", pCountry);
        }

        if (pDistrict != null) {
            filter.setProperty("quanhuyen", pDistrict);
        }

        filter.save();

        showLoadingView();
        refresh();
    }

    /**
     * The type is stored under "loaidiadiem", saved, and the list reloaded.
     */
    public void setTypeFilter(String type) {
        filter.setProperty("loaidiadiem", type);
        filter.save();

        showLoadingView();
        refresh();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The shared empty view is adapted here: its error icon and tap-to-refresh hint are hidden
        // and the no-offer text is set.
        findViewId(R.id.ivError).setVisibility(View.GONE);
        findViewId(R.id.tevTabToRefresh).setVisibility(View.GONE);
        ((TextView) findViewId(com.pellavio.login.R.id.txvEmpty)).setText(R.string.txt_no_ecard_offer);
    }

    /**
     * Implemented by the host activity to show the total count as a subtitle.
     */
    public interface OnUpdateSubtitleListener {
        void onSubtitleUpdated(String subtitle);
    }

    /**
     * Implemented by the host activity to reselect a sort tab by index.
     */
    public interface OnRevertTabSelectionListener {
        void onRevertSortTabSelectionListener(int itemIndex);
    }
}
