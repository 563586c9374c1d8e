/*
 * Shows the logged-in user's scan history as a paged list with pull-to-refresh. Each
 * ECardHistoryLoader fetches one page from CloudService, using nextItemId as the cursor, then
 * appends rows to data and notifies the adapter. Scrolling to the end calls loadMore, which keeps
 * the list and cursor; a swipe or an error-view tap calls refresh, which resets both. The
 * isLoadMore and isRefresh flags stop a second load of the same kind from starting. stopLoad
 * cancels any unfinished loader before a new one replaces it, and the show and hide helpers switch
 * between the loading, empty and error views.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ScanHistoryResponse;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ECardHistoryActivity extends BaseActivity {


    /**
     * Rows for SimpleAdapter, keyed by the names in the from array; the list grows page by page
     * and only refresh empties it.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();

    private SimpleAdapter adapter;

    /**
     * Both flags are set when a load starts and cleared at the end of onPostExecuteOverride, so
     * repeated onScroll calls while the bottom stays in view start only one load.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    /**
     * Cursor sent with every request: "0" asks for the first page, and each successful response
     * replaces it with the id of the next page.
     */
    private String nextItemId = "0";

    /**
     * totalCount is copied from the last successful response and resultCount sums the pages loaded
     * since the last refresh; scrolling to the end asks for more only while totalCount exceeds
     * resultCount.
     */
    private int totalCount;
    private int resultCount;

    private ECardHistoryLoader loader;

    private SwipeRefreshLayout swipeLayout;

    private ListView pullToRefreshListView;

    /**
     * A swipe-down gesture runs refresh.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::refresh;

    @Override
    protected String getScreenName() {
        return "ECard History Screen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentViewWithAction(R.layout.ecard_history_activity, 0);

        // Find the SwipeRefreshLayout to setup
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // Setup the SwipeRefreshLayout
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // Set the scheme colors
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Find the list view
        pullToRefreshListView = (ListView) findViewById(R.id.pull_refresh_list);

        // Keys are paired by position with the view ids in the int array below, so both arrays
        // must keep the same length and order.
        String[] from = {"txvName", "txvDate", "txvType", "txvValue", "llItemECardHistory", "txvColorValue"};

        adapter = new SimpleAdapter(this, data, R.layout.temple_item_ecard_history, from,
                new int[]{R.id.txvName, R.id.txvDate, R.id.txvType, R.id.txvValue, R.id.llItemECardHistory, R.id.txvValue});

        pullToRefreshListView.setAdapter(adapter);

        // Falls back to an empty name when no user is logged in, so the header shows only a space.
        String disPlayName = "";
        if (UserManager.getInstance().getLoginUser() != null) {
            disPlayName = UserManager.getInstance().getLoginUser().getDisplayName();
        }
        ((TextView) findViewById(R.id.txvName)).setText(disPlayName + " ");

        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is visible
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: firstVisibleItem 10 with 10 visible rows and totalItemCount 20 gives
                // lastInScreen 20, the end of the list. Before the first response both counts are
                // 0, so an empty list never triggers loadMore.
                if ((lastInScreen == totalItemCount) && (totalCount > resultCount)) {
                    loadMore();
                }
            }
        });

        // The first page is loaded with the loading bar shown instead of the swipe spinner.
        if (data.isEmpty()) {
            showLoading();
            loader = new ECardHistoryLoader(this);
            loader.execute();
        }
    }

    public void showLoading() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.tvNoEcard).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
    }

    public void hidenLoading() {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
    }

    public void hidenError() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
    }

    public void hidenEmpty() {
        findViewById(R.id.tvNoEcard).setVisibility(View.GONE);
    }

    public void showEmpty() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(R.id.tvNoEcard).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
    }

    public void showError(String title, String msg) {
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
        ((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
        ((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
        // Tapping the error view retries from the first page.
        findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(v -> {
            showLoading();
            refresh();
        });
        findViewById(R.id.tvNoEcard).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
    }

    protected void stopLoad() {
        // Only an unfinished loader is cancelled, with interruption requested; a finished or
        // missing loader is left alone.
        if (loader != null && !loader.getStatus().equals(AsyncTask.Status.FINISHED)) {
            swipeLayout.setRefreshing(false);
            loader.cancel(true);
        }
    }

    /**
     * The cursor and rows are kept, so the next page's rows are appended after the current ones.
     */
    protected void loadMore() {
        if (!isLoadMore) {
            isLoadMore = true;
            stopLoad();
            loader = new ECardHistoryLoader(this);
            loader.execute();
        }
    }

    /**
     * Cursor, rows and resultCount are reset before the new loader starts, so its response fills
     * an empty list from the first page; totalCount keeps its old value until that response
     * arrives.
     */
    protected void refresh() {
        if (!isRefresh) {
            isRefresh = true;
            nextItemId = "0";
            data.clear();
            resultCount = 0;
            adapter.notifyDataSetChanged();
            stopLoad();
            loader = new ECardHistoryLoader(this);
            loader.execute();
        }
    }

    private class ECardHistoryLoader extends BaseAsyncTask<Void, ScanHistoryResponse, ScanHistoryResponse> {

        public ECardHistoryLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
        }

        @Override
        protected ScanHistoryResponse doInBackgroundOverride(Void... params) {
            // Runs off the main thread and sends whatever nextItemId holds at that moment.
            return CloudService.getScanHistoryResponse(UserManager.getInstance().getLoginUser().getId(), nextItemId);
        }

        @Override
        protected void onPostExecuteOverride(ScanHistoryResponse result) {
            // A null result changes neither the list nor the error view; only the spinners and
            // flags below are reset.
            if (result != null) {
                if (result.isHttpStatusOK()) {

                    // Example: with pages of 20 and a total of 45, resultCount is 40 after two
                    // pages, so scrolling loads a third; after that it is 45 and loading stops.
                    resultCount += result.getResultCount();
                    totalCount = result.getTotalCount();

                    nextItemId = result.getNextITemId();

                    for (ScanHistoryResponse.Scan scan : result.getListScan()) {

                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("txvName", scan.getRes().getName());
                        item.put("txvDate", UtilFuntions.formatDateTimeString(scan.getDate(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyy HH:mm"));
                        item.put("txvType", scan.getType());
                        item.put("txvValue", scan.getDiscount());


                        // data.size() before the add is the new row's index across all pages, so
                        // rows alternate white and grey starting with white at index 0.
                        if (data.size() % 2 == 0) {
                            item.put("llItemECardHistory", "#ffffff");
                        } else {
                            item.put("llItemECardHistory", "#f0f0f0");
                        }

                        // Rows at index 0 to 3 show their value in green and every later row in
                        // grey.
                        if (data.size() > 3) {
                            item.put("txvColorValue", Color.parseColor("#585858"));
                        } else {
                            item.put("txvColorValue", Color.parseColor("#1da41a"));
                        }

                        data.add(item);
                    }

                    adapter.notifyDataSetChanged();
                    hidenError();
                    hidenEmpty();
                    // The empty view appears only when a successful response leaves the list with
                    // no rows.
                    if (data.isEmpty()) {
                        showEmpty();
                    }
                } else {
                    showError(result.getErrorTitle(), result.getErrorMsg());
                }
            }
            // Runs for every outcome, including a null result, so the next refresh or load-more
            // can start.
            hidenLoading();
            swipeLayout.setRefreshing(false);
            isLoadMore = false;
            isRefresh = false;
        }

    }


}
