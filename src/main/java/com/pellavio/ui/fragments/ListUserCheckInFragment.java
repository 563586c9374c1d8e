/*
 * Lists users who checked in at the restaurant whose id comes from the "resId" argument, paging
 * GetListUserCheckInTask results by mNextItemId. Each row shows an avatar, name, review and photo
 * totals, and a follow button hidden on the logged-in user's own row. Follow taps and login_follow
 * events call the base follow(). updateButtonFollow writes the new state into the row's user and
 * rebinds that row.
 */
package com.pellavio.ui.fragments;

import android.view.View;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListUsersActionRestaurantResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.tasks.GetListUserCheckInTask;
import com.pellavio.ui.views.ButtonFollow;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ListUserCheckInFragment extends BaseListUserFragment<Action> {

    /**
     * Read from the arguments in setUpUI; stays null when there are no arguments.
     */
    private String mResId;

    private GetListUserCheckInTask mGetListUserCheckInTask;

    @Override
    protected void setUpUI() {
        super.setUpUI();

        if (getArguments() != null) {
            mResId = getArguments().getString("resId");
        }
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder holder, final int position) {
        // Each row holds an Action, and the row shows that action's user.
        final User item = mData.get(position).getUser();
        final TopMemberViewHolder viewHolder = (TopMemberViewHolder) holder;

        // The button is shown on every row when nobody is logged in.
        boolean itMe = (UserManager.getInstance().getLoginUser() != null) &&
                (UserManager.getInstance().getLoginUser().getId().equals(item.getId()));
        viewHolder.pButtonFollow.setVisibility(itMe ? View.GONE : View.VISIBLE);

        viewHolder.pUserName.setText(item.getDisplayName());

        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
        ImageLoader.getInstance().load(viewHolder.pImg.getContext(),
                viewHolder.pImg.getRoundImage(), url);

        UIUtil.showTotalReviewPhotoOfTopMember(viewHolder.pTotalReview, viewHolder.pTotalPhoto, item);
        UtilFuntions.checkVerify(viewHolder.pImg, item.getStatus());
        viewHolder.pButtonFollow.setFollow(item.isFollowing());

        viewHolder.pItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked position is recorded before opening the user's page.
                mPositionClicked = position;
                onItemClick(position);
            }
        });
        viewHolder.pButtonFollow.setOnClickFollowListener(new ButtonFollow.OnClickFollowListener() {

            @Override
            public void onClickFollow(boolean isFollow) {
                // The user is read from mData again at tap time instead of using the one captured
                // at bind.
                final User item = mData.get(position).getUser();
                if (item != null) {
                    mPositionClicked = position;
                    follow(item, isFollow, position);
                    // The listener is removed after the first tap so repeated taps send no second
                    // follow. Rebinding through updateButtonFollow sets it again.
                    viewHolder.pButtonFollow.setOnClickFollowListener(null);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Unlike a refresh, this first load shows no loading view of its own.
        getListUserCheckIn(mResId, mNextItemId);
    }

    @Override
    protected void updateButtonFollow(boolean isFollow, int position) {
        // The model keeps the new state, and only that row is rebound.
        mData.get(position).getUser().setFollowing(isFollow);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position) {
        User item = mData.get(position).getUser();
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
        // Requests the next page only while loaded rows are fewer than the first reported total.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getListUserCheckIn(mResId, mNextItemId);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        getListUserCheckIn(mResId, mNextItemId);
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

    private void getListUserCheckIn(String pResId, String pNextId) {
        // Any task still held in the field is passed to checkAndCancelTasks before it is replaced.
        UtilFuntions.checkAndCancelTasks(mGetListUserCheckInTask);
        mGetListUserCheckInTask = new GetListUserCheckInTask(getActivity(), pResId, pNextId, new OnAsyncTaskCallBack<ListUsersActionRestaurantResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(ListUsersActionRestaurantResponse result) {
                hiddenLoadMore();
                // On a refresh, old rows are cleared as soon as any response arrives, including a
                // null or failed one. An error then shows over an empty list.
                if (isRefresh) {
                    isRefresh = false;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                }
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        mNextItemId = result.getNextItemId();
                        // The total comes from the first response only; later pages keep it.
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        // Adds each page's count. For example, 30 then 12 gives 42, and paging
                        // stops once that reaches the total.
                        mResultCount += result.getResultCount();
                        mData.addAll(result.getListUserCheckedInRestaurant());
                        mAdapter.notifyDataSetChanged();
                        if (!mData.isEmpty())
                            hidden();
                        else
                            showEmptyView();
                    } else {
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
            }
        });
        mGetListUserCheckInTask.execute();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A login event carries the purpose in getWhat(). Only login_follow is handled here; other
        // login events are neither handled nor passed to the base class.
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent loginRequestEvent = (ActionLoginRequestEvent) ev;
            if (ActionLoginRequired.login_follow.name().equals(loginRequestEvent.getWhat())) {
                // The event data must be an Integer row position. Following is then retried with
                // true for that row.
                if(loginRequestEvent.getData() instanceof Integer) {
                    int position = (Integer) loginRequestEvent.getData();
                    final User item = mData.get(position).getUser();
                    if (item != null) {
                        mPositionClicked = position;
                        follow(item, true, position);
                    }
                }
            }
        } else {
            // Events that are not login events go to the base class.
            super.onFoodyEvent(ev);
        }
    }
}
