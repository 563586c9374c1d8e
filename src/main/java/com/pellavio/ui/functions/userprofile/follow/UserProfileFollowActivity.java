/*
 * Lists the followers or followings of the user named in the launching intent, with a bottom menu
 * to switch tabs and paging as the list scrolls. loadData starts a UserProfileFollowLoader for the
 * current tab from the nextItemId cursor, and its result either replaces or extends userList,
 * which the adapter shows. Tapping follow on a row runs a FollowActionExecutor, and iFoolowAction
 * flips that user's following flag when it succeeds. If nobody is logged in, the sign-in screen
 * opens first and the follow resumes in onActivityResult.
 */
package com.pellavio.ui.functions.userprofile.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.UserListAdapter;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dividers.ItemOffsetDecoration;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFollowActivity extends BaseCompatActivity implements
        View.OnClickListener, IFollow, NetworkViewStateAdapter.INetWorkViewStateListener {
    UserListAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    private UserProfileFollowLoader profileFollowLoader;
    private boolean isLoadMore;
    /**
     * 0 is the follower tab and 1 the following tab; the same value is the bottom menu position.
     */
    private int currentTab = 1;
    /**
     * Together with serverResultItemCount, this comes from the last response and decides whether
     * scrolling may request another page.
     */
    private int serverTotalItemCount;
    private int serverResultItemCount;
    ArrayList<User> userList = new ArrayList<>();
    private String userId;
    private String userName;
    /**
     * The paging cursor: "0" asks for the first page, and each response replaces it with the id to
     * continue from.
     */
    private String nextItemId = "0";
    /**
     * The row waiting for a follow action, or -1 when none. It survives the sign-in round trip so
     * the tap can be retried.
     */
    private int currentPosFollow = -1;
    private FollowActionExecutor followActionExecutor;
    /**
     * The user whose following flag iFoolowAction flips when the follow request succeeds.
     */
    private User followUser;
    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.TEXT_YOUR_FOLLOWING_LIST_REVIEW);
        recyclerView = (RecyclerView) findViewId(R.id.list);
        // setUpData attaches this adapter to recyclerView, so both must exist by then.
        adapter = new UserListAdapter(userList, this, this, this, "likeActivity");
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, com.pellavio.base.R.dimen.item_offset_follow);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onSubscribe(int position) {
        currentPosFollow = position;
        setFollow(position);
    }

    @Override
    public void onOpenUser(int position) {
        FoodyAction.openUser(userList.get(position).getId(), this);
    }

    private void setFollow(final int position) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isLoggedIn()) {
            adapter.notifyDataSetChanged();
            Intent loginIntent = new Intent(this, SignInFoodyActivity.class);
            // Request code 180 is matched in onActivityResult, which calls this method again with
            // the saved position.
            startActivityForResult(loginIntent, 180);
        } else {
            // After a request is sent, the pending position goes back to -1, so a repeated call
            // does nothing until the next tap.
            if (currentPosFollow > -1) {
                User user = userList.get(position);
                followUser = user;
                // Any earlier follow task is cancelled, so only the latest tap reports back
                // through followUser.
                UtilFuntions.checkAndCancelTasks(followActionExecutor);
                // A user who is already followed gets an unfollow request; otherwise a follow
                // request.
                followActionExecutor= new FollowActionExecutor(this,user.isFollowing() ? false : true,user.getId());
                iFoolowAction.setPos(position);
                followActionExecutor.setiFoolowAction(iFoolowAction);
                followActionExecutor.execute();
                currentPosFollow = -1;
            }
        }
    }

    @Override
    protected void setUpData() {
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        int requestTabIndex = getIntent().getIntExtra("extra_index", 1);
        if (!TextUtils.isEmpty(userName)) {
            setTitle(userName);
        }
        BottomMenuView bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu);
        bottomMenuView.setListeners(this);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger paging, and never while a page is
                // loading.
                if (dy > 0) {
                    if (!isLoadMore) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                        // Example: 5 rows visible, the first visible at position 15, and 20 items
                        // in all gives 5 + 15 >= 20, so the end has been reached.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Another page exists only while the returned count is below the
                            // server total.
                            if (serverResultItemCount < serverTotalItemCount) {
                                loadMore();
                            }
                        }
                    }
                }
            }
        });
        // An "extra_index" of 2 opens the following tab (1); any other value, including the
        // default 1, opens the follower tab (0).
        if(requestTabIndex == 2){
            currentTab = 1;
        }else {
            currentTab = 0;
        }
        bottomMenuView.setCurrentPosition(currentTab);
    }

    private void loadMore() {
        isLoadMore = true;
        loadData();
    }

    /**
     * Called on a tab switch, so the next load starts at the first page and replaces the list
     * instead of appending.
     */
    private void resetRequestData() {
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        nextItemId = "0";
    }

    @Override
    protected void loadData() {
        // Tab numbers and loader types run opposite ways: tab 0 asks for FOLLOWER() (1), and tab 1
        // asks for FOLLOWING() (0).
        int type = UserProfileFollowLoader.FOLLOWING();
        switch (currentTab) {
            case 0:
                type = UserProfileFollowLoader.FOLLOWER();
                break;
            case 1:
                type = UserProfileFollowLoader.FOLLOWING();
                break;
        }
        // Cancelling the previous loader stops a late page from the other tab or an older cursor
        // from being merged in.
        UtilFuntions.checkAndCancelTasks(profileFollowLoader);
        profileFollowLoader = new UserProfileFollowLoader(this, type, userId, nextItemId) {
            @Override
            protected void onPostExecuteOverride(FriendListResponse friendListResponse) {
                if (friendListResponse != null && friendListResponse.isHttpStatusOK()) {
                    adapter.setHttpStatusCode(200);
                    List<User> users = friendListResponse.getListFriend();
                    if (users != null) {
                        // A first page replaces the list. A later page clears isLoadMore so that
                        // scrolling can ask for the next one. On a failed response or null users,
                        // isLoadMore stays set until a tab switch resets it.
                        if (!isLoadMore) {
                            userList.clear();
                            recyclerView.setAdapter(adapter);
                        }else{
                            isLoadMore = false;
                        }
                        userList.addAll(users);
                        adapter.notifyDataSetChanged();
                        serverTotalItemCount = friendListResponse.getTotalCount();
                        serverResultItemCount = friendListResponse.getResultCount();
                        // The cursor is only advanced here, after a page with users has arrived.
                        nextItemId = friendListResponse.getNextItemId();
                    }
                } else {
                    // On a null or failed response the list is left as it was, and only the status
                    // passed to the adapter changes.
                    adapter.setHttpStatusCode(500);
                }
            }
        };
        profileFollowLoader.execute();
    }

    @Override
    protected String getScreenName() {
        return "UserProfileFollowScreen";
    }

    @Override
    protected int layoutId() {
        return R.layout.user_profile_follow;
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the bottom menu, which gets this activity as its listener in
        // setUpData.
        switch (v.getId()) {
            case R.id.btnFollowersActive:
                loadTabFollower();
                break;
            case R.id.btnFollowingActive:
                loadTabFollowing();
                break;
        }
    }

    private void loadTabFollowing() {
        currentTab = 1;
        resetRequestData();
        loadData();
    }

    private void loadTabFollower() {
        currentTab = 0;
        resetRequestData();
        loadData();
    }

    public interface IFoolowAction{
        void onReady(CloudResponse cloudResponse);
        void setPos(int pos);
    }
    /**
     * Runs when a FollowActionExecutor finishes. It flips followUser's flag locally instead of
     * reloading, and redraws the rows whether or not the request succeeded.
     */
    IFoolowAction iFoolowAction = new IFoolowAction() {
        int pos;
        @Override
        public void onReady(CloudResponse cloudResponse) {
            if(cloudResponse!=null && cloudResponse.isHttpStatusOK()){
                User user = followUser;
                user.setFollowing(!user.isFollowing());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void setPos(int i) {
            pos = i;
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the sign-in screen (request 180) resumes the pending
        // follow; a cancelled sign-in leaves currentPosFollow set.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 180) {
                setFollow(currentPosFollow);
            }
        }
    }
}
