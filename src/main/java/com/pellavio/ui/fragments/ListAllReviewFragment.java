/*
 * Shows a restaurant's reviews in a list that can be narrowed to one review level, picked from a
 * tab row shown as the list's header. While mLevel is null, loading, refresh, paging and retry all
 * go to the base list fragment. Once a level is set, each of them goes through
 * refreshListAllReview and setGetListReviewByLevel, which run a GetListReviewByLevelTask paged by
 * mNextItemId. When a ReviewLevel is known, a Review with no id is placed first in mData so the
 * adapter renders the tab header there. mTotalCount of zero marks the first page of a fresh load.
 */
package com.pellavio.ui.fragments;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.ReviewLevel;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.tasks.GetListReviewByLevelTask;
import com.pellavio.ui.views.LevelReviewTabView;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;

public class ListAllReviewFragment extends BaseListReviewFragment {
    /**
     * Level thresholds from the arguments or from the loaded restaurant; while null, no header row
     * is inserted and the restaurant is requested.
     */
    private ReviewLevel mReviewLevel;
    /**
     * Selected level value sent to the task; null means unfiltered and routes every action to the
     * base fragment.
     */
    private String mLevel;
    private int mFilterOption;
    private GetListReviewByLevelTask mGetListReviewByLevelTask;
    /**
     * Makes the header measurement run once per fragment instance rather than for every created
     * header holder.
     */
    private boolean isCustomLoadingDataStateView;

    @Override
    public void onTabVisible() {
        // Only acts while a filter is active: it drops the filter and reloads the unfiltered list
        // from the start.
        if (!TextUtils.isEmpty(mLevel)) {
            mLevel = null;
            showLoadingView();
            onRefresh();
        }
    }

    @Override
    protected TypeListReview getTypeListReview() {
        return TypeListReview.ALL;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Filter option 1 to 4 selects the excellent, good, average or bad level; the default of
        // -1 or any other value leaves mLevel unset.
        if (getArguments() != null) {
            mReviewLevel = (ReviewLevel) getArguments().get(Constants.EXTRA_REVIEW_LEVEL);
            mFilterOption = getArguments().getInt(Constants.EXTRA_REVIEW_FILTER_OPTION, -1);
            setLevel(mReviewLevel, mFilterOption);
        }
    }

    @Override
    protected int getBaseItemViewType(int position) {
        // Rows with a null id are the header placeholder added on the first page; all others are
        // normal review rows.
        Review item = mData.get(position);
        // A review without id is the level tab header placeholder
        return item.getId() != null ? Constants.ItemViewType.normal.ordinal() : Constants.ItemViewType.header.ordinal();
    }

