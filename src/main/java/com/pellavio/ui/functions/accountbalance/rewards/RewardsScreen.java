/*
 * A rewards-points screen that lists a header row followed by groups of user activity, each
 * followed by its child rows, in an expandable accordion list. buildData cancels any running
 * RewardLoader, shows a loading state, and on its result updates the header model and rebuilds the
 * list. Scrolling to the end calls loadMoreData with the stored cursor, as long as the server's
 * result count is below its total. isLoadMore, nextItemId and the two server counts are shared
 * between both loaders and fillData, and resetRequestData clears them before a refresh. A login
 * overlay covers the list while logged out, and a login-status event reloads the data once the
 * user is logged in.
 */
package com.pellavio.ui.functions.accountbalance.rewards;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.UserActivity;
import com.pellavio.common.model.UserLevel;
import com.pellavio.common.utils.ExpandableRecyclerAdapter;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.functions.accountbalance.rewards.adapter.RewardsAdapter;
import com.pellavio.ui.functions.accountbalance.rewards.dialog.FDCConvertDialog;
import com.pellavio.ui.functions.accountbalance.rewards.dialog.RedeemRewardDialog;
import com.pellavio.ui.functions.accountbalance.rewards.loader.RewardLoadMoreLoader;
import com.pellavio.ui.functions.accountbalance.rewards.loader.RewardLoader;
import com.pellavio.ui.functions.accountbalance.rewards.model.Child;
import com.pellavio.ui.functions.accountbalance.rewards.model.UserActivityGroup;
import com.pellavio.ui.functions.accountbalance.rewards.response.RewardsResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardsScreen extends BaseCompatActivity implements NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick, SwipeRefreshLayout.OnRefreshListener, ExpandableRecyclerAdapter.IExpand {

    private RecyclerView rcList;
    private RewardsAdapter adapter;
    private List<ExpandableRecyclerAdapter.ListItem> list;
    private LinearLayoutManager layoutManager;
    /**
     * True while a load-more request is outstanding; it blocks further scroll-triggered loads and
     * tells fillData to append instead of rebuilding.
     */
    private boolean isLoadMore;
    /**
     * Paging cursor taken from the last successful response; "0" is the value after reset.
     */
    private String nextItemId = "0";
    /**
     * Paging continues only while serverResultItemCount is below this total, and both come from
     * the latest successful page.
     */
    private int serverTotalItemCount;
    private int serverResultItemCount;

    /**
     * One header instance, reused as the first list row across reloads; its fields are overwritten
     * by each non-null buildData result.
     */
    private RewardsScreenHeaderModel mRewardsScreenHeaderModel = new RewardsScreenHeaderModel();

    private RewardLoader rewardLoader;
    private RewardLoadMoreLoader rewardLoadMoreLoader;
    private SwipeRefreshLayout swipeContainer;
    private View requireLoginScreen;

    @Override
    protected int layoutId() {
        return R.layout.ecp_rewards_screen_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(FoodySettings.getInstance().isIndoServer()
                ? R.string.txt_redeem_reward_points_capitalized_in
                : R.string.txt_redeem_reward_points_capitalized);

        rcList = (RecyclerView) findViewById(R.id.list);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        requireLoginScreen = findViewById(com.pellavio.login.R.id.requireLoginScreen);
        requireLoginScreen.setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        // The overlay catches taps over the list and opens login.
        requireLoginScreen.setOnClickListener(v -> FoodyAction.openLogin(this));

        // The overlay state is set before registering; registration lets onFoodyEvent see login
        // events, and onDestroy unregisters.
        checkLogin();
        DefaultEventManager.getInstance().register(this);
    }

    private void checkLogin() {
        requireLoginScreen.setVisibility(LoginUtils.isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setUpData() {
        list = new ArrayList<>();
        adapter = new RewardsAdapter(this, list, this, this, this);
        adapter.setMode(ExpandableRecyclerAdapter.MODE_ACCORDION);
        layoutManager = new LinearLayoutManager(this);
        rcList.setLayoutManager(layoutManager);
        rcList.setAdapter(adapter);

    }

    @Override
    public void setUpEvent() {
        swipeContainer.setOnRefreshListener(this);

        rcList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 5 rows visible from position 15 out of 20 items, 15 + 5 >= 20, so
                // the next page loads if the server reported more.
                if (!isLoadMore) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        if (serverResultItemCount < serverTotalItemCount) {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Logout events and other event types are ignored; only a login event while logged in
        // reloads the data.
        if (event instanceof LoginStatusEvent && LoginUtils.isLogin()) {
            buildData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // Runs on every resume, so a logged-in user without an account balance sees the conversion
        // dialog again each time the screen returns.
        if (loginUser != null && loginUser.getAccountBalance() == null) {
            FDCConvertDialog fdcConvertDialog = new FDCConvertDialog();
            fdcConvertDialog.show(getSupportFragmentManager(), "fdcdialog");
        }

    }

    private void loadMore() {
        // Set before the request so fillData appends the page instead of clearing the list.
        isLoadMore = true;
        loadMoreData();
    }

    private void resetRequestData() {
        isLoadMore = false;
        nextItemId = "0";
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
    }

    @Override
    protected void loadData() {
        buildData();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
        // Asks UserManager to reload the profile with no callback as the screen closes.
        UserManager.getInstance().checkAndLoadUserProfile(null);
    }

    private void buildData() {
        UtilFuntions.checkAndCancelTasks(rewardLoader);

        // Uses the current nextItemId, which is "0" only before the first load or after
        // resetRequestData; retries from onError, onEmpty and login events do not reset it.
        rewardLoader = new RewardLoader(this, new OnAsyncTaskCallBack<RewardsResponse>() {
            @Override
            public void onPostExecute(RewardsResponse result) {
                swipeContainer.setRefreshing(false);
                // Rechecked after every load so the overlay follows the login state.
                checkLogin();
                // The header is updated for any non-null result, even one whose HTTP status is not
                // OK.
                if (result != null) {
                    AccountBalance acountBalance = result.getAccountBalance();
                    UserLevel userLevel = result.getUserLevel();
                    String totalPoints = result.getTotalPoint();
                    String redeemedPoints = result.getRedeemedPoints();
                    String redeemablePoints = result.getRedeemablePoints();
                    String pendingPoints = result.getPendingPoint();

                    mRewardsScreenHeaderModel.setAcountBalance(acountBalance);
                    mRewardsScreenHeaderModel.setUserLevel(userLevel);
                    mRewardsScreenHeaderModel.setPendingPoints(pendingPoints);
                    mRewardsScreenHeaderModel.setTotalPoints(totalPoints);
                    mRewardsScreenHeaderModel.setRedeemablePoints(redeemablePoints);
                    mRewardsScreenHeaderModel.setRedeemedPoints(redeemedPoints);
                }
                fillData(result);

                // Expands position 1, the first row after the header, whenever the rebuilt list
                // has more than the header.
                if (!ValidUtil.isListEmpty(list) && list.size() > 1) {
                    adapter.expandItems(1, true);
                }
            }
        }, nextItemId);

        // -1 marks the loading state
        adapter.setHttpStatusCode(-1);
        // Refreshes the adapter so the loading state shows before the request starts.
        adapter.notifyDataSetChanged();
        rewardLoader.execute();
    }

    private void fillData(RewardsResponse result) {
        // On success, a first page rebuilds the list from the header and a load-more page is
        // appended and clears isLoadMore; on failure the list is kept and isLoadMore stays set, so
        // scroll paging stays off until a refresh.
        if (result != null && result.isHttpStatusOK()) {
            if (!isLoadMore) {
                list.clear();
                list.add(mRewardsScreenHeaderModel);
            } else {
                isLoadMore = false;
            }
            List<UserActivityGroup> groups = result.getGroupList();
            if (!ValidUtil.isListEmpty(groups)) {
                addChild(groups);
            }

            // Cursor and counts are replaced by each successful page and drive the next scroll
            // check.
            nextItemId = result.getNextItemId();
            serverTotalItemCount = result.getTotalCount();
            serverResultItemCount = result.getResultCount();
            adapter.setHttpStatusCode(200);
        } else {
            adapter.setHttpStatusCode(500);
        }
        // The list is handed to the adapter in both branches, so an error keeps the rows already
        // shown.
        adapter.setItems(list);
    }

    private void loadMoreData() {
        UtilFuntions.checkAndCancelTasks(rewardLoadMoreLoader);

        rewardLoadMoreLoader = new RewardLoadMoreLoader(this, new OnAsyncTaskCallBack<RewardsResponse>() {
            @Override
            public void onPostExecute(RewardsResponse result) {
                swipeContainer.setRefreshing(false);
                fillData(result);
            }
        }, nextItemId);
        adapter.setHttpStatusCode(-1);
        adapter.notifyDataSetChanged();

        rewardLoadMoreLoader.execute();
    }

    /**
     * Flattens groups into the list, each group followed by its children; ids restart at 1 on each
     * call. Example: group A with 2 activities and B with 1 give A(id 1), A child, A child bold,
     * B(id 2), B child.
     */
    private void addChild(List<UserActivityGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setId(i + 1);
            list.add(groups.get(i));

            List<UserActivity> userActivitys = groups.get(i).getUserActivitys();
            for (int j = 0; j < userActivitys.size(); j++) {
                Child child = new Child(userActivitys.get(j), groups.get(i));

                // Odd-indexed children are bold, so styling alternates within each group starting
                // from a plain row.
                child.isBold(j % 2 != 0);
                list.add(child);
            }
        }
    }


    @Override
    public void onClickItem(int position) {
        // Only group rows react, and only when they have pending points; the dialog calls refesh
        // after a redeem so the list reloads from the start.
        if (list.get(position) instanceof UserActivityGroup) {
            UserActivityGroup group = (UserActivityGroup) list.get(position);
            if (group != null && group.getPendingPointValue() > 0) {
                RedeemRewardDialog mRedemRewardDiaglog = new RedeemRewardDialog();
                mRedemRewardDiaglog.setData(group);
                mRedemRewardDiaglog.setRedeemReward(this::refesh);
                mRedemRewardDiaglog.show(getSupportFragmentManager(), "RedemRewardDialog");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh resets paging before reloading, unlike the onError and onEmpty retries.
        refesh();
    }

    private void refesh() {
        resetRequestData();
        buildData();
    }

    @Override
    public void onError() {
        // Error retries happen only when logged in; the empty-state retry always reloads.
        if (LoginUtils.isLogin()) {
            buildData();
        }
    }

    @Override
    public void onEmpty() {
        buildData();
    }


    @Override
    public void onExpand(int pos, boolean expand) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The more-actions item opens the points policy page, and the selection still goes to the
        // base handler.
        if (item.getItemId() == com.pellavio.base.R.id.item_menu_more_action) {
            CommonFoodyAction.openSimpleWebView(this, ApiConfigs.getLinkUpdateAward(), FUtils.getString(R.string.BONOUS_POINT_POLICY), false, false, true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int menuId() {
        return R.menu.menu_more_action;
    }
}
