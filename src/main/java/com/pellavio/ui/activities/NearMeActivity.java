/*
 * Shows restaurants near a map point as a sliding list over a map, and lets the user page, sort
 * and filter them. Location fixes, map camera moves, distance choices, sort choices and category
 * results all reach refresh(), which resets the paging state and calls getNearMeRes().
 * getNearMeRes() runs one GetNearMeResTask at a time, and its callback fills the shared data list,
 * the adapter and the map markers. Later pages reuse the same call with the server's nextItemId
 * cursor while totalCount exceeds resultCount. Camera moves also reverse-geocode the map centre
 * into the search box, and a 20-second delayed check offers GPS settings if no fix has arrived.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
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
import com.pellavio.ui.fragments.NearMeFragment;
import com.pellavio.ui.functions.post.uploadphoto.UploadPhotoCompatActivity;
import com.pellavio.ui.quickactions.QuickActionNearMeSort;
import com.pellavio.ui.tasks.GetNearMeResTask;
import com.pellavio.ui.views.BoxSearchAddressView;
import com.pellavio.ui.views.LockableRecyclerView;
import com.pellavio.ui.views.SlidingUpPanelLayout;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single listener for the panel, tabs, sort menu, map fragment, scroll paging, list
 * items and address box, so every one of them funnels into the shared fields below.
 */
