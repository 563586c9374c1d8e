/*
 * Shows one user action (a post with photos and comments) as a grid-based list, and serves as the
 * view for upload, comment and action-bar events. baseIMPL is both the presenter returned to the
 * base list fragment and the holder of ids and the loaded action. Rows are inserted into data
 * relative to fixed anchor objects: fakePhoto, fakeUpload, fakeNextViewComment and
 * loadMoreCommentModel. Most callbacks end in notifyDataSetChanged. Grid span sizes depend on
 * photoSize, which updatePhotoVideoSize recomputes before photos or upload rows are inserted.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UserAction;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.photodetail.holder.review.ActivityCommentHolderEvent;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.FragmentReadyEvent;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderLoadMoreCommentModel;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModelUploaded;
import com.pellavio.ui.functions.post.review.detail.review.model.UserActionDetailActionBarModel;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.ui.functions.post.uploadtemplate.ITemplateUploadView;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;
import com.pellavio.ui.views.BoxInputCommentView2;
import com.pellavio.ui.views.HeaderRestaurantInfo;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class UserActionDetailFragment<E extends TemplateUploadEvent, A extends UserActionDetailPresenter,
        UE extends IUserActionDetail, CM extends CommentHolderEventImpl & ActivityCommentHolderEvent>
        extends BaseCommonListFragment
        implements ITemplateUploadView, IUserActionView, ICommentView,
        UserActionActionBarHolerEventImpl.IActionBarView {

    protected A baseIMPL;
    protected E uploadEvent;
    protected UserActionActionBarHolerEvent actionBarEvent;
    protected CM commentEvent;
    protected UserActionDetailActionBarModel actionBarModel;
    protected HeaderLoadMoreCommentModel loadMoreCommentModel;
    protected BoxInputCommentView2 boxInputComment;
    private HeaderRestaurantInfo headerRestaurantInfo;

    private FragmentReadyEvent fragmentReadyEvent;
    protected UE userActionDetailEvent;
    protected boolean isShareWithFB;
    protected CampaignLuckyDraw luckyDraw;
    protected String shareUrlLink;

    private Handler handler = new Handler();

    @Override
    protected void initUI() {
        // Read from the host activity's intent rather than the fragment arguments, defaulting to
        // false. luckyDraw stays null when the argument is absent. Both are assigned before
        // super.initUI runs.
        isShareWithFB = getActivity().getIntent().getBooleanExtra("isShareWithFB", false);
        luckyDraw = (CampaignLuckyDraw) getArguments().getSerializable("extra_campaign_lucky_draw");

        super.initUI();
    }

    /**
     * False until a detail event has been assigned.
     */
    public boolean isCurrentUser() {
        return userActionDetailEvent != null && userActionDetailEvent.isCurrentUser();
    }

    /**
     * Syncs the load-more header with commentEvent, then inserts the batch right after that
     * header. If the header sits at index 5, three comments land at 6 to 8. If the header is not
     * in data, indexOf gives -1 and the batch goes in at index 0. An empty or null list only
     * refreshes the header.
     */
    public void addComments(List<CommentModel> comments, CommentModel animationComment) {
        loadMoreCommentModel.setLoading(commentEvent.isLoadingComment());
        loadMoreCommentModel.setCanloadMore(commentEvent.canLoadMoreComment());
        if (!ValidUtil.isListEmpty(comments)) {
            int index = data.indexOf(loadMoreCommentModel);
            data.addAll(index + 1, comments);
            if (animationComment != null) {
                // Runs 500 ms after the immediate refresh at the end of this method, so the scroll
                // targets the updated list. onDestroy removes the runnable if it is still pending.
                handler.postDelayed(() -> {
                    int indexAnimate = data.indexOf(animationComment);
                    recyclerView.smoothScrollToPosition(indexAnimate);
                    commentEvent.canAnimationComment = true;
                    notifyDataSetChanged();
                }, 500);
            }
        }
        notifyDataSetChanged();
    }

    public void updateComment(CommentModel comments) {
        notifyDataSetChanged();
    }

    /**
     * Prefills the input box only when the comment has non-empty text; otherwise the box is left
     * untouched.
     */
    public void showBoxInput(CommentModel commentModel) {
        if (commentModel != null) {
            String text = commentModel.getData().getText();
            if (!TextUtils.isEmpty(text)) {
                boxInputComment.edit(text);
            }
        }
    }

    /**
     * The comment count drops by one even if the model was not found in data.
     */
    public void deleteComment(CommentModel commentInProcess) {
        this.data.remove(commentInProcess);
        if (actionBarModel != null) {
            int photoComment = actionBarModel.getData().getCommentCount();
            actionBarModel.getData().setCommentCount(--photoComment);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addNewComment(CommentModel newComment) {
        // Inserts just before the fakeNextViewComment anchor, so new comments collect at the end
        // of the comment section. With the anchor at 10, the comment takes index 10 and the anchor
        // moves to 11.
        int index = this.data.indexOf(fakeNextViewComment);
        this.data.add(index, newComment);

        if (actionBarModel != null) {
            int photoComment = actionBarModel.getData().getCommentCount();
            actionBarModel.getData().setCommentCount(++photoComment);
        }

        notifyDataSetChanged();
    }

    @Override
    public void refeshCommment() {
        notifyDataSetChanged();
    }

    @Override
    public void showTotalComments(int totalComment) {
        if (actionBarModel != null && actionBarModel.getData() != null) {
            actionBarModel.getData().setCommentCount(totalComment);
        }
    }

    @Override
    public String getCommentIdFromNotification() {
        return baseIMPL.getCommentId();
    }

    @Override
    public void setCommentIdFromNotification(String id) {
        baseIMPL.setCommentId(id);
    }

    @Override
    public void removeAllComment(List<CommentModel> commentModels) {
        data.removeAll(commentModels);
        notifyDataSetChanged();
    }

    public void loadMoreCommentLoading() {
        loadMoreCommentModel.setLoading(commentEvent.isLoadingComment());
        loadMoreCommentModel.setCanloadMore(commentEvent.canLoadMoreComment());
        notifyDataSetChanged();
    }

    public void updateLike(UserAction userReview) {
        notifyDataSetChanged();
    }

    /**
     * A different action id switches the screen to that action. It flags the presenter to show the
     * box, updates the id in both the presenter and the detail event, shows loading and reloads.
     * The same id, or a null action, only opens an empty input box.
     */
    public void showBoxInput(UserAction userReview) {
        if (userReview != null) {
            String id = userReview.getId();
            if (!id.equals(baseIMPL.getId())) {
                baseIMPL.hasShowBox(true);
                baseIMPL.setId(id);
                userActionDetailEvent.setId(id);
                showLoadingView();
                refresh();
            } else {
                boxInputComment.New("");
            }
        } else {
            boxInputComment.New("");
        }
    }

    public A getBaseIMPL() {
        return baseIMPL;
    }

    /**
     * Placeholder rows used purely as position anchors in data; insertions find them with indexOf,
     * which compares by identity here.
     */
    protected FakeViewModel fakePhoto = new FakeViewModel();
    protected FakeViewModel fakeUpload = new FakeViewModel();
    protected FakeViewModel fakeNextViewComment = new FakeViewModel();
    protected AtomicInteger uploadSuccessCounter = new AtomicInteger();

    @Override
    protected void initData() {

        // Shows the loading view and asks the presenter for data. The comment box is added as a
        // footer and the restaurant header as a header, both hidden until content arrives.
        showLoadingView();
        presenter.onRequestData();
        setNotFoundContentMsg(UtilFuntions.getString(R.string.TEXT_NOT_EXISTS, getNotExistsName()));

        boxInputComment = new BoxInputCommentView2(getContext());

        addFooterView(boxInputComment, null);
        boxInputComment.setOnBoxInPutCommentListener(commentEvent);
        boxInputComment.setVisibility(View.GONE);

        headerRestaurantInfo = new HeaderRestaurantInfo(getActivity());
        headerRestaurantInfo.setVisibility(View.GONE);
        addHeaderView(headerRestaurantInfo, null);

    }

    @Override
    @CallSuper
    @NonNull
    protected BaseFragmentPresenter createPresenter() {
        return baseIMPL;
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Number of photos per row. On a grid of 6 columns with photoSize 3, each photo spans 2,
        // giving 3 per row.
        int spanCount = getNumberColumn() / getSpanSizeByPhotoSize();
        return new ReviewDetailDividerItemDecoration(adapter, spanCount,
                getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.item_offset1), true) {
            @Override
            public boolean isNeedSpacing(int position) {
                // Only photo, uploaded-photo and upload-progress cells get spacing; full-width
                // rows do not.
                final int itemViewType = adapter.getItemViewType(position);
                return itemViewType == FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO
                        || itemViewType == FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO_UPLOADED
                        || itemViewType == FoodyRvViewHolderType.TYPE_PHOTO_UPLOAD;
            }
        };
    }

    protected abstract String getNotExistsName();

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the adapter's count, like every non-photo type, fall back to the
                // full row width.
                if (adapter.getItemCount() > position) {
                    final int itemViewType = adapter.getItemViewType(position);
                    if (itemViewType == FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO ||
                            FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO_UPLOADED == itemViewType ||
                            FoodyRvViewHolderType.TYPE_PHOTO_UPLOAD == itemViewType) {
                        return getSpanSizeByPhotoSize();
                    }
                }
                return getNumberColumn();
            }
        };
    }

    /**
     * photoSize is the number of pending uploads plus the action's own photos. morePhotoTotalCount
     * is copied onto the last photo model's showCount.
     */
    protected int photoSize;
    protected int morePhotoTotalCount;

    /**
     * On a 6-column grid, one photo fills the row, two or four photos go two per row, and any
     * other count goes three per row.
     */
    private int getSpanSizeByPhotoSize() {
        switch (photoSize) {
            case 1: {
                return 6;
            }
            case 2:
            case 4: {
                return 3;
            }
            default: {
                return 2;
            }
        }
    }

    @Override
    public void updatePhoto(List<TemplateUploadModel> uploadModels) {
        updatePhotoVideoSize();

        // If the fakeUpload anchor is absent, the upload rows are dropped and nothing is
        // refreshed.
        int i = this.data.indexOf(fakeUpload);
        if (i != -1) {
            this.data.addAll(i + 1, uploadModels);
            notifyDataSetChanged();
        }
    }

    protected void addPhotos(ArrayList<Photo> photos) {
        // A Type.normal action gets preview photo models; any other type gets uploaded-photo
        // models.
        if (Type.normal.equals(baseIMPL.isUserActionFromType())) {
            addPhotosForPreview(photos);
        } else {
            addPhotosHasUploaded(photos);
        }
    }

    @Override
    public void updatePhotoVideoSize() {
        photoSize = uploadEvent.getUploadFilesCount() + baseIMPL.getiUserActionDetail().getPhotosSize();
    }

    /**
     * Builds models for the photos and inserts them before the fakePhoto anchor. The adapter is
     * not notified here.
     */
    private void addPhotosForPreview(ArrayList<Photo> photos) {
        updatePhotoVideoSize();

        if (!ValidUtil.isListEmpty(photos)) {
            int indexAddPhotos = data.indexOf(fakePhoto);
            final int totalPhoto = photos.size();
            List<PhotoUserActionModel> photoReviewModels = new ArrayList<>();
            for (int i = 0; i < totalPhoto; i++) {
                Photo photo = photos.get(i);
                PhotoUserActionModel photoReviewModel = new PhotoUserActionModel(photo);
                // Only the last model carries the extra count; with 4 photos, index 3 gets
                // morePhotoTotalCount.
                if (i == (totalPhoto - 1)) {
                    photoReviewModel.showCount = morePhotoTotalCount;
                }
                photoReviewModels.add(photoReviewModel);
            }
            data.addAll(indexAddPhotos, photoReviewModels);
        }
    }

    /**
     * Same as addPhotosForPreview but with uploaded-photo models; it does not notify the adapter
     * either.
     */
    private void addPhotosHasUploaded(ArrayList<Photo> photos) {
        updatePhotoVideoSize();

        if (!ValidUtil.isListEmpty(photos)) {
            int indexAddPhotos = data.indexOf(fakePhoto);
            final int totalPhoto = photos.size();
            List<PhotoUserActionModelUploaded> photoReviewModels = new ArrayList<>();
            for (int i = 0; i < totalPhoto; i++) {
                Photo photo = photos.get(i);
                PhotoUserActionModelUploaded photoReviewModel = new PhotoUserActionModelUploaded(photo);
                if (i == (totalPhoto - 1)) {
                    photoReviewModel.showCount = morePhotoTotalCount;
                }
                photoReviewModels.add(photoReviewModel);
            }
            data.addAll(indexAddPhotos, photoReviewModels);
        }
    }

    @Override
    public void onProgress(UploadFile fileUpload, int progress) {
        notifyDataSetChanged();
        Log.d("onProgress", fileUpload.getFileName() + String.valueOf(fileUpload.hashCode()));
    }

    @Override
    public void onError(UploadFile fileUpload, String exception) {
        notifyDataSetChanged();
    }

    @Override
    public void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage) {
        // Tracked once per completed file, before the list refresh.
        AppsFlyerTracker.trackAddPhotoEvent();
        notifyDataSetChanged();
    }

    @Override
    public void onFinished(String requestId, ArrayList<UploadFile> failedList) {
        notifyDataSetChanged();

        // Only a fully successful batch checks for pending reward points and reloads; any failure
        // leaves the list as is.
        if (ValidUtil.isListEmpty(failedList)) {
            baseIMPL.checkIfNeedShowRatingPoint();
            refresh();
        }
    }

    @Override
    public void onRemovePhotoUpload(TemplateUploadModel removePhotoUploadModel) {
        // Removes the row without refreshing; a later notify call shows the change.
        this.data.remove(removePhotoUploadModel);
    }

    public void editToAddMorePhoto() {
        baseIMPL.editToAddMorePhoto();
    }

    public void edit() {
        baseIMPL.edit();
    }

    public void delete() {
        baseIMPL.delete();
    }

    private boolean lockRefesh;

    @Override
    protected void refresh() {

        // While locked, a refresh request only stops the swipe spinner so no reload starts.
        if (lockRefesh) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            super.refresh();
        }
    }

    @Override
    public void onRefeshView() {
        notifyDataSetChanged();
    }

    @Override
    public void onRemovePhoto(PhotoUserActionModel removePhotoModel) {
        // Removes the row and also the photo from the presenter's loaded action, keeping both
        // lists in step.
        this.data.remove(removePhotoModel);
        baseIMPL.removePhoto(removePhotoModel.photo);
    }

    @Override
    public void lockRefresh(boolean lock) {
        // Also disables pull-to-refresh while locked.
        this.lockRefesh = lock;
        enableRefresh(!lock);
    }

    /**
     * A null restaurant leaves the header hidden. Otherwise the header click opens the restaurant
     * microsite. The table and delivery icons each open their screen only when a new
     * DoubleTouchPrevent(1000) check passes.
     */
    public void updateRestaurantHeader(Restaurant res) {
        if (res != null) {
            final String resName = res.getName();
            final String resAdd = res.getAddress();
            final String resId = res.getId();
            headerRestaurantInfo.setResName(resName);
            headerRestaurantInfo.setResAddress(resAdd);
            headerRestaurantInfo.setOnClickListener(v -> {
                FoodyAction.openMicrosite(resId, getActivity());
            });
            headerRestaurantInfo.setVisibility(View.VISIBLE);
            headerRestaurantInfo.setHeaderServiceEvent(id -> {
                if (id == R.id.icTable) {
                    if (new DoubleTouchPrevent(1000).check()) {
                        FoodyAction.openDealList(getActivity(), resId);
                    }
                } else if (id == R.id.icDelivery) {
                    if (new DoubleTouchPrevent(1000).check()) {
                        FoodyAction.openMenuDeliveryNow(getActivity(), MappingResAndDelivery.mappingResAndDelivery(res, res.getDelivery()));
                    }
                }
            });
        }
    }

    protected void updateDisplayHeader(Restaurant restaurant) {
        // Icons show only when the restaurant has booking or delivery data; restaurant must not be
        // null.
        headerRestaurantInfo.setDisplayTableNow(restaurant.getTableBooking() != null);
        headerRestaurantInfo.setDisplayDeliveryNow(restaurant.getDelivery() != null);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        // Forwards every event to the action-bar and comment handlers after the base class sees
        // it.
        actionBarEvent.onFoodyEvent(ev);
        commentEvent.onFoodyEvent(ev);

        if (ev instanceof ActionLoginRequestEvent) {
            String what = ((ActionLoginRequestEvent) ev).getWhat();
            // Refreshes only for login results tagged with this fragment's hashCode, the tag
            // passed to checkLogin in onErrorViewClicked.
            if (String.valueOf(hashCode()).equals(what)) {
                refresh();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity implementing FragmentReadyEvent is kept; otherwise
        // fireFragmentReady does nothing.
        if (context instanceof FragmentReadyEvent) {
            fragmentReadyEvent = (FragmentReadyEvent) context;
        }
    }

    protected void fireFragmentReady() {
        if (fragmentReadyEvent != null) {
            fragmentReadyEvent.onReady();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the delayed scroll posted by addComments so it cannot touch the list after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onErrorViewClicked() {
        super.onErrorViewClicked();
        // Starts a login check tagged with this fragment's hashCode; the matching
        // ActionLoginRequestEvent triggers a refresh.
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }
}
