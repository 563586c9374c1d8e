/*
 * Shows restaurants either near the device's location or matching a typed text, as a paged list
 * that the base list fragment drives through loadData, refresh and onLoadMore. When no text is set
 * and near-me mode is on, search sends a nearby request built from the stored coordinates;
 * otherwise it sends a text search. Both kinds of reply are merged into the same mData through the
 * same steps, guided by the shared paging state (mNextItemId, mTotalCount, mResultCount,
 * isRefresh). A GPS fix refreshes the list, and a place added through the add-place screen is
 * passed to the click listener as if it had been picked.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.oldaddnewplace.AddNewPlaceActivity;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.functions.search2.recentlist.RestaurantSearchViewHolder;
import com.pellavio.ui.tasks.MyNearbyRestaurantTask;
import com.pellavio.ui.tasks.SearchRestaurantAsyncTask;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class SearchNearMeFragment extends BaseListFragment<RestaurantModel> implements GpsListener {
    /**
     * Empty until loadNearbyData copies the current domain's id; once set, it is kept and not
     * replaced.
     */
    String domainId = "";
    String resTypeId = null;
    /**
     * "0" marks the coordinates as not yet known, and loadNearbyData then fills them from the
     * global location if there is one.
     */
    String currentLat = "0";
    String currentLng = "0";

    /**
     * Together with unitStr, this gives a nearby search radius of 500 metres.
     */
    double radius = 500.0;
    String unitStr = "m";
    String sortType = "7";
    String cardOnly = null;

    MyNearbyRestaurantTask myNearbyRestaurantLoader;

    String currentSearchText = "";
    private SearchRestaurantAsyncTask searchRestaurantAsyncTask;
    /**
     * When false, the fragment never starts GPS detection and always runs the text search, even
     * for empty text.
     */
    private boolean isShowNearMeData = true;
    private OnClickItemListener<Restaurant> onClickItemListener;

    /**
     * The listener is handed to each view holder when it is created, so call this before the list
     * builds its rows.
     */
    public void setOnClickItemListener(OnClickItemListener<Restaurant> onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setShowNearMeData(boolean showNearMeData) {
        isShowNearMeData = showNearMeData;
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // GPS detection starts only in near-me mode; its fix comes back through onLocationChanged.
        if (isShowNearMeData) {
            new GpsTracker(getActivity()).startDetectLocation(this);
        }
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        RestaurantSearchViewHolder viewHolder = RestaurantSearchViewHolder.createViewHolder(parent);
        viewHolder.setOnClickItemListener(onClickItemListener);
        return viewHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, int position) {
        RestaurantSearchViewHolder holder = (RestaurantSearchViewHolder) baseHolder;
        RestaurantModel item = mData.get(position);
        holder.bind(item, position);
    }

    @Override
    protected void loadData() {
        search(currentSearchText);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // mTotalCount comes from the first reply and mResultCount adds up every page, so paging
        // stops once all reported rows are loaded.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            search(currentSearchText);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        search(currentSearchText);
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
     * Cancels any nearby request still running so that only the newest reply can change the list.
     */
    private void loadNearbyData() {
        UtilFuntions.checkAndCancelTasks(myNearbyRestaurantLoader);

        // Only the "0" sentinel or null is replaced, so coordinates already set by
        // onLocationChanged are kept.
        if (currentLat == null || "0".equals(currentLat)) {
            android.location.Location location = GlobalData.getInstance().getMyLocation();
            if (location != null){
                currentLat = String.valueOf(location.getLatitude());
                currentLng = String.valueOf(location.getLongitude());
            }
        }

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null && TextUtils.isEmpty(domainId)) {
            domainId = domain.getId();
        }

        myNearbyRestaurantLoader = new MyNearbyRestaurantTask(
                getActivity(),
                domainId,
                resTypeId,
                currentLat,
                currentLng,
                radius,
                unitStr,
                sortType,
                cardOnly,
                mNextItemId,
                new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(SearchResultRestaurantResponse result) {
                        try {
                            hiddenLoadMore();
                            // The first reply after a refresh clears the old rows before adding
                            // new ones, so the list does not go blank while the request is
                            // running.
                            if (isRefresh) {
                                isRefresh = false;
                                mData.clear();
                                mSwipeRefresh.setRefreshing(false);
                            }
                            // A null result leaves the list as it was; only the load-more
                            // indicator is hidden.
                            if (result != null) {
                                if (result.isHttpStatusOK()) {
                                    mNextItemId = result.getNextItemId();
                                    // The total is taken only from the first page of a sequence;
                                    // later pages do not overwrite it.
                                    if (mTotalCount == 0) {
                                        mTotalCount = result.getTotalCount();
                                    }
                                    mResultCount += result.getResultCount();
                                    List<Restaurant> restaurants = result.getRestaurants();
                                    List<RestaurantModel> wrapperResults = TransformUtil.transformRestaurantModel(restaurants);
                                    mData.addAll(wrapperResults);

                                    if (!mData.isEmpty()) {
                                        hidden();
                                    } else {
                                        // With no rows at all, the empty view offers to add a new
                                        // place instead of a plain empty message.
                                        showEmptyAddNewPlaceView();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    showErrorView(result.getErrorTitle(), result.getErrorMsg());
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        myNearbyRestaurantLoader.execute();
    }

    /**
     * Public entry point for typed text as well as for internal reloads; passing the same text
     * again keeps the current paging and fetches the next page from mNextItemId.
     */
    public void search(String text) {
        // A new text restarts the list through the base refresh, so the first reply for it
        // replaces rows that belong to the old text.
        if (!currentSearchText.equals(text)) {
            currentSearchText = text;
            super.refresh();
        }
        // Example: with text "" and near-me on, the nearby path runs; with text "pho", or with
        // near-me off, the text search runs.
        if (TextUtils.isEmpty(currentSearchText) && isShowNearMeData) {
            // The text task is cancelled first so that its late reply cannot mix into nearby
            // results.
            UtilFuntions.checkAndCancelTasks(searchRestaurantAsyncTask);
            loadNearbyData();
        } else {
            // Both the text task and any nearby request in flight are cancelled, so a late reply
            // from either cannot append stale rows.
            UtilFuntions.checkAndCancelTasks(myNearbyRestaurantLoader);
            UtilFuntions.checkAndCancelTasks(searchRestaurantAsyncTask);
            searchRestaurantAsyncTask = new SearchRestaurantAsyncTask(getActivity(), currentSearchText, mNextItemId, new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                @Override
                public void onPostExecute(SearchResultRestaurantResponse cloudResponse) {
                    onSearchDone(cloudResponse);
                }
            });
            searchRestaurantAsyncTask.execute();
        }
    }

    /**
     * Applies a text-search reply in the same steps as the nearby callback: it clears the list on
     * refresh, updates the paging counters, appends the rows and then chooses between the list,
     * the empty view and the error view.
     */
    private void onSearchDone(SearchResultRestaurantResponse responseRes) {
        try {
            hiddenLoadMore();
            if (isRefresh) {
                isRefresh = false;
                mData.clear();
                mSwipeRefresh.setRefreshing(false);
            }
            if (responseRes != null) {
                if (responseRes.isHttpStatusOK()) {
                    mNextItemId = responseRes.getNextItemId();
                    if (mTotalCount == 0) {
                        mTotalCount = responseRes.getTotalCount();
                    }
                    mResultCount += responseRes.getResultCount();
                    List<RestaurantModel> wrapperResults = TransformUtil.transformRestaurantModel(responseRes.getRestaurants());
                    mData.addAll(wrapperResults);

                    if (!mData.isEmpty()) {
                        hidden();
                    } else {
                        showEmptyAddNewPlaceView();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showErrorView(responseRes.getErrorTitle(), responseRes.getErrorMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(android.location.Location loc) {
        // Only the null check uses loc; the coordinates are read from the global location. Fixes
        // are ignored while a text search is active.
        if (loc != null && isShowNearMeData && TextUtils.isEmpty(currentSearchText)) {
            android.location.Location location = GlobalData.getInstance().getMyLocation();
            if (location != null){
                currentLat = String.valueOf(location.getLatitude());
                currentLng = String.valueOf(location.getLongitude());
            }
            refresh();
        }
    }

    @Override
    public void onAddNewPlace() {
        // Opens the add-place screen only if the login check passes; request code 225 is matched
        // in onActivityResult.
        if (FoodyAction.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), AddNewPlaceActivity.class);
            intent.setAction(AddNewPlaceActivity.BACK_WITH_PLACE_ID());
            startActivityForResult(intent, 225);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != android.app.Activity.RESULT_OK) return;
        switch (requestCode) {
            case 225:
                if (data != null) {
                    String resId = data.getStringExtra("resId");
                    String resName = data.getStringExtra("resName");
                    String resAddress = data.getStringExtra("resAddress");

                    // A minimal Restaurant is built from the id, name and address extras and
                    // reported as a clicked item, so the caller handles the new place like a
                    // selected row.
                    Restaurant item = new Restaurant();
                    item.setId(resId);
                    item.setName(resName);
                    item.setAddress(resAddress);

                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItem(item);
                    }
                }
                break;
        }
    }
}
