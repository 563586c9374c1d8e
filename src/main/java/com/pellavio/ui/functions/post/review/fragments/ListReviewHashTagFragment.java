/*
 * Lists user reviews tagged with one hashtag, optionally within a city, loaded in pages from
 * ListReviewHashTagTask. The hashtag and city id come from the arguments set by newInstance and
 * are read in setUpUI, which loadData depends on. Refresh, retry clicks and load-more all end in
 * loadData, which continues from the base class's mNextItemId. handleResultListReviewHashTag
 * merges each page into the shared list and counters. Tapping a review opens its detail screen
 * through FoodyAction.
 */
package com.pellavio.ui.functions.post.review.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.UserReview;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseListHeaderAndFooterFragment;
import com.pellavio.ui.functions.post.review.loader.ListReviewHashTagTask;
import com.pellavio.ui.functions.post.review.viewholder.ListReviewHashTagEvent;
import com.pellavio.ui.functions.post.review.viewholder.ReviewHashTagViewHolder;
import com.pellavio.utils.UtilFuntions;

public class ListReviewHashTagFragment extends BaseListHeaderAndFooterFragment<UserReview> implements ListReviewHashTagEvent {
    private HashTag hashTag;
    private ListReviewHashTagTask listReviewHashTagTask;
    private String cityId;
    private OnAsyncTaskCallBack<ListUserReviewResponse> callBack = new OnAsyncTaskCallBack<ListUserReviewResponse>() {
        @Override
        public void onPostExecute(ListUserReviewResponse result) {
            handleResultListReviewHashTag(result);
        }
    };

    /**
     * The hashtag must not be null, because loadData calls getId on it.
     */
    public static ListReviewHashTagFragment newInstance(@NonNull HashTag hashTag, String cityId) {
        ListReviewHashTagFragment fragment = new ListReviewHashTagFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_HASHTAG, hashTag);
        // Stored with putSerializable but read with getString; that works because the stored value
        // is a String.
        args.putSerializable(Constants.EXTRA_CITY_ID, cityId);
        fragment.setArguments(args);
        return fragment;
    }

    protected void handleResultListReviewHashTag(ListUserReviewResponse response) {
        hiddenLoadMore();
        // When a refresh is pending, the old items are dropped just before the new page is
        // applied. A failed refresh therefore leaves the list empty behind the error view.
        if (isRefresh) {
            isRefresh = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mSwipeRefresh.setRefreshing(false);
        }

        if (response != null) {
            if (response.isHttpStatusOK()) {
                mNextItemId = response.getNextItemId();
                // The total is fixed from the first successful page, and mResultCount adds up each
                // page so onLoadMore can compare the two.
                if (mTotalCount == 0) {
                    mTotalCount = response.getTotalCount();
                }
                mResultCount += response.getResultCount();
                mData.addAll(response.getUserReviews());

                if (!mData.isEmpty()) {
                    hidden();
                } else {
                    showEmptyView();
                }
                mAdapter.notifyDataSetChanged();
            } else {
                showErrorView(response.getErrorTitle(), response.getErrorMsg());
                // Resets endless scrolling after a failure so that a later scroll retries the
                // load.
                mEndlessListener.reset();
            }
        } else {
            showErrorView();
            mEndlessListener.reset();
        }
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        hashTag = (HashTag) getArguments().getSerializable(Constants.EXTRA_HASHTAG);
        cityId = getArguments().getString(Constants.EXTRA_CITY_ID);
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        ReviewHashTagViewHolder viewHolder = new ReviewHashTagViewHolder(parent, R.layout.item_review_hashtag);
        viewHolder.setEvent(this);
        return viewHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder viewHolder, int position) {
        if (viewHolder instanceof ReviewHashTagViewHolder) {
            UserReview userReview = mData.get(position);
            viewHolder.bind(userReview, position);
        }
    }

    @Override
    protected void loadData() {
        //check task
        UtilFuntions.checkAndCancelTasks(listReviewHashTagTask);

        // Needs setUpUI to have run first, since hashTag is set only there; unlike the place list,
        // no page size is passed.
        listReviewHashTagTask = new ListReviewHashTagTask(getActivity(), callBack, hashTag.getId(), cityId, mNextItemId);
        listReviewHashTagTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the task so its callback cannot update the list after the view is destroyed.
        UtilFuntions.checkAndCancelTasks(listReviewHashTagTask);
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData();
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        // Loads another page only while fewer reviews are loaded than the server total. For
        // example, at 30 of 45 one more load runs, and at 45 of 45 none does.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        super.onErrorViewClicked();
        refresh();
    }

    @Override
    public void onEmptyViewClicked() {
        super.onEmptyViewClicked();
        refresh();
    }

    @Override
    public void onReviewSelected(UserReview userReview, int position) {
        // A null review is ignored. The fragment's class name is passed along with the review id
        // to the detail screen.
        if (userReview != null) {
            FoodyAction.openReviewDetailWithLogin(getContext(), userReview.getId(),
                    ListReviewHashTagFragment.class.getName());
        }
    }
}