    @Override
    protected BaseRvViewHolder onBaseCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_review, parent, false);
        LevelReviewViewHolder holder = new LevelReviewViewHolder(view);
        // The measured header height is handed to customLoadingDataStateView, so the loading,
        // empty and error states are sized around the tab row.
        if (!isCustomLoadingDataStateView) {
            isCustomLoadingDataStateView = true;
            DeviceUtil.getInstance(getActivity()).getViewSize(view, (width, height) -> customLoadingDataStateView(height));
        }
        return holder;
    }

    @Override
    protected void onBaseBindHeaderViewHolder(BaseRvViewHolder holder, int position) {
        LevelReviewViewHolder levelReviewViewHolder = (LevelReviewViewHolder) holder;
        levelReviewViewHolder.pLevelReviewTabView.setReviewLevel(mReviewLevel);
        levelReviewViewHolder.pLevelReviewTabView.setSelectLevelTab(mLevel);
        levelReviewViewHolder.pLevelReviewTabView.setOnClickLevelReviewTabListener(levelReview -> {
            // Tapping the tab that is already selected does nothing; a different tab switches the
            // filter and reloads from the first page.
            if (mLevel == null || !mLevel.equals(levelReview)) {
                mLevel = levelReview;
                showLoadingView();
                refreshListAllReview();
            }
        });
    }

    @Override
    protected void loadData() {
        if (mLevel == null) {
            super.loadData();
        } else {
            refreshListAllReview();
        }
    }

    @Override
    public void onRefresh() {
        if (mLevel == null) {
            super.onRefresh();
        } else {
            refreshListAllReview();
        }
    }

    @Override
    public void onLoadMore(int currentPage) {
        // With a level set, another page is requested only while fewer results than the total are
        // loaded, e.g. 20 of 25 fetches the next page and 25 of 25 does not.
        if (mLevel == null) {
            super.onLoadMore(currentPage);
        } else if (mTotalCount > mResultCount) {
            showLoadMore();
            setGetListReviewByLevel(mResId, mLevel);
        }
    }

    @Override
    public void onErrorViewClicked() {
        if (mLevel == null) {
            super.onErrorViewClicked();
        } else {
            showLoadingView();
            refreshListAllReview();
        }
    }

    @Override
    public void onEmptyViewClicked() {
        // With a level set, taps on the empty view are ignored; showEmpty also hides the retry
        // button.
        if (mLevel == null) {
            super.onEmptyViewClicked();
        }
    }

    @Override
    public void onGetListReviewDone(ListRestaurantReviewResponse result) {
        // Handles responses from the base pipeline; with levels known, the header is added on the
        // first page, and a size above 1 means at least one real review follows it.
        if (mReviewLevel != null) {
            mNextItemId = result.getNextItemId();

            if (mTotalCount == 0) {
                mData.add(new Review());
            }

            if (mTotalCount == 0) {
                mTotalCount = result.getTotalCount();
            }

            mResultCount += result.getResultCount();
            mData.addAll(result.getReviews());
            mAdapter.notifyDataSetChanged();

            if (!mData.isEmpty() && mData.size() > 1) {
                hidden();
            } else {
                showEmpty();
            }
        } else {
            super.onGetListReviewDone(result);
        }
    }

    private void refreshListAllReview() {
        // Restarts paging at item "0" with zeroed counts; isRefresh makes the next response clear
        // the old rows before appending.
        isRefresh = true;
        mNextItemId = "0";
        mTotalCount = 0;
        mResultCount = 0;
        mEndlessListener.reset();
        setGetListReviewByLevel(mResId, mLevel);
    }

    private void setGetListReviewByLevel(String resId, String level) {
        // Cancels any earlier level request so a page from a previous level cannot be appended to
        // the new list.
        UtilFuntions.checkAndCancelTasks(mGetListReviewByLevelTask);
        mGetListReviewByLevelTask = new GetListReviewByLevelTask(getActivity(), resId, level, mNextItemId, new OnAsyncTaskCallBack<ListRestaurantReviewResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(ListRestaurantReviewResponse result) {
                hiddenLoadMore();
                // Old rows are cleared only when the response arrives, so they stay visible during
                // the request, and the refresh spinner stops there.
                if (isRefresh) {
                    isRefresh = false;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                    resetEndlessListener();
                }

                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        mNextItemId = result.getNextItemId();

                        if (mReviewLevel != null) {
                            if (mTotalCount == 0) {
                                mData.add(new Review());
                            }
                        }

                        // The total is read only from the first page; later pages just add their
                        // result count.
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        mResultCount += result.getResultCount();
                        mData.addAll(result.getReviews());
                        mAdapter.notifyDataSetChanged();
                        // With the header present, one row means the level has no reviews.
                        if (mReviewLevel != null && mData.size() == 1) {
                            showEmpty();
                        } else if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmpty();
                        }
                    } else {
                        showErrorView(result.getErrorTitle(), result.getErrorMsg());
                        // A failed page resets the endless listener, leaving already loaded rows
                        // in place.
                        mEndlessListener.reset();
                    }
                } else {
                    showErrorView();
                    mEndlessListener.reset();
                }
            }
        });
        mGetListReviewByLevelTask.execute();
    }

    private void showEmpty() {
        showEmptyView();
        hiddenButtonRetry();
        setEmptyTitle(getString(R.string.USERDETAILACTIVITY_NOREVIEW));
    }

    private void setLevel(ReviewLevel reviewLevel, int mFilterOption) {
        if (reviewLevel != null) {
            // The parameter shadows the field of the same name; only the passed value is checked.
            if (mFilterOption == 1) {
                mLevel = reviewLevel.getLevelExcellent();
            } else if (mFilterOption == 2) {
                mLevel = reviewLevel.getLevelGood();
            } else if (mFilterOption == 3) {
                mLevel = reviewLevel.getLevelAvg();
            } else if (mFilterOption == 4) {
                mLevel = reviewLevel.getLevelBad();
            }
        }
    }

    @Override
    protected boolean isRequestRestaurant() {
        // The restaurant is fetched only while levels are unknown; onUpdateRestaurant then fills
        // mReviewLevel from it.
        return mReviewLevel == null;
    }

    @Override
    protected void onUpdateRestaurant(Restaurant restaurant) {
        super.onUpdateRestaurant(restaurant);
        if (restaurant != null) {
            mReviewLevel = restaurant.getReviewLevel();
        }
    }

    /**
     * Holds the level tab view for the header row; initView and renderData stay empty because
     * onBaseBindHeaderViewHolder binds the tab view directly.
     */
    public static class LevelReviewViewHolder extends BaseRvViewHolder {
        public LevelReviewTabView pLevelReviewTabView;

        public LevelReviewViewHolder(View itemView) {
            super(itemView);
            pLevelReviewTabView = (LevelReviewTabView) itemView.findViewById(R.id.level_review);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object data, int position) {

        }
    }
}