public class NearMeActivity extends BaseCompatActivity
        implements View.OnClickListener,
        SlidingUpPanelLayout.PanelSlideListener, BottomMenuView.OnClickBottomMenuListener,
        RestaurantNearMeAdapter.OnClickHeaderListener, QuickActionNearMeSort.OnClickSortListener, NearMeFragment.OnMapNearMeListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener, OnItemClickListener, BoxSearchAddressView.OnBoxSearchAddressListener {

    /**
     * Holds one tab per domain of the current country; its children are rebuilt in
     * setUpTabCategory.
     */
    private BottomMenuView tabCategory;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private BoxSearchAddressView boxSearchAddressView;

    private LockableRecyclerView recyclerView;
    private EndlessRecyclerOnScrollListener endlessListener;
    private RestaurantNearMeAdapter adapter;
    private LoadingDataStateView loadingDataStateView;
    /**
     * Backs the adapter directly. Index 0 holds a blank Restaurant that setUpUI adds and every
     * refresh re-adds after clearing, so the results start at index 1.
     */
    private final ArrayList<Restaurant> data = new ArrayList<>();

    private FrameLayout wrapperMap;
    private View btnShowList;
    private ProgressDialog progressDialog;
    private TextView txtDistance;
    private QuickActionNearMeSort quickActionNearMeSort;

    private NearMeFragment nearMeFragment;
    private LatLng currentLocation;
    /**
     * Holds at most one tracked request; each new one replaces it after the old one is passed to
     * checkAndCancelTasks.
     */
    private GetNearMeResTask getNearMeResTask;
    private GetAddressByLatLng getAddressByLatLng;

    /**
     * Stays -1 while the current domain matches no tab, and then setUpTabCategory selects nothing.
     */
    private int tabSelected = -1;
    /**
     * Is sent with the unit "m". The menu offers 500 to 5000, and 5000 is the cap that
     * showDialogExpandDistanceSearch checks.
     */
    private double currentRadius = 500;
    /**
     * nextItemId is the paging cursor: "0" asks for the first page, and each OK response replaces
     * it with the server's next id.
     */
    private String domainId, resTypeId = "-1", nextItemId = "0";
    private Handler handler;
    /**
     * totalCount is fixed from the first non-empty page of a refresh, while resultCount adds up
     * the rows received. For example, with a total of 45 and pages of 20, the counts run 20, 40
     * and 45, and paging stops once 45 is no longer above 45.
     */
    private int totalCount = 0, resultCount = 0;
    /**
     * hasDetected suppresses the GPS prompt after the first fix. isRefresh tells the next response
     * to clear the list. isFirstRequest lets only the first camera move load data. locationChanged
     * makes the load-more button restart from page one.
     */
    private boolean hasDetected, isRefresh, isFirstRequest = true, locationChanged;

    protected int layoutId() {
        return R.layout.activity_near_me;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Is reset on every setup so the first camera move after creation triggers a load.
        isFirstRequest = true;
        setTitle(getString(R.string.NEAR_ME));
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        // Without a current domain the activity closes before any view or listener is wired, so
        // nothing below runs.
        if (domain == null) {
            finish();
            return;
        }
        domainId = domain.getId();
        boxSearchAddressView = (BoxSearchAddressView) findViewId(R.id.box_search_address);
        boxSearchAddressView.setActivity(this);

        nearMeFragment = new NearMeFragment();

        tabCategory = (BottomMenuView) findViewId(R.id.tab_category);
        recyclerView = (LockableRecyclerView) findViewId(R.id.lockable_recycler_view);
        loadingDataStateView = (LoadingDataStateView) findViewId(com.pellavio.tablenow.R.id.loading_data_state_view);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewId(R.id.sliding_layout);
        wrapperMap = (FrameLayout) findViewId(R.id.fl_swapper_map);
        btnShowList = findViewById(R.id.btn_show_list);
        handler = new Handler();

        quickActionNearMeSort = new QuickActionNearMeSort(this);
        progressDialog = new ProgressDialog(this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        endlessListener = new EndlessRecyclerOnScrollListener(layout, this);
        // Adds the index-0 placeholder before the adapter is built on this list.
        data.add(new Restaurant());
        adapter = new RestaurantNearMeAdapter(data);

        setUpTabCategory();
        replaceFragment(R.id.map_container, nearMeFragment);

        boxSearchAddressView.setTextHint(getString(R.string.hint_search_street_place));
        boxSearchAddressView.setOnBoxSearchAddressListener(this);

        nearMeFragment.setOnMapNearMeListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnClickHeaderListener(this);

        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(endlessListener);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, com.pellavio.login.R.drawable.line_divider));

        loadingDataStateView.hidden();
        loadingDataStateView.hiddenButtonRetry();
        loadingDataStateView.setEnabled(false);

        slidingUpPanelLayout.setEnableDragViewTouchEvents(true);
        slidingUpPanelLayout.setPanelSlideListener(this);
        slidingUpPanelLayout.setScrollableView(recyclerView, 0);
        tabCategory.setOnClickBottomMenuListener(this);
        quickActionNearMeSort.setOnClickSortListener(this);
        progressDialog.setMessage(getString(com.pellavio.login.R.string.TEXT_LOADING));
        btnShowList.setOnClickListener(this);
        findViewById(R.id.btn_load_more).setOnClickListener(this);
        findViewById(R.id.btn_add_place).setOnClickListener(this);
        findViewById(R.id.btn_sort).setOnClickListener(this);

        // Starts in the list-expanded layout: the map shrinks to the header height and the adapter
        // shows its spacer.
        collapseMap();
        InternetOptions internetOptions = new InternetOptions(this);
        // Suggest the GPS settings if no location was detected within 20 seconds
        handler.postDelayed(() -> {
            // hasDetected is read when the delayed task fires, so a fix that arrives within the 20
            // seconds cancels the prompt.
            if (!hasDetected) {
                showDialogSettingGPS(this, internetOptions, getString(com.pellavio.base.R.string.txt_location_not_found),
                        getResources().getString(com.pellavio.base.R.string.txt_warning_lower_mode_location_service));
            }
        }, 20000);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "NearBy Screen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 203 is the request code that showCategory uses. The returned domain and category ids
            // replace the current ones, the tab highlight follows, and the list reloads from page
            // one.
            if (requestCode == 203) {
                if (data != null) {
                    domainId = data.getStringExtra("domainIdSelected");
                    resTypeId = data.getStringExtra("categoryIdSelected");
                    updateTabCategory(domainId);
                    showDialog();
                    refresh();
                }
            } else if (requestCode == 183 && data != null) {
                Intent intent = new Intent(this, UploadPhotoCompatActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            }
        }
        // Is checked whatever the result code is. It re-arms the same 20-second GPS check, but
        // only when InternetOptions reports that location can be detected.
        if (requestCode == 219) {
            InternetOptions internetOptions = new InternetOptions(this);
            if (internetOptions.canDetectLocation()) {
                handler.postDelayed(() -> {
                    if (!hasDetected) {
                        showDialogSettingGPS(this, internetOptions, getString(com.pellavio.base.R.string.txt_location_not_found),
                                getResources().getString(com.pellavio.base.R.string.txt_warning_lower_mode_location_service));
                    }
                }, 20000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending callback, including the GPS check and the delayed keyboard hide, so
        // none of them runs after destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_distance, menu);
        MenuItem item = menu.findItem(R.id.menu_select_distance);
        // txtDistance is first assigned here; both the distance popup and the expand-radius dialog
        // write the chosen label into it.
        txtDistance = (TextView) item.getActionView().findViewById(R.id.txt_distance);
        item.getActionView().setOnClickListener(this::showMenuItemDistance);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_list:
                // Hides the keyboard after a 200 ms delay, then toggles the panel between expanded
                // and collapsed.
                handler.postDelayed(() -> DeviceUtil.getInstance(this).hideKeyboard(this), 200);
                if (slidingUpPanelLayout.isExpanded())
                    slidingUpPanelLayout.collapsePane();
                else slidingUpPanelLayout.expandPane();
                break;
            case R.id.btn_load_more:
                // Does nothing until a location is known. After a camera move it restarts from
                // page one at the new centre; otherwise it asks for the next page with the stored
                // cursor.
                if (currentLocation != null) {
                    showDialog();
                    if (locationChanged) refresh();
                    else getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
                }
                break;
            case R.id.btn_add_place:
                FoodyAction.actionAddNewPlace(this);
                break;
            case R.id.btn_sort:
                quickActionNearMeSort.show(v);
                break;
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // With the list collapsed, the map takes full height and the show-list button appears;
        // onPanelExpanded reverses both.
        expandMap();
        btnShowList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPanelExpanded(View panel) {
        collapseMap();
        btnShowList.setVisibility(View.GONE);
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onClickTab(int position) {
        try {
            // Puts the highlight back on the confirmed tab, so a tapped tab becomes selected only
            // when a choice returns through onActivityResult. Failures such as a position outside
            // the domain list are printed and ignored.
            tabCategory.setCurrentPosition(tabSelected);
            Domain d = GlobalData.getInstance().getCurrentCountry().getListDomain().get(position);
            showCategory(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick() {
        // A header click collapses the panel, which through onPanelCollapsed gives the map full
        // height.
        slidingUpPanelLayout.collapsePane();
    }

    @Override
    public void onClick(QuickActionNearMeSort.SortFilter sortFilter) {
        // The chosen filter is not used here; getNearMeRes reads the current filter from
        // quickActionNearMeSort when it builds the request.
        showDialog();
        refresh();
    }

    @Override
    public void onClickItem(UberAddress uberAddress) {
        // Only moves the map; the resulting camera change updates the location and the address
        // text.
        nearMeFragment.zoomToPosition(uberAddress.getLatLng());
    }

    @Override
    public void onClickDelete() {

    }

    @Override
    public void onLocationChanged(LatLng latLng) {
        // Every non-null fix marks detection, replaces the location and reloads from page one.
        if (latLng != null) {
            hasDetected = true;
            currentLocation = latLng;
            showDialog();
            refresh();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Counts as a new location when none is set yet or distanceBetween exceeds 10. Only the
        // first such move loads at once; later ones just set locationChanged for the load-more
        // button.
        if (currentLocation == null || UtilFuntions.distanceBetween(currentLocation, cameraPosition.target) > 10) {
            locationChanged = true;
            currentLocation = cameraPosition.target;
            if (isFirstRequest) {
                isFirstRequest = false;
                showDialog();
                refresh();
            }
        }
        // Reverse geocoding runs on every camera change, including moves below the threshold.
        getAddressByLatLng(cameraPosition.target);
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Requests more only while fewer rows than the server total have arrived. The footer is
        // shown first, given whether the list is mid-layout.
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

    @Override
    public void onItemClick(int position) {
        // Uses the adapter position directly as an index into data.
        Restaurant res = data.get(position);
        FoodyAction.openMicrosite(res.getId(), this);
    }

    private void showDialog() {
        // Skips showing the spinner while the activity is finishing.
        if (!isFinishing())
            progressDialog.show();
    }

    private void refresh() {
        // isRefresh makes the next response clear the list and markers. The cursor and counts go
        // back to a first-page state, and locationChanged is cleared because this load uses the
        // current centre.
        isRefresh = true;
        nextItemId = "0";
        totalCount = 0;
        resultCount = 0;
        locationChanged = false;
        getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
    }

    private void getNearMeRes(String domainId, String resTypeId, double distance, String cardsOnly, String nextItemId) {
        // Without a location no request is sent; the spinner is dismissed and a toast explains
        // why.
        if (currentLocation == null) {
            progressDialog.dismiss();
            QuickDialogs.showToast(this, getString(R.string.TEXT_NOT_FOUND_YOUR_LOCATION));
        } else {
            String lat = String.valueOf(currentLocation.latitude);
            String lng = String.valueOf(currentLocation.longitude);
            // Reads the sort id on every request, so a page always uses the filter selected at
            // that moment.
            String sortType = quickActionNearMeSort.getCurrentSortFilter().getId();
            UtilFuntions.checkAndCancelTasks(getNearMeResTask);
            // Every caller in this class passes null for cardsOnly, and the radius always goes
            // with the unit "m".
            getNearMeResTask = new GetNearMeResTask(this, domainId, resTypeId, lat, lng, distance, "m", sortType, cardsOnly, nextItemId, new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(SearchResultRestaurantResponse result) {
                    try {
                        // Dismisses the spinner and footer before any branch, so they close on
                        // errors and null results too.
                        progressDialog.dismiss();
                        adapter.hiddenLoadMore();
                        // Clearing happens here, on response, so the old list stays visible while
                        // a refresh is loading. The placeholder is restored at index 0 after the
                        // clear.
                        if (isRefresh) {
                            isRefresh = false;
                            data.clear();
                            data.add(new Restaurant());
                            adapter.notifyDataSetChanged();
                            nearMeFragment.clearAllMarker();
                        }
                        if (result != null) {
                            if (result.isHttpStatusOK()) {
                                // An empty first page shows the add-place suggestion, collapses
                                // the list and shows the empty state. It returns before the cursor
                                // or counts change.
                                if (totalCount == 0 && result.getTotalCount() == 0) {
                                    showDialogSuggest();
                                    slidingUpPanelLayout.collapsePane();
                                    loadingDataStateView.showEmptyView();
                                    return;
                                }
                                NearMeActivity.this.nextItemId = result.getNextItemId();
                                // Is set once per refresh, so later pages cannot change the limit
                                // that onLoadMore compares against.
                                if (totalCount == 0)
                                    totalCount = result.getTotalCount();
                                resultCount = resultCount + result.getResultCount();
                                // Offers a wider radius when the reported total is below this
                                // page's result count.
                                if (result.getTotalCount() < result.getResultCount())
                                    showDialogExpandDistanceSearch(NearMeActivity.this);
                                NearMeActivity.this.data.addAll(result.getRestaurants());
                                NearMeActivity.this.adapter.notifyDataSetChanged();
                                // Hands the map its own copy of this page's restaurants.
                                nearMeFragment.addMarkers(new ArrayList<>(result.getRestaurants()));
                                if (!data.isEmpty())
                                    loadingDataStateView.hidden();
                                else loadingDataStateView.showEmptyView();
                            } else QuickDialogs.showAlert(NearMeActivity.this, result.getErrorMsg());
                        }
                        // Resets the scroll listener so that reaching the end again can fire
                        // onLoadMore.
                        if (!data.isEmpty()) endlessListener.reset();
                    } catch (Exception e) {
                        // Any exception while applying the response is printed, leaving the list
                        // as it stood at that point.
                        e.printStackTrace();
                    }
                }
            });
            getNearMeResTask.execute();
        }
    }

    private void setUpTabCategory() {
        // Rebuilds the tabs from scratch, so calling this again leaves no duplicates.
        tabCategory.removeAllViews();
        List<Domain> lst = GlobalData.getInstance().getCurrentCountry().getListDomain();
        Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
        for (int i = 0; i < lst.size(); i++) {
            Domain d = lst.get(i);
            // tabSelected keeps its earlier value when no domain id matches the current domain.
            if (currentDomain != null)
                if (d.getId().equals(currentDomain.getId()))
                    tabSelected = i;
            TextView txtTitle;
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            txtTitle = (TextView) vi.inflate(R.layout.partial_tab_category, null, false);
            txtTitle.setText(d.getName());
            // Each tab view takes the Domain's hashCode as its view id.
            txtTitle.setId(d.hashCode());
            tabCategory.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (tabSelected != -1) {
            tabCategory.setCurrentPosition(tabSelected);
            // Passes the selected tab as both arguments of requestChildFocus after marking it
            // current.
            tabCategory.requestChildFocus(tabCategory.getChildAt(tabSelected), tabCategory.getChildAt(tabSelected));
        }
    }

    private void showCategory(Domain d) {
        // Sends the tapped domain together with the current domain and category selections; the
        // answer returns under request code 203.
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        intent.putExtra("domainId", d.getId());
        intent.putExtra("domainIdSelected", domainId);
        intent.putExtra("categoryIdSelected", resTypeId);
        startActivityForResult(intent, 203);
    }

    private void collapseMap() {
        // Sets the adapter spacer and shrinks the map to the header dimension; expandMap undoes
        // both.
        adapter.showSpace();
        SlidingUpPanelLayout.LayoutParams params = (SlidingUpPanelLayout.LayoutParams) wrapperMap.getLayoutParams();
        params.height = getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.height_header_transparent_view);
        wrapperMap.setLayoutParams(params);
    }

    private void expandMap() {
        adapter.hideSpace();
        SlidingUpPanelLayout.LayoutParams params = (SlidingUpPanelLayout.LayoutParams) wrapperMap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wrapperMap.setLayoutParams(params);
    }

    private void showMenuItemDistance(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_item_distance, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label is always copied from the item title. An id outside the five cases
                // leaves the radius unchanged, but the list still reloads.
                txtDistance.setText(item.getTitle());
                switch (item.getItemId()) {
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
                refresh();
                // Returns false after handling the click.
                return false;
            }
        });
        popup.show();
    }

    private void updateTabCategory(String domainId) {
        try {
            List<Domain> lst = GlobalData.getInstance().getCurrentCountry().getListDomain();
            for (int i = 0; i < lst.size(); i++) {
                Domain d = lst.get(i);
                // Matches the returned domain id against each domain; a null id throws and is
                // caught below, leaving the tab unchanged.
                if (domainId.equals(d.getId())) {
                    tabSelected = i;
                    tabCategory.setCurrentPosition(tabSelected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialogExpandDistanceSearch(Activity activity) {
        // At 5000 only a limit alert appears. Below it, accepting steps the radius once: 500→1000,
        // 1000→2000, 2000→3000 or 3000→5000.
        if (currentRadius == 5000) {
            QuickDialogs.showAlert(activity, R.string.SEARCH_RADIUS_LIMIT);
        } else
            QuickDialogs.showAlertYesNo(activity, R.string.TITLE_NOT_FOUND_PLACE, R.string.MSG_DO_YOU_WANT_TO_EXPAND_SEARCH_AREA, (dialog, which) -> {
                dialog.dismiss();
                String stringDistance = "1 km";
                if (currentRadius == 500) {
                    stringDistance = "1 km";
                    currentRadius = 1000;
                } else if (currentRadius == 1000) {
                    stringDistance = "2 km";
                    currentRadius = 2000;
                } else if (currentRadius == 2000) {
                    stringDistance = "3 km";
                    currentRadius = 3000;
                } else if (currentRadius == 3000) {
                    stringDistance = "5 km";
                    currentRadius = 5000;
                }
                // For example, accepting at 2000 sets 3000 and shows "3 km". The request keeps the
                // stored cursor and does not set isRefresh, so its rows are added to the current
                // list.
                txtDistance.setText(stringDistance);
                showDialog();
                getNearMeRes(domainId, resTypeId, currentRadius, null, nextItemId);
            });
    }

    private void showDialogSuggest() {
        // One button opens the add-place flow; the other only dismisses the dialog.
        QuickDialogs.showAlert(this,
                getString(R.string.TEXT_SEARCH_ADD_NEW_PLACE),
                getString(R.string.L_ACTION_OK),
                getString(R.string.MSG_NEARBY_NOT_FOUND_PLACE),
                (dialog, which) -> FoodyAction.actionAddNewPlace(this), (dialog, which) -> dialog.dismiss());

    }

    private void getAddressByLatLng(LatLng latLng) {
        // Passes the previous lookup to checkAndCancelTasks before starting a new one, so quick
        // camera moves leave only the newest lookup tracked.
        UtilFuntions.checkAndCancelTasks(getAddressByLatLng);
        getAddressByLatLng = new GetAddressByLatLng(this, latLng, new GetAddressTask.OnGetAddressListener() {
            @Override
            public void onPreExecute() {
                boxSearchAddressView.showLoading();
            }

            @Override
            public void onResponse(List<GeoAddress> result) {
                try {
                    boxSearchAddressView.hiddenLoading();
                    // Only the first address is shown. An empty or null result just hides the
                    // loading indicator and keeps the old text.
                    if (result != null && result.size() > 0) {
                        GeoAddress address = result.get(0);
                        boxSearchAddressView.setTextAddress(address.formattedAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getAddressByLatLng.execute();
    }

    private void showDialogSettingGPS(Activity context, InternetOptions internetOptions, String title, String msg) {
        QuickDialogs.showAlert(context,
                context.getString(com.pellavio.base.R.string.L_ACTION_SKIP),
                context.getString(com.pellavio.base.R.string.TEXT_SETTING),
                title,
                msg, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                    dialog.dismiss();
                    internetOptions.showGpsSettingsScreen();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On every resume the adapter is notified and reattached; failures are only logged.
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            Log.d("NearMeActivity", "onResume");
        } catch (Exception exx) {
            exx.printStackTrace();
            Log.d("NearMeActivity", "onResume error");
        }
    }
}
