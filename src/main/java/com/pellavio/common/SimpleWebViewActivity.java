package com.pellavio.common;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.R;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.common.view.webview.WebViewListener;

/**
 * Shows one web page. The intent gives the page ("URL", or the page of the "event" code), the
 * toolbar title ("title"; the page's own title when none is given), and whether links may open
 * further pages ("canRedirectLink"), the page may be pulled to refresh ("canRefresh") and the app's
 * session headers go with the request ("includeExtraHeaders"). This screen is the web view's
 * listener, and back goes back in the page history first.
 */
public class SimpleWebViewActivity extends BaseActivity<SimpleWebViewActivity.SimpleWebViewActivityPresenter> implements WebViewListener {
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CAN_REDIRECT_LINK = "canRedirectLink";
    public static final String EXTRA_CAN_REFRESH = "canRefresh";
    public static final String EXTRA_INCLUDE_EXTRA_HEADERS = "includeExtraHeaders";

    @Override
    protected String getScreenName() {
        return "Simple Web View Screen";
    }

    @NonNull
    @Override
    public SimpleWebViewActivityPresenter createViewPresenter() {
        return new SimpleWebViewActivityPresenter(this);
    }

    @Override
    protected String getActivityTitle() {
        return getIntent() != null ? getIntent().getStringExtra(EXTRA_TITLE) : null;
    }

    protected String getActivitySubTitle() {
        return null;
    }

    /**
     * The page that an event code of the intent stands for; here always the "URL" extra.
     */
    protected String getUrlByEvent(int event) {
        return getIntent() != null ? getIntent().getStringExtra(EXTRA_URL) : null;
    }

    protected WebViewBuilder createDefaultWebBuilder() {
        int event = getIntent() != null ? getIntent().getIntExtra(EXTRA_EVENT, -1) : -1;
        String url = getUrlByEvent(event);
        return new WebViewBuilder(this)
                .canRedirectApiLink(getIntent() != null && getIntent().getBooleanExtra(EXTRA_CAN_REDIRECT_LINK, true))
                .showSwipeRefreshLayout(getIntent() != null && getIntent().getBooleanExtra(EXTRA_CAN_REFRESH, false))
                .setUrl(TextUtils.isEmpty(url) ? CommonApiConfigs.getWebUrl() : url)
                .setUpdateTitleFromHtml(TextUtils.isEmpty(getActivityTitle()))
                .setIncludeExtraHeaders(getIntent() != null && getIntent().getBooleanExtra(EXTRA_INCLUDE_EXTRA_HEADERS, false))
                .setListener(this);
    }

    /**
     * The close button of the header; it leaves the screen.
     */
    protected void onCloseClickedListener() {
        finish();
    }

    @Override
    public void onReceivedTitle(String title) {
        // A page without a title keeps the current one.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public boolean onPageFinished(String url) {
        return false;
    }

    @Override
    public void onPageError(String errTitle, String errMsg) {
    }

    @Override
    public void onPageError(String url) {
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Goes back in the page history while there is one, else closes the screen.
     */
    @Override
    public boolean handleBackPressed() {
        BaseWebViewPresenter webViewPresenter = viewPresenter != null ? viewPresenter.getWebViewPresenter() : null;
        if (webViewPresenter != null && webViewPresenter.canGoBack()) {
            webViewPresenter.goBack();
        } else {
            finish();
        }
        return true;
    }

    /**
     * A header bar over the web page of createDefaultWebBuilder.
     */
    public class SimpleWebViewActivityPresenter extends BaseHFCommonPresenter<BaseWebViewPresenter> {
        protected BaseWebViewPresenter webViewPresenter;

        public SimpleWebViewActivityPresenter(FragmentActivity activity) {
            super(activity);
            webViewPresenter = createWebViewPresenter(activity, createDefaultWebBuilder());
        }

        protected BaseWebViewPresenter createWebViewPresenter(FragmentActivity activity, WebViewBuilder builder) {
            return new BaseWebViewPresenter(activity, builder);
        }

        @Override
        protected void addHeaderFooter() {
            addHeaderView(R.layout.appbar_layout, view -> initHeaderUI(view));
        }

        protected void initHeaderUI(View viewRoot) {
            initActivityHeaderUI(viewRoot);
        }

        @Override
        protected View createPageView() {
            return webViewPresenter.createView(getContext(), null, null);
        }

        @Override
        public void initEvents() {
        }

        @Override
        public void initData() {
            webViewPresenter.initData();
        }

        public BaseWebViewPresenter getWebViewPresenter() {
            return webViewPresenter;
        }
    }
}
