/*
 * Shows a user's photo content in one RecyclerView that switches between three tabs: albums (tab
 * 1), a photo grid (tab 2) and saved photo collections (tab 3). A tab click, loadData or a retry
 * calls buildData, which checks the matching radio button and starts that tab's loader. Each
 * loader callback clears or appends to its tab's list, sets the adapter's status code and fills
 * the count header. The paging fields (nextItemId, the server counts, isLoadMore) are shared by
 * all tabs, so they are reset before every tab switch. A scroll listener pulls further pages, and
 * an event handler keeps the upload-failure counter current.
 */
package com.pellavio.ui.functions.userprofile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.UserAlbumResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PhotoGroup;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.UploadFailedScreenEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.userprofile.TabBase;
import com.pellavio.ui.functions.userprofile.album.AlbumDetailCompatActivity;
import com.pellavio.ui.functions.userprofile.fragment.photo.IPhoto;
import com.pellavio.ui.functions.userprofile.fragment.photo.UserProfilePhotoCollectionSavedAdapter;
import com.pellavio.ui.functions.userprofile.fragment.photo.UserProfilePhotoGridAdapter;
import com.pellavio.ui.functions.userprofile.fragment.photo.UserProfilePhotoListAdapter;
import com.pellavio.ui.functions.userprofile.fragment.photo.loader.UserProfilePhotoCollectionSavedLoader;
import com.pellavio.ui.functions.userprofile.fragment.photo.loader.UserProfilePhotoGroupLoader;
import com.pellavio.ui.functions.userprofile.fragment.photo.loader.UserProfilePhotosLoader;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends TabBase implements View.OnClickListener, IPhoto, FoodyEventHandler, NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick {
    public static String TAG = "tag.PhotoFragment";
    private RecyclerView listView;
    private RadioButton actGrid;
    private RadioButton actList;
    private RadioButton actPhotoSave;
    private TextView tvListCount;
    private TextView tvUploadFail;
    private View FLFailButton;
    /**
     * Backing lists for the three adapters, created in setUpData. Loader callbacks clear and
     * refill them in place, then notify the adapter built on them.
     */
    ArrayList<Photo> photoGrid;
    List<PhotoGroup> photoGroups;
    List<CollectionItem> photoCollectionSave;
    private UserProfilePhotoGridAdapter photoGridAdapter;
    private UserProfilePhotoListAdapter photoLisAdapter;
    private UserProfilePhotoCollectionSavedAdapter mUserProfilePhotoCollectionSavedAdapter;
    /**
     * One three-span layout manager serves every tab; the span lookup in setUpData decides whether
     * an item fills one column or the whole row.
     */
    GridLayoutManager mLayoutManager;

    UserProfilePhotosLoader photoGridLoader;
    UserProfilePhotoGroupLoader photoListLoader;
    UserProfilePhotoCollectionSavedLoader mUserProfilePhotoCollectionSaveLoader;
    /**
     * Only the saved-collection adapter receives this flag. loginChange also forces it true.
     */
    private boolean isCurrentUser = false;
    private String userId;
    private RadioGroup radioGroup;
    /**
     * Paging cursor sent with each request. resetRequestData sets it to "0" for a first page, and
     * each successful response replaces it with the response's next id.
     */
    private String nextItemId = "0";
    /**
     * A value of 0 marks that no response has arrived since the last reset. The callbacks use that
     * to write the count header only once per run; the scroll listener compares it with
     * serverResultItemCount to stop paging.
     */
    private int serverTotalItemCount;
    private int serverResultItemCount;
    /**
     * Set only from the first grid response after a reset and passed unchanged to the photo
     * viewer. Later pages do not update it.
     */
    private int realTotalItemCount;
    /**
     * 1 is the album list, 2 the photo grid and 3 saved collections. buildData ignores any other
     * value.
     */
    private int currentTab = 1;
    /**
     * True from loadMore until the next successful callback. While set, it blocks further
     * scroll-triggered loads and tells the callback to append rather than clear. Only a successful
     * page or resetRequestData clears it.
     */
    private boolean isLoadMore;
    /**
     * Set through setData. setUpData uses it to start on the saved-collection tab.
     */
    private boolean isCollectionPhotoFocused;

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    protected void setUpUI(View v) {

        actGrid = (RadioButton)findView(v, R.id.actGrid);
        actList = (RadioButton)findView(v, R.id.actList);
        tvListCount = (TextView) findView(v, R.id.tvListCounter);
        listView = (RecyclerView) findView(v, R.id.listView);
        tvUploadFail = (TextView) findView(v, R.id.tvUploadFail);
        FLFailButton = (View) findView(v, R.id.FLFailButton);
        actPhotoSave = (RadioButton) findView(v, R.id.actPhotoSave);
        radioGroup = (RadioGroup) findView(v, R.id.radio_group);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected void setUpData(View v) {
        // Registration lets UploadFailedScreenEvent reach onFoodyEvent while the fragment lives.
        DefaultEventManager.getInstance().register(this);
        FLFailButton.setOnClickListener(this);
        FLFailButton.setVisibility(View.GONE);

        int failCount = UtilFuntions.getPhotoUploadFailCount();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // The failure button shows only when a user is logged in, the profile is theirs (userId
        // null or equal to the login id) and the count is positive. For example, own profile with
        // failCount 3 shows the button with "3". With no logged-in user, it stays hidden from the
        // line above.
        if (loginUser != null) {
            if (userId != null && !userId.equals(loginUser.getId())) {
                FLFailButton.setVisibility(View.GONE);
            } else if (failCount <= 0) {
                FLFailButton.setVisibility(View.GONE);
            } else {
                FLFailButton.setVisibility(View.VISIBLE);
                tvUploadFail.setText(String.valueOf(failCount));
            }
        }

        photoGrid = new ArrayList<>();
        photoGroups = new ArrayList<>();
        photoCollectionSave = new ArrayList<>();

        // Adapters are built once here over the lists above. Switching tabs only swaps which one
        // the RecyclerView holds.
        mUserProfilePhotoCollectionSavedAdapter = new UserProfilePhotoCollectionSavedAdapter(getActivity(), photoCollectionSave, isCurrentUser, this, this);
        photoGridAdapter = new UserProfilePhotoGridAdapter(getActivity(), photoGrid, this, this);
        photoLisAdapter = new UserProfilePhotoListAdapter(getActivity(), photoGroups, this, this);

        actList.setOnClickListener(this);
        actGrid.setOnClickListener(this);
        actPhotoSave.setOnClickListener(this);

        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In the grid tab, each photo position takes 1 of 3 spans, giving three per row.
                // Any position at or past photoGrid.size(), and every item in the other tabs,
                // takes the full width. Example: with 7 photos in tab 2, position 6 gets 1 and
                // position 7 gets 3.
                return  (currentTab == 2) && (position < photoGrid.size()) ? 1 : 3;
            }
        });

        listView.setLayoutManager(mLayoutManager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while a page is in flight, so repeated scroll events do not start
                // duplicate requests.
                if (isLoadMore) {
                    return;
                }

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // The list counts as at its end when the first visible position plus the visible
                // count reaches the item count. Example: 20 items, first visible 14 and 6 visible
                // gives 20 >= 20.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    //End of list
                    if (serverResultItemCount >= serverTotalItemCount) {
                        // Paging stops once the last result count reaches the server total. Right
                        // after a reset both are 0, so 0 >= 0 returns and scrolling loads nothing
                        // until a first response arrives.
                        return;
                    }
                    loadMore();
                }
            }
        });

        // Starts paging from a clean state before any load runs.
        resetRequestData();

        if (isCollectionPhotoFocused){
            // Set after the reset, so the next buildData loads saved collections and checks that
            // radio button.
            currentTab = 3;
        }
    }

    /**
     * Reuses buildData with the current nextItemId, so the active tab's loader fetches the next
     * page and its callback appends instead of clearing.
     */
    private void loadMore() {
        isLoadMore = true;
        buildData();
    }

    private void resetRequestData() {
        // Clearing serverTotalItemCount to 0 makes the next response rewrite the count header for
        // the tab being loaded.
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        nextItemId = "0";
    }

    @Override
    protected void loadData() {
        resetRequestData();
        buildData();
    }

    private void buildData() {
        // RadioGroup.check does not fire the buttons' click listeners, so it keeps the selection
        // in sync without re-entering onClick.
        switch (currentTab) {
            case 1:
                loadList();
                radioGroup.check(R.id.actList);
                break;
            case 2:
                radioGroup.check(R.id.actGrid);
                loadGrid();
                break;
            case 3:
                radioGroup.check(R.id.actPhotoSave);
                loadPhotoSaveCollection();
                break;
        }

    }

    private void loadGrid() {
        // The request already running in any tab is cancelled, so a late callback from
        // another tab cannot write into the shared paging fields.
        UtilFuntions.checkAndCancelTasks(photoGridLoader, photoListLoader, mUserProfilePhotoCollectionSaveLoader);
        photoGridLoader = new UserProfilePhotosLoader(getActivity(), userId, nextItemId, true) {
            @Override
            protected void onPostExecuteOverride(ListUserPhotoResponse listUserPhotoResponse) {
                // A null or non-OK response goes to the else branch below and leaves the list and
                // paging fields untouched.
                if (listUserPhotoResponse != null && listUserPhotoResponse.isHttpStatusOK()) {
                    photoGridAdapter.setHttpStatusCode(200);

                    List<Photo> photoGridResponse = listUserPhotoResponse.getListPhoto();
                    if (photoGrid != null) {
                        // A first page replaces the list and attaches the grid adapter. A
                        // load-more page keeps existing photos and clears the flag so scrolling
                        // can request the next page.
                        if (!isLoadMore) {
                            photoGrid.clear();
                            targetGridAdapter();
                        } else {
                            isLoadMore = false;
                        }
                        photoGrid.addAll(photoGridResponse);

                        // The header is built only from the first response after a reset. The
                        // photo part appears only when that count is positive, and " & " is added
                        // only when both counts are positive; with both zero, the header text is
                        // empty.
                        if (serverTotalItemCount == 0) {
                            serverTotalItemCount = listUserPhotoResponse.getTotalCount();

                            int serverPhotoCount = listUserPhotoResponse.getPhotoCount();
                            int servervideoCount = listUserPhotoResponse.getVideoCount();

                            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
                            String photoString = getQuantityString(R.plurals.TEXT_PHOTO, serverPhotoCount);
                            String videoString = getQuantityString(R.plurals.VIDEO, servervideoCount);
                            if (serverPhotoCount > 0) {
                                builder2.appendNormal(UIUtil.convertThousandToK(serverPhotoCount) + " " + photoString);
                            }
                            if (servervideoCount > 0) {
                                if (serverPhotoCount > 0) {
                                    builder2.appendNormal(" & ");
                                }
                                builder2.appendNormal(UIUtil.convertThousandToK(servervideoCount) + " " + videoString);
                            }

                            realTotalItemCount = serverTotalItemCount;
                            tvListCount.setText(builder2.build());
                        }

                        // These are refreshed on every page, including the first, so the next
                        // loadMore sends the new cursor and the end check sees the latest counts.
                        serverTotalItemCount = listUserPhotoResponse.getTotalCount();
                        serverResultItemCount = listUserPhotoResponse.getResultCount();
                        nextItemId = listUserPhotoResponse.getNextItemId();
                    }
                } else {
                    // On failure the adapter is given 500, and isLoadMore stays set if this was a
                    // load-more request.
                    photoGridAdapter.setHttpStatusCode(500);
                }

                // The adapter is notified and the refresh callback is finished on success and
                // failure alike, so a pull-to-refresh always ends.
                photoGridAdapter.notifyDataSetChanged();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };

        // -1 is set just before the request starts. The grid clears its list only in the callback,
        // so old photos stay visible while the first page loads.
        photoGridAdapter.setHttpStatusCode(-1);
        photoGridAdapter.notifyDataSetChanged();
        photoGridLoader.execute();
    }

    private void loadList() {
        UtilFuntions.checkAndCancelTasks(photoGridLoader, photoListLoader, mUserProfilePhotoCollectionSaveLoader);
        // Same flow as the grid loader, but it fills photoGroups and writes an album-count header.
        photoListLoader = new UserProfilePhotoGroupLoader(getActivity(), userId, nextItemId) {
            @Override
            protected void onPostExecuteOverride(UserAlbumResponse userAlbumResponse) {

                if (userAlbumResponse != null && userAlbumResponse.isHttpStatusOK()) {
                    photoLisAdapter.setHttpStatusCode(200);

                    List<PhotoGroup> photoGroupsResponse = userAlbumResponse.getListPhotoGroup();
                    if (photoGroups != null) {
                        if (!isLoadMore) {
                            photoGroups.clear();
                            targetListAdapter();
                        } else {
                            isLoadMore = false;
                        }
                        photoGroups.addAll(photoGroupsResponse);

                        // The album header is formatted once per reset from the plural string,
                        // using the total passed through convertThousandToK.
                        if (serverTotalItemCount == 0) {
                            serverTotalItemCount = userAlbumResponse.getTotalCount();
                            String photoString = getQuantityString(R.plurals.ALBUM, serverTotalItemCount);
                            tvListCount.setText(String.format(photoString, UIUtil.convertThousandToK(serverTotalItemCount)));
                        }

                        serverTotalItemCount = userAlbumResponse.getTotalCount();
                        serverResultItemCount = userAlbumResponse.getResultCount();
                        nextItemId = userAlbumResponse.getNextItemId();
                    }
                } else {
                    photoLisAdapter.setHttpStatusCode(500);
                }

                photoLisAdapter.notifyDataSetChanged();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };

        // Unlike the grid, the album list is emptied and attached before the request, so old
        // albums are gone while the first page loads.
        if (!isLoadMore) {
            photoGroups.clear();
            targetListAdapter();
        }
        photoLisAdapter.setHttpStatusCode(-1);
        photoLisAdapter.notifyDataSetChanged();
        photoListLoader.execute();
    }

    private void loadPhotoSaveCollection() {
        // Every tab's loader is cancelled here, so a grid or album request still running
        // cannot write the shared paging fields.
        UtilFuntions.checkAndCancelTasks(photoGridLoader, photoListLoader, mUserProfilePhotoCollectionSaveLoader);
        // The saved-collection loader is asked for collections of the "photo" category.
        String category = "photo";
        mUserProfilePhotoCollectionSaveLoader = new UserProfilePhotoCollectionSavedLoader(getActivity(), userId, category, nextItemId) {
            @Override
            protected void onPostExecuteOverride(CollectionResponse mCollectionResponse) {
                if (mCollectionResponse != null && mCollectionResponse.isHttpStatusOK()) {
                    mUserProfilePhotoCollectionSavedAdapter.setHttpStatusCode(200);
                    List<CollectionItem> collectionResponse = mCollectionResponse.getCollections();
                    if (photoCollectionSave != null) {
                        if (!isLoadMore) {
                            photoCollectionSave.clear();
                            // Attaches the saved-collection adapter directly, with the same effect
                            // as targetPhotoCollectionSavedAdapter.
                            listView.setAdapter(mUserProfilePhotoCollectionSavedAdapter);
                        } else {
                            isLoadMore = false;
                        }
                        photoCollectionSave.addAll(collectionResponse);

                        // On the first response the header shows the collection total with the
                        // TEXT_COLLECTION_CREATED plural.
                        if (serverTotalItemCount == 0) {
                            int totalCount = mCollectionResponse.getTotalCount();
                            String photoString = getQuantityString(R.plurals.TEXT_COLLECTION_CREATED, totalCount);
                            tvListCount.setText(UIUtil.convertThousandToK(totalCount) + " " + photoString);
                        }

                        serverTotalItemCount = mCollectionResponse.getTotalCount();
                        serverResultItemCount = mCollectionResponse.getResultCount();
                        nextItemId = mCollectionResponse.getNextItemId();
                    }
                } else {
                    mUserProfilePhotoCollectionSavedAdapter.setHttpStatusCode(500);
                }

                mUserProfilePhotoCollectionSavedAdapter.notifyDataSetChanged();
                if (mCallBackRefresh != null) {
                    mCallBackRefresh.onFinish();
                }
            }
        };

        if (!isLoadMore) {
            photoCollectionSave.clear();
            listView.setAdapter(mUserProfilePhotoCollectionSavedAdapter);
        }
        mUserProfilePhotoCollectionSavedAdapter.setHttpStatusCode(-1);
        mUserProfilePhotoCollectionSavedAdapter.notifyDataSetChanged();
        mUserProfilePhotoCollectionSaveLoader.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_frament_layout;
    }

    @Override
    public void setOnRefesh(CallBackRefresh callBack) {
        mCallBackRefresh = callBack;
    }

    @Override
    protected void loginChange(LoginUser loginUser) {
        isCurrentUser = true;
        userId = loginUser.getId();
    }

    /**
     * Same as the three-argument factory with the collection focus off.
     */
    public static PhotoFragment newInstance(String userID, boolean isCurrentUser) {
        PhotoFragment f = new PhotoFragment();
        f.setData(userID, isCurrentUser, false);
        return f;
    }

    public static PhotoFragment newInstance(String userID, boolean isCurrentUser, boolean isPhotoCollectionFocused){
        PhotoFragment f = new PhotoFragment();
        f.setData(userID, isCurrentUser, isPhotoCollectionFocused);
        return f;
    }

    @NonNull
    public void setData(String userID, boolean isCurrentUser, boolean isPhotoCollectionFocused) {
        this.userId = userID;
        this.isCurrentUser = isCurrentUser;
        this.isCollectionPhotoFocused = isPhotoCollectionFocused;
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (UploadFailedScreenEvent.class.isInstance(event)) {
            int failCount = UtilFuntions.getPhotoUploadFailCount();
            if (failCount > 0) {
                tvUploadFail.setVisibility(View.VISIBLE);
                tvUploadFail.setText(String.valueOf(failCount));
            } else {
                tvUploadFail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actList:
                currentTab = 1;
                resetRequestData();
                targetListAdapter();
                notifyListAdapter();
                buildData();
                break;
            case R.id.actGrid:
                currentTab = 2;
                resetRequestData();
                targetGridAdapter();
                notifyGridAdapter();
                buildData();
                break;
            case R.id.actPhotoSave:
                currentTab = 3;
                resetRequestData();
                targetPhotoCollectionSavedAdapter();
                notifyPhotoCollectionSavedAdapter();
                buildData();
                break;
            case R.id.FLFailButton:
                FoodyAction.opentFailPhotoScreen(getActivity());
                break;
        }
    }

    private void targetListAdapter() {
        listView.setAdapter(photoLisAdapter);
    }

    private void targetGridAdapter() {
        listView.setAdapter(photoGridAdapter);
    }
    private void targetPhotoCollectionSavedAdapter(){
        listView.setAdapter(mUserProfilePhotoCollectionSavedAdapter);
    }

    private void notifyListAdapter() {
        photoLisAdapter.notifyDataSetChanged();
    }

    private void notifyGridAdapter() {
        photoGridAdapter.notifyDataSetChanged();
    }
    private void notifyPhotoCollectionSavedAdapter(){
        photoGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenAlbum(int position) {
        switch (currentTab) {
            case 1:
                PhotoGroup photoGroup = photoGroups.get(position);
                Intent data = new Intent(getActivity(), AlbumDetailCompatActivity.class);
                data.putExtra("photogroupid", photoGroup.getId());
                data.putExtra("photogroupvideo", photoGroup.getTotalVideo());
                data.putExtra("photogroupphoto", photoGroup.getTotalPhoto());
                if (photoGroup.getRestaurant() != null) {
                    data.putExtra("resName", photoGroup.getRestaurant().getName());
                }
                data.putExtra("userId", userId);
                startActivity(data);
                break;
        }
    }

    @Override
    public void onOpenPhoto(int position) {
        // Passes the grid list with the current cursor and counts, so the photo viewer receives
        // the paging state as the grid left it.
        PhotoSlideDetailActivity.openPhotosFromUserPhotos(getActivity(), userId, photoGrid, position, serverResultItemCount, serverTotalItemCount, nextItemId, realTotalItemCount);
    }

    @Override
    public void onOpenVideo(int position) {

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
        resetRequestData();
        buildData();
    }

    @Override
    public void onClickItem(int position) {
        FoodyAction.openPhotoCollectionDetail(getActivity(), photoCollectionSave.get(position).getId());
    }

    IPriorityTab iPriorityTab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement IPriorityTab; if it does not, the cast throws
        // ClassCastException on attach.
        iPriorityTab = (IPriorityTab) context;
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return null;
    }
}
