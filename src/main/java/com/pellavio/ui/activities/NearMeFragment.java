/*
 * Runs a "near me" restaurant search screen that shows a map fragment behind a sliding list panel.
 * Location and camera callbacks from the map set the current position. That position starts paged
 * search tasks, and each result page is appended to the list adapter and added to the map as
 * markers. The presenter's fields hold the shared state: the result list, the paging cursor and
 * counters, the search radius, and the domain and category ids. Every request reads these fields.
 * `refreshData` resets the paging state before a new first page is fetched. The category screen,
 * sort menu and distance menu all end in such a refresh.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.plugins.uber.model.GeoAddress;
import com.pellavio.common.plugins.uber.model.UberAddress;
import com.pellavio.common.plugins.uber.tasks.GetAddressByLatLng;
import com.pellavio.common.plugins.uber.tasks.GetAddressTask;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.listeners.OnItemClickListener;
import com.pellavio.ui.adapters.RestaurantNearMeAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dividers.SimpleDividerItemDecoration;
import com.pellavio.ui.functions.post.uploadphoto.UploadPhotoCompatActivity;
import com.pellavio.ui.quickactions.QuickActionNearMeSort;
import com.pellavio.ui.tasks.GetNearMeResTask;
import com.pellavio.ui.views.BoxSearchAddressView;
import com.pellavio.ui.views.LockableRecyclerView;
import com.pellavio.ui.views.SlidingUpPanelLayout;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment shell whose only job is to supply the presenter below, which holds all of the screen's
 * views, state and callbacks.
 */
