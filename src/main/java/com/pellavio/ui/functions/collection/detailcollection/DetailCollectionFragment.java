/*
 * Shows one collection as a two-column grid list that is built in several steps, each adding rows
 * to the shared data list by view type. The steps are the collection's places grouped under city
 * headers, a comment section, and the creator's other collections. initData reads the collection
 * id and asks the presenter for the detail, and onGetDetailCollection then builds the city blocks.
 * It also starts paging each partial city and requests comments and other collections. Each later
 * callback finds its insertion point by scanning the view types already in the list. Inline videos
 * of the place rows are registered by adapter position and paused on scroll, on lifecycle changes,
 * and when another video starts.
 */
package com.pellavio.ui.functions.collection.detailcollection;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewmodel.LoadingDataStateViewModel;
import com.pellavio.common.managers.cloudservice.dispatcher.DeliveryDiscountResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.RestaurantInCity;
import com.pellavio.common.model.User;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.listeners.OnClickECardListener;
import com.pellavio.listeners.PlaceMoreOptionListener;
import com.pellavio.login.UserManager;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.newsaveplace.SavePlaceCollectionDialog;
import com.pellavio.ui.functions.collection.detailcollection.listeners.BottomActionBarItemListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.IDetailCollectionFragmentView;
import com.pellavio.ui.functions.collection.detailcollection.listeners.IWrapperDetailCollectionFragmentView;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnActionCommentListener3;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickCollectionItemListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickHeaderCommentListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickLoadMoreResByCityListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickPlayListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickSwipeMenuListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnLoadDetailCollectionListener;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderLoadMoreComment;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderOtherCollection;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderRestaurant;
import com.pellavio.ui.functions.collection.detailcollection.models.LoadMoreOtherCollection;
import com.pellavio.ui.functions.collection.detailcollection.models.NoPlaceInCollection;
import com.pellavio.ui.functions.collection.detailcollection.requests.RequestComment;
import com.pellavio.ui.functions.collection.detailcollection.requests.RequestDetailCollection;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.DeliveryDiscountLoader2;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResAvatarViewHolderEvent;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.tasks.DownloadRestaurant;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Implements every row listener interface so that createHolderFactory can pass this fragment as
 * the click target for each row type. Rows are kept in one order: city blocks (header, places,
 * load-more), then comments (header and comment rows), then the other-collection header, the other
 * collections, and the load-more-other row.
 */
