/*
 * Shows the users who liked a review, loading them page by page from the cloud service into a
 * ListView. ListUserLoader fetches one page off the UI thread using reviewId and the nextItemId
 * cursor. It turns each returned Action into a HashMap row in the shared data list that
 * SimpleAdapter binds to user_item views, then stores the next cursor and the server's total.
 * Pull-to-refresh and taps on the error view go through performRefresh, which restarts paging and
 * makes the next result replace the rows instead of adding to them. The scroll listener starts
 * another loader when the list end is visible and more rows remain, while FollowExecuter and
 * UnfollowExecuter call follow or unfollow and swap each row's button icon and handler so the next
 * tap does the opposite.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUsersLikeReviewResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListUseLikeReviewFragment extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TOTAL_COUNT = "total_count";

    public static final String ACTION_LIST_USER_CHECKIN = CustomApplication
            .getInstance().getPackageName() + ".ACTION_LIST_USER_CHECKIN";

    public static final String ACTION_LIST_USER_LIKE = CustomApplication
            .getInstance().getPackageName() + ".ACTION_LIST_USER_LIKE";

    /**
     * Holds the loader the scroll listener checks; a new page is started only after this one
     * reports FINISHED, so scroll loads never overlap.
     */
    private ListUserLoader loader;

    private ListView lvUsers;
    private SimpleAdapter adapter;
    /**
     * Paging cursor sent with each request and replaced by the response's next item id after every
     * successful page.
     */
    private String nextItemId = "";
    private String reviewId;
    /**
     * Rows backing the adapter, each keyed by the adapter's from-names plus userId and actionid;
     * the loader, item clicks and follow tasks all read or change this same list.
     */
    private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private int leftItemCount = 0;
    private int resultCount;
    private TextView txvTotalCount;
    /**
     * -1 means not yet set; it is taken from the first successful response only.
     */
    private int totalCount = -1;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Set by performRefresh; it hides the loading bar in favour of the swipe spinner and makes the
     * next result clear data before adding rows, then is reset when that result arrives.
     */
    private boolean isRefresh = false;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performRefresh();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // The position indexes data directly, which holds because the adapter is built on this
        // same list and no header view is added here.
        FoodyAction.openUser(data.get(position).get("userId").toString(), this);
    }

    /**
     * Resets the cursor to "0" and leftItemCount to 0, so the scroll listener cannot start a page
     * until the refreshed response sets the total again; old rows stay visible until the result
     * clears them.
     */
    private void performRefresh() {
        nextItemId = "0";
        isRefresh = true;
        leftItemCount = 0;
        new ListUserLoader(this).execute();
    }

    /**
     * Leaves only the llEmpty placeholder visible.
     */
    private void showViewEmpty() {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        lvUsers.setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
    }

    private void showViewLoading() {
    	findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
        // During a refresh the list is left as it is and only the error and empty views are
        // hidden, because the swipe spinner already shows progress.
        if (isRefresh) {
            findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        } else {
            findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(
                    View.VISIBLE);
            // When a later page is loading, rows already loaded stay visible under the loading
            // bar.
            if (data.isEmpty()) {
                lvUsers.setVisibility(View.GONE);
            } else {
                lvUsers.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showViewError(String title, String msg) {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
        // With no rows the full-screen error view replaces the list; when rows exist, for example
        // after a failed next page, the list stays and the message appears in an alert instead.
        if (data.isEmpty()) {
            lvUsers.setVisibility(View.GONE);
            findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
        } else {
            lvUsers.setVisibility(View.VISIBLE);
            findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
            showAlert(msg);
        }
        ((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
        ((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
    }

    private void showViewContent() {
    	findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
        findViewById(com.pellavio.id.activity.R.id.lvUsers).setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A tap on the full-screen error view retries from the first page.
        case com.pellavio.login.R.id.genericErrorView:
            performRefresh();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
    };

    @Override
    protected String getScreenName() {
        return "ListUserLikeReviewScreen";
    }

    protected void createView() {
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentViewWithAction(com.pellavio.id.activity.R.layout.list_user_likes_review, 0);
        String text = getResources().getString(com.pellavio.id.activity.R.string.TITLE_LIST_USER_LIKE);
        setTitle(text);
        // Review whose likers are requested by every loader.
        reviewId = getIntent().getStringExtra("reviewid");
        if (getIntent() != null) {
            // A missing extra gives 0; the heading shows the count as formatted by
            // convertThousandToK.
            int reviewUsefulCount = getIntent().getIntExtra("reviewUsefulCount", 0);

            TextView txtTitle = (TextView) findViewById(com.pellavio.id.activity.R.id.txtTitleLoveList);
            txtTitle.setText(String.format(getResources().getString(com.pellavio.id.activity.R.string.TEXT_PERSON_LIKE_THIS),
                    UIUtil.convertThousandToK(reviewUsefulCount)));
        }

        swipeLayout = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);
        swipeLayout.setOnRefreshListener(onRefreshListener);

        /*
         * LIST USER
         */

        lvUsers = (ListView) findViewById(com.pellavio.id.activity.R.id.lvUsers);

        txvTotalCount = (TextView) findViewById(com.pellavio.id.activity.R.id.txvTotalCount);

        // Keys and view ids pair by index: userBirthday (which holds the display name) goes to
        // txtName, avatar and verify both go to the avatar view, and btnFriendAction receives
        // three keys: the followStatus icon, the btnFriendVisible visibility and the actionFollow
        // click listener.
        adapter = new SimpleAdapter(this, data, com.pellavio.id.activity.R.layout.user_item, new String[] {
                "userBirthday", "avatar", "date", "reviewCount", "photoCount",
                "followStatus", "btnFriendVisible", "verify", "actionFollow" }, new int[] {
                com.pellavio.tablenow.R.id.txtName, com.pellavio.id.activity.R.id.avatar,
                com.pellavio.id.activity.R.id.txtTime, com.pellavio.id.activity.R.id.txtReviewCount,
                com.pellavio.id.activity.R.id.txtPhotoCount, com.pellavio.id.activity.R.id.btnFriendAction,
                com.pellavio.id.activity.R.id.btnFriendAction,
                com.pellavio.id.activity.R.id.avatar, com.pellavio.id.activity.R.id.btnFriendAction });
        lvUsers.setAdapter(adapter);
        lvUsers.setOnScrollListener(lvOnScrollListener);
        lvUsers.setOnItemClickListener(this);
        lvUsers.setOnScrollListener(lvOnScrollListener);

        // First page load; kept in loader so the scroll listener waits for it to finish.
        loader = new ListUserLoader(this);
        loader.execute();
        // Tapping the swipe container itself also restarts from the first page.
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performRefresh();
            }
        });
    }

    /**
     * Loads one page of likers and merges it into data, switching the screen between loading,
     * content, empty and error states.
     */
    protected class ListUserLoader extends
                                                       BaseAsyncTask<Void, Void, ListUsersLikeReviewResponse> {

        public ListUserLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected ListUsersLikeReviewResponse doInBackgroundOverride(Void... arg0) {
            // Runs on the background thread; nextItemId selects which page the service returns.
            ListUsersLikeReviewResponse response = CloudService
            		.getUserLikeReview(reviewId, nextItemId);
            return response;
        }

        @Override
        protected void onPostExecuteOverride(ListUsersLikeReviewResponse result) {

            // Row building and view changes are posted to the UI thread because they touch views
            // and the list the adapter reads.
            runOnUiThread(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    // The clear happens before the status check, so a failed refresh also empties
                    // data and showViewError then shows the full-screen error.
                    if (isRefresh) {
                        isRefresh = false;
                        swipeLayout.setRefreshing(false);
                        data.clear();
                    }
                    // Any status other than 200 goes to the error view with the server's title and
                    // message.
                    if (result.getHttpCode() == 200) {
                        final LoginUser loginUser = UserManager
                                .getInstance()
                                .getLoginUser();

                        // Each Action becomes one row appended after the existing ones, so pages
                        // build up in order.
                        for (final Action action : result.getListAction()) {
                            final HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("userBirthday", action.getUser()
                                    .getDisplayName());
                            item.put("avatar", action.getUser().getPhoto()
                                    .getLargeImage());
                            // checkVerify fills the "verify" entry from the user's status.
                            UtilFuntions.checkVerify(item,
                                    "verify",
                                    action.getUser().getStatus());
                            int reviewCount = action.getUser().getReviewCount();
                            int photoCount = action.getUser().getPhotoCount();
                            if (!FoodySettings.getInstance().isVietNamese()) {
                                item.put("reviewCount",
                                        UIUtil.convertThousandToK(reviewCount));
                                item.put("photoCount",
                                        UIUtil.convertThousandToK(photoCount));

                            } else {
                                item.put("reviewCount",
                                        UIUtil.convertThousandToK(reviewCount));
                                item.put("photoCount",
                                        UIUtil.convertThousandToK(photoCount));
                            }

                            final boolean isFollowing = action.getUser()
                                    .isFollowing();
                            // A minus icon marks a user already followed and a plus icon one not
                            // followed; the listener below starts the matching task.
                            item.put(
                                    "followStatus",
                                    isFollowing ? com.pellavio.id.activity.R.drawable.ic_minus_gray
                                            : com.pellavio.id.activity.R.drawable.ic_plus_green);
                            // The listeners capture this row's map and user, and the task later
                            // rewrites entries in that same map so the row updates in place.
                            if (isFollowing) {
                                item.put("actionFollow",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                // loginUser is the one read when the page loaded; if
                                                // it was null the tap opens sign-in with request
                                                // code 180 instead of calling the service.
                                                if (loginUser != null) {
                                                    new UnfollowExecuter(
                                                            ListUseLikeReviewFragment.this,
                                                            item, action
                                                                    .getUser())
                                                            .execute();
                                                } else {
                                                    startActivityForResult(180,
                                                            SignInFoodyActivity.class);
                                                }
                                            }
                                        });
                            } else {
                                item.put("actionFollow",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                if (loginUser != null) {
                                                    new FollowExecuter(
                                                            ListUseLikeReviewFragment.this,
                                                            item, action
                                                                    .getUser())
                                                            .execute();
                                                } else {
                                                    startActivityForResult(180,
                                                            SignInFoodyActivity.class);
                                                }
                                            }
                                        });
                            }

                            // The follow button is hidden only on the logged-in user's own row;
                            // guests still see it so a tap can lead to sign-in.
                            if (loginUser == null) {
                                item.put("btnFriendVisible",
                                        new SimpleAdapter.ViewVisibility(View.VISIBLE));
                            } else if (loginUser
                                    .getId()
                                    .equals(action
                                            .getUser()
                                            .getId())) {
                                item.put("btnFriendVisible",
                                        new SimpleAdapter.ViewVisibility(View.GONE));
                            } else {
                                item.put("btnFriendVisible",
                                        new SimpleAdapter.ViewVisibility(View.VISIBLE));
                            }

                            final String date = CalendarUtils
                                    .convertDateNew(action.getDate());
                            item.put("date", date);
                            // userId is not bound to a view; onItemClick reads it to open the
                            // profile.
                            item.put("userId",
                                    action.getUser().getId());
                            item.put("actionid", action.getId());
                            data.add(item);
                        }

                        // Checked after adding rows, so the empty view appears only when no page
                        // has produced any row.
                        if (data.isEmpty()) {
                            showViewEmpty();
                        } else {
                            showViewContent();
                        }
                        // Cursor for the next scroll-triggered request.
                        nextItemId = result.getNextItemId();
                        // Despite the field name, this holds the server's total count; the scroll
                        // listener compares it with the rows loaded so far to decide whether more
                        // pages exist.
                        leftItemCount = result.getTotalCount();
                        resultCount = result.getResultCount();
                        // One notify after all rows are added redraws the list once per page.
                        adapter.notifyDataSetChanged();

                        // For example, a first response with total 57 sets totalCount to 57, and
                        // later pages leave it unchanged.
                        if (totalCount == -1) {
                            totalCount = leftItemCount;
                        }
                    } else {
                        showViewError(result.getErrorTitle(), result.getErrorMsg());
                    }
                }
            });
        }

        @Override
        protected void onPreExecuteOverride() {
            // Runs before the request starts, so the loading state appears before any network
            // wait.
            showViewLoading();
        }
    };

    // Loads the next page once the end of the list comes into view.
    AbsListView.OnScrollListener lvOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Example: 8 rows visible from index 10 with 18 rows in the list gives 18, equal to
            // totalItemCount, so the end is on screen.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // Loads another page only when the end is visible, the reported total exceeds the rows
            // loaded so far, and the previous loader has finished, so only one scroll load
            // runs at a time.
            if ((lastInScreen == totalItemCount)
                    && leftItemCount > data.size()
                    && loader.getStatus() == AsyncTask.Status.FINISHED) {
                loader = new ListUserLoader(ListUseLikeReviewFragment.this);
                loader.execute();
            }
        }
    };

    /**
     * Follows one user; on status 200 it marks the user as followed, swaps the row's listener to
     * unfollow and its icon to minus, then redraws. Any other status leaves the row unchanged with
     * no message.
     */
    class FollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse> {
        HashMap<String, Object> item;
        User user;

        FollowExecuter(Activity activity,
                HashMap<String, Object> item, User user) {
            super(activity);
            this.item = item;
            this.user = user;
        }

        @Override
        protected void onPreExecuteOverride() {

        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            // Called on the background thread with the row user's id.
            CloudResponse response = CloudService.follow(user.getId());
            return response;
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            if (result.getHttpCode() == 200) {
                user.setFollowing(true);
                // This replacement listener reads the logged-in user at tap time rather than using
                // the value captured when the page loaded.
                item.put("actionFollow", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        final LoginUser loginUser = UserManager
                                .getInstance()
                                .getLoginUser();
                        if (loginUser == null) {
                            startActivityForResult(180,
                                    SignInFoodyActivity.class);
                        } else {
                            UnfollowExecuter unfollowExecuter = new UnfollowExecuter(
                                    ListUseLikeReviewFragment.this, item, user);
                            unfollowExecuter.execute();
                        }

                    }
                });
                // The adapter binds this drawable id to btnFriendAction, so the icon changes on
                // the next redraw.
                item.put("followStatus", com.pellavio.id.activity.R.drawable.ic_minus_gray);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of FollowExecuter: unfollows the user and on status 200 marks them as not followed,
     * restores the plus icon and a listener that follows again.
     */
    class UnfollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse> {

        HashMap<String, Object> item;
        User user;

        public UnfollowExecuter(Activity activity,
                HashMap<String, Object> item, User user) {
            super(activity);
            this.item = item;
            this.user = user;
        }

        @Override
        protected void onPreExecuteOverride() {

        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            CloudResponse response = CloudService.unfollow(user.getId());
            return response;
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            if (result.getHttpCode() == 200) {
                // Keeps the shared User object matching the server, so any later row built from it
                // reads the new state.
                user.setFollowing(false);
                item.put("actionFollow", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        final LoginUser loginUser = UserManager
                                .getInstance()
                                .getLoginUser();
                        if (loginUser == null) {
                            startActivityForResult(180,
                                    SignInFoodyActivity.class);
                        } else {
                            FollowExecuter followExecuter = new FollowExecuter(
                                    ListUseLikeReviewFragment.this, item, user);
                            followExecuter.execute();
                        }

                    }
                });
                // Back to the plus icon that marks a user not followed.
                item.put("followStatus", com.pellavio.id.activity.R.drawable.ic_plus_green);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
