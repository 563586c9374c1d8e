/*
 * Shows the restaurants the user recently viewed, read from the local cache by a one-shot
 * background task that turns each restaurant into a HashMap row for a SimpleAdapter. Four show*
 * methods switch the screen between loading, error, empty and content panes. A reload can start
 * from several places: pull-to-refresh, a tap on the error or empty pane, scrolling to the end, a
 * successful sign-in result, a login-status broadcast, or the REFRESH_RECENT_VIEW_WHEN_UNPUBLIC
 * broadcast. Each reload replaces listLoader with a new task. The shared data list is rebuilt from
 * scratch on every successful load.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.InflateException;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.Restaurant;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.recentorder.RestaurantRecent;
import com.pellavio.utils.CacheUtils;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class RecentViewedRestaurantActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list for the adapter, with one map per row keyed by the names in createView's from
     * array. It is cleared and refilled in place on each load. showViewError uses whether it is
     * empty to choose between the full error pane and a dialog.
     */
    List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    SimpleAdapter adapter;
    /**
     * Holds the most recent loader. onScroll starts another load only once this one has FINISHED,
     * and onDestroyFragment cancels it if it is still running.
     */
    private RestaurantListLoader listLoader;

    private ListView lvRecentViewed;
    /**
     * Kept as a field rather than a local, so a cache read that throws returns whatever the
     * previous load stored, which is null on the first load.
     */
    private ListRestaurantResponse response;

    /**
     * Starts at -1 so the scroll condition totalCount > resultCount (-1 > 0) is false until a
     * successful load sets real counts.
     */
    private int totalCount = -1;
    private int resultCount;

    private boolean showTitle = false;

    private LoginResponseReceiver loginReceiver;
    /**
     * Broadcast action that triggers a reload. Its receiver is registered at the end of createView
     * and unregistered in onDestroyFragment.
     */
    public static String REFRESH_RECENT_VIEW_WHEN_UNPUBLIC = "REFRESH_RECENT_VIEW_WHEN_UNPUBLICcom.foody.id.activity";
    private RefreshRecentViewWhenUnpublic mRefreshRecentViewWhenUnpublic = new RefreshRecentViewWhenUnpublic();

    SwipeRefreshLayout swipe_container;


    /**
     * Reacts to the "status" extra. LOGIN with a logged-in user reloads the list, and LOGIN
     * without a user shows the logged-out state. LOGOUT or a missing status also shows that state
     * and opens sign-in with request code 180. RUNNING shows the loading bar.
     */
    private class LoginResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String loginStatusResponse = intent.getStringExtra("status");
                if (loginStatusResponse != null) {
                    if (loginStatusResponse.equals(LoginState.STATE_LOGIN)) {
                        if (UserManager.getInstance().getLoginUser() != null) {
                            showViewLoading();
                            listLoader = new RestaurantListLoader(RecentViewedRestaurantActivity.this);
                            listLoader.execute();
                        } else {
                            showViewRequireLogin();
                        }
                    } else if (loginStatusResponse.equals(LoginState.STATE_LOGOUT)) {
                        showViewRequireLogin();

                        startActivityForResult(new Intent(RecentViewedRestaurantActivity.this,
                                SignInFoodyActivity.class), 180);

                    } else if (loginStatusResponse.equals(LoginState.STATE_RUNNING)) {
                        showViewLoading();
                    }
                } else {
                    showViewRequireLogin();

                    startActivityForResult(new Intent(RecentViewedRestaurantActivity.this,
                            SignInFoodyActivity.class), 180);
                }
            }
        }


    }

    /**
     * Only a successful return from the sign-in screen (request 180, RESULT_OK) reloads. A
     * cancelled sign-in leaves the current panes as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 180) {
            showViewLoading();
            listLoader = new RestaurantListLoader(this);
            listLoader.execute();
        }

    }

    /**
     * An AsyncTask can be executed only once, which is why every reload site builds a new instance
     * instead of re-running the old one.
     */
    class RestaurantListLoader extends BaseAsyncTask<Void, Void, ListRestaurantResponse> {

        public RestaurantListLoader(Activity act) {
            super(act);

        }

        @Override
        protected ListRestaurantResponse doInBackgroundOverride(Void... params) {

            // Any exception from the cache read is swallowed, and the task then returns the
            // previous response value.
            try {
                response = CacheUtils.getRecentViewedRestaurant2();
            } catch (Exception e) {
            }

            return response;
        }

        @Override
        protected void onPostExecuteOverride(final ListRestaurantResponse result) {
            // Stops the pull-to-refresh spinner for every outcome, including error and empty
            // results.
            swipe_container.setRefreshing(false);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A null result shows the empty pane, and a non-200 result shows the server's
                    // error title and message. For example, httpCode 500 goes to showViewError and
                    // leaves data untouched.
                    if (result == null || result.getHttpCode() != 200) {
                        if (result != null)
                            showViewError(result.getErrorTitle(),
                                    result.getErrorMsg());
                        else {
                            showViewEmpty();
                        }
                        return;
                    }
                    totalCount = result.getTotalCount();
                    resultCount = result.getResultCount();

                    List<RestaurantRecent> listRestaurant = result
                            .getListRestaurant();
                    // Clearing first makes each load replace the rows rather than append, even for
                    // the scroll-triggered reload.
                    data.clear();
                    UserManager.getInstance().getLoginUser();
                    // newest entries are stored last, so walk the list backwards
                    for (int i = listRestaurant.size() - 1; i > -1; i--) {
                        // For a list of size 3 this visits indices 2, 1, 0.
                        Restaurant item = listRestaurant.get(i);
                        HashMap<String, Object> ctn = new HashMap<String, Object>();
                        int resLikeCount = item.getLikeCount();
                        int resReviewCount = item.getReviewCount();
                        int resPhotoCount = item.getPhotoCount();
                        // The counts are stored as strings by concatenating with an empty string.
                        ctn.put("resLikeCount", resLikeCount + "");
                        ctn.put("resReviewCount", resReviewCount + "");
                        ctn.put("resCategories", item.getCategories());
                        ctn.put("resPhotoCount", resPhotoCount + "");
                        ctn.put("resAddress", item.getAddress());
                        final String url = item.getPhoto().getBestResourceURLForSize(
                                200);
                        ctn.put("resAvatar", url);
                        ctn.put("resName", item.getName());
                        String ratingPoint = item.getRatingModel()
                                .getAverageRating();
                        ctn.put("resAvgRatingPoint", ratingPoint);

                        DebugLog.show("V2.6", "Status: " + item.getStatus());
                        // The closed marker (bound to resClose) is visible only for status 3 or 4.
                        // For example, status 4 gives VISIBLE and status 1 gives GONE.
                        ctn.put("resStatus", new SimpleAdapter.ViewVisibility(
                                item.getStatus() == 4
                                        || item.getStatus() == 3 ? View.VISIBLE
                                        : View.GONE));

                        // The "_._" rating skips parsing and is shown in green. Any other value is
                        // parsed, so "5.8" is colored red (below 6) and "7.2" green.
                        if (!"_._".equalsIgnoreCase(ratingPoint))
                            ctn.put("colorReviewAvgRating", (NumberParseUtils
                                    .newInstance().parseFloat(ratingPoint) < 6) ? Color.RED
                                    : Color.parseColor("#1da41a"));
                        else
                            ctn.put("colorReviewAvgRating",
                                    Color.parseColor("#1da41a"));

                        // onItemClick reads this key to open the restaurant's page.
                        ctn.put("resId", item.getId());
                        // The quick-menu and sale-off views are always hidden on this screen.
                        ctn.put("quickMenuAction",
                                new SimpleAdapter.ViewVisibility(View.GONE));
                        ctn.put("saleOffVisible",
                                new SimpleAdapter.ViewVisibility(View.GONE));

                        data.add(ctn);
                    }

                    // An empty cache list ends in the empty pane. Otherwise the adapter must be
                    // notified because data was changed in place.
                    if (data.size() == 0) {
                        showViewEmpty();
                    } else {
                        showViewContent();
                        adapter.notifyDataSetChanged();
                    }

                }
            });

        }

    }

    // show hoac an loading, error view, Empty

    private void showViewContent() {
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.id.activity.R.id.recentViewedRestaurantLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four panes, so none of them is visible while the user is logged out.
     */
    private void showViewRequireLogin() {
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.id.activity.R.id.recentViewedRestaurantLayout).setVisibility(View.GONE);

    }

    private void showViewLoading() {
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.id.activity.R.id.recentViewedRestaurantLayout).setVisibility(View.GONE);
    }

    /**
     * Before any rows exist, the failure replaces the screen with a tappable error pane that
     * starts a fresh load. Once rows are shown they stay visible, and the error appears in a
     * dismiss-only dialog instead.
     */
    private void showViewError(String title, String msg) {
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        if (data.isEmpty()) {
            findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
            findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
            findViewById(com.pellavio.id.activity.R.id.recentViewedRestaurantLayout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtErrorTitle)).setText(title);
            ((TextView) findViewById(R.id.txtErrorMessage)).setText(msg);

            // click de load lai
            findViewById(R.id.genericErrorView).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            showViewLoading();
                            listLoader = new RestaurantListLoader(RecentViewedRestaurantActivity.this);
                            listLoader.execute();

                        }
                    });
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(com.pellavio.id.activity.R.string.L_ACTION_CLOSE,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
        // Runs after both branches, so the loading bar is hidden however the error is shown.
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
    }

    /**
     * Besides showing the empty message, a tap on the empty pane starts a fresh load, just as the
     * error pane does.
     */
    private void showViewEmpty() {
        LinearLayout llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        llEmpty.setVisibility(View.VISIBLE);
        TextView textViewEmptyView = (TextView) findViewById(R.id.txvEmpty);
        String strEmpty = getString2(com.pellavio.id.activity.R.string.NO_RESTAURANT_RECENT_VIEWED);
        textViewEmptyView.setText(strEmpty);

        llEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showViewLoading();
                listLoader = new RestaurantListLoader(RecentViewedRestaurantActivity.this);
                listLoader.execute();

            }
        });

        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.id.activity.R.id.recentViewedRestaurantLayout).setVisibility(View.GONE);
    }

    /**
     * The position indexes data directly because the adapter is built on that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String resId = data.get(position).get("resId").toString();
        FoodyAction.openMicrosite(resId, RecentViewedRestaurantActivity.this);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
    }

    @Override
    protected String getScreenName() {
        return "RecentViewedRestaurantScreen";
    }

    /**
     * Inflates the layout, sets up pull-to-refresh, the list adapter and the scroll loader, then
     * starts the first load and registers the refresh receiver.
     */
    protected void createView() {
        // The InflateException catch is empty, so the initial load and the receiver registration
        // below still run after it.
        try {
            setContentViewWithAction(com.pellavio.id.activity.R.layout.recent_viewed_restaurant_activity, 0);
            setTitle(com.pellavio.id.activity.R.string.TEXT_RECENT_VISITED);
            swipe_container = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);

            swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    showViewLoading();
                    listLoader = new RestaurantListLoader(RecentViewedRestaurantActivity.this);
                    listLoader.execute();
                }
            });
            lvRecentViewed = (ListView) findViewById(com.pellavio.id.activity.R.id.lvListRecentViewedRestaurant);
            // The from and to arrays pair up by index. Some view ids receive two keys:
            // home_restaurant_mark_button gets both the rating text and its color, and txtSaleOff
            // gets both sale-off keys.
            String[] from = { "resAvatar", "resName", "resAddress",
                    "resReviewCount", "resLikeCount", "resAvgRatingPoint",
                    "resCard", "saleOffForMembership", "saleOffVisible",
                    "quickMenuAction", "resHighlight", "colorReviewAvgRating",
                    "resCategories", "resPhotoCount", "resStatus",
                    "resHighlight" };
            int[] to = { com.pellavio.id.activity.R.id.resImage, com.pellavio.id.activity.R.id.resName,
                    com.pellavio.tablenow.R.id.resAddr,
                    com.pellavio.id.activity.R.id.txtReviewCount, com.pellavio.id.activity.R.id.txtLikeCount,
                    com.pellavio.id.activity.R.id.home_restaurant_mark_button, com.pellavio.id.activity.R.id.imgPromotion,
                    com.pellavio.id.activity.R.id.txtSaleOff, com.pellavio.id.activity.R.id.txtSaleOff,
                    com.pellavio.id.activity.R.id.quickOptionMenu,
                    com.pellavio.id.activity.R.id.resHighlight, com.pellavio.id.activity.R.id.home_restaurant_mark_button,
                    com.pellavio.id.activity.R.id.resCategories, com.pellavio.id.activity.R.id.txtPhotoCount,
                    com.pellavio.id.activity.R.id.resClose,
                    com.pellavio.id.activity.R.id.resHighlight };

            adapter = new SimpleAdapter(this, data,
                    com.pellavio.id.activity.R.layout.restaurant_item, from,
                    to);

            lvRecentViewed.setAdapter(adapter);
            lvRecentViewed.setOnItemClickListener(this);

            lvRecentViewed.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // For example, firstVisibleItem 5 plus visibleItemCount 6 gives 11. That
                    // equals totalItemCount 11, so the last row is on screen and a new load may
                    // start if more results exist and no load is running.
                    int lastInScreen = firstVisibleItem + visibleItemCount;

                    if ((lastInScreen == totalItemCount)
                            && (totalCount > resultCount)
                            && listLoader.getStatus() == AsyncTask.Status.FINISHED) {
                        showViewLoading();
                        listLoader = new RestaurantListLoader(RecentViewedRestaurantActivity.this);
                        listLoader.execute();

                    }
                }

            });

        } catch (InflateException e) {

        }

        // The initial load runs here, after the listeners are attached, so later reloads from any
        // trigger go through the same listLoader field.
        showViewLoading();
        listLoader = new RestaurantListLoader(this);
        listLoader.execute();
        registerReceiver(mRefreshRecentViewWhenUnpublic, new IntentFilter(REFRESH_RECENT_VIEW_WHEN_UNPUBLIC));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyFragment();
    }


    /**
     * Unregisters the receivers and cancels an unfinished loader. cancel(true) may interrupt the
     * background thread.
     */
    public void onDestroyFragment() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        unregisterReceiver(mRefreshRecentViewWhenUnpublic);

        if (listLoader != null) {
            if (!listLoader.getStatus().equals(AsyncTask.Status.FINISHED)) {
                listLoader.cancel(true);
            }
        }
    }

    /**
     * Reloads the list whenever a broadcast with REFRESH_RECENT_VIEW_WHEN_UNPUBLIC arrives.
     */
    private class RefreshRecentViewWhenUnpublic extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_RECENT_VIEW_WHEN_UNPUBLIC)) {
                showViewLoading();
                listLoader = new RestaurantListLoader(RecentViewedRestaurantActivity.this);
                listLoader.execute();
            }
        }
    }

}
