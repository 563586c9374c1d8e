/*
 * Shows an article list for one domain and city in two parts: a list of full rows for category 1
 * and up to four photo tiles for category 2. createView takes the domain and city ids from intent
 * extras, falling back to GlobalData, then initLayouts binds the views and initLatestArticleLayout
 * starts the first load. Each load runs through ArticleLoader. Its pre-execute clears both
 * sections, its background step fetches into the shared response field, and its post-execute
 * renders the result or shows the error or empty view. A running loader is cancelled before a new
 * one starts and again when the activity is destroyed.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListArticleResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.CategoryArticle;
import com.pellavio.common.model.Domain;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.vn.activity.BaseActivity;

import java.util.Locale;

public class ListArticleActivity extends BaseActivity {

    protected SwipeRefreshLayout scrollView;
    protected View genericLoadingBar;
    protected LinearLayout lnearTopArticle, lnearTitleTopArticle, lnearLatestArticle;
    protected TextView txvTopArticle, txvLatestArticle;
    protected TextView btnLoadMore;
    protected View errorView;
    protected View emptyView;

    /**
     * Passed to CloudService on every fetch. If the city extra is empty, the city falls back to
     * GlobalData's current city, and only in that case can the domain fall back to GlobalData's
     * current domain.
     */
    private String currentDomainId = null;
    private String currentCityId = null;
    /**
     * Last fetched response, written from the background step and read by loadArticle to decide
     * whether a network call is needed. A fetch that throws leaves the previous value here.
     */
    private ListArticleResponse response = null;
    /**
     * The task tracked for cancellation. The cached branch of loadArticle renders through a loader
     * that is not stored here.
     */
    protected AsyncTask<Void, Void, ? extends CloudResponse> articleLoader;
    protected LinearLayout lnearLatestArticle1, lnearLatestArticle2, lnearLatestArticle3, lnearLatestArticle4;

    /**
     * Number of latest-article tiles. It must match the four findViewById calls in
     * initLatestArticleLayout, because the render loop indexes arrayLayoutLatest up to this bound.
     */
    protected final int TOTAL_LATEST_ARTICLE = 4;
    protected LinearLayout[] arrayLayoutLatest = new LinearLayout[TOTAL_LATEST_ARTICLE];

    /**
     * Runs the first load as soon as the tiles are bound, which happens inside initLayouts, after
     * createView reads the domain and city extras.
     */
    private void initLatestArticleLayout() {
        lnearLatestArticle1 = (LinearLayout) findViewById(R.id.lnearLatestArticle1);
        lnearLatestArticle2 = (LinearLayout) findViewById(R.id.lnearLatestArticle2);
        lnearLatestArticle3 = (LinearLayout) findViewById(R.id.lnearLatestArticle3);
        lnearLatestArticle4 = (LinearLayout) findViewById(R.id.lnearLatestArticle4);
        arrayLayoutLatest[0] = lnearLatestArticle1;
        arrayLayoutLatest[1] = lnearLatestArticle2;
        arrayLayoutLatest[2] = lnearLatestArticle3;
        arrayLayoutLatest[3] = lnearLatestArticle4;
        loadArticle();
    }

    /**
     * Cancels with interruption only a task that exists and has not finished, so a pending or
     * running fetch is stopped and a finished one is left alone.
     */
    protected void stopLoadArticle() {
        if (articleLoader != null && !articleLoader.getStatus().equals(AsyncTask.Status.FINISHED))
            articleLoader.cancel(true);
    }

    /**
     * Picks the cheapest path. With no response it fetches, and after a non-200 response it
     * fetches again. After a 200 response it hands the cached result straight to the loader's
     * post-execute path, with no background work.
     */
    protected void loadArticle() {
        stopLoadArticle();
        if (response == null) {
            articleLoader = new ArticleLoader(this);
            articleLoader.execute();
        } else if (response.getHttpCode() != 200) {
            articleLoader = new ArticleLoader(this);
            articleLoader.execute();
        } else {
            new ArticleLoader(this).onPostExecute(response);
        }
    }

    /**
     * Unlike loadArticle, this always fetches, even when a successful response is cached. It hides
     * the scroll view so that only the loading bar shows until post-execute makes the content
     * visible again.
     */
    public void performRefresh() {
        stopLoadArticle();
        genericLoadingBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        articleLoader = new ArticleLoader(this);
        articleLoader.execute();
    }

    /**
     * Must run before the first load, because ArticleLoader's callbacks use errorView, emptyView
     * and genericLoadingBar. Tapping the error view retries through loadArticle, which re-renders
     * a 200 response or fetches again otherwise.
     */
    protected void initViews() {
        errorView = findViewById(com.pellavio.login.R.id.genericErrorView);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                genericLoadingBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadArticle();
            }
        });
        genericLoadingBar = findViewById(com.pellavio.login.R.id.genericLoadingBar);
        emptyView = findViewById(com.pellavio.login.R.id.llEmpty);
    }

    protected void initLayouts() {
        // Adds the current city name after the separator. With no current city the title ends in "
        // - " followed by an empty string.
        String title = getString(R.string.TITLE_LIST_ARTICLE) + " - " + (GlobalData.getInstance().getCurrentCity() != null
                ? GlobalData.getInstance().getCurrentCity().getName() : "");
        setTitle(title);
        lnearTopArticle = (LinearLayout) findViewById(R.id.lnearTopArticle);
        lnearTitleTopArticle = (LinearLayout) findViewById(R.id.lnearTitleTopArticle);
        lnearLatestArticle = (LinearLayout) findViewById(R.id.lnearLatestArticle);
        txvTopArticle = (TextView) findViewById(R.id.txvTopArticle);
        txvLatestArticle = (TextView) findViewById(R.id.txvLatestArticle);

        btnLoadMore = (TextView) findViewById(R.id.btnLoadMore);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClick_BtnLoadMore(v);
            }
        });

        initViews();

        // Bound before the load starts because post-execute calls setRefreshing on it. A swipe
        // always forces a fresh fetch through performRefresh.
        scrollView = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        scrollView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                performRefresh();
            }
        });
        // Starts loading here, after createView has read currentDomainId and currentCityId.
        initLatestArticleLayout();
    }

    /**
     * Retries through loadArticle; the click handler set in createView hides the empty view first.
     */
    protected void onClick_EmptyView(View v) {
        loadArticle();
    }

    /**
     * Opens NewListLastArticle and passes the latest section's current header text as the "header"
     * extra.
     */
    protected void onClick_BtnLoadMore(View v) {

        Intent intent = new Intent(this, NewListLastArticle.class);
        intent.putExtra("header", txvLatestArticle.getText().toString());
        this.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for an OK result with request code 185 that carries non-null data. Every
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 185:
                    if (data != null)
                        loadArticle();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
    }

    @Override
    protected String getScreenName() {
        return "List Article Screen";
    }

    /**
     * Inflates the screen, wires the empty view, resolves the domain and city ids and then binds
     * the layouts. Loading begins only at the end of initLayouts.
     */
    protected void createView() {
        setContentViewWithAction(R.layout.article_screen, 0);

        // Local variable with the same id as the emptyView field. The field itself is assigned
        // later, in initViews.
        LinearLayout emptyView = (LinearLayout) findViewById(com.pellavio.login.R.id.llEmpty);
        if (emptyView != null) {

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.setVisibility(View.GONE);
                    onClick_EmptyView(v);
                }
            });
        }
        // These extras are read before initLayouts starts the first load.
        currentDomainId = getIntent().getStringExtra("current_domain");
        currentCityId = getIntent().getStringExtra("current_city");

        // The domain fallback is nested inside the city fallback. A caller that supplies a city
        // but no domain therefore keeps a null domain id. When no current domain exists, finish()
        // is requested, but execution still continues to initLayouts.
        if (TextUtils.isEmpty(currentCityId) && GlobalData.getInstance().getCurrentCity() != null) {
            currentCityId = GlobalData.getInstance().getCurrentCity().getId();
            if (TextUtils.isEmpty(currentDomainId)) {
                Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
                if (currentDomain != null)
                    currentDomainId = currentDomain.getId();
                else {
                    this.finish();
                }
            }
        }
        this.initLayouts();
    }

    /**
     * Cancels any running fetch so its callbacks do not run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadArticle();
    }

    /**
     * Inner class, so it reads and writes the activity's views and its response field directly.
     */
    private class ArticleLoader extends BaseAsyncTask<Void, Void, ListArticleResponse> {

        public ArticleLoader(Activity context) {
            super(context);
        }

        @Override
        protected void onPreExecuteOverride() {
            genericLoadingBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            lnearTopArticle.removeAllViews();
            lnearLatestArticle.setVisibility(View.GONE);
            for (int i = 0; i < TOTAL_LATEST_ARTICLE; i++) {
                arrayLayoutLatest[i].removeAllViews();
            }
        }

        @Override
        protected ListArticleResponse doInBackgroundOverride(Void... arg0) {
            try {
                response = CloudService.getArticleListResponse(currentDomainId, currentCityId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPostExecuteOverride(ListArticleResponse result) {
            // A null response from a failed first fetch shows the error view.
            if (result == null) {
                scrollView.setRefreshing(false);
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                genericLoadingBar.setVisibility(View.GONE);
                return;
            }
            // A 200 result renders the content. Any other code shows the server's error title and
            // message in the error view.
            if (result.getHttpCode() == 200) {
                scrollView.setRefreshing(false);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // A 200 result with no categories shows the empty view with the no-article text
                // instead of content.
                if (result.getListCategories().size() > 0) {
                    scrollView.setVisibility(View.VISIBLE);
                    // a category id that fails to parse keeps the previous category's id
                    int iCategoryId = 0;
                    for (int i = 0; i < result.getListCategories().size(); i++) {
                        CategoryArticle item = result.getListCategories().get(i);
                        try {
                            iCategoryId = NumberParseUtils.newInstance().parseInt(item.getCategoryId());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Category 1 fills the top list and category 2 fills the tiles. Any other
                        // parsed id renders nothing.
                        switch (iCategoryId) {
                            // top
                            case 1:
                                String titleBest = getResources().getString(R.string.BLOG_TOP_REVIEW);
                                txvTopArticle.setText(titleBest);
                                lnearTitleTopArticle.setVisibility(View.VISIBLE);
                                for (final ArticleItem article : item.getArticle().getArticleList()) {
                                    View view = getLayoutInflater().inflate(R.layout.top_article_item, null);
                                    view.setClickable(true);
                                    TextView txtArticleTitle = (TextView) view.findViewById(R.id.txtArticleTitle);
                                    txtArticleTitle.setText(article.getTitle());

                                    TextView txtArticleInfo = (TextView) view.findViewById(R.id.txtArticleInfo);
                                    // Builds "date | views". The plural form is chosen by the
                                    // parsed total view count and formatted with the same count in
                                    // Locale.US. For example, a total of "12" gives the date, " |
                                    // ", and the plural string formatted with 12.
                                    txtArticleInfo.setText(article.getArticleDate()
                                            + " | "
                                            + String.format(Locale.US, getResources().getQuantityString(
                                                            com.pellavio.deliverynow.R.plurals.TEXT_D_VIEW,
                                                            NumberParseUtils.newInstance().parseInt(
                                                                    article.getTotalView())),
                                                    NumberParseUtils.newInstance().parseInt(article.getTotalView())));

                                    TextView txtArticleShortDesc = (TextView) view.findViewById(R.id.txtArticleShortDesc);
                                    txtArticleShortDesc.setText(article.getShortDescription());

                                    ImageView imgArticleAvatar = (ImageView) view.findViewById(R.id.imgArticleAvatar);

                                    // Loads the avatar URL chosen for size 150, showing the
                                    // placeholder colour until the image arrives.
                                    ImageLoader.getInstance().load(imgArticleAvatar.getContext(), imgArticleAvatar,
                                            com.pellavio.base.R.color.placeholder, article.getArticleAvatar().getBestResourceURLForSize(150));

                                    // Each row opens ArticleDetailActivity for its own article id
                                    // under "article_id_key".
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ListArticleActivity.this, ArticleDetailActivity.class);
                                            intent.putExtra("article_id_key", article.getArticleId());
                                            ListArticleActivity.this.startActivity(intent);
                                        }
                                    });
                                    lnearTopArticle.addView(view);
                                }
                                break;
                            case 2:
                                // Load more is made visible only when there are at least four
                                // articles, for example four or more. With three it is not shown
                                // here, and it is not hidden either.
                                int size = item.getArticle().getArticleList().size();
                                if (size >= TOTAL_LATEST_ARTICLE) {
                                    btnLoadMore.setVisibility(View.VISIBLE);
                                }
                                if (size > 0) {
                                    String titleNew = getResources().getString(R.string.BLOG_NEW_REVIEW);
                                    txvLatestArticle.setText(titleNew);
                                    lnearLatestArticle.setVisibility(View.VISIBLE);
                                    // Fills min(size, 4) tiles. With six articles, tiles 0 to 3
                                    // get the first four articles and the remaining two are
                                    // reachable only through load more.
                                    for (int j = 0; j < size && j < TOTAL_LATEST_ARTICLE; j++) {
                                        arrayLayoutLatest[j].setVisibility(View.VISIBLE);
                                        View view = getLayoutInflater().inflate(R.layout.article_photo_item, null);
                                        final ArticleItem article = item.getArticle().getArticleList().get(j);
                                        ImageView imgArticlePhoto = (ImageView) view.findViewById(R.id.imgArticlePhoto);

                                        // Tiles use the URL chosen for size 250, larger than the
                                        // 150 used for top rows.
                                        ImageLoader.getInstance().load(imgArticlePhoto.getContext(), imgArticlePhoto,
                                                com.pellavio.base.R.color.placeholder, article.getArticleAvatar().getBestResourceURLForSize(250));

                                        TextView txtArticlePhotoTitle = (TextView) view
                                                .findViewById(R.id.txtArticlePhotoTitle);
                                        txtArticlePhotoTitle.setText(article.getTitle());
                                        arrayLayoutLatest[j].addView(view);
                                        // The click listener goes on the tile container rather
                                        // than on the inflated view, so a tap anywhere in the tile
                                        // opens that article's detail.
                                        arrayLayoutLatest[j].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ListArticleActivity.this, ArticleDetailActivity.class);
                                                intent.putExtra("article_id_key", article.getArticleId());
                                                ListArticleActivity.this.startActivity(intent);
                                            }
                                        });
                                    }

                                }
                                break;
                        }
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(com.pellavio.login.R.id.txvEmpty)).setText(getString(R.string.TEXT_NO_ARTICLE));
                    errorView.setVisibility(View.GONE);
                }

            } else {
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                ((TextView) errorView.findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(result.getErrorMsg());
                ((TextView) errorView.findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(result.getErrorTitle());
            }
            // Hides the loading bar for both the 200 and the non-200 paths; the null path hides it
            // before returning.
            genericLoadingBar.setVisibility(View.GONE);
        }
    }
}
