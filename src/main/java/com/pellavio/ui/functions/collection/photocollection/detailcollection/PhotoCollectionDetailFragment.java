/*
 * Shows one photo collection as a two-column grid. Row 0 of mData is a full-width
 * PhotoFeedItemHeader built from the detail response, and the photos follow it. loadData,
 * onRefresh and the empty-view and error-view clicks all go through refresh, which starts the
 * detail task. handleGetDetailResponse clears the old rows when isRefresh is set and then appends
 * the header and the first page. onLoadMore adds later pages using mNextItemId, mResultCount and
 * mTotalCount, which are shared with the base list class. If the hosting activity implements
 * PhotoCollectionDetailUpdateHeaderEvent, it receives the owner user and the response for its
 * header and menu.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.divider.DividerItemDecoration;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.savelistcollection.savephoto.DeletePhotoSaveCollectionLoader;
import com.pellavio.ui.fragments.BaseListHeaderAndFooterFragment;
import com.pellavio.ui.functions.collection.photocollection.task.GetPhotoCollectionDetailLoadMoreTask;
import com.pellavio.ui.functions.collection.photocollection.task.GetPhotoCollectionDetailTask;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoCollectionDetailFragment extends BaseListHeaderAndFooterFragment<PhotoFeedItem>
        implements PhotoCollectionEvent {

    /**
     * View types returned by getBaseItemViewType and matched in onBaseCreateMultiViewHolder to
     * choose the header holder or the photo cell holder.
     */
    private static final int TYPE_DATA = 100;
    private static final int TYPE_HEADER = 200;

    private String photoCollectionId;

    private String screenName;

    private GetPhotoCollectionDetailTask getDetailTask;
    private GetPhotoCollectionDetailLoadMoreTask getMorePhotoTask;
    private PhotoCollectionDetailListModel modelDetail;
    /**
     * True only when the logged-in user's id equals the collection owner's id. It is recomputed on
     * every successful detail load and is pushed into each photo cell to show or hide its delete
     * control.
     */
    private boolean isOwnerUserCollection = false;
    private RemovePhotoInPhotoCollectionTask removePhotoInPhotoCollectionTask;
    private DeletePhotoSaveCollectionLoader deletePhotoSaveCollectionLoader;

    /**
     * Arguments put here are read back in setUpUI, so photoCollectionId stays null until setUpUI
     * has run.
     */
    public static PhotoCollectionDetailFragment newInstance(String photoCollectionId,
      String screenName) {
        PhotoCollectionDetailFragment instance = new PhotoCollectionDetailFragment();
        Bundle data = new Bundle();
        data.putString(Constants.EXTRA_PHOTO_COLLECTION_ID, photoCollectionId);
        data.putString(Constants.EXTRA_SCREEN_NAME, screenName);
        instance.setArguments(data);
        return instance;
    }

    /**
     * Callbacks to the hosting activity. Each method is called only from a successful detail load.
     */
    interface PhotoCollectionDetailUpdateHeaderEvent {
        void onUpdateHeader(@NonNull User user);

        void onUpdateMenu(@NonNull PhotoCollectionDetailResponse response);
    }

    PhotoCollectionDetailUpdateHeaderEvent event;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // event stays null when the host does not implement the interface, and every call site
        // checks it first.
        if (context instanceof PhotoCollectionDetailUpdateHeaderEvent) {
            event = (PhotoCollectionDetailUpdateHeaderEvent) context;
        }
    }

    @Override
    public void onOpenUser(PhotoFeedItem item) {
        if (item != null && item.getPostUser() != null) {
            FoodyAction.openUser(item.getPostUser().getId(), getActivity());
        }
    }

    @Override
    public void onOpenRestaurant(PhotoFeedItem item) {
        if (item != null && item.getRestaurant() != null) {
            FoodyAction.openMicrosite(item.getRestaurant().getId(), getActivity());
        }
    }

    @Override
    public void onOpenPhoto(PhotoFeedItem item) {
        if (item != null) {
            // The slide screen receives the list without the header at index 0, so positions shift
            // down by one. For example, the photo at adapter position 3 opens as slide index 2.
            // The isEmpty check guarantees subList(1, size) has a valid start.
            if (mData != null && !mData.isEmpty()) {
                ArrayList<PhotoFeedItem> largeData = new ArrayList<>(
                  mData.subList(1, mData.size()));

                PhotoSlideDetailActivity.openPhotosFromPhotoCollection(getActivity(),
                  photoCollectionId,
                  largeData, mData.indexOf(item) - 1, mResultCount,
                  mTotalCount,
                  mNextItemId, mTotalCount);
            }
        }
    }

    @Override
    public void onOpenPhotoVideo(PhotoFeedItem item) {
        if (item != null && item.getRestaurant() != null) {
            PhotoSlideDetailActivity.openVideoDetail(getActivity(), item.getVideo());
        }
    }

    @Override
    public void detelePhotoEvent(PhotoFeedItem photoItem) {
        QuickDialogs.showAlertYesNo(getActivity(), R.string.text_title_delete_photo_in_collection,
          R.string.text_msg_delete_photo_in_collection,
          (dialog, which) -> requestDeletePhotoInCollection(photoItem));
    }

    private void requestDeletePhotoInCollection(PhotoFeedItem photoItem) {
        // Cancels any removal still running, so only the newest request's callback can trigger a
        // refresh.
        UtilFuntions.checkAndCancelTasks(removePhotoInPhotoCollectionTask);
        // The task takes a list of collection ids; here it gets a one-element list holding only
        // this collection.
        removePhotoInPhotoCollectionTask = new RemovePhotoInPhotoCollectionTask(getActivity(),
          photoItem.getId(), Arrays.asList(photoCollectionId));
        removePhotoInPhotoCollectionTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // On success the whole list is reloaded from the first page, so the removed photo
                // disappears. A null or failed response shows the cloud error dialog instead.
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    refresh();
                } else {
                    QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        executeTaskMultiMode(removePhotoInPhotoCollectionTask);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Reads the values stored by newInstance. Without arguments, both fields stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            photoCollectionId = arguments.getString(Constants.EXTRA_PHOTO_COLLECTION_ID);
            screenName = arguments.getString(Constants.EXTRA_SCREEN_NAME);
        }
        mRecyclerView.setBackgroundColor(UtilFuntions.getColorRes(com.pellavio.base.R.color.gray_light));
    }

    @Override
    protected int getBaseItemViewType(int position) {
        // The header row is the only PhotoFeedItemHeader in mData, so it alone gets TYPE_HEADER.
        PhotoFeedItem item = mData.get(position);
        return (item instanceof PhotoFeedItemHeader) ? TYPE_HEADER : TYPE_DATA;
    }

    /**
     * Holders for this list are created in onBaseCreateMultiViewHolder, keyed on the view types
     * above.
     */
    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected BaseRvViewHolder onBaseCreateMultiViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        if (viewType == TYPE_DATA) {
            PhotoCollectionViewHolder photoCollectionViewHolder = new PhotoCollectionViewHolder(parent,
              R.layout.collection_photo_feed_item);
            // Each of the two cells takes half the screen width minus 1.5 paddings, so the three
            // paddings (left, middle, right) are shared equally. For example, a 1080 px screen
            // with 16 px padding gives 540 - 24 = 516 px per cell.
            photoCollectionViewHolder
              .setSizeItem((UtilFuntions.getScreenWidth() / 2) - (int) (1.5 * getPaddingItem()));
            photoCollectionViewHolder.setEvent(this);

            viewHolder = photoCollectionViewHolder;
        } else {
            if (viewType == TYPE_HEADER) {
                viewHolder = PhotoCollectionHeaderViewHolder.newInstance(parent);
            }
        }
        return viewHolder;
    }

    @Override
    protected void onBaseBindMultiViewHolder(BaseRvViewHolder baseHolder, int position) {
        PhotoFeedItem photoFeedItem = mData.get(position);
        BaseRvViewHolder holder = baseHolder;
        // Delete visibility is set before every bind because holders are recycled and the owner
        // flag can change after a refresh.
        if (baseHolder instanceof PhotoCollectionViewHolder) {
            ((PhotoCollectionViewHolder) baseHolder).setIsShowDelete(isOwnerUserCollection);
        }
        holder.bind(photoFeedItem, position);
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // More pages are requested only while fewer items are loaded than the server's total. For
        // example, with a total of 50 and 20 loaded, a fetch starts; once 50 are loaded, scrolling
        // stops fetching.
        if (mTotalCount > mResultCount) {
            getMorePhoto();
        }
    }

    private void getMorePhoto() {
        // Cancels an earlier load-more, so two pages are never appended from overlapping requests.
        UtilFuntions.checkAndCancelTasks(getMorePhotoTask);
        getMorePhotoTask = new GetPhotoCollectionDetailLoadMoreTask(getActivity(), photoCollectionId,
          mNextItemId, new OnAsyncTaskCallBack<PhotoCollectionDetailLoadMoreResponse>() {
            @Override
            public void onPostExecute(PhotoCollectionDetailLoadMoreResponse result) {
                handleLoadMorePhoto(result);
            }
        });
        getMorePhotoTask.execute();
    }

    protected void handleLoadMorePhoto(PhotoCollectionDetailLoadMoreResponse result) {
        // Re-arms the endless-scroll listener so the next scroll to the end can call onLoadMore
        // again.
        resetEndlessListener();
        if (result != null) {
            List<PhotoFeedItem> listItem = result.getListItem();

            if (result.isHttpStatusOK() && listItem != null) {
                // The next id and the added count from this page drive the following onLoadMore.
                // New items are appended after the existing header and photos.
                mNextItemId = result.getNextItemId();
                mResultCount += result.getResultCount();
                mData.addAll(listItem);
                if (!mData.isEmpty()) {
                    hidden();
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView(result.getErrorTitle(), result.getErrorMsg());
            }
        } else {
            showErrorView();
        }

        // The adapter is notified on every outcome, including errors.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        super.refresh();
        // The request uses the id read in setUpUI. Its result is handled by
        // handleGetDetailResponse.
        getDetailCollection(photoCollectionId);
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

    private void getDetailCollection(String id) {
        // Cancels a detail request still in flight, so an older response cannot overwrite a newer
        // one.
        UtilFuntions.checkAndCancelTasks(getDetailTask);
        getDetailTask = new GetPhotoCollectionDetailTask(getActivity(), id,
          new OnAsyncTaskCallBack<PhotoCollectionDetailResponse>() {
              @Override
              public void onPostExecute(PhotoCollectionDetailResponse result) {
                  handleGetDetailResponse(result);
              }
          });
        executeTaskMultiMode(getDetailTask);
    }

    protected void handleGetDetailResponse(PhotoCollectionDetailResponse result) {
        resetEndlessListener();
        // Old rows are cleared only on a refresh, before the new header is added. This keeps
        // exactly one header at index 0.
        if (isRefresh) {
            isRefresh = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mSwipeRefresh.setRefreshing(false);
        }
        if (result != null) {
            PhotoCollectionDetailListModel model = result.getModel();
            if (result.isHttpStatusOK() && model != null) {
                modelDetail = model;
                updateMenu(result);
                fireUpdateHeaderEvent(model);
                PhotoFeedItemHeader photoFeedItemHeader = updateHeader(result);
                isOwnerUserCollection = checkOwnerUserCollection(modelDetail);
                mNextItemId = result.getNextItemId();
                // The total is taken from the response only while it is still zero, so later
                // responses do not overwrite it.
                if (mTotalCount == 0) {
                    mTotalCount = result.getTotalCount();
                }
                mResultCount += result.getResultCount();
                // The header must go first: getSpanSize, the divider condition and the index shift
                // in onOpenPhoto all assume it sits at index 0.
                mData.add(photoFeedItemHeader);
                mData.addAll(model.getItemList());

                mAdapter.notifyDataSetChanged();
                if (!mData.isEmpty()) {
                    hidden();
                } else {
                    showEmptyView();
                }
            } else {

                // Both branches show the same "not exists" message with no title and no retry, and
                // they disable the state view. A 404 keeps the error icon, while any other failure
                // hides it too.
                if (result.getHttpCode() == 404) {
                    mLoadingDataStateView.showErrorView();
                    mLoadingDataStateView.hiddenErrorTitle();
                    mLoadingDataStateView.hiddenButtonRetry();
                    mLoadingDataStateView.setEnabled(false);
                    mLoadingDataStateView.setErrorMessage(
                      String.format(getString(R.string.TEXT_NOT_EXISTS),
                        getString(R.string.TEXT_COLLECTION)));
                } else {
                    mLoadingDataStateView.showErrorView();
                    mLoadingDataStateView.hiddenErrorTitle();
                    mLoadingDataStateView.hiddenButtonRetry();
                    mLoadingDataStateView.setEnabled(false);
                    mLoadingDataStateView.hiddenErrorIcon();
                    mLoadingDataStateView.setErrorMessage(
                      String.format(getString(R.string.TEXT_NOT_EXISTS),
                        getString(R.string.TEXT_COLLECTION)));
                }
            }
        } else {
            // A null result shows the generic error view.
            showErrorView();
        }
    }

    private void fireUpdateHeaderEvent(PhotoCollectionDetailListModel model) {
        // Forwards the collection owner to the host's header only when the host, the model and the
        // owner are all present.
        if (event != null && model != null && model.getUser() != null) {
            User user = model.getUser();
            event.onUpdateHeader(user);
        }
    }

    private boolean checkOwnerUserCollection(
      PhotoCollectionDetailListModel collectionDetailModel) {
        boolean result = false;
        // Returns false when there is no model, no login user, the user is not logged in, or the
        // owner id is missing.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (collectionDetailModel != null && loginUser != null && loginUser.isLoggedIn()) {
            User user = collectionDetailModel.getUser();
            if (user != null && user.getId() != null) {
                result = user.getId().equals(loginUser.getId());
            }
        }
        return result;
    }

    private void updateMenu(PhotoCollectionDetailResponse result) {
        if (event != null) {
            event.onUpdateMenu(result);
        }
    }

    /**
     * Callers must pass a response whose model is non-null; handleGetDetailResponse checks this
     * before calling. The summary line fills the string resource with the photo total, the comment
     * total and the save total, in that order.
     */
    private PhotoFeedItemHeader updateHeader(@NonNull PhotoCollectionDetailResponse response) {
        PhotoFeedItemHeader photoFeedItemHeader = new PhotoFeedItemHeader();
        photoFeedItemHeader.setNameInfoHeader(response.model.getName());
        photoFeedItemHeader.setUserInfoHeader(
          UtilFuntions.getString(R.string.txt_total_user_activity_photo_collection,
            response.getTotalCount(), response.model.getCommentTotal(),
            response.model.getSaveTotal()));
        photoFeedItemHeader.setDescInfoHeader(response.model.getDesc());
        return photoFeedItemHeader;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, where the header spans both and each photo takes one.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PhotoFeedItem item = mData.get(position);
                int numSpanSize = 1;
                if (item instanceof PhotoFeedItemHeader) {
                    numSpanSize = 2;
                }
                return numSpanSize;
            }
        });
        return gridLayoutManager;
    }

    protected RecyclerView.ItemDecoration getDividerGridView(int numberColumn) {

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mAdapter,
          numberColumn, getPaddingItem(), true);
        // Spacing is applied only to photo positions, so the full-width header gets no grid gaps.
        dividerItemDecoration
          .setConditionSpacing(pos -> !(mData.get(pos) instanceof PhotoFeedItemHeader));
        return dividerItemDecoration;
    }

    private int getPaddingItem() {
        return getResources().getDimensionPixelOffset(com.pellavio.login.R.dimen.padding);
    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        return getDividerGridView(2);
    }

    /**
     * Does nothing before the first successful load. It builds the edit item from the last loaded
     * modelDetail and refreshes the list after the edit screen reports back.
     */
    public void editCollection() {
        if (modelDetail != null) {
            CollectionItem collectionItem = new CollectionItem();
            collectionItem.setId(modelDetail.getId());
            collectionItem.setName(modelDetail.getName());
            collectionItem.setDescription(modelDetail.getDesc());
            collectionItem.setType(modelDetail.getPublicType());
            FoodyAction.openEditPhotoSaveCollection(getActivity(), collectionItem, this::refresh);
        }
    }

    public void deleteCollection() {
        QuickDialogs
          .showAlertYesNo(getActivity(), R.string.text_title_delete_photo_collection,
            R.string.text_msg_delete_photo_collection,
            (dialog, which) -> requestDeleteCollection());
    }

    /**
     * Needs a loaded modelDetail for the id. Any earlier delete request is cancelled first. On
     * success the host activity is finished because the collection no longer exists, and on
     * failure the cloud error dialog is shown.
     */
    private void requestDeleteCollection() {
        if (modelDetail != null) {
            UtilFuntions.checkAndCancelTasks(deletePhotoSaveCollectionLoader);
            deletePhotoSaveCollectionLoader = new DeletePhotoSaveCollectionLoader(getActivity(),
              modelDetail.getId());
            deletePhotoSaveCollectionLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                        getActivity().finish();
                    } else {
                        QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                }
            });
            executeTaskMultiMode(deletePhotoSaveCollectionLoader);
        }
    }
}
