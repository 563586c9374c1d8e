/*
 * Shows a paged list of news posts for one restaurant and opens a detail screen when a post is
 * tapped. The restaurant's id, name and address arrive as intent extras. createView fills the
 * header, shows the loading state and starts the first fetch through NewsFacebookCaller, then
 * wires the list, swipe refresh and retry views. Each fetch reports back through
 * newsListener.updateNews. That callback appends the page to mListNews, refreshes the adapter and
 * stores the paging cursor and counts that the scroll listener reads to decide whether to fetch
 * again.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.common.model.News;
import com.pellavio.login.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.NesFaceBookAdapter;
import com.pellavio.ui.functions.microsite.NewsFacebookCaller;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ListNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra names this screen writes into the detail intent for the tapped post's avatar, poster
     * name, content and post date.
     */
    public static final String POSTER_NAME = "pn";
    public static final String AVATAR = "avt";
    public static final String CONTENT = "ct";
    public static final String PHOTO = "img";
    public static final String POST_DATE = "pd";
    public static final String NEWS_ITEM = "news_item";
    private NewsFacebookCaller.NewsListener newsListener = new NewsFacebookCaller.NewsListener() {
        @Override
        public void onSuccess(Object data, String error) {
        }

        @Override
        public void onFail(String errorMesage) {
        }

        @Override
        public void updateNews(List<News> mList, String newItemId, int total, int resultCount) {
            // The empty view is chosen only when nothing has been loaded yet and the new page is
            // also empty. An empty page after earlier pages falls through and simply appends
            // nothing.
            if (mListNews!=null && mListNews.isEmpty() && mList!=null && mList.size()==0) {
                showEmptyView();
            } else {
                // A pull-to-refresh fetches again from offset 0, so the old items are dropped
                // first. Without this, a list of 10 posts refreshed with 100 results would hold
                // 110 rows with the first 10 repeated.
                if (swipeRefreshLayout.isRefreshing()) {
                    mListNews.clear();
                    adapterNews.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
                showContentView();
                mListNews.addAll(mList);
                adapterNews.notifyDataSetChanged();
                // These three values drive paging: nextItemId is the cursor sent by callLoadNews,
                // and totalCount versus resultCount gates the scroll listener.
                totalCount = total;
                ListNewsActivity.this.resultCount = resultCount;
                nextItemId = newItemId;
            }
        }
    };
    NewsFacebookCaller mNewsCaller;
    /**
     * Cursor for the next page. It starts at "0" so the first callLoadNews requests from the
     * beginning, and updateNews replaces it after every page.
     */
    String nextItemId = "0";
    private BaseAdapter adapterNews;
    private String resAdress;
    private String resName;
    private String resID;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listNews;
    private List<News> mListNews;
    private int totalCount;
    private int resultCount;
    private Boolean isCreated = false;

    @Override
    public void onRefresh() {
        onSwipeRefresh();
    }

    public Boolean isConnected() {
        InternetOptions networkChecker = new InternetOptions(this);
        return networkChecker.isConnected();
    }

    public void showContentView() {
        setLayoutState(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    public void showEmptyView() {
        setLayoutState(View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    public void showDisConnected() {
        setLayoutState(View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    public void showLoading() {
        setLayoutState(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * Takes one visibility per panel: loading bar, connection error, empty message, list content.
     * Each public show* helper passes VISIBLE for exactly one of them.
     */
    private void setLayoutState(int loading, int errorConection, int dataEmpty, int showContent) {
        findViewById(R.id.genericLoadingBar).setVisibility(loading);
        findViewById(R.id.genericErrorView).setVisibility(errorConection);
        findViewById(R.id.llEmpty).setVisibility(dataEmpty);
        getContentView().setVisibility(showContent);
    }

    /**
     * Counts how many whole items of the given height fit below the status bar, using integer
     * division. For example, a screen height of 1920 with a 60 px status bar and 200 px items
     * gives 1860 / 200 = 9. Negative heights return 0.
     */
    public int getCanVisibleItem(int itemHeight) {
        if (itemHeight < 0) {
            return 0;
        }

        int contentHeight = getScreenHeight() - FoodyAction.getStatusBarHeight(this);
        return contentHeight / itemHeight;
    }

    /**
     * Re-fetches the first 100 posts from offset 0. The caller here is a local variable, not
     * mNewsCaller, so it is outside the cancellation done in callLoadNews.
     */
    public void onSwipeRefresh() {
        showLoading();
        String[] params = {resID, String.valueOf(100), String.valueOf(0)};
        NewsFacebookCaller mNewsCaller = new NewsFacebookCaller(this, newsListener);
        mNewsCaller.execute(params);
    }

    public View getContentView() {
        return findViewById(com.pellavio.id.activity.R.id.listNewsContentView);
    }

    private void showViewContent() {
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);

        findViewById(R.id.genericErrorView).setVisibility(View.GONE);

        findViewById(R.id.llEmpty).setVisibility(View.GONE);

        findViewById(com.pellavio.id.activity.R.id.listNewsContentView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getScreenName() {
        return "List News Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isCreated = true;
    }

    protected void createView() {
        setContentViewWithAction(com.pellavio.id.activity.R.layout.list_news, 0);

        this.setTitle(com.pellavio.id.activity.R.string.NEWS_SUBJECT);
        initalize();
        showLoading();

        callLoadNews();

        initBody();
    }

    /**
     * Requests the next 3 posts after nextItemId. Before that, it cancels any caller still running
     * in mNewsCaller, so repeated scroll callbacks at the list end keep only the newest request
     * alive.
     */
    private void callLoadNews() {
        String[] params = {resID, String.valueOf(3), nextItemId};
        UtilFuntions.checkAndCancelTasks(mNewsCaller);
        mNewsCaller = new NewsFacebookCaller(ListNewsActivity.this, newsListener);
        mNewsCaller.execute(params);
    }

    private void initalize() {
        // These extras must be set by the launching screen. resID is sent with every request, and
        // all three are forwarded to the detail screen.
        resID = getIntent().getStringExtra("resId");
        resName = getIntent().getStringExtra("resName");
        resAdress = getIntent().getStringExtra("resAddress");
        initHeader();
    }

    private void initBody() {

        findViewById(R.id.llEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwipeRefresh();
            }
        });
        findViewById(R.id.genericErrorView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwipeRefresh();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.pellavio.id.activity.R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        listNews = (ListView) findViewById(com.pellavio.id.activity.R.id.lvNews);
        mListNews = new ArrayList<News>();
        // The adapter receives the screen width less 55 dp as the room for item content. At
        // density 2 that is 110 px, so a 1080 px screen gives 970.
        int paddingPx = UtilFuntions.convertDipToPixels(this, 55);
        adapterNews = new NesFaceBookAdapter(this, mListNews, getScreenWidth() - paddingPx);
        listNews.setAdapter(adapterNews);
        listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The detail screen gets the tapped post's fields and the restaurant details.
                // Positions map directly into mListNews because the adapter is backed by that same
                // list.
                Intent intent = new Intent(ListNewsActivity.this,
                        NewsDetailActivity.class);
                intent.putExtra("resAddress", resAdress);
                intent.putExtra("resName", resName);
                intent.putExtra(AVATAR, mListNews.get(position).getAvatar());
                intent.putExtra(POSTER_NAME, mListNews.get(position).getName());
                intent.putExtra(CONTENT, mListNews.get(position).getNewsContent());
                intent.putExtra(POST_DATE, mListNews.get(position).getNewsDate());
                intent.putExtra("photos", mListNews.get(position).getPhotos());

                intent.putExtra("resId", resID);
                startActivity(intent);
            }
        });


        listNews.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // load the next page once the end of the list is visible
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // The end of the list is visible when first + visible equals the total. For
                // example, first 5 plus visible 3 equals 8 of 8 rows. A fetch also needs the
                // reported total to exceed resultCount.
                if ((lastInScreen == totalItemCount) && (totalCount > resultCount)) {
                    callLoadNews();
                }

            }
        });

    }

    private void initHeader() {

        ((TextView) findViewById(com.pellavio.id.activity.R.id.txtRestaurantName)).setText(resName);
        ((TextView) findViewById(com.pellavio.id.activity.R.id.txtRestaurantAddress))
                .setText(resAdress);

        // Tapping the title row closes this screen.
        findViewById(com.pellavio.id.activity.R.id.llCommentDetailTitle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

    }

    public void onClick_UserAvatar(View view) {
    }

}
