/*
 * Shows the photos of one review as a three-column grid of square thumbnails, loaded page by page
 * through GetPhotoOfReviewDetailTask. setUpUI reads the review id from the fragment arguments.
 * loadData, refresh, both retry clicks and load-more all go through getPhotoOfReviewDetail, which
 * cancels any running task before it starts a new one. Its callback merges each page into the base
 * grid's shared mData, mNextItemId, mTotalCount and mResultCount, and clears the old items first
 * when a refresh is pending. Tapping a thumbnail opens the slide viewer on the loaded list at that
 * position.
 */
package com.pellavio.ui.functions.post.review.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseGridFragment;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.GetPhotoOfReviewDetailTask;
import com.pellavio.ui.views.viewholders.ThumbPhotoHolder;
import com.pellavio.utils.UtilFuntions;

public class GridPhotoFragment extends BaseGridFragment<Photo> {

    private GetPhotoOfReviewDetailTask getPhotoOfReviewDetailTask;
    private String reviewId;

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // With no arguments, reviewId stays null and is still passed to every request.
        if (getArguments() != null) {
            reviewId = getArguments().getString(Constants.EXTRA_REVIEW_ID);
        }
    }

    @Override
    protected int getSpanColumn() {
        return 3;
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_photo_video, parent, false);
        ThumbPhotoHolder holder = new ThumbPhotoHolder(view);
        return holder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        final Photo photo = mData.get(position);
        ThumbPhotoHolder holder = (ThumbPhotoHolder) baseHolder;
        // Each cell is forced to a mWidthItem square, and that same width picks the resource URL,
        // so the image fetched fits the cell size.
        holder.thumb.getLayoutParams().width = mWidthItem;
        holder.thumb.getLayoutParams().height = mWidthItem;
        String url = photo.getBestResourceURLForSize(mWidthItem);
        ImageLoader.getInstance().load(holder.thumb.getContext(), holder.thumb, url);
        holder.m3GView.setTargetAndUrl(holder.thumb, url);

        holder.thumb.setOnClickListener(v -> {
            // The viewer gets the whole loaded list plus mTotalCount and the tapped position, so
            // it opens on the tapped photo.
            PhotoSlideDetailActivity.openPhotosFromReview(getActivity(),
                    reviewId, null, mData, null, mTotalCount, position, false);
        });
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
        super.onLoadMore(currentPage);
        // Fetches only while the server reports more items than are loaded. For example, with a
        // total of 50 and 48 loaded, a 24-item page is requested; at 48 of 48 nothing happens.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getPhotoOfReviewDetail(reviewId, mNextItemId, 24);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        getPhotoOfReviewDetail(reviewId, mNextItemId, 24);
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

    private void getPhotoOfReviewDetail(String reviewId, String nextItemId, final int requestCount) {
        // Cancels the previous task so two responses cannot both append to mData.
        UtilFuntions.checkAndCancelTasks(getPhotoOfReviewDetailTask);
        getPhotoOfReviewDetailTask = new GetPhotoOfReviewDetailTask(getActivity(), reviewId, nextItemId, requestCount, new OnAsyncTaskCallBack<PhotoResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(PhotoResponse result) {
                hiddenLoadMore();
                // The old items are cleared only when the refreshed response arrives, so they stay
                // visible until then. They are cleared even if the response turns out to be an
                // error.
                if (isRefresh) {
                    isRefresh = false;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                }
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        mNextItemId = result.getNextItemId();
                        // The total is taken from the first successful page only; later pages keep
                        // it unless it was 0.
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        // mResultCount adds up across pages and is what onLoadMore compares
                        // against mTotalCount.
                        mResultCount += result.getResultCount();
                        mData.addAll(result.getPhotos());
                        mAdapter.notifyDataSetChanged();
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
            }
        });
        getPhotoOfReviewDetailTask.execute();
    }
}
