/*
 * Shows a profile's activity in one RecyclerView with two tabs: a list of reviews, check-ins and
 * uploads, and a list of restaurants on the location tab. A type filter from a QuickAction menu
 * and a city filter picked in SearchFilterDetailSelectionActivity are passed, together with a
 * paging cursor, into loader tasks. Each reload runs resetRequestData and then buildData, which
 * chooses the loader by currentTab. Each loader cancels the pending loader of either tab, fills
 * the shared list, swaps the adapter in for a first page, and stores the paging counters that the
 * scroll listener reads to ask for the next page. It also keeps the draft-review badge up to date,
 * reloads on check-in events from the event bus, applies likes at once and rolls them back on
 * failure, and opens or shares tapped items.
 */
package com.pellavio.ui.functions.userprofile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantUserActionResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.ReviewCity;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.UpdateCheckInEvent;
import com.pellavio.events.UpdateDraftReviewEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.activities.SearchFilterDetailSelectionActivity;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.TabBase;
import com.pellavio.ui.functions.userprofile.fragment.activity.IActivityListener;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;
import com.pellavio.ui.functions.userprofile.fragment.activity.adapter.UserProfileReviewCheckInUpLoadAdapter;
import com.pellavio.ui.functions.userprofile.fragment.activity.adapter.UserprofileReviewCheckinLocationAdapter;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileActivityLikeLoader;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileCheckInLoader;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileReviewCheckInUploadLoader;
import com.pellavio.ui.functions.userprofile.fragment.activity.loader.UserprofileReviewCheckinLocationLoader;
import com.pellavio.ui.quickactions.quickaction.ActionItem;
import com.pellavio.ui.quickactions.quickaction.QuickAction;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFragment extends TabBase implements FoodyEventHandler, View.OnClickListener, IActivityListener,
        NetworkViewStateAdapter.INetWorkViewStateListener, GpsListener {
    public static String TAG = "tag.ActivityFragment";
    private RadioButton actList, actLocation;
    private RecyclerView rcListRvChkin;
    private TextView tvSelectReviewType, tvSelectCityType, txtDraftReviewCount;
    private View btnDraftReview;
    private UserProfileReviewCheckInUpLoadAdapter reviewCheckinUploadAdapter;
    private NetworkViewStateAdapter locationAdapter;
    private QuickAction mQuickActionFilterType;

    /**
     * Backing lists handed to the two adapters in setUpData; the loaders clear and fill these same
     * instances, so the adapters only need notifyDataSetChanged and are never rebuilt.
     */
    private List<Restaurant> restaurants;
    private ListReview<UserReview> userReviews;
    /**
     * Paging cursor passed to every loader; resetRequestData sets it to "0", and each successful
     * response with a list replaces it with that response's next id.
     */
    private String nextItemId;
    /**
     * Counts from the last successful response; the scroll listener asks for another page only
     * while the result count is below the total, so after a reset (both 0) no paging happens until
     * a response arrives.
     */
    private int serverTotalItemCount, serverResultItemCount;
    private User user;
    private String userId;
    private String priorityCityId;
    /**
     * filterCityId is passed to the loaders; every per-type city list built below starts with an
     * entry whose id is "all".
     */
    private String filterCityId, filterCityName;

    private int screenWD;
    LinearLayoutManager mLayoutManager;
    /**
     * True from loadMore until a successful response with a list arrives; it makes the loaders
     * append instead of replace, and stops the scroll listener from firing a second page request
     * meanwhile.
     */
    private boolean isLoadMore = false;

    /**
     * City choices per activity type, offered in the city picker for the current typeOfData; the
     * ALL entry is derived from the other three.
     */
    private Map<TypeOfData, ArrayList<Property>> cityProps = new HashMap<TypeOfData, ArrayList<Property>>();

    @Override
    public CharSequence getTitle(Resources resources) {
        return null;
    }

    public static ActivityFragment newInstance(User user, boolean isCurrent) {
        ActivityFragment mActivityFragment = new ActivityFragment();
        mActivityFragment.setData(user, isCurrent);
        return mActivityFragment;
    }

    private boolean isCurrentUser = false;

    /**
     * isCurrent only holds until setUpUserInfor runs, which recomputes isCurrentUser by comparing
     * ids with the logged-in user.
     */
    public void setData(User user, boolean isCurrent) {
        this.user = user;
        this.isCurrentUser = isCurrent;
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    protected void setUpUI(View view) {
        // setUpData dereferences each of these views, so all of them must be found before it runs.
        tvSelectReviewType = (TextView) findView(view, R.id.tvSelectReviewType);
        tvSelectCityType = (TextView) findView(view, R.id.tvSelectCityType);
        actList = (RadioButton) findView(view, R.id.actList);
        actLocation = (RadioButton) findView(view, R.id.actLocation);
        btnDraftReview = findView(view, R.id.btnDraftReview);
        txtDraftReviewCount = (TextView) findView(view, R.id.txtDraftReviewCount);
        rcListRvChkin = (RecyclerView) findView(view, R.id.rcListRvChkin);
    }

    @Override
    protected void setUpData(View mView) {
        tvSelectReviewType.setOnClickListener(this);
        tvSelectCityType.setOnClickListener(this);
        actList.setOnClickListener(this);
        actLocation.setOnClickListener(this);
        btnDraftReview.setOnClickListener(this);
        // The menu must exist before any click on tvSelectReviewType, and the city lists must
        // exist before the default city is read below.
        intQuickAction();
        setUpUserInfor(user);
        // typeOfData is still ALL here unless it was changed earlier, so the default city is the
        // first entry of the merged ALL list; with no list or an empty one, the filter stays
        // unset.
        if (cityProps.get(typeOfData) != null && cityProps.get(typeOfData).size() > 0) {
            filterCityId = cityProps.get(typeOfData).get(0).getId();
            filterCityName = cityProps.get(typeOfData).get(0).getName();
        }
        tvSelectCityType.setText(filterCityName);
        screenWD = UtilFuntions.getScreenWidth();
        // The adapters get the lists themselves, so later clear and addAll calls show up through
        // the adapters.
        userReviews = new ListReview<UserReview>();
        reviewCheckinUploadAdapter = new UserProfileReviewCheckInUpLoadAdapter(userId, userReviews, getActivity(), screenWD, this, this);
        restaurants = new ArrayList<Restaurant>();
        locationAdapter = new UserprofileReviewCheckinLocationAdapter(getActivity(), restaurants, this, this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        rcListRvChkin.setLayoutManager(mLayoutManager);
        rcListRvChkin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rcListRvChkin.setAdapter(reviewCheckinUploadAdapter);

        // Infinite scrolling: when the end of the list comes into view, the next page is requested
        // through loadMore.
        rcListRvChkin.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoadMore) {
                    return;
                }
                // Example: 5 children shown, last visible position 15, 20 items, so 5 + 15 = 20 >=
                // 20 and a page is requested; at last position 14 the sum is 19 and nothing
                // happens.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findLastVisibleItemPosition();
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (serverResultItemCount < serverTotalItemCount)
                        loadMore();
                }
            }
        });

        // Resets the cursor and counters so the first request asks for page "0".
        resetRequestData();
        // Paired with unregister in onDestroy; onFoodyEvent gets events only between these calls.
        DefaultEventManager.getInstance().register(this);
    }

    /**
     * Hides the count badge first, then shows it only for the logged-in owner with a positive
     * draft count; for other profiles the draft button is hidden too.
     */
    public void showNumberOfDraftReview() {

        if (txtDraftReviewCount != null) {
            txtDraftReviewCount.setVisibility(View.GONE);
            if (isCurrentUser) {
                btnDraftReview.setVisibility(View.VISIBLE);
                LoginUser mUser = UserManager.getInstance().getLoginUser();
                if (mUser != null) {
                    int countDraft = mUser.getDraftReviewCount();
                    if (countDraft > 0) {
                        txtDraftReviewCount.setText(String.valueOf(countDraft));
                        txtDraftReviewCount.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                btnDraftReview.setVisibility(View.GONE);
            }
        }
    }

    private void setUpUserInfor(User users) {
        // This comparison overrides the flag given to setData; with no login or no user it is
        // false.
        isCurrentUser = UserManager.getInstance().getLoginUser() != null && users != null && UserManager.getInstance().getLoginUser().getId().equals(users.getId());
        if (users != null) {
            userId = users.getId();

            // The three per-type lists must be built before getSearchFilterCitiesForAll, which
            // merges them; with a null user, userId and the lists stay as they were.
            getSearchFilterCitiesForReview(users);
            getSearchFilterCitiesForCheckin(users);
            getSearchFilterCitiesForUpload(users);
            getSearchFilterCitiesForAll();
        }
    }

    /**
     * Sets the append flag before building, so the loader keeps the rows already shown and the
     * scroll listener stays quiet until the page arrives.
     */
    private void loadMore() {
        isLoadMore = true;
        buildData();
    }

    @Override
    protected void loadData() {
        resetRequestData();
        showNumberOfDraftReview();
        buildData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_layout;
    }

    @Override
    public void setOnRefesh(CallBackRefresh callBackRefresh) {
        this.mCallBackRefresh = callBackRefresh;
    }

    @Override
    protected void loginChange(LoginUser loginUser) {
        setUpUserInfor(loginUser);
    }

    /**
     * Selected activity type, set from the QuickAction menu; it is read by configData, by the
     * loaders and by the city picker.
     */
    TypeOfData typeOfData = TypeOfData.ALL;

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // A new check-in: the current tab, type and city are reloaded from the first page.
        if (UpdateCheckInEvent.class.isInstance(event)) {
            //we have a new checkin
            //reload data at current.
            resetRequestData();
            buildData();
        }

        if (event instanceof UpdateDraftReviewEvent) {
            UpdateDraftReviewEvent ev = (UpdateDraftReviewEvent) event;
            // Only the updateCount action refreshes the badge; other draft actions are ignored
            // here.
            if (ev.getTypeAction() == UpdateDraftReviewEvent.TypeAction.updateCount) {
                showNumberOfDraftReview();
            }
        }
    }

    private void intQuickAction() {
        mQuickActionFilterType = new QuickAction(getActivity());
        // Action ids 1 to 4 are matched in the click listener below to pick the TypeOfData.
        ActionItem actItemAll = new ActionItem(1, getValueById(R.string.TEXT_ACTIVITIES));
        ActionItem actItemWriteReview = new ActionItem(2, getValueById(R.string.TEXT_REVIEWS));
        ActionItem actItemCheckin = new ActionItem(3, getValueById(R.string.TEXT_CHECKED_IN));
        ActionItem actItemUpload = new ActionItem(4, getValueById(R.string.TEXT_PHOTOS));

        mQuickActionFilterType.addActionItem(actItemAll);
        mQuickActionFilterType.addActionItem(actItemWriteReview);
        mQuickActionFilterType.addActionItem(actItemCheckin);
        mQuickActionFilterType.addActionItem(actItemUpload);

        // An id outside 1 to 4 leaves the type and label as they are, but the list is still
        // reloaded. The chosen city id is kept when the type changes.
        mQuickActionFilterType.setOnActionItemClickListener((quickAction, pos, actionId, fromUser) -> {
            switch (actionId) {
                case 1:
                    typeOfData = TypeOfData.ALL;
                    tvSelectReviewType.setText(R.string.TEXT_ACTIVITIES);
                    break;
                case 2:
                    typeOfData = TypeOfData.REVIEW;
                    tvSelectReviewType.setText(R.string.TEXT_REVIEWS);
                    break;
                case 3:
                    typeOfData = TypeOfData.CHECKIN;
                    tvSelectReviewType.setText(R.string.TEXT_CHECKED_IN);
                    break;
                case 4:
                    typeOfData = TypeOfData.UPLOAD;
                    tvSelectReviewType.setText(R.string.TEXT_PHOTOS);
                    break;
            }
            resetRequestData();
            buildData();
        });
        mQuickActionFilterType.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void setNameType() {
        tvSelectReviewType.setText(typeOfData.name());
    }

    /**
     * Builds the review city choices, with the "all" entry first and then one entry per review
     * city of the user.
     */
    private void getSearchFilterCitiesForReview(User users) {
        ArrayList<Property> props = new ArrayList<Property>();
        Property property = new Property("all", getString2(R.string.CITIES));
        props.add(property);
        for (ReviewCity reviewCity : users.getReviewCity()) {
            props.add(new Property(reviewCity.getCityId(), reviewCity.getCityName()));
        }
        // If the map already holds REVIEW, every type is dropped. When the four builders run in
        // their order from setUpUserInfor, the map still ends with all four types, each rebuilt.
        if (cityProps.containsKey(TypeOfData.REVIEW)) {
            cityProps.clear();
        }
        cityProps.put(TypeOfData.REVIEW, props);
    }

    /**
     * Same pattern as the review list, taken from the user's check-in cities.
     */
    private void getSearchFilterCitiesForCheckin(User users) {
        ArrayList<Property> props = new ArrayList<Property>();
        Property property = new Property("all", getString2(R.string.CITIES));
        props.add(property);
        for (ReviewCity reviewCity : users.getListCheckinCities()) {
            props.add(new Property(reviewCity.getCityId(), reviewCity.getCityName()));
        }

        if (cityProps.containsKey(TypeOfData.CHECKIN)) {
            cityProps.clear();
        }
        cityProps.put(TypeOfData.CHECKIN, props);
    }

    /**
     * Same pattern as the review list, taken from the user's upload cities.
     */
    private void getSearchFilterCitiesForUpload(User users) {
        ArrayList<Property> props = new ArrayList<Property>();
        Property property = new Property("all", getString2(R.string.CITIES));
        props.add(property);
        for (ReviewCity reviewCity : users.getUploadCities()) {
            props.add(new Property(reviewCity.getCityId(), reviewCity.getCityName()));
        }

        if (cityProps.containsKey(TypeOfData.UPLOAD)) {
            cityProps.clear();
        }
        cityProps.put(TypeOfData.UPLOAD, props);
    }

    /**
     * Reads the REVIEW, CHECKIN and UPLOAD entries, so it must run after their builders. The
     * result of mergeAndRemove of the first two is then merged with the upload list.
     */
    private void getSearchFilterCitiesForAll() {
        ArrayList<Property> props = UtilFuntions.mergeAndRemove(cityProps.get(TypeOfData.REVIEW), cityProps.get(TypeOfData.CHECKIN));
        props = UtilFuntions.mergeAndRemove(props, cityProps.get(TypeOfData.UPLOAD));

        cityProps.put(TypeOfData.ALL, props);
    }

    /**
     * 1 is the review/check-in/upload list tab and 2 is the location tab; it is set from the radio
     * buttons in onClick.
     */
    private int currentTab = 1;

    private void buildData() {
        // The adapter's single-type mode must match typeOfData before rows are loaded and bound.
        configData();

        if (currentTab == 1) {
            loadReviewCheckInUpload();
        } else {
            loadLocation();
        }
    }

    private void loadLocation() {
        // Any earlier request of either tab is cancelled first so a slow response from an older
        // tab, filter or page cannot overwrite the newer one.
        UtilFuntions.checkAndCancelTasks(reviewCheckinLocationLoader, userprofileReviewCheckInLoader);
        // The cursor, city and type are captured now, so later changes to the fields do not affect
        // this request.
        reviewCheckinLocationLoader = new UserprofileReviewCheckinLocationLoader(getActivity(), userId, nextItemId, filterCityId, typeOfData) {
            @Override
            protected void onPostExecuteOverride(RestaurantUserActionResponse restaurantUserActionResponse) {
                // A null response counts as a failure: the adapter gets HTTP 500 and keeps its
                // rows.
                if (restaurantUserActionResponse != null && restaurantUserActionResponse.isHttpStatusOK()) {
                    locationAdapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);

                    List<Restaurant> restaurant = restaurantUserActionResponse.getListRestaurant();
                    if (restaurant != null) {
                        // On a first page the old rows are replaced and the adapter attached
                        // again; on a later page only the flag is cleared and rows are appended.
                        if (!isLoadMore) {
                            restaurants.clear();
                            //clear adapter
                            rcListRvChkin.setAdapter(locationAdapter);
                        } else {
                            isLoadMore = false;
                        }

                        restaurants.addAll(restaurant);

                        // These fields drive the next scroll-triggered request and its cursor.
                        serverTotalItemCount = restaurantUserActionResponse.getTotalCount();
                        serverResultItemCount = restaurantUserActionResponse.getResultCount();
                        nextItemId = restaurantUserActionResponse.getNextItemId();
                    }
                } else {
                    locationAdapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                }

                // Runs on success and on failure, so the adapter leaves the loading state (-1)
                // either way.
                notifyLocationAdapter();

                // Lets a pull-to-refresh owner stop its indicator once the request ends, whatever
                // the result.
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }

            }
        };

        // A first-page request empties the list at once, so the loading state shows on an empty
        // list instead of stale rows.
        if (!isLoadMore) {
            restaurants.clear();
            //clear adapter
            rcListRvChkin.setAdapter(locationAdapter);
        }

        // -1 marks the loading state
        locationAdapter.setHttpStatusCode(-1);
        locationAdapter.notifyDataSetChanged();

        reviewCheckinLocationLoader.execute();
    }

    private void loadReviewCheckInUpload() {
        // Cancels a pending request of either tab so that only the latest tab, filter, city and
        // page can fill the list.
        UtilFuntions.checkAndCancelTasks(reviewCheckinLocationLoader, userprofileReviewCheckInLoader);
        // Mirrors loadLocation for the list tab, filling userReviews and the
        // review/check-in/upload adapter.
        userprofileReviewCheckInLoader = new UserprofileReviewCheckInUploadLoader(getActivity(), userId, nextItemId, filterCityId, typeOfData) {
            @Override
            protected void onPostExecuteOverride(ListUserReviewResponse listUserReviewResponse) {
                // A null or failed response sets HTTP 500 and leaves userReviews and the paging
                // fields unchanged.
                if (listUserReviewResponse != null && listUserReviewResponse.isHttpStatusOK()) {
                    reviewCheckinUploadAdapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);

                    ListReview<UserReview> userReview = listUserReviewResponse.getUserReviews();
                    if (userReview != null) {
                        // The first page replaces the rows; a later page clears isLoadMore and
                        // appends.
                        if (!isLoadMore) {
                            userReviews.clear();
                            //clear adapter
                            rcListRvChkin.setAdapter(reviewCheckinUploadAdapter);
                        } else {
                            isLoadMore = false;
                        }

                        userReviews.addAll(userReview);

                        // The counters and cursor from this response are what the scroll listener
                        // and the next loader use.
                        serverTotalItemCount = listUserReviewResponse.getTotalCount();
                        serverResultItemCount = listUserReviewResponse.getResultCount();
                        nextItemId = listUserReviewResponse.getNextItemId();
                    }
                } else {
                    reviewCheckinUploadAdapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                }

                notifyReviewCheckinUploadAdapter();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };

        // Empties the list before the request on a first page only; during load-more the shown
        // rows stay.
        if (!isLoadMore) {
            userReviews.clear();
            //clear adapter
            rcListRvChkin.setAdapter(reviewCheckinUploadAdapter);
        }

        // -1 marks the loading state
        reviewCheckinUploadAdapter.setHttpStatusCode(-1);
        reviewCheckinUploadAdapter.notifyDataSetChanged();
        userprofileReviewCheckInLoader.execute();
    }

    private void notifyReviewCheckinUploadAdapter() {
        reviewCheckinUploadAdapter.notifyDataSetChanged();
    }

    private void notifyLocationAdapter() {
        locationAdapter.notifyDataSetChanged();
    }

    private void targetReviewCheckinUploadAdapter() {
        rcListRvChkin.setAdapter(reviewCheckinUploadAdapter);
    }

    private void targetLocationAdapter() {
        rcListRvChkin.setAdapter(locationAdapter);
    }

    /**
     * Any single type (REVIEW, CHECKIN or UPLOAD) sets the adapter to one-type mode; only ALL
     * turns it off.
     */
    private void configData() {
        if (typeOfData != TypeOfData.ALL) {
            reviewCheckinUploadAdapter.setOnlyOneType(true);
        } else {
            reviewCheckinUploadAdapter.setOnlyOneType(false);
        }
    }

    UserprofileCheckInLoader userprofileCheckInLoader;
    /**
     * Pending loaders are kept so the next load, on either tab, can cancel them through
     * checkAndCancelTasks.
     */
    UserprofileReviewCheckInUploadLoader userprofileReviewCheckInLoader;
    UserprofileReviewCheckinLocationLoader reviewCheckinLocationLoader;
    /**
     * Scratch values for the scroll listener's end-of-list check.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public void onResume() {
        super.onResume();
        // Location detection is tried again on every resume; the fix arrives in onLocationChanged.
        startDetectLocation();
    }


    public void startDetectLocation() {
        InternetOptions internetOptions = new InternetOptions(getContext());
        // GPS tracking starts only when detection is possible and the permission is granted;
        // otherwise nothing happens.
        if (internetOptions.canDetectLocation() && PermissionUtils.isGPSPremission(getContext())) {
            GpsTracker gpsTracker = new GpsTracker(getContext());
            gpsTracker.startDetectLocation(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSelectReviewType:
                mQuickActionFilterType.show(v);
                break;
            case R.id.tvSelectCityType:
                // Opens the single-choice city picker with the current selection and the city list
                // of the current type; 187 is matched in onActivityResult.
                Intent intent = new Intent(getActivity(), SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "thanhpho");
                intent.putExtra("title", getActivity().getString(R.string.TITLE_LOC_THANH_PHO));
                intent.putExtra("single_selection", Boolean.TRUE);
                intent.putExtra("array_id_selected", filterCityId);
                intent.putExtra("properties", cityProps.get(typeOfData));
                startActivityForResult(intent, 187);
                break;
            case R.id.btnDraftReview:
                FoodyAction.openListDraftReview(getActivity());
                break;
            case R.id.actList:
                // Switching tabs resets paging and attaches the tab's adapter before the load, so
                // the other tab's rows are not shown while loading.
                currentTab = 1;
                resetRequestData();
                targetReviewCheckinUploadAdapter();
                buildData();
                break;
            case R.id.actLocation:
                currentTab = 2;
                resetRequestData();
                targetLocationAdapter();
                buildData();
                break;
        }
    }

    /**
     * Back to a first-page state: no append, no counts, cursor "0".
     */
    private void resetRequestData() {
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        nextItemId = "0";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled; a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 187:
                    String newSelection = data.getStringExtra("array_id_selected");
                    String propname = data.getStringExtra("propertyName");
                    // Without a selected id, the filter, label and list stay as they are.
                    if (newSelection != null) {
                        filterCityId = newSelection;
                        filterCityName = propname;
                        // The cursor is reset before buildData, so the new city starts at its
                        // first page.
                        resetRequestData();
                        setCityName();
                        buildData();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed.
        DefaultEventManager.getInstance().unregister(this);
    }

    private void setCityName() {
        tvSelectCityType.setText(filterCityName);
    }

    @Override
    public void onOpenRestaurant(int position) {
        // Tab 1 takes the restaurant of the review at the position; tab 2 takes the row of the
        // restaurant list when it is non-empty. A null restaurant or another tab opens nothing.
        Restaurant r = null;
        switch (currentTab) {
            case 1:
                r = userReviews.get(position).getRestaurant();
                break;
            case 2:
                //locationAdapter
                if (!ValidUtil.isListEmpty(restaurants)) {
                    r = restaurants.get(position);
                }
                break;
        }

        if (r != null) {
            FoodyAction.openMicrosite(r.getId(), getActivity());
        }
    }

    @Override
    public void onOpenReview(int position) {
        // Reviews exist only on tab 1; the location tab ignores this callback.
        switch (currentTab) {
            case 1:
                UserReview userReview = userReviews.get(position);
                FoodyAction.openReviewCheckIn(userReview, getActivity());
                break;
        }
    }

    @Override
    public void onOpentPhotoOfReviewCheckin(UserReview userReview, int posPhotoOfReview) {
        // The last argument is false for photos; onOpenVideoOfReviewCheckin passes true for the
        // same gallery.
        FoodyAction.showPhotoOnGallery(userReview, posPhotoOfReview, getActivity(), false);

    }

    @Override
    public void onOpentPhotoOfCheckin(Checkin checkin, int posPhotoOfReview) {
        FoodyAction.showPhotoOnGallery(checkin, posPhotoOfReview, getActivity());
    }

    /**
     * Retry from the adapter's empty state: builds again with the current cursor and flags,
     * without a reset.
     */
    @Override
    public void onEmpty() {
        buildData();
    }

    /**
     * Retry from the adapter's error state, again without resetting paging.
     */
    @Override
    public void onError() {
        buildData();
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    private UserprofileActivityLikeLoader mUserprofileActivityLikeLoader;
    private UserReview likedReview;
    /**
     * Called when a like request ends; it works on likedReview, the review kept when the request
     * was sent.
     */
    private ILikeAction iLikeAction = new ILikeAction() {
        int pos;

        @Override
        public void onReady(CloudResponse cloudResponse) {
            // Failure undoes the tap. Example: liked false with 10 likes, tap gives true with 11,
            // and failure flips back to false, so the count goes down to 10.
            if (cloudResponse == null || !cloudResponse.isHttpStatusOK()) {
                //rollback like.
                UserReview userReview = likedReview;
                userReview.setUserLike(!userReview.isUserLike());
                if (userReview.isUserLike()) {
                    userReview.setLikeCount(userReview.getLikeCount() + 1);
                } else {
                    userReview.setLikeCount(userReview.getLikeCount() - 1);
                }
                notifyReviewCheckinUploadAdapter();

            }
        }

        @Override
        public void setPos(int pos) {
            this.pos = pos;
        }
    };

    /**
     * Likes only for logged-in users; checkLogin handles the case of no login. Any pending like
     * request is cancelled first.
     */
    @Override
    public void onClickLike(boolean likeStatus, int position) {
        if (FoodyAction.checkLogin(getActivity())) {
            UtilFuntions.checkAndCancelTasks(mUserprofileActivityLikeLoader);

            UserReview userReview = userReviews.get(position);
            // The like is shown at once: the flag flips and the count moves by one in the same
            // direction, before the server answers.
            userReview.setUserLike(!userReview.isUserLike());

            if (userReview.isUserLike()) {
                userReview.setLikeCount(userReview.getLikeCount() + 1);
            } else {
                userReview.setLikeCount(userReview.getLikeCount() - 1);
            }
            notifyReviewCheckinUploadAdapter();


            //after that , call api like
            mUserprofileActivityLikeLoader = new UserprofileActivityLikeLoader(getActivity(), userReview.getType(), userReview.getId(), userReview.isUserLike(), userReview.getRestaurant().getId());
            // The tapped review must be kept before execute so a failed response rolls it back,
            // even if the list was reloaded.
            likedReview = userReview;
            // The listener has to be set before execute so onReady is called with the response.
            iLikeAction.setPos(position);
            mUserprofileActivityLikeLoader.setiLikeAction(iLikeAction);
            mUserprofileActivityLikeLoader.execute();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            GlobalData.getInstance().setMyLocation(location);
        }
    }

    /**
     * The callback a like loader uses to hand back its response; setPos gets the tapped row's
     * position.
     */
    public interface ILikeAction {
        void onReady(CloudResponse cloudResponse);

        void setPos(int pos);
    }

    @Override
    public void onClickWriteComment(int position) {

        // Comment writing is only on tab 1; the flag true is what sets it apart from onOpenReview.
        switch (currentTab) {
            case 1:
                UserReview userReview = userReviews.get(position);
                FoodyAction.openReviewCheckIn(getActivity(), userReview, true);
                break;
        }
    }

    @Override
    public void onOpenVideoOfReviewCheckin(UserReview userReview, int pos) {
        FoodyAction.showPhotoOnGallery(userReview, pos, getActivity(), true);
    }

    /**
     * Shares the review at the position; name and address stay empty when it has no restaurant.
     */
    @Override
    public void onClickShare(int position) {
        UserReview userReview = userReviews.get(position);
        if (userReview != null) {
            String mRestaurantName = "";
            String mRestaurantAddress = "";


            if (userReview.getRestaurant() != null) {
                mRestaurantName = userReview.getRestaurant().getName();
                mRestaurantAddress = userReview.getRestaurant().getAddress();
            }
            // Items of type "checkin", in any case, use the check-in share; every other type goes
            // through shareUpload with a listener that does nothing.
            if (userReview.getType().equalsIgnoreCase("checkin")) {
                ShareManager.shareCheckin(getActivity(), mRestaurantName, userReview.getContent(), userReview.getUrl(), userReview.getId(), userReview);
            } else {
                ShareChooserDialog.OnShareItemClickedListener listener = new ShareChooserDialog.OnShareItemClickedListener() {
                    @Override
                    public void onShareItemClicked(ShareItem item) {
                    }
                };

                ShareManager.shareUpload(getActivity(), mRestaurantName, mRestaurantAddress, null, userReview, listener);
            }
        }
    }
}
