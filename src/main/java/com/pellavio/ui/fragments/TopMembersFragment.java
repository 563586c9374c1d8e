/*
 * Base for a ranked list of top members in the current city, with subclasses choosing the period
 * (week, month or year) through getGroupMember. loadData, refresh and onLoadMore all go through
 * getTopMember, which keeps only one request in flight and merges each reply into mData, updating
 * the shared paging counters as it goes. Follow buttons and follow events update a row's follow
 * state by the position that was last clicked. Because the period's ordinal is compared with a
 * pager's current item, the enum order must match the tab order.
 */
package com.pellavio.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateFollowEvent;
import com.pellavio.listeners.GetCurrentItemViewPager;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.tasks.GetTopMemberTask;
import com.pellavio.ui.views.ButtonFollow;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

public abstract class TopMembersFragment extends BaseListUserFragment<User> {
    private GetTopMemberTask mGetTopMemberTask;
    private GetCurrentItemViewPager mGetCurrentItemViewPager;

    public enum GroupMember {
        week, month, year
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ev instanceof UpdateFollowEvent) {
            UpdateFollowEvent event = (UpdateFollowEvent) ev;
            // -1 means no row was clicked. The follow state is updated only if this fragment's tab
            // is the one on screen, because every tab receives the same event; without a pager the
            // list is the one on screen.
            if (mPositionClicked != -1) {
                // Every tab receives the same event, so only the tab on screen applies it; when no
                // pager is set, the list is treated as the one on screen.
                if (mGetCurrentItemViewPager == null || mGetCurrentItemViewPager.getCurrentItem() == getGroupMember().ordinal()) {
                    updateButtonFollow(event.getUser().isFollowing(), mPositionClicked);
                }
            }
        } else if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            // After a login that was asked for by a follow action, the pending user is followed
            // with position -1, so no row is picked by position. The list is then reloaded for any
            // login request.
            if (ActionLoginRequired.login_follow.name().equals(event.getWhat())) {
                Object data = event.getData();
                if (data instanceof User) {
                    User item = (User) data;
                    if (item != null) {
                        follow(item, !item.isFollowing(), -1);
                    }
                }
            }
            showLoadingView();
            scrollToTop();
            refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        final User item = mData.get(position);
        final TopMemberViewHolder holder = (TopMemberViewHolder) baseHolder;
        // The follow button is hidden on the logged-in user's own row.
        boolean itMe = UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getId().equals(item.getId());
        holder.pButtonFollow.setVisibility(!itMe ? View.VISIBLE : View.GONE);
        holder.pUserName.setText(item.getDisplayName());
        holder.txtPosition.setVisibility(View.VISIBLE);
        // The rank shown is 1-based: the row at position 0 shows "1".
        holder.txtPosition.setText((position + 1) + "");

        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
        ImageLoader.getInstance().load(holder.pImg.getContext(), holder.pImg.getRoundImage(), url);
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
            public void onClickFollow(boolean isFollowing) {
                User item = mData.get(position);
                if (item != null) {
                    mPositionClicked = position;
                    follow(item, isFollowing, position);
                    // The listener is removed after the first tap so repeated taps send no more
                    // follow requests until the row is bound again.
                    holder.pButtonFollow.setOnClickFollowListener(null);
                }
                // The analytics event is sent on every tap, even when no user is found at that
                // position.
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryTopMemberName(), "FollowUser", CommonGlobalData.getInstance().getCurrentCityName(), false);
            }
        });
    }


    @Override
    protected void loadData() {
        // When no city is selected, an empty city id is sent; a null period loads nothing at all.
        String cityId = GlobalData.getInstance().getCurrentCity() != null ? GlobalData.getInstance().getCurrentCity().getId() : "";
        if (getGroupMember() != null) {
            getTopMember(cityId, getGroupMember().name(), mNextItemId);
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (mTotalCount > mResultCount) {
            showLoadMore();
            String cityId = GlobalData.getInstance().getCurrentCity() != null ? GlobalData.getInstance().getCurrentCity().getId() : "";
            if (getGroupMember() != null) {
                getTopMember(cityId, getGroupMember().name(), mNextItemId);
            }
        }
    }

    @Override
    protected void updateButtonFollow(boolean followState, int positionClicked) {
        // Ignores -1, the value meaning no row was clicked, and positions beyond the list, for
        // example after a refresh has shortened it.
        if (positionClicked == -1 || positionClicked >= mData.size()) return;
        mData.get(positionClicked).setFollowing(followState);
        mAdapter.notifyItemChanged(positionClicked);
    }

    @Override
    public void onItemClick(int position) {
        User item = mData.get(position);
        if (item != null) {
            FoodyAction.openUser(item.getId(), getActivity());
        }
    }

    /**
     * Each time the tab becomes visible, it shows the loading view and reloads from the first
     * page.
     */
    @Override
    public void onTabVisible() {
        showLoadingView();
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        String cityId = GlobalData.getInstance().getCurrentCity() != null ? GlobalData.getInstance().getCurrentCity().getId() : "";
        if (getGroupMember() != null) {
            getTopMember(cityId, getGroupMember().name(), mNextItemId);
        }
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

    private void getTopMember(String cityId, String type, String nextItemId) {
        // Cancels the previous request so only the newest one can change the list.
        UtilFuntions.checkAndCancelTasks(mGetTopMemberTask);

        mGetTopMemberTask = new GetTopMemberTask(getActivity(), cityId, type, nextItemId, new OnAsyncTaskCallBack<TopMembersListResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(TopMembersListResponse result) {
                hiddenLoadMore();
                // On the first reply after a refresh, the rows are cleared and the adapter is
                // notified at once, and the endless listener is reset so paging starts again from
                // the first page.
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
                        // The total is taken only when it is 0, that is from the first page;
                        // mResultCount then adds each page's count toward it.
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        mResultCount += result.getResultCount();

                        mData.addAll(result.getListFriend());
                        mAdapter.notifyDataSetChanged();

                        if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmptyView();
                        }
                    } else {
                        showErrorView();
                    }
                } else {
                    // Unlike a failed HTTP status, a null result shows the error view without any
                    // title or message.
                    showErrorView();
                }
            }
        });
        mGetTopMemberTask.execute();
    }

    /**
     * The period whose name is sent as the request type and whose ordinal is matched to the
     * pager's current item.
     */
    protected abstract GroupMember getGroupMember();
}
