/*
 * Shows a profile's collections area as three tabs sharing one RecyclerView: saved places (tab 1),
 * the user's own collections (tab 2) and followed collections (tab 3). Each tab has a loader whose
 * callback fills a list and adapter, pages forward with the cursor nextItemId, and sets the
 * counter label. resetRequestData starts a tab over from the first page, and the scroll listener
 * appends the next page through loadMore. Saved places can be re-sorted from a QuickAction menu,
 * and "near me" first gets a location fix. Unfollowing a collection asks for confirmation and then
 * removes that row.
 */
package com.pellavio.ui.functions.userprofile.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsListener;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.choosecity.DetectAndCheckPermissionLocationPresenter;
import com.pellavio.ui.functions.userprofile.IHideButton;
import com.pellavio.ui.functions.userprofile.TabBase;
import com.pellavio.ui.functions.userprofile.fragment.collection.ICollectionListener;
import com.pellavio.ui.functions.userprofile.fragment.collection.adapter.UserProfileCollectionFollowAndMeAdapter;
import com.pellavio.ui.functions.userprofile.fragment.collection.adapter.UserProfileCollectionResSavedAdapter;
import com.pellavio.ui.functions.userprofile.fragment.collection.loader.CollectionFollowLoader;
import com.pellavio.ui.functions.userprofile.fragment.collection.loader.UserProfileCollectionFollowAndMeLoader;
import com.pellavio.ui.functions.userprofile.fragment.collection.loader.UserProfileCollectionResSavedLoader;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.ui.quickactions.quickaction.ActionItem;
import com.pellavio.ui.quickactions.quickaction.QuickAction;
import com.pellavio.utils.FLog;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends TabBase implements View.OnClickListener, ICollectionListener
        , NetworkViewStateAdapter.INetWorkViewStateListener, QuickAction.OnActionItemClickListener
        , GpsListener, DetectAndCheckPermissionLocationPresenter.IDetectAndCheckPermissionLocation {

    /**
     * Returned by getSelfTag, so this fragment is identified by this string.
     */
    public static String TAG = "tag.CollectionFragment";
    private RadioButton actMe, actList, actFollow;
    private TextView tvListCount;
    private RecyclerView listView;

    /**
     * Decides whether the saved-places tab and the "add places" pseudo collection are offered. It
     * is set by setData, and loginChange forces it to true.
     */
    private boolean isCurrentUser = false;
    private String userId;

    /**
     * Backing list for both the Me and Following tabs. It is passed to the adapter in setUpData
     * and after that is only changed in place with clear, add and addAll, never reassigned.
     */
    List<CollectionItem> collectionMeFollow;
    List<RestaurantSaved> listResSaved;

    /**
     * Count shown in tvListCount. It is taken from a response's total and lowered by one after
     * each successful unfollow.
     */
    private int totalCount;
    /**
     * Paging cursor sent with each request. "0" asks for the first page, and each successful
     * response replaces it with its next item id.
     */
    private String nextItemId = "0";
    /**
     * 1 = saved places, 2 = own collections ("Me"), 3 = followed collections. buildData,
     * configForOwner and setAdapterViewStyle all switch on these values.
     */
    private int currentTab = 1;

    private NetworkViewStateAdapter mUserProfileCollectionResSavedAdapter;
    private UserProfileCollectionFollowAndMeAdapter mUserProfileCollectionFollowAndMeAdapter;

    UserProfileCollectionResSavedLoader mUserProfileCollectionResSavedLoader;
    UserProfileCollectionFollowAndMeLoader mUserProfileCollectionFollowAndMeLoader;
    /**
     * Total and result counts from the latest response. The scroll listener asks for another page
     * only while the result count is below the total. A total of 0 also tells the collection
     * callbacks that this is the first response since a reset.
     */
    private int serverTotalItemCount;
    private int serverResultItemCount;
    /**
     * True while an appending request is pending, which keeps the scroll listener from starting
     * another one. Only the success branch of a list callback or resetRequestData clears it.
     */
    private boolean isLoadMore;
    private CollectionFollowLoader collectionFollowLoder;
    /**
     * Sort order for saved places, using the same ids as the menu actions: 1 latest, 2 near me, 3
     * rating.
     */
    private int sortType = 1;
    private QuickAction quickAction;
    private IHideButton iHideButton;
    /**
     * Set only while a "near me" location fix is pending, so a fix that arrives later for any
     * other reason does not change the sort.
     */
    boolean hasRequestNearby;
    DetectAndCheckPermissionLocationPresenter permissionLocationPresenter;
    /**
     * Shown as the child count of the "add places" pseudo collection.
     */
    private int numberSuggestPlaces;
    /**
     * Set by onTabChanged. If that event comes before setUpData has built the adapters, setUpData
     * sees the flag and loads the data itself.
     */
    private boolean onTabChanged = false;

    @Override
    public CharSequence getTitle(Resources r) {
        return null;
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    /**
     * Only 3 survives configForOwner. Any other value is replaced there by 1 for the owner or 2
     * for anyone else.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    @Override
    protected void setUpUI(View v) {
        actMe = ((RadioButton) findView(v, R.id.actMe));
        actList = ((RadioButton) findView(v, R.id.actList));
        actFollow = ((RadioButton) findView(v, R.id.actFollow));
        tvListCount = (TextView) findView(v, R.id.tvListCounter);
        listView = ((RecyclerView) findView(v, R.id.listView));
    }

    /**
     * Lists are created before the adapters that wrap them. Loading waits for loadData or a tab
     * change unless onTabChanged is already set.
     */
    @Override
    protected void setUpData(View v) {
        collectionMeFollow = new ArrayList<CollectionItem>();
        listResSaved = new ArrayList<RestaurantSaved>();

        mUserProfileCollectionFollowAndMeAdapter = new UserProfileCollectionFollowAndMeAdapter(getActivity(), collectionMeFollow, isCurrentUser, this, this);
        mUserProfileCollectionResSavedAdapter = new UserProfileCollectionResSavedAdapter(getActivity(), listResSaved, this, this);

        actList.setOnClickListener(this);
        actMe.setOnClickListener(this);
        actFollow.setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        // Infinite scroll. With 5 rows visible, the first visible at position 15 and 20 items in
        // the adapter, 5 + 15 >= 20, so the next page loads if the last response reported fewer
        // results than its total.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoadMore) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (serverResultItemCount < serverTotalItemCount) {
                            loadMore();
                        }
                    }
                }
            }
        });
        // Paging starts fresh and the tab is picked from ownership before any load, so buildData
        // goes to the right loader.
        resetRequestData();
        configForOwner();
        if (onTabChanged) {
            buildData();
        }
    }

    // Pseudo collection with id "-1" that opens the "add places" screen instead of a collection
    private void addNewPlaceCollection() {
        // Only the owner gets this item. Callers add it right after clearing the list, so it sits
        // at position 0 ahead of the server's collections, and onOpenCollection recognizes it by
        // the id "-1".
        if (isCurrentUser) {
            CollectionItem collectionItem = new CollectionItem();
            collectionItem.setId("-1");
            collectionItem.setTotalChildItem(numberSuggestPlaces);
            collectionItem.setName(getString2(R.string.SLIDING_MENU_PROFILE_CREATEDPLACE));
            collectionMeFollow.add(collectionItem);
        }
    }

    /**
     * Unless the followed tab was requested, the owner starts on saved places with that button
     * shown. Other users start on Me with the saved-places button hidden. The matching radio
     * button is then checked.
     */
    private void configForOwner() {
        if (currentTab != 3) {
            if (isCurrentUser) {
                actList.setVisibility(View.VISIBLE);
                currentTab = 1;
            } else {
                actList.setVisibility(View.GONE);
                currentTab = 2;
            }
        }
        switch (currentTab) {
            case 1: {
                if (actList != null) {
                    actList.setChecked(true);
                }
                break;
            }
            case 2: {
                if (actMe != null) {
                    actMe.setChecked(true);
                }
                break;
            }
            case 3: {
                if (actFollow != null) {
                    actFollow.setChecked(true);
                }
                break;
            }
        }

    }

    /**
     * The flag is set before buildData, so the loader keeps the current rows and adapter and
     * appends the new page.
     */
    private void loadMore() {
        isLoadMore = true;
        buildData();
    }

    /**
     * Returns to the first page. The zero total also makes the next collection response rewrite
     * the counter label.
     */
    private void resetRequestData() {
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        totalCount = 0;
        nextItemId = "0";
    }

    /**
     * Full reload of the current tab. The floating button is shown only for saved places, and
     * iHideButton must already be set by onAttach.
     */
    @Override
    protected void loadData() {
        resetRequestData();
        buildData();
        iHideButton.showFloatButton(currentTab == 1);
    }

    /**
     * Sends the request to the loader for currentTab. Clearing onTabChanged afterwards stops
     * setUpData from loading a second time.
     */
    private void buildData() {
        switch (currentTab) {
            case 1: {
                loadRestaurantSave();
                break;
            }
            case 2: {
                loadMe();
                break;
            }
            case 3: {
                loadFollow();
                break;
            }
        }
        onTabChanged = false;
    }

    private void loadMe() {
        UtilFuntions.checkAndCancelTasks(mUserProfileCollectionFollowAndMeLoader, mUserProfileCollectionFollowAndMeLoader, mUserProfileCollectionResSavedLoader);
        // Requests the user's own collections ("Me") for userId, starting at the current cursor.
        mUserProfileCollectionFollowAndMeLoader = new UserProfileCollectionFollowAndMeLoader(getActivity(), "Me", userId, nextItemId, "20") {
            @Override
            protected void onPostExecuteOverride(CollectionResponse mCollectionResponse) {

                // On success, a fresh load clears the list, applies the Me style, puts the pseudo
                // item first and reattaches the adapter, while an appended page only clears
                // isLoadMore. New items then go on the end, and the cursor and counts are updated.
                // The label is written only while serverTotalItemCount is still 0: for a total of
                // 1500, convertThousandToK gives its K form plus the plural word.
                if (mCollectionResponse != null && mCollectionResponse.isHttpStatusOK()) {
                    mUserProfileCollectionFollowAndMeAdapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    List<CollectionItem> collectionResponse = mCollectionResponse.getCollections();
                    if (collectionMeFollow != null) {

                        if (!isLoadMore) {
                            collectionMeFollow.clear();
                            setAdapterViewStyle();
                            addNewPlaceCollection();
                            listView.setAdapter(mUserProfileCollectionFollowAndMeAdapter);
                        } else {
                            isLoadMore = false;
                        }
                        collectionMeFollow.addAll(collectionResponse);

                        if (serverTotalItemCount == 0) {
                            totalCount = mCollectionResponse.getTotalCount();
                            String photoString = getQuantityString(R.plurals.TEXT_COLLECTION_CREATED, totalCount);
                            tvListCount.setText(UIUtil.convertThousandToK(totalCount) + " " + photoString);
                        }
                        serverTotalItemCount = mCollectionResponse.getTotalCount();
                        serverResultItemCount = mCollectionResponse.getResultCount();
                        nextItemId = mCollectionResponse.getNextItemId();
                    }
                } else {
                    // A missing or non-OK response gives the adapter a 500 status. In both
                    // branches the adapter is notified and any refresh callback is finished.
                    mUserProfileCollectionFollowAndMeAdapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                }
                notifyFollowAndMeAdapter();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };
        // Before sending, a fresh load empties the list and attaches this adapter. Status -1 stays
        // in place until the callback sets 200 or 500.
        if (!isLoadMore) {
            collectionMeFollow.clear();
            listView.setAdapter(mUserProfileCollectionFollowAndMeAdapter);
        }
        mUserProfileCollectionFollowAndMeAdapter.setHttpStatusCode(-1);
        mUserProfileCollectionFollowAndMeAdapter.notifyDataSetChanged();
        mUserProfileCollectionFollowAndMeLoader.execute();
    }

    private void loadFollow() {
        UtilFuntions.checkAndCancelTasks(mUserProfileCollectionFollowAndMeLoader, mUserProfileCollectionFollowAndMeLoader, mUserProfileCollectionResSavedLoader);
        // Same flow as loadMe, but with the "Following" type, no pseudo item and the
        // saved-collection plural for the label.
        mUserProfileCollectionFollowAndMeLoader = new UserProfileCollectionFollowAndMeLoader(getActivity(), "Following", userId, nextItemId, "20") {
            @Override
            protected void onPostExecuteOverride(CollectionResponse mCollectionResponse) {
                if (mCollectionResponse != null && mCollectionResponse.isHttpStatusOK()) {
                    mUserProfileCollectionFollowAndMeAdapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    List<CollectionItem> mCollectionItem = mCollectionResponse.getCollections();
                    if (collectionMeFollow != null) {

                        if (!isLoadMore) {
                            collectionMeFollow.clear();
                            setAdapterViewStyle();
                            listView.setAdapter(mUserProfileCollectionFollowAndMeAdapter);
                        } else {
                            isLoadMore = false;
                        }
                        collectionMeFollow.addAll(mCollectionItem);

                        if (serverTotalItemCount == 0) {
                            totalCount = mCollectionResponse.getTotalCount();
                            String photoString = getQuantityString(R.plurals.TEXT_COLLECTION_SAVED, totalCount);
                            tvListCount.setText(UIUtil.convertThousandToK(totalCount) + " " + photoString);
                        }
                        serverTotalItemCount = mCollectionResponse.getTotalCount();
                        serverResultItemCount = mCollectionResponse.getResultCount();
                        nextItemId = mCollectionResponse.getNextItemId();
                    }
                } else {
                    mUserProfileCollectionFollowAndMeAdapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                }
                notifyFollowAndMeAdapter();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };
        if (!isLoadMore) {
            collectionMeFollow.clear();
            listView.setAdapter(mUserProfileCollectionFollowAndMeAdapter);
        }
        mUserProfileCollectionFollowAndMeAdapter.setHttpStatusCode(-1);
        mUserProfileCollectionFollowAndMeAdapter.notifyDataSetChanged();
        mUserProfileCollectionFollowAndMeLoader.execute();
    }

    /**
     * Saved places are requested without userId, using the sort type and the last location stored
     * in GlobalData. Without a stored location, 0,0 is sent.
     */
    private void loadRestaurantSave() {
        UtilFuntions.checkAndCancelTasks(mUserProfileCollectionFollowAndMeLoader, mUserProfileCollectionFollowAndMeLoader, mUserProfileCollectionResSavedLoader);
        Location myLocation = GlobalData.getInstance().getMyLocation();
        double lat = 0, lng = 0;
        if (myLocation != null) {
            lat = myLocation.getLatitude();
            lng = myLocation.getLongitude();
        }
        mUserProfileCollectionResSavedLoader = new UserProfileCollectionResSavedLoader(getActivity(), nextItemId, sortType, lat, lng) {
            @Override
            protected void onPostExecuteOverride(RestaurantEntryResponse mRestaurantEntryResponse) {
                if (mRestaurantEntryResponse != null && mRestaurantEntryResponse.isHttpStatusOK()) {
                    mUserProfileCollectionResSavedAdapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    List<RestaurantSaved> mRestaurantSaveds = mRestaurantEntryResponse.restaurants;
                    if (listResSaved != null) {
                        // Unlike the collection tabs, the label here is rewritten on every
                        // non-appending response, not only when serverTotalItemCount is 0.
                        if (!isLoadMore) {
                            totalCount = mRestaurantEntryResponse.totalCount;
                            String photoString = getQuantityString(R.plurals.TEXT_PLACE, totalCount);
                            tvListCount.setText(UIUtil.convertThousandToK(totalCount) + " " + photoString);
                        }
                        if (!isLoadMore) {
                            listResSaved.clear();
                            listView.setAdapter(mUserProfileCollectionResSavedAdapter);
                        } else {
                            isLoadMore = false;
                        }
                        listResSaved.addAll(mRestaurantSaveds);
                        serverTotalItemCount = mRestaurantEntryResponse.totalCount;
                        serverResultItemCount = mRestaurantEntryResponse.resultCount;
                        nextItemId = mRestaurantEntryResponse.nextItemId;
                    }
                } else {
                    mUserProfileCollectionResSavedAdapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                }
                notifyResSaveAdapter();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };
        if (!isLoadMore) {
            listResSaved.clear();
            listView.setAdapter(mUserProfileCollectionResSavedAdapter);
        }
        mUserProfileCollectionResSavedAdapter.setHttpStatusCode(-1);
        mUserProfileCollectionResSavedAdapter.notifyDataSetChanged();
        mUserProfileCollectionResSavedLoader.execute();
    }


    private void notifyResSaveAdapter() {
        mUserProfileCollectionResSavedAdapter.notifyDataSetChanged();
    }

    private void notifyFollowAndMeAdapter() {
        mUserProfileCollectionFollowAndMeAdapter.notifyDataSetChanged();
    }

    private void targetResSaveAdapter() {
        listView.setAdapter(mUserProfileCollectionResSavedAdapter);
    }

    private void targetFollowAndMeAdapter() {
        listView.setAdapter(mUserProfileCollectionFollowAndMeAdapter);
    }

    /**
     * Tab 1 leaves the adapter's type as it is, because saved places use the other adapter.
     */
    private void setAdapterViewStyle() {
        switch (currentTab) {
            case 2: {
                mUserProfileCollectionFollowAndMeAdapter.setIsMeType(true);
                break;
            }
            case 3: {
                mUserProfileCollectionFollowAndMeAdapter.setIsMeType(false);
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.collection_fragment_layout;
    }

    @Override
    public void setOnRefesh(CallBackRefresh callBack) {
        this.mCallBackRefresh = callBack;
    }

    /**
     * A login change makes the fragment show the signed-in user's own profile.
     */
    @Override
    protected void loginChange(LoginUser loginUser) {
        isCurrentUser = true;
        userId = loginUser.getId();
    }

    /**
     * Created in setUpData and read by the scroll listener to find the visible range.
     */
    LinearLayoutManager mLayoutManager;

    /**
     * Factory that stores the profile owner, ownership and suggested-place count before the
     * fragment is attached.
     */
    public static CollectionFragment newInstance(String userID, boolean isCurrentUser, int numberSuggestPlaces) {
        CollectionFragment fragment = new CollectionFragment();
        fragment.setData(userID, isCurrentUser, numberSuggestPlaces);
        return fragment;
    }

    public void setData(String userID, boolean isCurrentUser, int numberSuggestPlaces) {
        this.userId = userID;
        this.isCurrentUser = isCurrentUser;
        this.numberSuggestPlaces = numberSuggestPlaces;
    }

    /**
     * Each tab button resets paging, empties that tab's list, swaps the adapter, loads, checks its
     * radio and sets the floating button (shown only for saved places). btn_sort opens the sort
     * menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actList: {
                currentTab = 1;
                resetRequestData();
                clearAndRefeshResSave();
                targetResSaveAdapter();
                buildData();
                actList.setChecked(true);
                iHideButton.showFloatButton(true);
                break;
            }
            case R.id.btn_sort: {
                sortPlace(v);
                break;
            }
            case R.id.actMe: {
                currentTab = 2;
                resetRequestData();
                clearAndRefeshCollectionMeFollow();
                targetFollowAndMeAdapter();
                buildData();
                actMe.setChecked(true);
                iHideButton.showFloatButton(false);
                break;
            }
            case R.id.actFollow: {
                currentTab = 3;
                resetRequestData();
                clearAndRefeshCollectionMeFollow();
                targetFollowAndMeAdapter();
                buildData();
                actFollow.setChecked(true);
                iHideButton.showFloatButton(false);
                break;
            }
        }

    }

    // Maps a sort type to its position in the sort menu
    int getIndex(int id) {
        // Menu position for a sort type, following the order the items are added in sortPlace: 1 →
        // 0, 2 → 1, 3 → 2. Any other value gives 0.
        int i = 0;
        switch (id) {
            case 2: {
                i = 1;
                break;
            }
            case 3: {
                i = 2;
                break;
            }
        }
        return i;
    }

    private void sortPlace(View v) {
        // The menu is built once and then reused. Each time it opens, its selection is moved to
        // the current sortType.
        if (quickAction == null) {
            quickAction = new QuickAction(getContext());

            ActionItem actionNearMe = new ActionItem();
            ActionItem actionLatest = new ActionItem();
            ActionItem actionRating = new ActionItem();

            actionLatest.setActionId(1);
            actionNearMe.setActionId(2);
            actionRating.setActionId(3);

            actionLatest.setTitle(getString2(R.string.TEXT_TITLE_LATEST));
            actionNearMe.setTitle(getString2(R.string.NEAR_ME));
            actionRating.setTitle(getString2(R.string.text_sort_rating_collection));

            quickAction.addActionItem(actionLatest);
            quickAction.addActionItem(actionNearMe);
            quickAction.addActionItem(actionRating);

            quickAction.setOnActionItemClickListener(this);
        }
        quickAction.setSelectAt(getIndex(sortType));
        quickAction.show(v);
    }

    private void clearAndRefeshResSave() {
        if (listResSaved != null) {
            listResSaved.clear();
        }
    }

    private void clearAndRefeshCollectionMeFollow() {
        if (collectionMeFollow != null) {
            collectionMeFollow.clear();
        }
        // The adapter is notified at once, so the emptied tab shows no stale rows before the
        // request returns.
        mUserProfileCollectionFollowAndMeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenRestaurant(int position) {

        switch (currentTab) {
            case 1: {
                Restaurant restaurant = listResSaved.get(position);
                if (restaurant != null) {
                    FoodyAction.openMicrosite(restaurant.getId(), getActivity());
                }
                break;
            }
        }
    }

    @Override
    public void onSubscribe(final int position, boolean subscribed) {
        boolean login = FoodyAction.checkLogin(getActivity());
        if (login) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(getActivity().getString(R.string.CONFIRM_UNFOLLOW))
                    .setPositiveButton(getActivity().getString(R.string.CONFIRM_UNFOLLOW_YES), (dialogInterface, i) -> followCollect(position))
                    .setNegativeButton(getActivity().getString(R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO), (dialogInterface, i) -> {
                        //nothing
                    });
            builder.create().show();
        }
    }

    @Override
    public void onOpenCollection(int position) {
        CollectionItem collectionItem = collectionMeFollow.get(position);
        if ("-1".equals(collectionItem.getId())) {
            FoodyAction.openAddPlaces(getActivity());
        } else {
            FoodyAction.openCollection(getActivity(), collectionItem.getId());
        }
    }

    private void followCollect(final int position) {
        UtilFuntions.checkAndCancelTasks(collectionFollowLoder);
        // The item is captured when the request is created and removed by identity when the
        // response arrives, so a list reloaded in between is left untouched.
        final CollectionItem item = collectionMeFollow.get(position);
        collectionFollowLoder = new CollectionFollowLoader(getActivity(), item.getId()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                // remove returns false if the item is no longer in the list, for example after a
                // reload, and then the label and adapter are left alone.
                if (cloudResponse != null && cloudResponse.isHttpStatusOK() && collectionMeFollow.remove(item)) {
                    // The plural form is chosen from the remaining list size, while the number
                    // shown is totalCount after the decrement.
                    String photoString = getResources().getQuantityString(R.plurals.TEXT_COLLECTION_SAVED, collectionMeFollow.size());
                    totalCount--;
                    tvListCount.setText(UIUtil.convertThousandToK(totalCount) + " " + photoString);
                    mUserProfileCollectionFollowAndMeAdapter.notifyDataSetChanged();

                }
            }
        };
        collectionFollowLoder.execute();
    }

    @Override
    public void onEmpty() {
        buildData();
    }

    @Override
    public void onError() {
        buildData();
    }

    @Override
    public void onTabChanged(String tabId) {
        onTabChanged = true;
        if (mUserProfileCollectionFollowAndMeAdapter != null && mUserProfileCollectionResSavedAdapter != null) {
            resetRequestData();
            buildData();
        }
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId, boolean fromUser) {
        // Cleared first, so picking another sort while a "near me" fix is pending drops that
        // pending request. Other ids apply at once with a fresh first page.
        hasRequestNearby = false;
        // "Near me" needs a location fix before sorting
        if (actionId == 2) {
            hasRequestNearby = true;
            getPermissionLocationPresenter().onActionDetect();
        } else {
            sortType = actionId;
            resetRequestData();
            buildData();
        }
    }

    private DetectAndCheckPermissionLocationPresenter getPermissionLocationPresenter() {
        // Created lazily and reused. The callback applies "near me" only if it is still pending,
        // stores the fix in GlobalData for loadRestaurantSave, and reloads only if saved places
        // are showing. Otherwise sortType 2 waits for the next load of that tab.
        if (permissionLocationPresenter == null) {
            permissionLocationPresenter = new DetectAndCheckPermissionLocationPresenter<DetectAndCheckPermissionLocationPresenter.IDetectAndCheckPermissionLocation>(getActivity(), this) {
                @Override
                public void onLocationChangedSuccess(Location location) {
                    if (location != null) {
                        if (hasRequestNearby) {
                            hasRequestNearby = false;
                            sortType = 2;
                            GlobalData.getInstance().setMyLocation(location);
                            if (currentTab == 1) {
                                resetRequestData();
                                buildData();
                            }
                        }
                    }
                }
            };
        }
        return permissionLocationPresenter;
    }

    @Override
    public void onLocationChanged(Location location) {
        //ignore
    }

    /**
     * The floating button opens the same sort menu as btn_sort.
     */
    public void onFloatButtonClick(View v) {
        sortPlace(v);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iHideButton = (IHideButton) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPermissionLocationPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        try {
            if (permissionLocationPresenter != null) {
                permissionLocationPresenter.onDestroy();
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
        super.onDestroy();
    }
}
