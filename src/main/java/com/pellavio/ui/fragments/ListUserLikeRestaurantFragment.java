/*
 * Shows a paged list of users who liked or checked in at one restaurant, with a follow button on
 * each row. The intent supplies the restaurant id, name and address, and its action chooses which
 * list ListUserLoader fetches. Each page's actions become HashMap rows in data, which the custom
 * SimpleAdapter binds to row views. nextItemId carries the server's paging cursor from one answer
 * to the next request, and scrolling to the last row starts another page while the server total is
 * above the rows held. Pull-to-refresh, a tap on the error view or a successful sign-in reset the
 * cursor and replace the rows when the next answer arrives, while FollowExecuter and
 * UnfollowExecuter call the server and, on success, swap the row's listener and followStatus so
 * the button alternates between the two tasks.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUsersActionRestaurantResponse;
import com.pellavio.common.model.Action;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.adapters.SimpleAdapter.ViewVisibility;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An Activity despite its name. It is its own item-click listener, so a row tap opens a profile,
 * and its own click listener, so a tap on the error view restarts loading.
 */
public class ListUserLikeRestaurantFragment extends BaseActivity implements
        OnItemClickListener, OnClickListener {
    /**
     * Paging cursor sent with each request. "0" asks for the first page, and each successful
     * answer replaces it with the server's next id.
     */
    private String nextItemId = "0";
    private SimpleAdapter adapter;
    /**
     * Backing rows for the adapter, one map per user action. The adapter is built on this same
     * list, so it is cleared and appended in place and never reassigned.
     */
    private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private ListView lvUsers;
    /**
     * Server's total for the current list, compared with data.size() to decide whether scrolling
     * should fetch another page. Refresh sets it to 0, so no scroll page is asked for until the
     * first answer returns.
     */
    private int leftItemCount = 0;
    private int resultCount;
    /**
     * Task for the first page and for scroll pages. The scroll listeners start a new one only
     * after this one reports FINISHED.
     */
    private ListUserLoader loader;
    private TextView txvTotalCount;
    /**
     * Set by performRefresh. The next answer then clears data and stops the swipe spinner, and
     * showViewLoading hides the full loading bar.
     */
    private boolean isRefresh = false;
    private SwipeRefreshLayout swipeLayout;
    /**
     * -1 means not yet known. The first successful answer copies the server total here, and later
     * pages and refreshes leave it alone, so the title and the like count keep that first figure.
     * Example: a first answer with total 45 gives the title "45 " followed by the plural chosen
     * for 45.
     */
    private int totalCount = -1;
    /**
     * Row and user that a follow click was meant for when the click had to send the user to sign
     * in first.
     */
    private HashMap<String, Object> mItemClicked;
    private User mUserClicked;
    public static final String TOTAL_COUNT = "total_count";
    /**
     * Intent actions built from the package name. The loader compares the launching intent's
     * action with these to choose the check-in list or the like list.
     */
    public static final String ACTION_LIST_USER_CHECKIN = CustomApplication
            .getInstance().getPackageName() + ".ACTION_LIST_USER_CHECKIN";
    public static final String ACTION_LIST_USER_LIKE = CustomApplication
            .getInstance().getPackageName() + ".ACTION_LIST_USER_LIKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views, wires the listeners and starts the first page load.
        createView();
    }

    @Override
    protected String getScreenName() {
        return "ListUserLikeRestaurantScreen";
    }

    protected class ListUserLoader extends
            BaseAsyncTask<Void, Void, ListUsersActionRestaurantResponse> {

        public ListUserLoader(Activity act) {
            super(act);
        }

        @Override
        protected ListUsersActionRestaurantResponse doInBackgroundOverride(
                Void... params) {
            // The intent action picks which list to load, and the match ignores case. Any other
            // action falls through to an answer without success, which onPostExecuteOverride
            // shows as an error.
            if (getIntent()
                    .getAction()
                    .equalsIgnoreCase(
                            ListUserLikeRestaurantFragment.ACTION_LIST_USER_CHECKIN)) {
                return CloudService
                        .getRestaurantListUserCheckIn(getIntent().getExtras()
                                .getString("resId"), nextItemId);
            } else if (getIntent()
                    .getAction()
                    .equalsIgnoreCase(
                            ListUserLikeRestaurantFragment.ACTION_LIST_USER_LIKE)) {
                return CloudService
                        .getRestaurantListUserLike(getIntent().getExtras()
                                .getString("resId"), nextItemId);
            }
            return new ListUsersActionRestaurantResponse();
        }

        @Override
        protected void onPostExecuteOverride(
                final ListUsersActionRestaurantResponse result) {
            // The work that follows reads and changes views and the adapter's list, so it is
            // posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // During a refresh the old rows stay visible until this point. They are
                    // dropped when the answer arrives, whether it succeeded or not, so a failed
                    // refresh leaves data empty and showViewError shows the full error view.
                    if (isRefresh) {
                        isRefresh = false;
                        swipeLayout.setRefreshing(false);
                        data.clear();
                    }
                    // Only HTTP 200 counts as success. Any other code goes to showViewError with
                    // the response's own title and message.
                    if (result.getHttpCode() == 200) {

                        // Read once per page and used row by row to decide whether the follow
                        // button is shown.
                        LoginUser lgUser = UserManager.getInstance()
                                .getLoginUser();
                        for (final Action action : result
                                .getListUserCheckedInRestaurant()) {
                            final HashMap<String, Object> item = new HashMap<String, Object>();
                            // The "userBirthday" key holds the display name, and the adapter binds
                            // it to the userName view.
                            item.put("userBirthday", action
                                    .getUser().getDisplayName());
                            item.put("avatar", action.getUser()
                                    .getPhoto().getLargeImage());
                            UtilFuntions.checkVerify(item, "verify", action.getUser()
                                    .getStatus());
                            final int reviewCount = action.getUser()
                                    .getReviewCount();
                            final int photoCount = action.getUser()
                                    .getPhotoCount();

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
                            // Stored as the strings "true" or "false". setStateFollow compares
                            // with "true", so any other value shows the unfollowed state.
                            item.put("followStatus", isFollowing ? "true" : "false");
                            // The listener is chosen from the state at build time: a followed
                            // user's button unfollows, and any other user's button follows. After
                            // a successful call the executer replaces it with the opposite
                            // listener.
                            if (isFollowing == true) {
                                item.put("actionFollow",
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                LoginUser loginUser = UserManager
                                                        .getInstance()
                                                        .getLoginUser();
                                                if (loginUser != null) {
                                                    // Rebinding before the request resets the checkbox
                                                    // from the stored followStatus, which undoes the
                                                    // checkbox's own toggle until the server's answer
                                                    // updates the row.
                                                    adapter.notifyDataSetChanged();
                                                    new UnfollowExecuter(
                                                            ListUserLikeRestaurantFragment.this,
                                                            item, action
                                                                    .getUser())
                                                            .execute();
                                                } else { // not login
                                                    adapter.notifyDataSetChanged();
                                                    // With nobody signed in, the click opens sign-in
                                                    // with request code 180, and onActivityResult
                                                    // reloads the list when sign-in returns RESULT_OK.
                                                    // The saved string names the task that was pending.
                                                    startActivityForResult(
                                                            new Intent(
                                                                    ListUserLikeRestaurantFragment.this,
                                                                    SignInFoodyActivity.class),
                                                            180);
                                                    GlobalData
                                                            .getInstance()
                                                            .saveString(
                                                                    ListUserLikeRestaurantFragment.this,
                                                                    "DO_CONTINUE_AFTER_LOGIN_SUCCESS",
                                                                    "UnfollowExecuter");
                                                    mItemClicked = item;
                                                    mUserClicked = action.getUser();
                                                }
                                            }
                                        });
                            } else {
                                item.put("actionFollow",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LoginUser loginUser = UserManager
                                                        .getInstance()
                                                        .getLoginUser();
                                                if (loginUser != null) {
                                                    new FollowExecuter(
                                                            ListUserLikeRestaurantFragment.this,
                                                            item, action
                                                                    .getUser())
                                                            .execute();
                                                } else { // not login
                                                    // Same sign-in path as the unfollow case, but the
                                                    // saved string names FollowExecuter.
                                                    adapter.notifyDataSetChanged();
                                                    startActivityForResult(
                                                            new Intent(
                                                                    ListUserLikeRestaurantFragment.this,
                                                                    SignInFoodyActivity.class),
                                                            180);
                                                    GlobalData
                                                            .getInstance()
                                                            .saveString(
                                                                    ListUserLikeRestaurantFragment.this,
                                                                    "DO_CONTINUE_AFTER_LOGIN_SUCCESS",
                                                                    "FollowExecuter");
                                                    mItemClicked = item;
                                                    mUserClicked = action.getUser();
                                                }
                                            }
                                        });
                            }

                            // Follow button rule: it is shown on every row when nobody is signed
                            // in. It is hidden only on the row whose user id equals the signed-in
                            // user's id, and shown on all other rows.
                            if (lgUser == null) {
                                item.put("btnFriendVisible",
                                        new ViewVisibility(View.VISIBLE));
                            } else {
                                if (lgUser.getId().equals(
                                        action.getUser().getId())) {
                                    item.put("btnFriendVisible",
                                            new ViewVisibility(View.GONE));
                                } else {
                                    item.put("btnFriendVisible",
                                            new ViewVisibility(View.VISIBLE));
                                    if (isFollowing == true) {
                                        item.put(
                                                "followStatus",
                                                "true");
                                    } else {
                                        item.put(
                                                "followStatus",
                                                "false");
                                    }
                                }
                            }
                            // The user id stored here is what onItemClick reads to open the
                            // profile for a tapped row.
                            final String date = CalendarUtils.convertDateNew(action.getDate());
                            item.put("date", date);
                            item.put("userId", action.getUser()
                                    .getId());
                            item.put("actionid", action.getId());
                            data.add(item);
                        }
                        // Checked after appending, so an empty page that follows earlier pages
                        // still shows the content. Only an empty list shows the empty view.
                        if (data.isEmpty()) {
                            showViewEmpty();
                        } else {
                            showViewContent();
                        }
                        // Counts the rows loaded so far, not the server total. After two pages of
                        // 20, the label reads 40 with the plural chosen for 40.
                        final int length = data.size();
                        txvTotalCount.setText(length + " "
                                + getResources().getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_LOVE, length));
                        // Paging state from this answer: the next cursor and the server total that
                        // the scroll listener compares with data.size(). Example: a total of 45
                        // with 20 rows held asks for more, and at 45 rows it stops.
                        nextItemId = result.getNextItemId();
                        leftItemCount = result.getTotalCount();
                        resultCount = result.getResultCount();
                        // Rows were added to the adapter's own list, so it must be told before the
                        // list redraws.
                        adapter.notifyDataSetChanged();
                        if (totalCount == -1) {
                            totalCount = leftItemCount;
                        }
                        // The header count and the screen title both use totalCount, so they stay
                        // fixed as later pages load. The header shortens the number with
                        // convertThousandToK.
                        final TextView txtLikeCount = (TextView) findViewById(com.pellavio.id.activity.R.id.txtLikeCount);
                        txtLikeCount
                                .setText(getString(com.pellavio.id.activity.R.string.TEXT_PERSON_LIKE_THIS, UIUtil.convertThousandToK(totalCount)));
                        final String likeString = getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_LIKE,
                                totalCount);
                        setTitle(totalCount + " " + likeString);
                    } else {
                        showViewError(result.getErrorTitle(),
                                result.getErrorMsg());
                    }
                }
            });
        }

        @Override
        protected void onPreExecuteOverride() {
            // Runs before each page request, including refreshes and scroll pages.
            showViewLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position indexes data directly, and "userId" is the value the loader stored for that
        // row.
        FoodyAction.openUser(data.get(position).get("userId")
                .toString(), this);
    }

    /**
     * Restarts from the first page. The cursor goes back to "0", isRefresh is set so the answer
     * replaces the rows, and leftItemCount is zeroed so scrolling asks for no page meanwhile.
     */
    private void performRefresh() {
        nextItemId = "0";
        isRefresh = true;
        leftItemCount = 0;
        new ListUserLoader(this).execute();
    }

    /**
     * Shown when a successful answer leaves data empty.
     */
    private void showViewEmpty() {
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        lvUsers.setVisibility(View.GONE);
        findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
    }

    /**
     * During a pull refresh the swipe spinner already shows progress, so the full loading bar
     * stays hidden and the list is left as it is. Otherwise the bar shows, and the list stays
     * visible only if rows are already held, as when a later page loads.
     */
    private void showViewLoading() {
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        if (isRefresh) {
            findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.genericLoadingBar)
                    .setVisibility(View.VISIBLE);
            if (data.isEmpty()) {
                lvUsers.setVisibility(View.GONE);
            } else {
                lvUsers.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no rows, the full error view replaces the list. With rows already shown, the list stays
     * and the message appears as an alert instead. The error texts are filled in either way.
     */
    private void showViewError(String title, String msg) {
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        if (data.isEmpty()) {
            lvUsers.setVisibility(View.GONE);
            findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
        } else {
            lvUsers.setVisibility(View.VISIBLE);
            findViewById(R.id.genericErrorView).setVisibility(View.GONE);
            showAlert(msg);
        }
        ((TextView) findViewById(R.id.txtErrorTitle)).setText(title);
        ((TextView) findViewById(R.id.txtErrorMessage)).setText(msg);
    }

    private void showViewContent() {
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        // Looks the list up by the same id that createView used for lvUsers, so it is the same
        // view.
        findViewById(com.pellavio.id.activity.R.id.lvUsers).setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh reloads from the first page.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            performRefresh();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the error view's id is handled, and a tap there retries from the first page.
        switch (v.getId()) {
            case R.id.genericErrorView: {
                performRefresh();
                break;
            }
        }
    }

    protected void createView() {
        // The header shows the restaurant name and address passed in the intent extras.
        setContentViewWithAction(com.pellavio.id.activity.R.layout.list_user_likes, 0);
        setTitle(com.pellavio.id.activity.R.string.TEXT_LIKE);
        ((TextView) findViewById(com.pellavio.id.activity.R.id.txtRestaurantName)).setText(getIntent()
                .getStringExtra("resName"));
        ((TextView) findViewById(com.pellavio.id.activity.R.id.txtRestaurantAddress))
                .setText(getIntent().getStringExtra("resAddress"));
        findViewById(com.pellavio.id.activity.R.id.llCommentDetailTitle).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the launching intent and changes only its target class, so its
                        // action and extras, such as resId, carry over to MicrositeScreen.
                        Intent microScreenIntent = getIntent();
                        microScreenIntent.setClass(
                                ListUserLikeRestaurantFragment.this,
                                MicrositeScreen.class);
                        startActivity(microScreenIntent);
                    }
                });

        this.swipeLayout = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);
        swipeLayout.setOnRefreshListener(onRefreshListener);
        lvUsers = (ListView) findViewById(com.pellavio.id.activity.R.id.lvUsers);

        txvTotalCount = (TextView) findViewById(com.pellavio.id.activity.R.id.txvTotalCount);
        // The key array and the id array pair by index, so both must keep the same length and
        // order. followStatus, btnFriendVisible and actionFollow all go to the actFollow checkbox,
        // and verify goes to txtVerify.
        adapter = new SimpleAdapter(this, data, com.pellavio.id.activity.R.layout.user_row_layout,
                new String[]{"userBirthday", "avatar", "date",
                        "reviewCount", "photoCount",
                        "followStatus",
                        "btnFriendVisible",
                        "verify", "actionFollow"},
                new int[]{com.pellavio.id.activity.R.id.userName, com.pellavio.id.activity.R.id.imgUser,
                        com.pellavio.id.activity.R.id.txtTime,
                        com.pellavio.id.activity.R.id.txtUserReview, com.pellavio.id.activity.R.id.txtUserPhoto,
                        com.pellavio.id.activity.R.id.actFollow,
                        com.pellavio.id.activity.R.id.actFollow, R.id.txtVerify,
                        com.pellavio.id.activity.R.id.actFollow}
        ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The ListView recycles row views, so the verify icon and the checkbox state are
                // set on every bind for both outcomes. Skipping either branch would leave a reused
                // row showing the previous user's state.
                View view = super.getView(position, convertView, parent);
                CheckBox checkBox = (CheckBox) view.findViewById(com.pellavio.id.activity.R.id.actFollow);
                ImageView imgVerify = (ImageView) view.findViewById(R.id.txtVerify);
                String verifyStatus = data.get(position).get("verify").toString();
                // INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
                if ("VERIFYED".equals(verifyStatus)) {
                    imgVerify.setVisibility(View.VISIBLE);
                } else {
                    imgVerify.setVisibility(View.INVISIBLE);
                }
                setStateFollow(checkBox, position, data);
                return view;
            }
        };
        lvUsers.setAdapter(adapter);

        lvUsers.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Both scroll listeners use the same rule, and setOnScrollListener keeps only the
                // last one set, so the listener at 435 is the one that runs. A new page is asked
                // for only when the last row is on screen, the server's total is above the rows
                // loaded so far, and the previous loader has finished. The FINISHED check
                // keeps two page requests from running at once and both using the same nextItemId.
                if ((lastInScreen == totalItemCount)
                        && (leftItemCount > data.size())
                        && loader.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    loader = new ListUserLoader(ListUserLikeRestaurantFragment.this);
                    loader.execute();
                }
            }
        });
        lvUsers.setOnItemClickListener(this);
        lvUsers.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount)
                        && (leftItemCount > data.size())
                        && loader.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    loader = new ListUserLoader(ListUserLikeRestaurantFragment.this);
                    loader.execute();
                }
            }
        });
        // First page load. The scroll listeners read this field's status, so this is the task they
        // wait on before asking for the next page.
        loader = new ListUserLoader(this);
        loader.execute();
        // A plain tap on the swipe container also restarts from the first page.
        swipeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performRefresh();
            }
        });

    }

    /**
     * Followed rows show the minus-follow text in white and are checked. All other rows show the
     * plus-follow text in the separator colour and are unchecked. "true".equals(...) treats a
     * missing value as not followed.
     */
    private void setStateFollow(CheckBox checkBox, int position,
                                List<HashMap<String, Object>> data) {

        if ("true".equals(data.get(position).get(
                "followStatus"))) {
            checkBox.setText(com.pellavio.id.activity.R.string.L_ACTION_MINUS_FOLLOW);
            checkBox.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    com.pellavio.utils.R.color.white));
            checkBox.setChecked(true);
        } else {
            checkBox.setText(com.pellavio.id.activity.R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
            checkBox.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    com.pellavio.base.R.color.dialog_line_separator));
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 180 is the sign-in screen started from a follow button. After a successful
        // sign-in the whole list reloads, so follow states and the hidden button on the user's own
        // row match the new user.
        if ((resultCode == RESULT_OK)
                && (requestCode == 180)) {
            performRefresh();
        }
    }

    /**
     * Sends a follow for one user and, on success, turns that row into an unfollow button. It
     * holds the row map and the User directly, so it updates exactly the row that was clicked.
     */
    class FollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse> {
        HashMap<String, Object> item;
        User user;

        FollowExecuter(Activity activity, HashMap<String, Object> item, User user) {
            super(activity);
            this.item = item;
            this.user = user;
        }

        /**
         * No loading view is shown for a follow request.
         */
        @Override
        protected void onPreExecuteOverride() {
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.follow(user.getId());
        }

        /**
         * Any code other than 200 changes nothing, so the row keeps its old listener and
         * followStatus and the next bind shows the old state.
         */
        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            if (result.getHttpCode() == 200) {
                // The User object is updated as well, because the new listener hands this same
                // object to the next request.
                user.setFollowing(true);
                item.put("actionFollow",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginUser loginUser = UserManager
                                        .getInstance().getLoginUser();
                                if (loginUser != null) {
                                    new UnfollowExecuter(
                                            ListUserLikeRestaurantFragment.this,
                                            item, user).execute();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    startActivityForResult(
                                            new Intent(
                                                    ListUserLikeRestaurantFragment.this,
                                                    SignInFoodyActivity.class),
                                            180);
                                    GlobalData
                                            .getInstance()
                                            .saveString(
                                                    ListUserLikeRestaurantFragment.this,
                                                    "DO_CONTINUE_AFTER_LOGIN_SUCCESS",
                                                    "UnfollowExecuter");
                                    mItemClicked = item;
                                    mUserClicked = user;
                                }
                            }
                        });
                // followStatus is written together with the listener, so the checkbox text, colour
                // and check state match what the next click will do.
                item.put("followStatus", "true");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of FollowExecuter: it unfollows one user and, on success, turns the row back into a
     * follow button.
     */
    class UnfollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse> {
        HashMap<String, Object> item;
        User user;

        UnfollowExecuter(Activity activity, HashMap<String, Object> item, User user) {
            super(activity);
            this.item = item;
            this.user = user;
        }

        @Override
        protected void onPreExecuteOverride() {
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.unfollow(user.getId());
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            // Failure leaves the row's listener and followStatus unchanged.
            if (result.getHttpCode() == 200) {
                user.setFollowing(false);
                item.put("actionFollow",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginUser loginUser = UserManager
                                        .getInstance().getLoginUser();
                                if (loginUser != null) {
                                    new FollowExecuter(
                                            ListUserLikeRestaurantFragment.this,
                                            item, user).execute();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    startActivityForResult(
                                            new Intent(
                                                    ListUserLikeRestaurantFragment.this,
                                                    SignInFoodyActivity.class),
                                            180);
                                    GlobalData
                                            .getInstance()
                                            .saveString(
                                                    ListUserLikeRestaurantFragment.this,
                                                    "DO_CONTINUE_AFTER_LOGIN_SUCCESS",
                                                    "FollowExecuter");
                                    mItemClicked = item;
                                    mUserClicked = user;
                                }
                            }
                        });
                // Keeps the stored state in line with the new follow listener. The rebind then
                // shows the unchecked plus-follow look.
                item.put("followStatus", "false");
                adapter.notifyDataSetChanged();
            }
        }
    }

}