public class NearMeFragment extends BaseFragment<BaseViewPresenter> {

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        // A new presenter is created for each call and tied to the fragment's current activity
        // through its constructor.
        return new MyBaseViewPresenter();
    }

    /**
     * Acts as the single listener for clicks, panel slides, tab taps, header taps, sort choices,
     * map events, endless scrolling, list item taps and the address search box. Because one object
     * implements all of these interfaces, every callback reads and writes the same fields.
     */
    private class MyBaseViewPresenter extends BaseViewPresenter implements View.OnClickListener
            , SlidingUpPanelLayout.PanelSlideListener
            , BottomMenuView.OnClickBottomMenuListener
            , RestaurantNearMeAdapter.OnClickHeaderListener
            , QuickActionNearMeSort.OnClickSortListener
            , com.pellavio.ui.fragments.NearMeFragment.OnMapNearMeListener
            , EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener
            , OnItemClickListener
            , BoxSearchAddressView.OnBoxSearchAddressListener {
        private View btnShowList;
        private BoxSearchAddressView boxSearchAddressView;
        private BottomMenuView tabCategory;
        private LockableRecyclerView recyclerView;
        private LoadingDataStateView loadingDataStateView;
        private SlidingUpPanelLayout slidingUpPanelLayout;
        private FrameLayout wrapperMap;
        /**
         * The map fragment that reports location and camera changes back through
         * `OnMapNearMeListener`, and shows markers for the fetched restaurants.
         */
        private com.pellavio.ui.fragments.NearMeFragment nearMeFragment;
        private ProgressDialog progressDialog;
        private EndlessRecyclerOnScrollListener endlessListener;
        private RestaurantNearMeAdapter adapter;
        private QuickActionNearMeSort quickActionNearMeSort;
        private TextView txtDistance;

        /**
         * Backing list shared with the adapter. After setup and after every refresh it starts with
         * one blank `Restaurant`, and fetched pages are appended after it.
         */
        private ArrayList<Restaurant> data = new ArrayList<>();
        /**
         * Index of the current domain's tab, or -1 when no tab matches the current domain.
         */
        private int tabSelected = -1;
        /**
         * Search radius passed to each request alongside the "m" argument. The distance menu and
         * the expand-area dialog move it between 500, 1000, 2000, 3000 and 5000.
         */
        private double currentRadius = 500;
        /**
         * Only `resTypeId` starts as "-1". `domainId` stays null until `initUI` copies the current
         * domain's id into it.
         */
        private String domainId, resTypeId = "-1";

        private GetAddressByLatLng getAddressByLatLng;
        private GetNearMeResTask getNearMeResTask;

        /**
         * Position used for every search request. It is null until the map reports a location or a
         * camera move, and `getNearMeRes` refuses to run while it is null.
         */
        private LatLng currentLocation;
        /**
         * `isRefresh` tells the next result callback to clear the list and markers first.
         * `locationChanged` records that the camera moved since the last refresh, so the load-more
         * button refreshes instead of paging.
         */
        private boolean isRefresh, locationChanged;
        private Handler handler;
        /**
         * Set once a real location arrives; the delayed GPS prompts check it before showing.
         */
        private boolean hasDetected;

        /**
         * Paging cursor returned by each response and sent with the next request. A refresh sets
         * it back to "0".
         */
        private String nextItemId = "0";
        /**
         * Total hit count taken from the first non-empty page of a search. It stays 0 until then,
         * which marks the first page.
         */
        private int totalCount = 0;
        /**
         * Running sum of the result counts of all pages received. `onLoadMore` keeps requesting
         * pages while this is below `totalCount`.
         */
        private int resultCount = 0;

        /**
         * Makes only the first camera change start a search on its own. Later camera moves just
         * set `locationChanged`.
         */
        private boolean isFirstRequest = true;

        public MyBaseViewPresenter() {
            super(NearMeFragment.this.getActivity());
        }

        @Override
        protected int layoutId() {
            return R.layout.fragment_near_me;
        }

        /**
         * Removing every pending callback stops the delayed GPS prompt and keyboard hide from
         * running after the presenter is destroyed.
         */
        @Override
        public void destroy() {
            super.destroy();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        protected void initUI(View view) {
            // Reset on each setup so the first camera report after a rebuild triggers a search
            // again.
            isFirstRequest = true;
            Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
            // With no current domain the method returns before any view is looked up or wired, and
            // no search can start.
            if (currentDomain == null) {
                return;
            }

            txtDistance = (TextView) findViewById(R.id.txt_distance);
            txtDistance.setOnClickListener(this::showMenuItemDistance);

            domainId = currentDomain.getId();

            boxSearchAddressView = (BoxSearchAddressView) findViewById(R.id.box_search_address);
            boxSearchAddressView.setActivity(getActivity());

            // A new map fragment is created on every setup and swapped into `map_container` below,
            // replacing any earlier one.
            nearMeFragment = new com.pellavio.ui.fragments.NearMeFragment();
            tabCategory = (BottomMenuView) findViewById(R.id.tab_category);
            recyclerView = (LockableRecyclerView) findViewById(R.id.lockable_recycler_view);
            loadingDataStateView = (LoadingDataStateView) findViewById(com.pellavio.tablenow.R.id.loading_data_state_view);
            slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
            wrapperMap = (FrameLayout) findViewById(R.id.fl_swapper_map);
            btnShowList = findViewById(R.id.btn_show_list);
            handler = new Handler();

            quickActionNearMeSort = new QuickActionNearMeSort(getActivity());

            progressDialog = new ProgressDialog(getActivity());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            endlessListener = new EndlessRecyclerOnScrollListener(layoutManager, this);
            // The blank entry is added before the adapter is built, so the adapter's first
            // position is already occupied when it first binds.
            data.add(new Restaurant());
            adapter = new RestaurantNearMeAdapter(data);

            setUpTabCategory();

            NearMeFragment.this.getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.map_container, nearMeFragment)
                    .commit();

            boxSearchAddressView.setTextHint(NearMeFragment.this.getString(R.string.hint_search_street_place));
            boxSearchAddressView.setOnBoxSearchAddressListener(this);
            nearMeFragment.setOnMapNearMeListener(this);
            adapter.setOnItemClickListener(this);
            adapter.setOnClickHeaderListener(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(endlessListener);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), com.pellavio.login.R.drawable.line_divider));
            // The loading/empty view starts hidden, without a retry button, and disabled. It only
            // becomes visible when a search returns no results.
            loadingDataStateView.hidden();
            loadingDataStateView.hiddenButtonRetry();
            loadingDataStateView.setEnabled(false);

            slidingUpPanelLayout.setEnableDragViewTouchEvents(true);
            slidingUpPanelLayout.setPanelSlideListener(this);
            // Registers the list as the panel's scrollable content, so dragging inside the list
            // can interact with the sliding panel.
            slidingUpPanelLayout.setScrollableView(recyclerView, 0);

            tabCategory.setOnClickBottomMenuListener(this);
            quickActionNearMeSort.setOnClickSortListener(this);

            progressDialog.setMessage(NearMeFragment.this.getString(com.pellavio.login.R.string.TEXT_LOADING));

            btnShowList.setOnClickListener(this);
            findViewById(R.id.btn_load_more).setOnClickListener(this);
            findViewById(R.id.btn_add_place).setOnClickListener(this);
            findViewById(R.id.btn_sort).setOnClickListener(this);
            // The screen starts in list mode: the map wrapper is shrunk to the header height and
            // the adapter shows its spacer.
            collapseMap();

            // Offer the GPS settings if no location has been detected after 20 seconds
            final InternetOptions internetOptions = new InternetOptions(getActivity());
            // One-shot check 20000 ms after setup. If neither `onLocationChanged` has set
            // `hasDetected` by then, the user is offered the GPS settings screen.
            handler.postDelayed(() -> {
                if (!hasDetected) {
                    showDialogSettingGPS(getActivity(), internetOptions, NearMeFragment.this.getString(com.pellavio.base.R.string.txt_location_not_found)
                            , NearMeFragment.this.getResources().getString(com.pellavio.base.R.string.txt_warning_lower_mode_location_service));
                }
            }, 20000);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_show_list:
                    // Hiding the keyboard is posted 200 ms later instead of done at once. It runs
                    // on the same handler, so `destroy` cancels it.
                    handler.postDelayed(() -> {
                        DeviceUtil.getInstance(getActivity()).hideKeyboard(getActivity());
                    }, 200);

                    if (slidingUpPanelLayout.isExpanded()) {
                        slidingUpPanelLayout.collapsePane();
                    } else {
                        slidingUpPanelLayout.expandPane();
                    }
                    break;
                case R.id.btn_load_more:
                    // Load-more does nothing until a position exists. If the camera moved since
                    // the last search, it restarts at page one around the new centre; otherwise it
                    // fetches the next page using the stored cursor.
                    if (currentLocation != null) {
                        showDialog();
                        if (locationChanged) {
                            refreshData();
                        } else {
                            getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
                        }
                    }
                    break;
                case R.id.btn_add_place:
                    FoodyAction.actionAddNewPlace(getActivity());
                    break;

                case R.id.btn_sort:
                    quickActionNearMeSort.show(v);
                    break;
            }
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {

        }

        /**
         * With the panel collapsed, the map takes the full height and the show-list button
         * reappears.
         */
        @Override
        public void onPanelCollapsed(View panel) {
            expandMap();
            btnShowList.setVisibility(View.VISIBLE);
        }

        /**
         * With the panel expanded, the map shrinks back to header height and the show-list button
         * is hidden.
         */
        @Override
        public void onPanelExpanded(View panel) {
            collapseMap();
            btnShowList.setVisibility(View.GONE);
        }

        @Override
        public void onPanelAnchored(View panel) {

        }

        /**
         * The tab highlight is put back on the previously selected tab, because the choice only
         * takes effect after `SelectCategoryActivity` returns OK in `onActivityResult`. An index
         * that is out of range, or a missing country, is caught and printed.
         */
        @Override
        public void onClickTab(int position) {
            try {
                tabCategory.setCurrentPosition(tabSelected);
                Domain domain = GlobalData.getInstance().getCurrentCountry().getListDomain().get(position);
                showCategory(domain);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Header taps in the list collapse the panel, which in turn expands the map through
         * `onPanelCollapsed`.
         */
        @Override
        public void onClick() {
            slidingUpPanelLayout.collapsePane();
        }

        /**
         * The chosen filter is not stored here. `getNearMeRes` reads it back from
         * `quickActionNearMeSort` when it builds the refreshed request.
         */
        @Override
        public void onClick(QuickActionNearMeSort.SortFilter sortFilter) {
            showDialog();
            refreshData();
        }

        /**
         * Picking a searched address only moves the map. The resulting camera callback then
         * decides whether to mark the location as changed and look up the address.
         */
        @Override
        public void onClickItem(UberAddress uberAddress) {
            nearMeFragment.zoomToPosition(uberAddress.getLatLng());
        }

        @Override
        public void onClickDelete() {

        }

        /**
         * A non-null location marks detection as done, replaces the current position and always
         * starts a fresh first-page search. A null location is ignored.
         */
        @Override
        public void onLocationChanged(LatLng currentLocation) {
            if (currentLocation != null) {
                hasDetected = true;
                this.currentLocation = currentLocation;
                showDialog();
                refreshData();
            }
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // A camera move counts as a location change when no position exists yet, or when
            // `UtilFuntions.distanceBetween` gives more than 10 between the old position and the
            // new target.
            if (currentLocation == null || UtilFuntions.distanceBetween(currentLocation, cameraPosition.target) > 10) {
                locationChanged = true;
                currentLocation = cameraPosition.target;
                // Only the very first qualifying move searches automatically. Later moves wait for
                // the load-more button, which sees `locationChanged` and refreshes.
                if (isFirstRequest) {
                    isFirstRequest = false;
                    showDialog();
                    refreshData();
                }
            }
            // The address box is updated for every camera change, including moves smaller than the
            // threshold.
            getAddressByLatLng(cameraPosition.target);
        }

        /**
         * Paging example: if the first page reports a total of 45 and pages hold 20, `resultCount`
         * goes 20, 40, 45. Requests stop once it is no longer below `totalCount`.
         */
        @Override
        public void onLoadMore(int currentPage) {
            if (totalCount > resultCount) {
                adapter.showLoadMore(recyclerView.isComputingLayout());
                getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
            }
        }

        @Override
        public void onScrollToBottom() {

        }

        @Override
        public void onScrollToTop() {

        }

        /**
         * Goes straight from the adapter position to the same `data` list. Position 0 holds the
         * blank entry added at setup.
         */
        @Override
        public void onItemClick(int position) {
            Restaurant res = data.get(position);
            FoodyAction.openMicrosite(res.getId(), getActivity());
        }

        private void showDialog() {
            progressDialog.show();
        }

        /**
         * Resets the cursor and counters and clears `locationChanged` before requesting.
         * `isRefresh` makes the response callback wipe the old list and markers before it adds the
         * new page.
         */
        private void refreshData() {
            isRefresh = true;
            nextItemId = "0";
            totalCount = 0;
            resultCount = 0;
            locationChanged = false;
            getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
        }

        /**
         * Every search goes through here. `radius` and `nextItemId` come from the caller, while
         * the position and sort filter are read from presenter state when the task is built.
         */
        private void getNearMeRes(String domainId, String resTypeId, double radius, String cardOnly, String nextItemId) {

            // With no position, the loading dialog opened by the caller is dismissed and a toast
            // is shown instead of sending a request.
            if (currentLocation == null) {
                progressDialog.dismiss();
                QuickDialogs.showToast(getActivity(), FUtils.getString(R.string.TEXT_NOT_FOUND_YOUR_LOCATION));
                return;
            }

            String lat = String.valueOf(currentLocation.latitude);
            String lng = String.valueOf(currentLocation.longitude);

            String sortType = quickActionNearMeSort.getCurrentSortFilter().getId();
            // The previous task is handed to `checkAndCancelTasks` before the field is
            // overwritten, so only the newest request stays referenced.
            UtilFuntions.checkAndCancelTasks(getNearMeResTask);
            getNearMeResTask = new GetNearMeResTask(
                    getActivity(), domainId, resTypeId, lat, lng, radius, "m", sortType, cardOnly, nextItemId,
                    new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(SearchResultRestaurantResponse result) {
                            // Any exception inside the result handling is caught and printed, so a
                            // bad response leaves the screen as it was.
                            try {
                                progressDialog.dismiss();
                                adapter.hiddenLoadMore();

                                // The clear happens when the response arrives, not when the
                                // request starts, so old rows stay visible while the refresh is
                                // loading.
                                if (isRefresh) {
                                    isRefresh = false;
                                    data.clear();
                                    data.add(new Restaurant());
                                    adapter.notifyDataSetChanged();
                                    nearMeFragment.clearAllMarker();
                                }

                                if (result != null) {
                                    if (result.isHttpStatusOK()) {
                                        // The empty case only applies to the first page, because
                                        // `totalCount` is still 0. It shows the add-place
                                        // suggestion, collapses the panel and shows the empty
                                        // view, then returns without resetting the scroll
                                        // listener.
                                        if (totalCount == 0 && result.getTotalCount() == 0) {
                                            showDialogSuggest();
                                            slidingUpPanelLayout.collapsePane();
                                            loadingDataStateView.showEmptyView();
                                            return;
                                        }

                                        // The cursor from each response is stored for the next
                                        // page request.
                                        NearMeFragment.MyBaseViewPresenter.this.nextItemId = result.getNextItemId();
                                        // Only the first page fixes the total. Later pages add to
                                        // `resultCount` but leave `totalCount` unchanged.
                                        if (totalCount == 0) {
                                            totalCount = result.getTotalCount();
                                        }
                                        resultCount += result.getResultCount();

                                        // When the reported total is below this page's result
                                        // count, the user is offered a wider radius, or told the
                                        // limit is reached at 5000.
                                        if (result.getTotalCount() < result.getResultCount()) {
                                            showDialogExpandDistanceSearch(getActivity());
                                        }

                                        // The same page is appended to the list and, as a new
                                        // copy, sent to the map as markers. The adapter is
                                        // notified of the full data change.
                                        data.addAll(result.getRestaurants());
                                        adapter.notifyDataSetChanged();
                                        nearMeFragment.addMarkers(new ArrayList<Restaurant>(result.getRestaurants()));

                                        if (!data.isEmpty()) {
                                            loadingDataStateView.hidden();
                                        } else {
                                            loadingDataStateView.showEmptyView();
                                        }
                                    } else {
                                        QuickDialogs.showAlert(getActivity(), result.getErrorMsg());
                                    }
                                }

                                // Resets the endless-scroll listener after each handled response,
                                // so the next scroll to the end can call `onLoadMore` again.
                                if (!data.isEmpty()) {
                                    endlessListener.reset();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            getNearMeResTask.execute();
        }

        /**
         * Builds one equal-weight tab per domain of the current country, in list order. It also
         * records which tab matches the current domain, so that tab can be highlighted and focused
         * afterwards.
         */
        private void setUpTabCategory() {
            tabCategory.removeAllViews();
            List<Domain> domains = GlobalData.getInstance().getCurrentCountry().getListDomain();
            Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
            for (int i = 0; i < domains.size(); i++) {
                Domain domain = domains.get(i);
                if (currentDomain != null && domain.getId().equals(currentDomain.getId())) {
                    tabSelected = i;
                }
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                TextView textView = (TextView) inflater.inflate(R.layout.partial_tab_category, null, false);
                textView.setText(domain.getName());
                // Tab views get the domain's hash code as their id, not a resource id.
                textView.setId(domain.hashCode());
                tabCategory.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            // The tab strip is left without a current position if no domain matches.
            if (tabSelected != -1) {
                tabCategory.setCurrentPosition(tabSelected);
                tabCategory.requestChildFocus(tabCategory.getChildAt(tabSelected), tabCategory.getChildAt(tabSelected));
            }

        }

        /**
         * Sends the tapped domain together with the current selection to the category screen. The
         * result comes back to `onActivityResult` under the same request code, 203.
         */
        private void showCategory(Domain domain) {
            Intent intent = new Intent(getActivity(), SelectCategoryActivity.class);
            intent.putExtra("domainId", domain.getId());
            intent.putExtra("domainIdSelected", domainId);
            intent.putExtra("categoryIdSelected", resTypeId);
            startActivityForResult(intent, 203);
        }

        /**
         * Sets the map wrapper to the transparent-header height and shows the adapter's spacer,
         * which is the list-mode layout used at start and when the panel expands.
         */
        private void collapseMap() {
            adapter.showSpace();
            SlidingUpPanelLayout.LayoutParams params = (SlidingUpPanelLayout.LayoutParams) wrapperMap.getLayoutParams();
            params.height = NearMeFragment.this.getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.height_header_transparent_view);
            wrapperMap.setLayoutParams(params);
        }

        private void expandMap() {
            adapter.hideSpace();
            SlidingUpPanelLayout.LayoutParams params = (SlidingUpPanelLayout.LayoutParams) wrapperMap.getLayoutParams();
            // -1 equals `ViewGroup.LayoutParams.MATCH_PARENT`, so the map fills the panel's height
            // while the adapter spacer is hidden.
            params.height = -1;
            wrapperMap.setLayoutParams(params);
        }

        private void showMenuItemDistance(View v) {
            PopupMenu popup = new PopupMenu(getActivity(), v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_item_distance, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    txtDistance.setText(menuItem.getTitle());
                    // The label is copied from the tapped item, and its id maps to a radius in
                    // metres. An unmatched id keeps the old radius but still refreshes.
                    switch (menuItem.getItemId()) {
                        case R.id.menu_item_dis_500m:
                            currentRadius = 500;
                            break;

                        case R.id.menu_item_dis_1km:
                            currentRadius = 1000;
                            break;
                        case R.id.menu_item_dis_2km:
                            currentRadius = 2000;
                            break;
                        case R.id.menu_item_dis_3km:
                            currentRadius = 3000;
                            break;
                        case R.id.menu_item_dis_5km:
                            currentRadius = 5000;
                            break;
                    }
                    showDialog();
                    refreshData();
                    // Reports the click as not consumed after starting a fresh search with the new
                    // radius.
                    return false;
                }
            });
            popup.show();
        }

        /**
         * Moves the highlight to every domain whose id equals the selected one. A null id or
         * missing country raises an exception that is caught and printed.
         */
        private void updateTabCategory(String domainIdSelected) {
            try {
                List<Domain> domains = GlobalData.getInstance().getCurrentCountry().getListDomain();
                for (int i = 0; i < domains.size(); i++) {
                    if (domainIdSelected.equals(domains.get(i).getId())) {
                        tabSelected = i;
                        tabCategory.setCurrentPosition(tabSelected);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void showDialogExpandDistanceSearch(Activity activity) {
            // At 5000 no wider step exists, so only the limit alert is shown.
            if (currentRadius == 5000) {
                QuickDialogs.showAlert(activity, R.string.SEARCH_RADIUS_LIMIT);
                return;
            }
            QuickDialogs.showAlertYesNo(activity, R.string.TITLE_NOT_FOUND_PLACE, R.string.MSG_DO_YOU_WANT_TO_EXPAND_SEARCH_AREA, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Steps the radius to the next size, for example 1000 becomes 2000 with the
                    // label "2 km". A radius outside the five known values is left as is, and the
                    // label becomes "1 km".
                    String textDistance = "1 km";
                    if (currentRadius == 500) {
                        currentRadius = 1000;
                        textDistance = "1 km";
                    } else if (currentRadius == 1000) {
                        currentRadius = 2000;
                        textDistance = "2 km";
                    } else if (currentRadius == 2000) {
                        currentRadius = 3000;
                        textDistance = "3 km";
                    } else if (currentRadius == 3000) {
                        currentRadius = 5000;
                        textDistance = "5 km";
                    }
                    txtDistance.setText(textDistance);
                    showDialog();
                    // Unlike the menu path, this request keeps the current cursor and counters and
                    // does not call `refreshData`.
                    getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
                }
            });
        }

        /**
         * Shown when a first page has no results. One button opens the add-place flow; the other
         * just closes the dialog.
         */
        private void showDialogSuggest() {
            QuickDialogs.showAlert(getActivity(), NearMeFragment.this.getString(R.string.TEXT_SEARCH_ADD_NEW_PLACE),
                    NearMeFragment.this.getString(R.string.L_ACTION_OK),
                    NearMeFragment.this.getString(R.string.MSG_NEARBY_NOT_FOUND_PLACE),
                    (dialog, which) -> FoodyAction.actionAddNewPlace(getActivity()),
                    (dialog, which) -> dialog.dismiss());
        }

        /**
         * Reverse-geocodes a map position into the search box, replacing any lookup still held in
         * the field. The box shows loading until the response arrives.
         */
        private void getAddressByLatLng(LatLng latLng) {
            UtilFuntions.checkAndCancelTasks(getAddressByLatLng);
            getAddressByLatLng = new GetAddressByLatLng(
                    getActivity(),
                    latLng,
                    new GetAddressTask.OnGetAddressListener() {
                        @Override
                        public void onPreExecute() {
                            boxSearchAddressView.showLoading();
                        }

                        @Override
                        public void onResponse(List<GeoAddress> result) {
                            try {
                                boxSearchAddressView.hiddenLoading();
                                // Only the first returned address is shown. An empty or null
                                // result leaves the previous text in place.
                                if (result != null && result.size() > 0) {
                                    GeoAddress geoAddress = result.get(0);
                                    boxSearchAddressView.setTextAddress(geoAddress.formattedAddress);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            getAddressByLatLng.execute();
        }

        /**
         * The skip button only closes the dialog; the settings button closes it and opens the GPS
         * settings screen through `InternetOptions`.
         */
        private void showDialogSettingGPS(Activity activity, InternetOptions internetOptions, String title, String msg) {
            QuickDialogs.showAlert(activity, activity.getString(com.pellavio.base.R.string.L_ACTION_SKIP),
                    activity.getString(com.pellavio.base.R.string.TEXT_SETTING),
                    title, msg, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                        dialog.dismiss();
                        internetOptions.showGpsSettingsScreen();
                    });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A category choice (request code 203) with data replaces both domain and category
            // ids, moves the tab highlight and restarts the search. Canceled or data-less results
            // change nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 203) {
                    if (data != null) {
                        domainId = data.getStringExtra("domainIdSelected");
                        resTypeId = data.getStringExtra("categoryIdSelected");
                        updateTabCategory(domainId);
                        showDialog();
                        refreshData();
                    }
                } else if (requestCode == 183 && data != null) {
                    // Pass the returned extras on to the photo upload screen
                    Intent newIntent = new Intent(getActivity(), UploadPhotoCompatActivity.class);
                    newIntent.putExtras(data);
                    getActivity().startActivity(newIntent);
                }
            }

            // This check runs whatever the result code. If `InternetOptions` reports that location
            // can be detected, the same 20000 ms no-location prompt as in `initUI` is armed again.
            if (requestCode == 219) {
                final InternetOptions internetOptions = new InternetOptions(getActivity());
                if (internetOptions.canDetectLocation()) {
                    handler.postDelayed(() -> {
                        if (!hasDetected) {
                            showDialogSettingGPS(getActivity(), internetOptions, NearMeFragment.this.getString(com.pellavio.base.R.string.txt_location_not_found),
                                    NearMeFragment.this.getResources().getString(com.pellavio.base.R.string.txt_warning_lower_mode_location_service));
                        }
                    }, 20000);
                }
            }
        }
    }
}