public class DetailCollectionFragment extends BaseSwipeListFragment<CollectionDetailResponse>
        implements IDetailCollectionFragmentView
        , OnClickHeaderCommentListener
        , OnActionCommentListener3
        , OnClickLoadMoreResByCityListener
        , PlaceMoreOptionListener
        , BottomActionBarItemListener, OnClickECardListener
        , OnClickSwipeMenuListener
        , OnClickPlayListener
        , HDResAvatarViewHolderEvent
        , OnClickCollectionItemListener{

    /**
     * Read from the arguments bundle in initData and copied into every detail, comment, load-more
     * and removal request.
     */
    private String collectionId;
    /**
     * Assigned from each successful detail response; the comment, delete and removal paths read it
     * and assume a detail response has already arrived.
     */
    private CollectionItem collectionItem;
    /**
     * Creator of the collection; when it is non-null the other-collections section is built and
     * ownership is decided against the logged-in user.
     */
    private User userCreateCollection;
    /**
     * Built once in initData with collectionId and reused for every comment reload.
     */
    private RequestComment requestComment;
    /**
     * Kept with its concrete type, created in createPresenter, so the fragment can call
     * presenter-specific requests.
     */
    private DetailCollectionFragmentPresenter detailCollectionFragmentPresenter;
    /**
     * The parent fragment when it implements the wrapper interface, otherwise null; every header,
     * state and error call is forwarded to it only when non-null.
     */
    private IWrapperDetailCollectionFragmentView iWrapperDetailCollectionFragmentView;
    /**
     * Header row of the other-collections section; created only when the collection has a creator,
     * and its tab is changed by updateTabOtherCollection.
     */
    private HeaderOtherCollection headerOtherCollectionHolder;
    /**
     * Trailing load-more row for other collections; hidden when created and shown by
     * checkShowOrHidde once a page reports more results.
     */
    private LoadMoreOtherCollection mLoadMoreOtherCollection;
    /**
     * Created together with the presenter and passed twice into the holder factory; it also holds
     * requestOtherCollection, whose nextItemId is advanced in onOtherCollection.
     */
    private HeaderOtherColectionAndLoadMoreEvent headerOtherColectionEvent;
    /**
     * View type given to newly built place rows; it is -1 until the first detail arrives. The
     * first response sets TYPE_ITEM_RES for the owner and TYPE_FULL_ITEM_RES for anyone else.
     * After that only showListFullRes changes it.
     */
    private int itemFullRes = -1;
    /**
     * True when the logged-in user's id equals the creator's id; passed to the transform so place
     * rows know they belong to the viewer.
     */
    private boolean isMyCollection;
    /**
     * Set when the arguments carry a comment id other than "0", or by reloadListComment;
     * addListComment scrolls to the comments once and clears it.
     */
    private boolean scrollToListComment;
    /**
     * False until the comment header is tapped; from then on every comment request in this
     * fragment asks for all comments, not only the first page.
     */
    private boolean isGetAllComment;
    private OnLoadDetailCollectionListener onLoadDetailCollectionListener;
    /**
     * Other-collection items added so far; resetOtherCollection removes these objects from the
     * list and then empties this list.
     */
    private List<CollectionItem> collectionItems;
    /**
     * Sort sent with detail and load-more requests; changeSortType logs 1, 2 and 3 as Default,
     * Near me and High rating.
     */
    private int currentSort = 1;
    /**
     * Only the two-argument changeSortType sets it; it is then sent with every later detail and
     * city load-more request.
     */
    private Location location;

    @Override
    public boolean isFirstClicked() {
        return super.isFirstClicked();
    }

    /**
     * Video controllers keyed by adapter position; a row registering again at the same position
     * replaces the earlier entry.
     */
    private SparseArray<IPauseVideo> pauseVideoList;

    /**
     * Attaches an empty arguments bundle; the collection id and optional comment id must be put
     * into getArguments() before initData reads them.
     */
    public static DetailCollectionFragment newInstance()
    {
        Bundle args = new Bundle();
        DetailCollectionFragment fragment = new DetailCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reruns an action that was held back until the user logged in. Opening the e-card and
     * reloading comments run only when the event's request id is this class name. Save, report,
     * turn-on-notification and hide are matched by action name alone and rerun with position -1,
     * since the original row position is not carried in the event.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            if (getClass().getName().equals(event.getRequestId())) {
                if (ActionLoginRequired.open_ecard_dialog_collection_detail.name().equals(event.getWhat())) {
                    FoodyAction.actionOpenECardDialogCollectionDetail(getActivity(), (Restaurant) event.getData());
                } else if (ActionLoginRequired.login_like_comment.name().equals(event.getWhat())) {
                    // Reloads comments after login so the like state is drawn for the user who
                    // just logged in.
                    reloadListComment();
                }
            } else if (ActionLoginRequired.open_menu_delivery.name().equals(event.getWhat())) {
                if (getClass().getName().equals(event.getRequestId()))
                    FoodyAction.openMenuDeliveryNow(getActivity(), (ResDelivery) event.getData());
            } else if (ActionLoginRequired.login_save_place_to_collection.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    onClickSave((Restaurant) event.getData(), -1);
                }
            } else if (ActionLoginRequired.report_wrong_info_detail_collection.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    onClickReportProblem((Restaurant) event.getData(), -1);
                }
            } else if (ActionLoginRequired.turn_on_notification_detail_collection.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    onClickTurnOnNotification((Restaurant) event.getData(), -1);
                }
            } else if (ActionLoginRequired.hide_place_on_detail_collection.name().equals(event.getWhat())) {
                if (event.getData() instanceof Restaurant) {
                    onClickHidePlace((Restaurant) event.getData(), -1);
                }
            }
        }
    }

    /**
     * headerOtherColectionEvent is created in createPresenter, so it is non-null here only when
     * the presenter was created first; it serves as both the other-collection header listener and
     * the load-more-other listener.
     */
    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new ItemCollectionFactory(getActivity()
                , this, this, this
                , headerOtherColectionEvent
                , this, this, this, this, this, headerOtherColectionEvent
                , this, this);
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        // The typed presenter and the other-collection event handler are created together, and
        // both hold this fragment as their view.
        detailCollectionFragmentPresenter = new DetailCollectionFragmentPresenter(this);
        headerOtherColectionEvent = new HeaderOtherColectionAndLoadMoreEvent(this, getActivity());
        return detailCollectionFragmentPresenter;
    }

    @Override
    protected int getNumberColumn() {
        // Two columns; getSpanSizeLookup gives one column to other-collection cards and two to
        // every other row.
        return 2;
    }

    @Override
    protected void onItemClicked(View view, int position) {

    }

    @Override
    protected void initData() {
        // Leaves the wrapper null when there is no parent fragment or it does not implement the
        // wrapper interface; the forwarding methods then do nothing.
        try {
            iWrapperDetailCollectionFragmentView = (IWrapperDetailCollectionFragmentView) getParentFragment();
        } catch (ClassCastException ignored) {
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            collectionId = bundle.getString(Constants.EXTRA_COLLECTION_ID);
            String commentId = bundle.getString("extra_comment_id");
            // An empty comment id or "0" means there is no comment to open, so the list stays at
            // the top.
            if (!ValidUtil.isTextEmpty(commentId) && !commentId.equals("0")) {
                scrollToListComment = true;
            }
        }
        // This message becomes the error title when the detail request returns HTTP 404.
        setNotFoundContentMsg(UtilFuntions.getString(R.string.collection_does_not_exist));
        requestComment = getRequestComment();
        // Starts the first detail load; its result reaches onGetDetailCollection, which builds
        // every row.
        detailCollectionFragmentPresenter.getDetailCollection(getRequestDetailCollection());
        // Created here for the scroll listener; addPauseVideo also creates it when a row registers
        // first.
        pauseVideoList = new SparseArray<>();

        // pause videos of items that have scrolled out of the visible range
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pauses videos in the three rows just outside each edge of the visible range. For
                // example, with rows 10 to 15 visible, rows 9, 8, 7 and 16, 17, 18 are paused.
                // Rows farther away are left to pauseAllVideo.
                int range = 3;

                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                IPauseVideo iPauseVideo;
                for (int i = first - 1; i >= first - range; i--) {
                    iPauseVideo = pauseVideoList.get(i);
                    if (iPauseVideo != null) {
                        iPauseVideo.onPauseVideo();
                    }
                }
                for (int i = last + 1; i <= last + range; i ++) {
                    iPauseVideo = pauseVideoList.get(i);
                    if (iPauseVideo != null) {
                        iPauseVideo.onPauseVideo();
                    }
                }
            }
        });
    }

    @Override
    protected void refresh() {
        // A refresh requested while a load or load-more is running is dropped, so two detail
        // responses never rebuild the list at the same time.
        if (!isUICreated() || isLoading || isLoadMore) {
            return;
        }
        // Tells onGetDetailCollection to clear the old rows and scroll to the top. The old rows
        // stay on screen until the new detail arrives.
        isRefresh = true;
        reset();
        detailCollectionFragmentPresenter.getDetailCollection(getRequestDetailCollection());
    }

    @Override
    public void handleDataReceived(CollectionDetailResponse mDetailCollection) {

    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Only rows whose view type is TYPE_OTHER_COLLECTION get the 8-dimen spacing, which fits
        // the two-column cards and not the full-width rows.
        return new SpacingItemDetailCollectionDecoration(adapter, 2
                , getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true) {
            @Override
            public boolean isNeedSpacing(int mCurPos) {
                int nextItemViewType = adapter.getItemViewType(mCurPos);
                return nextItemViewType == FoodyRvViewHolderType.TYPE_OTHER_COLLECTION;
            }
        };
    }

    @Override
    protected boolean getEnabledRefresh() {
        // Pull-to-refresh is off; refresh runs only from the sort changes and from the hide-place
        // callback.
        return false;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Guards positions beyond the adapter's count by giving them the full width. Two
        // consecutive other-collection cards share one row, and any other row spans both columns.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // other-collection items take one column, everything else the full width
                return (adapter.getItemCount() > position && adapter.getItemViewType(position) == FoodyRvViewHolderType.TYPE_OTHER_COLLECTION) ? 1 : getNumberColumn();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending tasks so that no callback rebuilds rows after the
        // fragment is destroyed.
        if (null != detailCollectionFragmentPresenter)
            detailCollectionFragmentPresenter.cancelAllTask();
    }

    @Override
    public void OnClickHeaderComment(HeaderLoadMoreComment mHeaderLoadMoreComment) {
        // Once set, the flag stays true, so later reloads after edits or deletes also fetch the
        // full comment list.
        isGetAllComment = true;
        getComment(false);
    }

    @Override
    public void onClickLikeUnLikeComment(CommentModel mComment, int position) {
        // When checkLogin returns false, this event is carried through login and returns through
        // onFoodyEvent as login_like_comment, which reloads the comments.
        ActionLoginRequestEvent<Object> loginRequest = new ActionLoginRequestEvent<Object>(this.getClass().getName(), ActionLoginRequired.login_like_comment.name());
        if (FoodyAction.checkLogin(getActivity(), loginRequest) && mComment != null) {
            // Requests the opposite of the comment's current like state; the presenter answers in
            // onLikeUnLikeComment with the same position.
            detailCollectionFragmentPresenter.likeUnLikeComment(mComment, !mComment.getData().isLiked(), position);
        }
    }

    @Override
    public void onClickLoadMoreResByCity(HeaderRestaurant mHeaderRestaurant) {
        // Passes the current sort and location so the extra places of the city follow the same
        // order as the first page.
        detailCollectionFragmentPresenter.loadMoreResByCity(collectionId, mHeaderRestaurant, currentSort, location);
    }

    @Override
    public void onClickECard(Restaurant mRestaurant, int position) {
        FoodyAction.actionOpenECardDialogCollectionDetail(getActivity(), mRestaurant);
    }

    @Override
    public void onClickSave(Restaurant mRestaurant, int position) {
        saveResToCollection(mRestaurant);
        // Logs a save analytics event for the collection detail screen, whether or not the save
        // needs login first.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Action", "Save", false);
    }

    @Override
    public void onClickWriteReview(Restaurant mRestaurant, int position) {
        FoodyAction.actionPostReview(getActivity(), mRestaurant);
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Action", "Write Review", false);
    }

    @Override
    public void onClickShare(Restaurant mRestaurant, int position) {
        // The share analytics event is sent from the callback, labelled with the name of the share
        // item the user picked.
        ShareManager.shareRestaurant(getActivity(), mRestaurant, (ShareItem item) ->
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Share",item.name, false));

    }

    @Override
    public void onClickReportProblem(Restaurant mRestaurant, int position) {
        // The event carries the place so that, if login is needed, onFoodyEvent can rerun the
        // report for it.
        ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.report_wrong_info_detail_collection.name());
        event.setData(mRestaurant);
        // Built with this class's canonical name and the openMap action, and handed to the report
        // dialog helper along with the login event.
        NextActionPermission openMapNextActionPermission = new NextActionPermission(this.getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.openMap);
        UtilFuntions.checkAndOpenReportDialogPlace((BaseCompatActivity) getActivity(), mRestaurant,
                event, openMapNextActionPermission, true);
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Action", "Report", false);
    }

    @Override
    public void onClickTurnOnNotification(Restaurant mRestaurant, int position) {
        // Carries the place so the notification request can be repeated after login through
        // onFoodyEvent.
        ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.turn_on_notification_detail_collection.name());
        event.setData(mRestaurant);
        UtilFuntions.turnNotificationOnPlaceAskDialog(mRestaurant.getId(), true, event, getActivity(), this);
    }

    @Override
    public void onClickHidePlace(Restaurant mRestaurant, int position) {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.hide_place_on_detail_collection.name());
        event.setData(mRestaurant);
        // After the place is hidden, the whole collection is reloaded through refresh so the
        // hidden place disappears.
        UtilFuntions.hidePlaceAskDialog(mRestaurant.getId(), event, true
                , getActivity(), this, () -> {
            refresh();
        });
    }

    @Override
    public void onClickMenu(Restaurant mRestaurant, int position) {
        FunctionUtil.openMicroSite(mRestaurant.getId(), getActivity());
    }

    @Override
    public void onClickSwipeMenuMore(RestaurantModel mRestaurantModel, int position) {
        // Closes any open swipe menu before acting, so a swiped row is not left open over the
        // dialog.
        closeAllItems();
        detailCollectionFragmentPresenter.showDialogActionMoreItemRes(mRestaurantModel);
    }

    @Override
    public void onClickSwipeMenuSave(RestaurantModel mRestaurantModel, int position) {
        closeAllItems();
        saveResToCollection(mRestaurantModel.getData());
    }

    @Override
    public void onClickSwipeMenuRemove(RestaurantModel mRestaurantModel, int position) {
        closeAllItems();
        // The presenter asks the user to confirm the removal; the row is removed locally in
        // onRemoveResInMyList.
        detailCollectionFragmentPresenter.confirmRemoveResInCollection(collectionId, mRestaurantModel, position);
    }

    /**
     * When checkTypeCollection returns 3 for this collection's storage, a DownloadRestaurant task
     * is started for the removed place's id. The row is then removed and the city header counts
     * are updated.
     */
    @Override
    public void onRemoveResInMyList(RestaurantModel mRestaurantModel, int adapterPosition) {
        if (3 == SavePlaceCollectionDialog.checkTypeCollection(collectionItem.getStorage())) {
            String idRestaurant = mRestaurantModel.getData().getId();
            DownloadRestaurant downloadRestaurant = new DownloadRestaurant(idRestaurant, false);
            downloadRestaurant.executeTaskMultiMode();
        }

        removeResInMyList(mRestaurantModel, adapterPosition);
    }

    @Override
    public void onClickEdit(CommentModel mCommentModel, int position) {
        // Editing is handled by the parent wrapper; updateItemComment later puts the edited
        // comment back at the same position.
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.onClickEditComment(mCommentModel, position);
    }

    @Override
    public void onClickDelete(CommentModel mCommentModel, int position) {
        // The presenter confirms the delete and answers through onDeleteComment with the same
        // position.
        if (iWrapperDetailCollectionFragmentView != null)
            detailCollectionFragmentPresenter.confirmDeleteComment(collectionId, mCommentModel, position);
    }

    /**
     * The view-state methods below forward to the parent wrapper and do nothing without one.
     */
    @Override
    public void hideViewState() {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.hideViewState();
    }

    @Override
    public void showErrorView(String msgTitle, String msg) {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.showErrorView(msgTitle, msg);
    }

    @Override
    public void showErrorView(String msgTitle, String msg, int code) {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.showErrorView(msgTitle, msg, code);
    }

    @Override
    public void showErrorView() {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.showErrorView();
    }

    @Override
    public void showLoadingView() {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.showLoadingView();
    }

    /**
     * Builds the whole list from a detail response. On success the places come first, then the
     * first queued city load-more starts and comments are requested. After that the
     * other-collection header and load-more rows are appended and other collections are requested.
     * A 404 shows the not-found message with the HTTP code; any other failure or a null response
     * shows the generic error. finishDataReceived runs in every case.
     */
    @Override
    public void onGetDetailCollection(CollectionDetailResponse mCollectionDetailResponse) {
        swipeRefreshLayout.setRefreshing(false);

        if (isRefresh) {
            isRefresh = false;
            scrollToTop();
            if (iWrapperDetailCollectionFragmentView != null)
                iWrapperDetailCollectionFragmentView.setExpanded(true);
            // The list is cleared only here, when the new detail has arrived, and the parent
            // header is expanded again.
            data.clear();
        }

        if (null != mCollectionDetailResponse) {
            if (mCollectionDetailResponse.isHttpStatusOK()) {
                collectionItem = mCollectionDetailResponse.getCollectionItem();
                userCreateCollection = collectionItem.getUser();
                if (userCreateCollection != null) {
                    // Only the first response with a creator decides the row type; a later refresh
                    // keeps whatever showListFullRes has set.
                    if (itemFullRes == -1) {
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if (loginUser != null && loginUser.getId().equals(userCreateCollection.getId())) {
                            isMyCollection = true;
                            itemFullRes = FoodyRvViewHolderType.TYPE_ITEM_RES;
                        } else {
                            itemFullRes = FoodyRvViewHolderType.TYPE_FULL_ITEM_RES;
                        }
                    }

                    // Rebuilds the other-collection request for the creator on every response, so
                    // a refresh starts paging other collections again.
                    headerOtherColectionEvent.requestOtherCollection = headerOtherColectionEvent.getRequestOtherCollection(userCreateCollection);
                }

                // Rows are appended in order, and the city load-more rows are pushed onto
                // headerRestaurantsStack here.
                addListRes(collectionItem);

                // Starts loading the remaining places of the last queued city; each completed city
                // then starts the next one.
                synchronousResItem();

                if (onLoadDetailCollectionListener != null) {
                    onLoadDetailCollectionListener.onLoadDetailCollection(collectionItem);
                }
                // Comments arrive asynchronously and are inserted after the last place row, which
                // places them before the other-collection header added below.
                getComment(false);
                if (userCreateCollection != null) {
                    headerOtherCollectionHolder = new HeaderOtherCollection(userCreateCollection);
                    headerOtherCollectionHolder.setViewType(FoodyRvViewHolderType.TYPE_HEADER_OTHER_COLLECTION);
                    data.add(headerOtherCollectionHolder);

                    // Starts hidden; onOtherCollection shows it only when the server reports more
                    // collections than this page returned.
                    mLoadMoreOtherCollection = new LoadMoreOtherCollection();
                    mLoadMoreOtherCollection.canVisible(false);
                    mLoadMoreOtherCollection.setViewType(FoodyRvViewHolderType.TYPE_LOAD_MORE_OTHER_COLLECTION);
                    data.add(mLoadMoreOtherCollection);

                    // Excludes the current collection's id from the other-collections request,
                    // then fetches the first page.
                    headerOtherColectionEvent.requestOtherCollection.collectionId = collectionId;
                    headerOtherColectionEvent.getUserOtherCollection(headerOtherColectionEvent.requestOtherCollection, false);
                } else {
                    // Without a creator no other-collection request is made, so the loading state
                    // is hidden here instead of in onOtherCollection.
                    hideViewState();
                }

                GoogleUniversal.indexCollection(collectionItem);
            } else if (mCollectionDetailResponse.getHttpCode() == 404) {
                showErrorView(notFoundContentMsg, "", mCollectionDetailResponse.getHttpCode());
            } else {
                showErrorView();
            }

        } else {
            showErrorView();
        }

        finishDataReceived();
    }

    /**
     * Holds only the most recent loader; each city's call replaces it, while earlier loaders keep
     * running.
     */
    DeliveryDiscountLoader2 deliveryDiscountLoader;

    /**
     * Load-more rows of cities with more places than their first page; popped one at a time, so
     * the last city pushed is filled first. For example, with partial cities A then B, B loads to
     * completion before A starts.
     */
    Stack<HeaderRestaurant> headerRestaurantsStack = new Stack<>();

    /**
     * Does nothing for an empty list or when the delivery service is unavailable. Otherwise it
     * fetches delivery data for the given rows and, on a valid response, copies each returned
     * restaurant's delivery onto the row with the same id, compared case-insensitively. It then
     * redraws the whole list once.
     */
    public void getDeliveryDiscount(List<RestaurantModel> arrays) {
        if (!ValidUtil.isListEmpty(arrays) && GlobalData.getInstance().hasDeliveryService()) {
            deliveryDiscountLoader = new DeliveryDiscountLoader2(getActivity(), arrays
            );

            deliveryDiscountLoader.setCallBack(new OnAsyncTaskCallBack<DeliveryDiscountResponse>() {
                @Override
                public void onPostExecute(DeliveryDiscountResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        List<Restaurant> cRestaurants = cloudResponse.getRestaurants();
                        if (!ValidUtil.isListEmpty(cRestaurants)) {
                            // Compares every row with every returned restaurant; for example, 10
                            // rows and 4 results make 40 id comparisons, and a row with no match
                            // keeps its old delivery value.
                            for (int i = 0; i < arrays.size(); i++) {
                                if (!ValidUtil.isListEmpty(cRestaurants)) {
                                    for (int j = 0; j < cRestaurants.size(); j++) {
                                        Restaurant temp = cRestaurants.get(j);
                                        Restaurant resMore = arrays.get(i).getData();
                                        if (resMore.getId().equalsIgnoreCase(temp.getId())) {
                                            resMore.setDelivery(temp.getDelivery());
                                        }
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                }

            });
            getTaskManager().executeTaskMultiMode(deliveryDiscountLoader);
        }
    }
    /**
     * Pops one queued city and requests its next page; an empty stack means every partial city has
     * been loaded.
     */
    private void synchronousResItem(){
        if(!headerRestaurantsStack.empty()){
            HeaderRestaurant headerRestaurant = headerRestaurantsStack.pop();
            onClickLoadMoreResByCity(headerRestaurant);
        }
    }

    /**
     * A failed or null response counts as 0 comments. The count is written to the collection and
     * the parent header before the comment rows are rebuilt.
     */
    @Override
    public void onGetComment(CommentResponse mCommentResponse) {
        int totalComment = 0;
        if (null != mCommentResponse && mCommentResponse.isHttpStatusOK()) {
            totalComment = mCommentResponse.getTotalCount();
        }
        collectionItem.setCommentCount(totalComment);
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.updateHeaderDetailCollection(collectionItem);
        addListComment(mCommentResponse);
    }

    /**
     * Inserts a page of other collections at the index just after the last header, comment, place
     * or other-collection row, which is before the load-more-other row. A state placeholder left
     * at that index from an earlier empty or failed page is removed first. On results the next
     * page id is stored and the new cards are inserted. The load-more row is shown when the total
     * exceeds this page's result count.
     */
    @Override
    public void onOtherCollection(CollectionResponse mCollectionResponse, boolean isMoreItem) {
        int indexOfOtherCollection = getIndexOfOtherCollection();
        BaseRvViewModel mLoadingOtherCollection = null;
        if (data.size() > indexOfOtherCollection)
            mLoadingOtherCollection = data.get(indexOfOtherCollection);
        if (mLoadingOtherCollection != null && LoadingDataStateViewModel.class.isInstance(mLoadingOtherCollection))
            data.remove(indexOfOtherCollection);

        if (null != mCollectionResponse && mCollectionResponse.isHttpStatusOK()) {
            if (mCollectionResponse.getTotalCount() > 0) {
                mLoadMoreOtherCollection.fromCreator = isMoreItem;
                headerOtherColectionEvent.requestOtherCollection.nextItemId = mCollectionResponse.getNextItemId();
                if (collectionItems == null) {
                    collectionItems = new ArrayList<>();
                }
                List<CollectionItem> collections = TransformUtil.transformCollectionItem(mCollectionResponse.getCollections());
                collectionItems.addAll(collections);
                data.addAll(indexOfOtherCollection, mCollectionResponse.getCollections());
                // Compares the total only with this page's count; for example, a total of 12 with
                // 6 returned shows the load-more row.
                checkShowOrHidde(mCollectionResponse.getTotalCount() > mCollectionResponse.getResultCount());
            } else {
                // The no-results case: the placeholder uses type 0 when the total is exactly 0 and
                // type 1 otherwise. A non-empty server title or message replaces the defaults.
                int typeNoContent = 1;
                String errorTitle;
                String errorMsg;
                errorTitle = getString(R.string.txt_no_other_collection);
                errorMsg = "";
                if (mCollectionResponse != null) {
                    if (mCollectionResponse.getTotalCount() == 0) {
                        typeNoContent = 0;
                    }
                    errorTitle = TextUtils.isEmpty(mCollectionResponse.getErrorTitle()) ? errorTitle : mCollectionResponse.getErrorTitle();
                    errorMsg = TextUtils.isEmpty(mCollectionResponse.getErrorMsg()) ? errorMsg : mCollectionResponse.getErrorMsg();
                }
                LoadingDataStateViewModel loadingDataStateViewModel = new LoadingDataStateViewModel(typeNoContent, this);
                loadingDataStateViewModel.title = errorTitle;
                loadingDataStateViewModel.msg = errorMsg;
                data.add(indexOfOtherCollection, loadingDataStateViewModel);
                checkShowOrHidde(false);
            }
        } else {
            // The failure case builds the same placeholder. A null response keeps the default
            // title, an empty message and type 1.
            int typeNoContent = 1;
            String errorTitle;
            String errorMsg;
            errorTitle = getString(R.string.txt_no_other_collection);
            errorMsg = "";
            if (mCollectionResponse != null) {
                if (mCollectionResponse.getTotalCount() == 0) {
                    typeNoContent = 0;
                }
                errorTitle = TextUtils.isEmpty(mCollectionResponse.getErrorTitle()) ? errorTitle : mCollectionResponse.getErrorTitle();
                errorMsg = TextUtils.isEmpty(mCollectionResponse.getErrorMsg()) ? errorMsg : mCollectionResponse.getErrorMsg();
            }
            LoadingDataStateViewModel loadingDataStateViewModel = new LoadingDataStateViewModel(typeNoContent, this);
            loadingDataStateViewModel.title = errorTitle;
            loadingDataStateViewModel.msg = errorMsg;
            data.add(indexOfOtherCollection, loadingDataStateViewModel);
            checkShowOrHidde(false);
        }

        // Redraws the whole list because rows may have been removed and inserted at the same
        // index.
        notifyDataSetChanged();
        hideViewState();
    }

    /**
     * Needs mLoadMoreOtherCollection, which exists only after a detail response with a creator.
     */
    private void checkShowOrHidde(boolean canShow) {
        mLoadMoreOtherCollection.canVisible(canShow);
    }

    /**
     * Removes the tracked other-collection objects from the list by equals, so each can be loaded
     * afresh; the tracking list is emptied too.
     */
    @Override
    public void resetOtherCollection() {
        if (!ValidUtil.isListEmpty(collectionItems)) {
            data.removeAll(collectionItems);
            collectionItems.clear();
        }
    }

    @Override
    public void updateTabOtherCollection(int currentTab) {
        // The header exists only after a detail response with a creator has been handled.
        headerOtherCollectionHolder.setCurrentTab(currentTab);
    }

    @Override
    public void onLoadMoreResByCity(HeaderRestaurant mHeaderRestaurant, DiscoverEntryResponse mDRResponse) {
        addListRes(mHeaderRestaurant, mDRResponse);
    }

    @Override
    public void onLikeUnLikeComment(CloudResponse mCommentResponse, CommentModel mComment, boolean isLike, int position) {
        // Puts the updated comment back at the position it was clicked at; this assumes no rows
        // moved while the request ran.
        data.set(position, mComment);
        onNotifyItemChanged(position);
    }

    @Override
    public void onDeleteComment(CommentModel mComment, int position) {
        // Lowers the local comment count by one and removes the row right away. getComment(true)
        // then reloads the comments with a loading indicator, and the parent header is updated
        // with the new count.
        int totalCommentCount = collectionItem.getCommentCount() - 1;
        collectionItem.setCommentCount(totalCommentCount);
        if (!ValidUtil.isListEmpty(data)) {
            resetItemDecoration();
            onDeleteItem(position);
        }
        getComment(true);
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.updateHeaderDetailCollection(collectionItem);
    }

    public void setCurrentSort(int sort) {
        this.currentSort = sort;
    }

    /**
     * Shows the loading view, stores the sort and reloads, then logs the sort name for values 1 to
     * 3; other values are used without an analytics event. Any location set earlier stays in use.
     */
    public void changeSortType(int sortType) {
        showLoadingView();
        currentSort = sortType;
        refresh();
        if (sortType == 1) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Sort", "Default", false);
        }
        else if (sortType == 2) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Sort", "Near me", false);
        }
        else if (sortType == 3) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "Sort", "High rating", false);
        }
    }

    /**
     * Like the one-argument version but also stores the location sent with later requests, and
     * sends no analytics event.
     */
    public void changeSortType(int sortType, Location location) {
        showLoadingView();
        currentSort = sortType;
        this.location = location;
        refresh();
    }

    /**
     * Switches existing place rows between the compact and full types in place, and stores the
     * type for rows built later. Videos are paused when switching to compact rows. Other row types
     * are left unchanged.
     */
    public void showListFullRes(boolean isFullRes) {
        if (!ValidUtil.isListEmpty(data)) {
            for (BaseRvViewModel viewModel : data) {
                if (isFullRes) {
                    if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_ITEM_RES) {
                        viewModel.setViewType(FoodyRvViewHolderType.TYPE_FULL_ITEM_RES);
                    }
                } else {
                    if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_FULL_ITEM_RES) {
                        viewModel.setViewType(FoodyRvViewHolderType.TYPE_ITEM_RES);
                    }
                }
            }
            notifyDataSetChanged();
        }
        itemFullRes = isFullRes ? FoodyRvViewHolderType.TYPE_FULL_ITEM_RES : FoodyRvViewHolderType.TYPE_ITEM_RES;
        if(!isFullRes) {
            pauseAllVideo();
        }
    }

    public void setOnLoadDetailCollectionListener(OnLoadDetailCollectionListener mOnLoadDetailCollectionListener) {
        this.onLoadDetailCollectionListener = mOnLoadDetailCollectionListener;
    }

    /**
     * Sets the scroll flag before reloading so the list moves to the comments once the rows are
     * added.
     */
    public void reloadListComment() {
        scrollToListComment = true;
        getComment(true);
    }

    /**
     * Does nothing on an empty list; otherwise replaces the row, redraws it and scrolls to it.
     */
    public void updateItemComment(CommentModel mCommentModel, int position) {
        if (!ValidUtil.isListEmpty(data)) {
            data.set(position, mCommentModel);
            notifyItemChange(position);
            scrollToListComment(position);
        }
    }

    /**
     * Collapses the parent header, then scrolls to the last comment row 200 ms later on a Handler.
     * With no comment rows the index is 0 and the list scrolls to the top.
     */
    public void scrollToListComment() {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.setExpanded(false);
        new Handler().postDelayed(() -> {
            int index = getIndexOfEndListComment();
            recyclerView.smoothScrollToPosition(index);
        }, 200);
    }

    /**
     * Same collapse and 200 ms delayed scroll, but to the given position.
     */
    public void scrollToListComment(int position) {
        if (iWrapperDetailCollectionFragmentView != null)
            iWrapperDetailCollectionFragmentView.setExpanded(false);
        new Handler().postDelayed(() -> {
            recyclerView.smoothScrollToPosition(position);
        }, 200);
    }

    /**
     * Appends one block per city: a header with the city's total, its first page of places, and a
     * load-more row when more exist, which is also queued on headerRestaurantsStack. For example,
     * a city with a total of 25 and 10 places returned gets a load-more row. An empty city list
     * adds a single no-place row, and a null list adds nothing.
     */
    private void addListRes(CollectionItem mCollectionItem) {
        if (mCollectionItem.getRestaurantInCities() != null) {
            if (!ValidUtil.isListEmpty(mCollectionItem.getRestaurantInCities())) {
                for (RestaurantInCity mRestaurantInCity : mCollectionItem.getRestaurantInCities()) {
                    HeaderRestaurant mHeaderRestaurant = new HeaderRestaurant(true, mRestaurantInCity.getCity()
                            , mRestaurantInCity.getTotalCount(), mRestaurantInCity.getNextItemId());
                    mHeaderRestaurant.setViewType(FoodyRvViewHolderType.TYPE_HEADER_CITY);
                    data.add(mHeaderRestaurant);

                    ArrayList<Restaurant> restauranArrays = mRestaurantInCity.getRestaurants();
                    List<RestaurantModel> restaurantModels = TransformUtil.transformRestaurantModel(restauranArrays, itemFullRes, isMyCollection);

                    data.addAll(restaurantModels);


                    if (mRestaurantInCity.getTotalCount() > restauranArrays.size()) {
                        HeaderRestaurant mHeaderRestaurant2 = new HeaderRestaurant(false, mRestaurantInCity.getCity()
                                , mRestaurantInCity.getTotalCount(), mRestaurantInCity.getNextItemId());
                        mHeaderRestaurant2.setViewType(FoodyRvViewHolderType.TYPE_LOAD_MORE_RES_BY_CITY);
                        data.add(mHeaderRestaurant2);

                        headerRestaurantsStack.push(mHeaderRestaurant2);
                    }

                    // Each city's places get their own delivery request, so a collection with
                    // three cities starts three loaders.
                    getDeliveryDiscount(restaurantModels);
                }
            } else {
                NoPlaceInCollection noPlaceInCollection = new NoPlaceInCollection();
                data.add(noPlaceInCollection);
            }
        }
    }

    /**
     * Handles one page of extra places for a city, found by the city's load-more row. When the
     * city is not complete, its next page id is stored and the next page is requested at once, so
     * each city pages to its end without user taps. The new places are inserted at the load-more
     * row's index, before the row if it stays, or in its place if it was removed.
     */
    private void addListRes(HeaderRestaurant mHeaderRestaurant, DiscoverEntryResponse mDRResponse) {
        if (null != mDRResponse && mDRResponse.isHttpStatusOK()) {
            int index = getIndexLoadMoreResByCity(mHeaderRestaurant);
            int resultCount = mDRResponse.getRestaurants().size();
            // If this page brings the city's loaded places up to the server total, or is empty,
            // the load-more row is deleted, and the next city waiting on the stack starts loading.
            if (resultCount == 0 || countResOfCity(index) + resultCount >= mDRResponse.getTotalCount()) {
                onDeleteItem(index);
                synchronousResItem();
            } else {
                mHeaderRestaurant.setNextItemId(mDRResponse.getNextItemId());
                data.set(index, mHeaderRestaurant);
                onNotifyItemChanged(index);

                // For example, a load-more row at index 12 with 10 places above it, 10 more
                // returned and a total of 25 gives 20 < 25, so another page is requested; a
                // following page of 5 reaches 25 and the row is removed.
                onClickLoadMoreResByCity(mHeaderRestaurant);
            }
            data.addAll(index, TransformUtil.transformRestaurantModel(mDRResponse.getRestaurants(), itemFullRes, isMyCollection));
            notifyInsertItem(index, resultCount);
        }
    }

    /**
     * Counts place rows above the given index, walking up to the nearest city header. For example,
     * header, 10 places and the load-more row at index 11 give 10.
     */
    private int countResOfCity(int index) {
        int count = 0;
        for (int i = index - 1; i >= 0 && i < data.size(); i--) {
            int viewType = data.get(i).getViewType();
            if (viewType == FoodyRvViewHolderType.TYPE_HEADER_CITY) {
                break;
            }
            if (viewType == FoodyRvViewHolderType.TYPE_FULL_ITEM_RES || viewType == FoodyRvViewHolderType.TYPE_ITEM_RES) {
                count++;
            }
        }
        return count;
    }

    /**
     * Searches from the end for the load-more row of the same city id. It returns 0 when there is
     * none or when the list is empty.
     */
    private int getIndexLoadMoreResByCity(HeaderRestaurant mHeaderRestaurant) {
        if (!ValidUtil.isListEmpty(data) && mHeaderRestaurant != null) {
            for (int i = data.size() - 1; i >= 0; i--) {
                BaseRvViewModel viewModel = data.get(i);
                if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_LOAD_MORE_RES_BY_CITY) {
                    HeaderRestaurant headerRes = (HeaderRestaurant) viewModel;
                    if (headerRes.getCity().getId().equals(mHeaderRestaurant.getCity().getId())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Uses the shared request and the sticky all-comments flag; showLoading only controls the
     * presenter's indicator.
     */
    private void getComment(boolean showLoading) {
        detailCollectionFragmentPresenter.getListCommentOfCollection(requestComment, isGetAllComment, showLoading);
    }

    /**
     * Always removes the existing comment rows first, so each response replaces the section rather
     * than adding to it. With results, a header carrying the total and result counts is inserted
     * with the comments after the last place row. An OK response with zero results adds nothing
     * and leaves the scroll flag set.
     */
    private void addListComment(CommentResponse mCommentResponse) {
        removeListComment();
        if (null != mCommentResponse && mCommentResponse.isHttpStatusOK()) {
            if (mCommentResponse.getResultCount() > 0) {
                List<BaseRvViewModel> commentModels = new ArrayList<>();

                HeaderLoadMoreComment headerLoadMoreComment = new HeaderLoadMoreComment();
                headerLoadMoreComment.setTotalCount(mCommentResponse.getTotalCount());
                headerLoadMoreComment.setResultCount(mCommentResponse.getResultCount());
                headerLoadMoreComment.setViewType(FoodyRvViewHolderType.TYPE_HEADER_COMMENT);
                commentModels.add(headerLoadMoreComment);

                List<CommentModel> commentList = TransformUtil.transformCommentModel(mCommentResponse.getComments());

                commentModels.addAll(commentList);

                data.addAll(getIndexOfListComment(), commentModels);

                resetItemDecoration();
                notifyDataSetChanged();
                // The scroll happens once per request; the flag is cleared whether or not it was
                // set.
                if (scrollToListComment)
                    scrollToListComment();
                scrollToListComment = false;
            }
        } else {
            updateHeaderComment();
        }
    }

    /**
     * Redraws every comment header row in place, searching from the end of the list.
     */
    private void updateHeaderComment() {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                BaseRvViewModel viewModel = data.get(i);
                if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_HEADER_COMMENT) {
                    notifyItemChange(i);
                }
            }
        }
    }

    private void removeListComment() {
        if (!ValidUtil.isListEmpty(data)) {
            // Removes rows through the iterator, so rows can be dropped while walking the list
            // without a ConcurrentModificationException.
            Iterator<BaseRvViewModel> iterator = data.iterator();
            while (iterator.hasNext()) {
                BaseRvViewModel next = iterator.next();
                if (next.getViewType() == FoodyRvViewHolderType.TYPE_COMMENT
                        || next.getViewType() == FoodyRvViewHolderType.TYPE_HEADER_COMMENT) {
                    iterator.remove();
                }
            }
            resetItemDecoration();
            notifyDataSetChanged();
        }
    }

    /**
     * The comment section starts right after the last city load-more, place or no-place row; the
     * result is 0 when none exist.
     */
    private int getIndexOfListComment() {

        if (!ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                BaseRvViewModel viewModel = data.get(i);
                if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_LOAD_MORE_RES_BY_CITY
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_ITEM_RES
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_FULL_ITEM_RES
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_NO_PLACE_IN_COLLECTION) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the position of the last comment row, or 0 when there are no comment rows, which
     * scrolls to the top.
     */
    private int getIndexOfEndListComment() {

        if (!ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                BaseRvViewModel viewModel = data.get(i);
                if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_COMMENT) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the slot just after the last header, comment, place or other-collection row, which
     * in the row order is directly before the load-more-other row.
     */
    private int getIndexOfOtherCollection() {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                BaseRvViewModel viewModel = data.get(i);
                if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_OTHER_COLLECTION
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_HEADER_OTHER_COLLECTION
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_COMMENT
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_LOAD_MORE_RES_BY_CITY
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_ITEM_RES
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_FULL_ITEM_RES
                        || viewModel.getViewType() == FoodyRvViewHolderType.TYPE_NO_PLACE_IN_COLLECTION
                        ) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Deletes only the last load-more-other row found from the end, then stops.
     */
    private void removeLoadMoreOtherCollection() {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                BaseRvViewModel viewModel = data.get(i);
                if (viewModel.getViewType() == FoodyRvViewHolderType.TYPE_LOAD_MORE_OTHER_COLLECTION) {
                    onDeleteItem(i);
                    return;
                }
            }
        }
    }

    /**
     * A new request is built on each call, so the current sort, location and city, when one is
     * set, are sent every time.
     */
    private RequestDetailCollection getRequestDetailCollection() {
        RequestDetailCollection mRequestDetailCollection = new RequestDetailCollection();
        mRequestDetailCollection.collectionId = collectionId;

        if (GlobalData.getInstance().getCurrentCity() != null)
            mRequestDetailCollection.cityId = GlobalData.getInstance().getCurrentCity().getId();
        mRequestDetailCollection.currentSort = currentSort;
        mRequestDetailCollection.location = location;
        return mRequestDetailCollection;
    }

    /**
     * Carries only the collection id; paging flags are passed separately to the presenter.
     */
    private RequestComment getRequestComment() {
        RequestComment mRequestComment = new RequestComment();
        mRequestComment.collectionId = collectionId;
        return mRequestComment;
    }

    /**
     * Deletes the place row, then walks up to its city header and lowers the counts in both the
     * model and the header. When the city reaches 0 and the whole collection is empty, the header
     * becomes the no-place row. Otherwise an empty city is removed from the model and its header
     * row is deleted. For example, removing city A's only place while city B still has 3 deletes
     * A's header.
     */
    private void removeResInMyList(RestaurantModel mRestaurantModel, int adapterPosition) {
        if (!ValidUtil.isListEmpty(data)) {
            onDeleteItem(adapterPosition);
            for (int i = adapterPosition - 1; i >= 0; i--) {
                BaseRvViewModel baseRvViewModel = data.get(i);
                if (baseRvViewModel.getViewType() == FoodyRvViewHolderType.TYPE_HEADER_CITY) {
                    HeaderRestaurant header = (HeaderRestaurant) baseRvViewModel;
                    removeResOfCity(header.getCity().getId());
                    header.setTotalPlaces(header.getTotalPlaces() - 1);
                    if (header.getTotalPlaces() == 0) {
                        if (getCountHeaderCity() == 0) {
                            data.set(i, new NoPlaceInCollection());
                            onNotifyItemChanged(i);
                        } else {
                            removeHeaderCity(header.getCity().getId());
                            onDeleteItem(i);
                        }
                    } else {
                        data.set(i, header);
                        onNotifyItemChanged(i);
                    }
                    if (iWrapperDetailCollectionFragmentView != null)
                        iWrapperDetailCollectionFragmentView.updateHeaderDetailCollection(collectionItem);
                    return;
                }
            }
        }
    }

    /**
     * Lowers the stored total of every city entry with this id by one, so getCountHeaderCity sees
     * the new sum.
     */
    private void removeResOfCity(String id) {
        if (collectionItem != null && !ValidUtil.isListEmpty(collectionItem.getRestaurantInCities())) {
            ArrayList<RestaurantInCity> restaurantInCities = collectionItem.getRestaurantInCities();
            for (int i = 0; i < restaurantInCities.size(); i++) {
                RestaurantInCity header = restaurantInCities.get(i);
                if (id.equals(header.getCity().getId())) {
                    collectionItem.getRestaurantInCities().get(i).setTotalCount(header.getTotalCount() - 1);
                }
            }
        }
    }

    /**
     * Sums the stored totals over all cities; for example, totals of 0 and 3 give 3, so the
     * collection is not treated as empty.
     */
    private int getCountHeaderCity() {
        int count = 0;
        if (collectionItem != null && collectionItem.getRestaurantInCities().size() != 0) {
            for (RestaurantInCity header : collectionItem.getRestaurantInCities()) {
                count += header.getTotalCount();
            }
        }
        return count;
    }

    /**
     * Removes the first city entry with this id from the collection model; when none matches,
     * nothing is removed.
     */
    private void removeHeaderCity(String id) {
        RestaurantInCity currentHeader = null;
        if (collectionItem != null && collectionItem.getRestaurantInCities().size() != 0) {
            for (RestaurantInCity header : collectionItem.getRestaurantInCities()) {
                if (id.equals(header.getCity().getId())) {
                    currentHeader = header;
                    break;
                }
            }
            collectionItem.getRestaurantInCities().remove(currentHeader);
        }
    }

    /**
     * The event carries the place so that, after login, onFoodyEvent can rerun the save through
     * onClickSave with position -1.
     */
    private void saveResToCollection(Restaurant mRestaurant) {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent(ActionLoginRequired.login_save_place_to_collection.name());
        event.setData(mRestaurant);
        detailCollectionFragmentPresenter.saveItem(mRestaurant, event);
    }

    public boolean isScrollToListComment() {
        return scrollToListComment;
    }

    @Override
    public void onClickPlay(RestaurantModel restaurantModel, int pos) {

    }

    @Override
    public void onClickPause(RestaurantModel restaurantModel, int pos) {

    }

    /**
     * Called by video rows as they bind; the scroll listener and pauseAllVideo use these entries.
     */
    @Override
    public void addPauseVideo(IPauseVideo iPauseVideo, int pos) {
        if (pauseVideoList == null)
            pauseVideoList = new SparseArray<>();
        pauseVideoList.put(pos, iPauseVideo);
    }

    /**
     * Pauses every registered video, walking the sparse array by index and reading each key.
     */
    @Override
    public void pauseAllVideo() {
        if (pauseVideoList != null) {
            for (int i = 0; i < pauseVideoList.size(); i++) {
                int key = pauseVideoList.keyAt(i);
                IPauseVideo iPauseVideo = pauseVideoList.get(key);
                if (iPauseVideo != null) {
                    iPauseVideo.onPauseVideo();
                }
            }
        }
    }

    /**
     * When one video starts, every other registered video is paused, so only one plays at a time;
     * stop events are ignored.
     */
    @Override
    public void onVideoPlayStateChanged(boolean isPlay, IPauseVideo iPause) {
        if (isPlay && pauseVideoList != null && iPause != null) {
            for (int i = 0; i < pauseVideoList.size(); i++) {
                int key = pauseVideoList.keyAt(i);
                IPauseVideo iPauseVideo = pauseVideoList.get(key);
                if (iPauseVideo != iPause && iPauseVideo != null) {
                    iPauseVideo.onPauseVideo();
                }
            }
        }
    }

    /**
     * Videos are paused on pause, stop, becoming invisible and being hidden, so none keeps playing
     * off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseAllVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            pauseAllVideo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseAllVideo();
        }
    }

    /**
     * Opens the tapped other collection by id; the parameter shadows the list field of the same
     * name.
     */
    @Override
    public void onClick(CollectionItem data) {
        FoodyAction.openCollection(getActivity(), data.getId());
    }
}
