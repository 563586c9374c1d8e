/*
 * Shows one photo's details in a two-column grid list. The presenter (IMPL) loads the data, and
 * handleDataReceived turns a PhotoDetailResponse into a header model at position 0 and shows the
 * comment box footer. The hosting activity must implement IPhotoDetailActivityListener; the
 * fragment reports the photo and restaurant to it, and asks it for zoom and the photo count.
 * Photo-edit and login events can trigger refresh. One Handler runs delayed scroll requests and is
 * cleared on destroy.
 */
package com.pellavio.ui.functions.photodetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.PhotoEditEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.photodetail.divider.PhotoDetailDividerItemDecoration;
import com.pellavio.ui.functions.photodetail.impl.IPhotoFragmentView;
import com.pellavio.ui.functions.photodetail.model.PhotoDetailHeaderModel;
import com.pellavio.ui.views.BoxInputCommentView;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class PhotoDetailFragment extends BaseCommonListFragment implements IPhotoFragmentView, ImageLoadComplete {
    protected IPhotoDetailActivityListener activityListener;
    protected PhotoFragmentPresenter IMPL;
    protected BoxInputCommentView boxInputComment;
    private PhotoFragmentFactory photoFragmentFactory;

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        // The factory is handed IMPL, so it relies on createPresenter having already set that
        // field.
        photoFragmentFactory = new PhotoFragmentFactory(getActivity(), IMPL, IMPL, this);
        return photoFragmentFactory;
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        IMPL = new PhotoFragmentPresenter(this, this, getActivity());
        return IMPL;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 1006 take one of the two columns, so two of them share a row.
                // Every other item, and any position past the adapter's count, spans both columns;
                // for example, a header at 0 takes a full row.
                if (adapter.getItemCount() > position && adapter.getItemViewType(position) == 1006) {
                    return 1;
                }
                return getNumberColumn();
            }
        };
    }

    @Override
    protected int getNumberColumn() {
        return 2;
    }

    @Override
    protected void onItemClicked(View v, int position) {
        BaseRvViewModel baseRvViewModel = getData().get(position);
        if (baseRvViewModel instanceof TextViewModel) {
            TextViewModel textViewModel = (TextViewModel) baseRvViewModel;
            // A text row with id 1 opens the restaurant's photo album, using the resId stored by
            // handleDataReceived.
            if (textViewModel.id == 1) {
                FoodyAction.openResPhotoAlbum(getActivity(), IMPL.getResId());
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        setNotFoundContentMsg(getString(R.string.text_photo_not_exists));
        boxInputComment = new BoxInputCommentView(getContext());
        // The footer is routed to IMPL for comment input and stays hidden until a photo is
        // received.
        addFooterView(boxInputComment, null);
        boxInputComment.setOnBoxInPutCommentListener(IMPL);
        boxInputComment.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Reads the keys that newInstance writes; the URL here is only a starting value, and
        // handleDataReceived replaces it.
        String photoId = getArguments().getString(Photo.ID());
        IMPL.setId(photoId);
        IMPL.setFullUrl(getArguments().getString(PhotoSlideDetailActivity.PHOTO_URL()));
        recyclerView.setBackgroundResource(com.pellavio.base.R.color.line_gray);
        IMPL.onRequestData();
    }

    @Override
    public void rawRespone(CloudResponse rawResponse) {
        if (rawResponse != null)
            switch (rawResponse.getHttpCode()) {
                case 404:
                    boxInputComment.setVisibility(View.GONE);
                    activityListener.permitShowEdit(false);
                    break;
            }
    }

    @Override
    public void handleDataReceived(CloudResponse rawResponse) {
        if (rawResponse instanceof PhotoDetailResponse) {
            PhotoDetailResponse photoDetailResponse = (PhotoDetailResponse) rawResponse;
            PhotoDetailHeaderModel photoDetailHeader = new PhotoDetailHeaderModel();
            Photo photo = photoDetailResponse.getPhoto();
            // With no photo, nothing is added and the comment box keeps its current visibility.
            if (photo != null) {
                photoDetailHeader.setPhoto(photo);
                IMPL.setAlbumId(photo.getPhotoAlbumId());
                IMPL.setResId(photoDetailResponse.getResId());
                IMPL.setResName(photoDetailResponse.getResName());
                // The full URL becomes the photo resource best suited to the screen width.
                String url = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
                IMPL.setFullUrl(url);
                photoDetailHeader.mDelivery = photoDetailResponse.getDelivery();
                photoDetailHeader.tableBooking = photoDetailResponse.getTableBooking();
                photoDetailHeader.resAddress = photoDetailResponse.getResAddress();
                photoDetailHeader.resId = photoDetailResponse.getResId();
                photoDetailHeader.resName = photoDetailResponse.getResName();
                photoDetailHeader.resRating = photoDetailResponse.getResRating();
                photoDetailHeader.reviewId = photoDetailResponse.getReviewId();
                photoDetailHeader.reviewType = photoDetailResponse.getReviewType();
                // Inserted at index 0 so the header comes before any items already in the list.
                getData().add(0, photoDetailHeader);
                // The activity gets the photo and restaurant only after the presenter's ids are
                // updated.
                activityListener.requestUpdatePhoto(photo);
                activityListener.setRestaurantId(IMPL.getResId());
                boxInputComment.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public List<BaseRvViewModel> getData() {
        return data;
    }

    @Override
    public void boxInputCommentViewEdit(String tilte) {
        boxInputComment.edit(tilte);
    }

    @Override
    public void onNotifyDatachanged() {
        // Decorations are reset first so that spacing matches the new data.
        resetItemDecoration();
        // notifyDataSetChanged is skipped while RecyclerView is computing a layout, where
        // RecyclerView would throw an IllegalStateException.
        if (!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void hideViewState() {
        super.hideViewState();
        // Pull-to-refresh is turned back on once the state view is hidden.
        enableRefresh(true);
    }

    @Override
    public void onCoverClick() {
        activityListener.zoom();
    }

    @Override
    public int totalPhoto() {
        // Returns 0 while no activity is attached.
        return activityListener != null ? activityListener.getTotalPhoto() : 0;
    }

    @Override
    public IPhotoDetailActivityListener getActivityListener() {
        return activityListener;
    }

    @Override
    public void smoothScrollToPosition(final int position) {
        // Clears every pending callback on this handler, including any posted through getHandler.
        // Only the latest request runs, 510 ms after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);
            }
        }, 510);
    }

    @Override
    public void onScrollToBottom() {
        super.onScrollToBottom();
    }

    @Override
    protected void onRecyclerViewLayoutFinish(RecyclerView.State state) {
        super.onRecyclerViewLayoutFinish(state);
    }

    /**
     * Stores id and photoUrl under the keys that initData reads back.
     */
    public static PhotoDetailFragment newInstance(String id, String photoUrl) {
        PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
        Bundle agrs = new Bundle();
        agrs.putString(Photo.ID(), id);
        agrs.putString(PhotoSlideDetailActivity.PHOTO_URL(), photoUrl);
        photoDetailFragment.setArguments(agrs);
        return photoDetailFragment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        super.onFoodyEvent(event);
        // Events reach the presenter only while the fragment is visible.
        if (isVisible()) {
            IMPL.onFoodyEvent(event);
        }
        if (event instanceof PhotoEditEvent && isVisible()) {
            String photoId = ((PhotoEditEvent) event).getData();
            // Refreshes only when the edited photo's id is non-empty and equals the presenter's
            // id.
            if (!TextUtils.isEmpty(photoId) && photoId.equals(IMPL.Id)) {
                refresh();
            }
        } else if (event instanceof ActionLoginRequestEvent) {
            String what = ((ActionLoginRequestEvent) event).getWhat();
            // The login event carries the hash code that onErrorViewClicked sent, so only the
            // fragment that asked to log in refreshes. This branch does not check visibility.
            if (String.valueOf(hashCode()).equals(what)) {
                refresh();
            }
        }
    }

    @Override
    public void onErrorViewClicked() {
        super.onErrorViewClicked();
        // Tags the login check with this instance's hash code so the matching
        // ActionLoginRequestEvent can be recognised.
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spacing uses the column count and the item_offset8 dimension, and applies only to items
        // of view type 1006.
        return new PhotoDetailDividerItemDecoration(adapter,
                getNumberColumn(),
                getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8),
                true) {
            @Override
            public boolean isNeedSpacing(int position) {
                return adapter.getItemViewType(position) == 1006;
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IPhotoDetailActivityListener.
        activityListener = (IPhotoDetailActivityListener) context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending scroll runnables so that none runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Created when the fragment is constructed, bound to that thread's Looper.
     */
    Handler handler = new Handler();

    @Override
    public void onImageLoadComplete() {
        // When the image finishes loading, the presenter is told it can scroll to the comments.
        IMPL.notifyReadyScrollComments();
    }

    @Override
    public void onPause() {
        super.onPause();
        IMPL.onPause();
    }
}
