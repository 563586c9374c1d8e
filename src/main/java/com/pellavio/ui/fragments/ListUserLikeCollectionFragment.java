/*
 * Shows a paged list of the users who liked one collection and lets the viewer open a profile or
 * follow each user. The collection id comes from the fragment arguments. Initial load,
 * pull-to-refresh, load-more and the empty and error retries all go through one launcher, which
 * cancels any running fetch and then asks for 20 entries after the stored next-item cursor. Its
 * callback clears old rows on a refresh, appends the new page, updates the counters and switches
 * between the list, empty and error views. The host activity must implement UpdateTotalUser,
 * because the total count is passed to it.
 */
package com.pellavio.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.listeners.UpdateTotalUser;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.tasks.GetListUserLikeCollectionTask;
import com.pellavio.ui.views.ButtonFollow;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ListUserLikeCollectionFragment extends BaseListUserFragment<User> {

    protected String mCollectionId;
    protected UpdateTotalUser mUpdateTotalUser;
    private GetListUserLikeCollectionTask mGetListUserLikeCollectionTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The cast fails here in onCreate, so later callbacks can use mUpdateTotalUser without
            // a check; the rethrown exception names the offending activity.
            mUpdateTotalUser = (UpdateTotalUser) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement UpdateTotalUser");
        }
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        if (getArguments() != null) {
            // With no arguments, mCollectionId stays null and that null is passed straight to the
            // task.
            mCollectionId = getArguments().getString(Constants.EXTRA_COLLECTION_ID);
        }
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        User item = mData.get(position);
        final BaseListUserFragment.TopMemberViewHolder holder = (BaseListUserFragment.TopMemberViewHolder) baseHolder;
        // Hides the follow button only on the logged-in user's own row; when nobody is logged in,
        // every row shows it.
        boolean itMe = (UserManager.getInstance().getLoginUser() != null
                && UserManager.getInstance().getLoginUser().getId().equals(item.getId()));
        holder.pButtonFollow.setVisibility(itMe ? View.GONE : View.VISIBLE);
        holder.pUserName.setText(item.getDisplayName());
        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
        ImageLoader.getInstance().load(
                holder.pImg.getContext(), holder.pImg.getRoundImage(), url);

        UIUtil.showTotalReviewPhotoOfTopMember(holder.pTotalReview, holder.pTotalPhoto, item);
        UtilFuntions.checkVerify(holder.pImg, item.getStatus());
        holder.pButtonFollow.setFollow(item.isFollowing());
        holder.pItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPositionClicked = position;
                onItemClick(position);
            }
        });

        holder.pButtonFollow.setOnClickFollowListener(new ButtonFollow.OnClickFollowListener() {
            @Override
            public void onClickFollow(boolean isFollow) {

                // Reads the item again at click time. The listener is then removed so repeated
                // taps send no further follow requests until the row is bound again, for example
                // by the notifyItemChanged call in updateButtonFollow.
                User item = mData.get(position);
                if (item != null) {
                    mPositionClicked = position;
                    follow(item, isFollow, position);

                    holder.pButtonFollow.setOnClickFollowListener(null);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getListUserLikeCollection(mCollectionId, mNextItemId);
    }

    @Override
    protected void updateButtonFollow(boolean isFollow, int position) {
        // Changing the model before notifying lets the rebind draw the new state and attach a
        // fresh follow listener.
        mData.get(position).setFollowing(isFollow);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position) {
        User item = mData.get(position);
        if (item != null) {
            FoodyAction.openUser(item.getId(), getActivity());
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Loads another page only while fewer users have arrived than the server total. For
        // example, with a total of 45 and 40 received, one more fetch of up to 20 runs.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getListUserLikeCollection(mCollectionId, mNextItemId);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Fetches with mNextItemId as super.refresh() leaves it.
        getListUserLikeCollection(mCollectionId, mNextItemId);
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

    private void getListUserLikeCollection(String collectionId, String nextItem) {
        // Cancelling first keeps one request in flight, so a refresh and a load-more cannot both
        // append their pages.
        UtilFuntions.checkAndCancelTasks(mGetListUserLikeCollectionTask);
        mGetListUserLikeCollectionTask = new GetListUserLikeCollectionTask(
                getActivity(), collectionId, "20", nextItem,
                new OnAsyncTaskCallBack<FriendListResponse>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(FriendListResponse result) {
                        hiddenLoadMore();
                        // Old rows are cleared only when a response arrives, so the list stays
                        // visible while refreshing. This clearing happens even if the response is
                        // null or failed.
                        if (isRefresh) {
                            isRefresh = false;
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setRefreshing(false);
                        }
                        if (result != null) {
                            if (result.isHttpStatusOK()) {
                                mNextItemId = result.getNextItemId();
                                // The total is taken only while mTotalCount is still zero, so the
                                // activity is told once rather than on every page.
                                if (mTotalCount == 0) {
                                    mTotalCount = result.getTotalCount();
                                    mUpdateTotalUser.onUpdateTotalUser(mTotalCount);
                                }
                                mResultCount += result.getResultCount();
                                mData.addAll(result.getListFriend());
                                mAdapter.notifyDataSetChanged();
                                // A successful but empty first page shows the empty view instead
                                // of a blank list.
                                if (!mData.isEmpty()) {
                                    hidden();
                                } else {
                                    showEmptyView();
                                }
                            } else {
                                showErrorView();
                            }
                        } else {
                            showErrorView();
                        }
                    }
                });
        mGetListUserLikeCollectionTask.execute();
    }
}
