/*
 * Lists the places tagged with one hashtag, optionally within a city, in pages of 10 from
 * ListPlaceHashTagTask. The hashtag and city id come from the arguments that newInstance sets.
 * loadData serves first load, refresh and load-more alike, because paging is carried by the base
 * class's mNextItemId. handleResultListPlaceHashTag merges each page into mData and the total and
 * result counters, and onLoadMore compares those counters to decide whether to fetch again.
 */
package com.pellavio.ui.functions.post.review.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListPlaceHashTagResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.Restaurant;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseListHeaderAndFooterFragment;
import com.pellavio.ui.functions.post.review.loader.ListPlaceHashTagTask;
import com.pellavio.ui.functions.post.review.viewholder.PlaceHashTagViewHolder;
import com.pellavio.utils.UtilFuntions;

public class ListPlaceHashTagFragment extends BaseListHeaderAndFooterFragment<Restaurant> {
    private HashTag hashTag;
    private ListPlaceHashTagTask listPlaceHashTagTask;
    private String cityId;
    private OnAsyncTaskCallBack<ListPlaceHashTagResponse> callBack = new OnAsyncTaskCallBack<ListPlaceHashTagResponse>() {
        @Override
        public void onPostExecute(ListPlaceHashTagResponse result) {
            handleResultListPlaceHashTag(result);
        }
    };
    /**
     * Page size, sent to the task as a string.
     */
    private String mRequestCount = "10";

    /**
     * The hashtag must not be null, because loadData calls getId on it.
     */
    public static ListPlaceHashTagFragment newInstance(@NonNull HashTag hashTag, String cityId) {
        ListPlaceHashTagFragment fragment = new ListPlaceHashTagFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_HASHTAG, hashTag);
        // The city id is stored with putSerializable and read back with getSerializable, so both
        // sides must stay matched.
        args.putSerializable(Constants.EXTRA_CITY_ID, cityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        hashTag = (HashTag) getArguments().getSerializable(Constants.EXTRA_HASHTAG);
        cityId = (String) getArguments().getSerializable(Constants.EXTRA_CITY_ID);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        PlaceHashTagViewHolder viewHolder = new PlaceHashTagViewHolder(parent, R.layout.item_place_hashtag, this);
        return viewHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder viewHolder, int position) {
        if (viewHolder instanceof PlaceHashTagViewHolder) {
            Restaurant restaurant = mData.get(position);
            viewHolder.bind(restaurant, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancels the request before the base view teardown so no result arrives for a destroyed
        // view.
        UtilFuntions.checkAndCancelTasks(listPlaceHashTagTask);
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        // Re-reads the hashtag from the arguments on every load, which also covers loads that
        // happen before setUpUI.
        hashTag = (HashTag) getArguments().getSerializable(Constants.EXTRA_HASHTAG);
        // Only one request runs at a time; a newer load cancels the older one.
        UtilFuntions.checkAndCancelTasks(listPlaceHashTagTask);
        listPlaceHashTagTask = new ListPlaceHashTagTask(getActivity(), callBack, hashTag.getId(), mRequestCount, cityId, mNextItemId);
        listPlaceHashTagTask.execute();
    }

    private void handleResultListPlaceHashTag(ListPlaceHashTagResponse response) {
        // The list background is set to light gray on every response, including errors.
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.gray_light));
        hiddenLoadMore();
        // Old items are cleared only when the refreshed response arrives, even if that response is
        // an error.
        if (isRefresh) {
            isRefresh = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mSwipeRefresh.setRefreshing(false);
        }

        if (response != null) {
            if (response.isHttpStatusOK()) {
                mNextItemId = response.getNextItemId();
                // The total is taken from the first successful page only, while mResultCount adds
                // up each page.
                if (mTotalCount == 0) {
                    mTotalCount = response.getTotalCount();
                }
                mResultCount += response.getResultCount();
                mData.addAll(response.getData());

                if (!mData.isEmpty()) {
                    hidden();
                } else {
                    showEmptyView();
                }
                mAdapter.notifyDataSetChanged();
            } else {
                showErrorView(response.getErrorTitle(), response.getErrorMsg());
                // Resets the endless-scroll listener after a failure so that scrolling can request
                // the same page again.
                mEndlessListener.reset();
            }
        } else {
            showErrorView();
            mEndlessListener.reset();
        }
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        // For example, with a total of 25 and 20 loaded, the next page of 10 is requested; at 20
        // of 20 nothing is fetched.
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
    public void refresh() {
        super.refresh();
        loadData();
    }
}
