/*
 * Shows one PR article whose id arrives as the "articleid" intent extra. loadData runs a
 * PRArticleDetailLoader, and the first returned article fills the title and a WebView with its
 * HTML description. The show methods toggle three state views (loading bar, error view, empty
 * view) to reflect the request, and tapping the error or empty view calls loadData again. setUpUI
 * must run before loadData, because the loader's callbacks use articleId and the views assigned
 * there.
 */
package com.pellavio.ui.functions.practicle;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.payment.R;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class PRArticleDetailCompatActivity extends BaseCompatActivity implements View.OnClickListener {

    private WebView webView;
    private TextView tvTitle;
    private ImageView imgPhoto;
    private PRArticleDetailLoader prArticleDetailLoader;

    private String articleId;

    /**
     * The toolbar's home (up) button closes this screen; every other item is left to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // This is null if the launching intent lacks the extra, and the loader's URL then ends in
        // the text "null".
        articleId = getIntent().getStringExtra("articleid");
        tvTitle = findViewId(R.id.tvTitle);
        imgPhoto = findViewId(com.pellavio.id.activity.R.id.imgImage);
        webView = findViewId(com.pellavio.id.activity.R.id.webDecription);
        // The description HTML is read as UTF-8, matching the encoding passed to
        // loadDataWithBaseURL when the article arrives.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(false);
        // Links inside the article are not followed
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        setOnClickStateView();
    }

    @Override
    protected void setUpData() {
        setTitle(com.pellavio.id.activity.R.string.MICRO_ACTION_ARTICLE_REPORT);
    }

    @Override
    protected void loadData() {
        // The previous loader is handed to checkAndCancelTasks before the field is overwritten, so
        // a retry tap does not lose track of a request still running.
        UtilFuntions.checkAndCancelTasks(prArticleDetailLoader);
        // The anonymous subclass only hooks the pre- and post-execute callbacks to drive the state
        // views; the network request itself comes from PRArticleDetailLoader.
        prArticleDetailLoader = new PRArticleDetailLoader(this, articleId) {
            @Override
            protected void onPreExecuteOverride() {
                showLoading();
            }

            @Override
            protected void onPostExecuteOverride(PRActicleListReponse prActicleListReponse) {
                // A null response or a non-OK HTTP status shows the error view, which is tappable
                // for a retry.
                if (prActicleListReponse != null && prActicleListReponse.isHttpStatusOK()) {
                    List<PRArticle> listTemp = prActicleListReponse.getPrArticleList();
                    // Only the first article is displayed, and an empty or null list is treated as
                    // an error rather than as the empty state.
                    if (listTemp != null && listTemp.size() > 0) {
                        showContent();
                        PRArticle prArticle = listTemp.get(0);
                        // The base and history URLs are empty, so the HTML renders as given, with
                        // JavaScript already switched off in setUpUI.
                        webView.loadDataWithBaseURL("", prArticle.getDecription(), "text/html", "utf-8", "");
                        tvTitle.setText(prArticle.getTitle());
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }
        };
        prArticleDetailLoader.execute();
    }

    @Override
    protected String getScreenName() {
        return "PRArticleDetailScreen";
    }

    @Override
    protected int layoutId() {
        return com.pellavio.id.activity.R.layout.pr_article_detail;
    }


    /**
     * Each of these methods sets at most one of the three state views visible; showContent hides
     * all three, and the article views themselves are never toggled.
     */
    public void showLoading() {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
    }

    public void showContent() {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
    }

    public void showError() {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
    }

    public void showEmpty() {
        findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
    }

    public void setOnClickStateView() {
        findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(this);
        findViewById(com.pellavio.login.R.id.llEmpty).setOnClickListener(this);
    }

    /**
     * Both state views trigger the same reload, and a click on any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.login.R.id.llEmpty:
            case com.pellavio.login.R.id.genericErrorView:
                loadData();
                break;
        }
    }
}
