/*
 * Hosts a WebView inside a swipe-to-refresh page presenter, driven by a WebViewBuilder that
 * supplies WebView settings, inline data or a URL, and a listener for page events.
 * initPageScrollUI binds the views and applies every non-null builder setting, and initPageData
 * loads the content through loadWeb. The inner WebViewClient and WebChromeClient route navigation,
 * errors, titles and progress: they switch between loading and content views when pull-to-refresh
 * is off, or drive the refresh spinner when it is on. After each page finishes, script calls two
 * registered JavaScript bridges, one logging the page HTML and one resizing the WebView to the
 * content height. The builder field is shared state that loadData and loadUrl change and
 * reloadBuilder replaces, and every callback reads its current values.
 */
package com.pellavio.common.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseScrollViewRefreshPresenter;
import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

import java.util.Map;

public class BaseWebViewResizePresenter extends BaseScrollViewRefreshPresenter {
    protected static final String TAG = BaseWebViewResizePresenter.class.getName();
    /**
     * Outer container whose height is set alongside the WebView's in ResizeWebviewInterface, so
     * the parent grows with the page.
     */
    protected View mainWebView;
    /**
     * Assigned only in initPageScrollUI; loadWeb, loadUrl, loadData, canGoBack and goBack all
     * dereference it, so they depend on that method having run first.
     */
    protected WebView webView;

    /**
     * Source of settings, content, flags and listener. The client callbacks read it on each event,
     * so changes made by loadUrl, loadData or reloadBuilder take effect on the next event.
     */
    @NonNull
    protected WebViewBuilder builder;
    /**
     * Built once in the constructor from the builder's url and method at that moment;
     * reloadBuilder does not rebuild it, so a replacement builder still loads with these headers.
     */
    protected Map<String, String> extraHeaders;

    @NonNull
    public WebViewBuilder getBuilder() {
        return builder;
    }

    public BaseWebViewResizePresenter(FragmentActivity activity, @NonNull WebViewBuilder builder) {
        super(activity);
        this.builder = builder;
        // Must follow the builder assignment because initExtraHeaders reads builder.url and
        // builder.method.
        initExtraHeaders();
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        return new int[]{R.id.webView};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.simple_webview_common_layout;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initPageScrollUI(View viewRoot) {
        webView = (WebView) findViewById(viewRoot, R.id.webView);
        mainWebView = findViewById(viewRoot, R.id.llMainView);
        initializeViews();
    }

    @Override
    protected void initPageData() {
        loadWeb();
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse response) {

    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        // Falls back to the base class only when builder is null, despite the NonNull annotation
        // on the field.
        return builder != null ? builder.showSwipeRefreshLayout : super.hasSwipeRefreshLayout();
    }

    /**
     * Clears cache and history so each presenter starts fresh, installs the clients from the
     * overridable factory methods, and registers both bridges under the exact names the
     * onPageFinished scripts call; renaming one side alone breaks the bridge. Each builder field
     * left null keeps the WebView's default, and setters newer than the device API level are
     * skipped.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initializeViews() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebChromeClient(createWebChromeClient());
        webView.setWebViewClient(createWebViewClient());
        webView.addJavascriptInterface(new PrintContentInterface(), "PrintContentInterface");
        webView.addJavascriptInterface(new ResizeWebviewInterface(), "ResizeWebviewInterface");

        WebSettings settings = webView.getSettings();
        // Default layout algorithm; a non-null webViewLayoutAlgorithm further down overwrites it.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (builder.webViewSupportZoom != null) {
            settings.setSupportZoom(builder.webViewSupportZoom);
        }
        if (builder.webViewMediaPlaybackRequiresUserGesture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(builder.webViewMediaPlaybackRequiresUserGesture);
        }
        if (builder.webViewBuiltInZoomControls != null) {
            settings.setBuiltInZoomControls(builder.webViewBuiltInZoomControls);
        }
        if (builder.webViewDisplayZoomControls != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(builder.webViewDisplayZoomControls);
        }
        if (builder.webViewAllowFileAccess != null) {
            settings.setAllowFileAccess(builder.webViewAllowFileAccess);
        }
        if (builder.webViewAllowContentAccess != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(builder.webViewAllowContentAccess);
        }
        if (builder.webViewLoadWithOverviewMode != null) {
            settings.setLoadWithOverviewMode(builder.webViewLoadWithOverviewMode);
        }
        if (builder.webViewSaveFormData != null) {
            settings.setSaveFormData(builder.webViewSaveFormData);
        }
        if (builder.webViewTextZoom != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(builder.webViewTextZoom);
        }
        if (builder.webViewUseWideViewPort != null) {
            settings.setUseWideViewPort(builder.webViewUseWideViewPort);
        }
        if (builder.webViewSupportMultipleWindows != null) {
            settings.setSupportMultipleWindows(builder.webViewSupportMultipleWindows);
        }
        if (builder.webViewLayoutAlgorithm != null) {
            settings.setLayoutAlgorithm(builder.webViewLayoutAlgorithm);
        }
        if (builder.webViewStandardFontFamily != null) {
            settings.setStandardFontFamily(builder.webViewStandardFontFamily);
        }
        if (builder.webViewFixedFontFamily != null) {
            settings.setFixedFontFamily(builder.webViewFixedFontFamily);
        }
        if (builder.webViewSansSerifFontFamily != null) {
            settings.setSansSerifFontFamily(builder.webViewSansSerifFontFamily);
        }
        if (builder.webViewSerifFontFamily != null) {
            settings.setSerifFontFamily(builder.webViewSerifFontFamily);
        }
        if (builder.webViewCursiveFontFamily != null) {
            settings.setCursiveFontFamily(builder.webViewCursiveFontFamily);
        }
        if (builder.webViewFantasyFontFamily != null) {
            settings.setFantasyFontFamily(builder.webViewFantasyFontFamily);
        }
        if (builder.webViewMinimumFontSize != null) {
            settings.setMinimumFontSize(builder.webViewMinimumFontSize);
        }
        if (builder.webViewMinimumLogicalFontSize != null) {
            settings.setMinimumLogicalFontSize(builder.webViewMinimumLogicalFontSize);
        }
        if (builder.webViewDefaultFontSize != null) {
            settings.setDefaultFontSize(builder.webViewDefaultFontSize);
        }
        if (builder.webViewDefaultFixedFontSize != null) {
            settings.setDefaultFixedFontSize(builder.webViewDefaultFixedFontSize);
        }
        if (builder.webViewLoadsImagesAutomatically != null) {
            settings.setLoadsImagesAutomatically(builder.webViewLoadsImagesAutomatically);
        }
        if (builder.webViewBlockNetworkImage != null) {
            settings.setBlockNetworkImage(builder.webViewBlockNetworkImage);
        }
        if (builder.webViewBlockNetworkLoads != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setBlockNetworkLoads(builder.webViewBlockNetworkLoads);
        }
        if (builder.webViewJavaScriptEnabled != null) {
            settings.setJavaScriptEnabled(builder.webViewJavaScriptEnabled);
        }
        if (builder.webViewAllowUniversalAccessFromFileURLs != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(builder.webViewAllowUniversalAccessFromFileURLs);
        }
        if (builder.webViewAllowFileAccessFromFileURLs != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(builder.webViewAllowFileAccessFromFileURLs);
        }
        if (builder.webViewGeolocationDatabasePath != null) {
            settings.setGeolocationDatabasePath(builder.webViewGeolocationDatabasePath);
        }
        if (builder.webViewAppCacheEnabled != null) {
            settings.setAppCacheEnabled(builder.webViewAppCacheEnabled);
        }
        if (builder.webViewAppCachePath != null) {
            settings.setAppCachePath(builder.webViewAppCachePath);
        }
        if (builder.webViewDatabaseEnabled != null) {
            settings.setDatabaseEnabled(builder.webViewDatabaseEnabled);
        }
        if (builder.webViewDomStorageEnabled != null) {
            settings.setDomStorageEnabled(builder.webViewDomStorageEnabled);
        }
        if (builder.webViewGeolocationEnabled != null) {
            settings.setGeolocationEnabled(builder.webViewGeolocationEnabled);
        }
        if (builder.webViewJavaScriptCanOpenWindowsAutomatically != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(builder.webViewJavaScriptCanOpenWindowsAutomatically);
        }
        if (builder.webViewDefaultTextEncodingName != null) {
            settings.setDefaultTextEncodingName(builder.webViewDefaultTextEncodingName);
        }
        if (builder.webViewUserAgentString != null) {
            settings.setUserAgentString(builder.webViewUserAgentString);
        }
        if (builder.webViewNeedInitialFocus != null) {
            settings.setNeedInitialFocus(builder.webViewNeedInitialFocus);
        }
        if (builder.webViewCacheMode != null) {
            settings.setCacheMode(builder.webViewCacheMode);
        }
        if (builder.webViewMixedContentMode != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(builder.webViewMixedContentMode);
        }
        if (builder.webViewOffscreenPreRaster != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(builder.webViewOffscreenPreRaster);
        }
        // The inherited refresh layout is null when the page has none, in which case
        // pull-to-refresh setup is skipped entirely.
        if (multiSwipeRefreshLayout != null) {
            if (builder.isShowSwipeRefreshLayout()) {
                multiSwipeRefreshLayout.setSwipeableChildren(R.id.webView);
            }
            multiSwipeRefreshLayout.setEnabled(builder.showSwipeRefreshLayout);
            if (builder.showSwipeRefreshLayout) {
                // Posted so the spinner is set on a later message of the UI thread, after the
                // layout is attached, rather than during setup.
                multiSwipeRefreshLayout.post(() -> multiSwipeRefreshLayout.setRefreshing(true));
            }
            // A non-null colour array takes precedence over the single swipeRefreshColor.
            if (builder.swipeRefreshColors == null) {
                multiSwipeRefreshLayout.setColorSchemeColors(builder.swipeRefreshColor);
            } else {
                multiSwipeRefreshLayout.setColorSchemeColors(builder.swipeRefreshColors);
            }
            // A pull reloads the current page; DefaultWebChromeClient.onProgressChanged clears the
            // spinner once progress reaches 100.
            multiSwipeRefreshLayout.setOnRefreshListener(() -> {
                webView.reload();
            });
            // Enables pull-to-refresh only while the page is scrolled to the top, so a downward
            // drag mid-page scrolls content instead of refreshing; at the top the builder flag
            // decides again.
            webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (webView.getScrollY() == 0) {
                    multiSwipeRefreshLayout.setEnabled(builder.showSwipeRefreshLayout);
                } else {
                    multiSwipeRefreshLayout.setEnabled(false);
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (webView != null) {
            // Pausing first stops page activity right away, while the actual destroy waits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) webView.onPause();
            // wait until the zoom controls are closed before destroying the web view
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (webView != null) webView.destroy();
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000);
        }
    }

    /**
     * Chooses the load path: data plus a non-empty url uses loadDataWithBaseURL with url as the
     * history URL and leaves the content view to onPageFinished; data alone uses loadData and
     * shows content at once; no data with a non-null url goes through loadUrl, so cookies and
     * headers are applied. With neither, nothing loads and the loading view stays when refresh is
     * off.
     */
    protected void loadWeb() {
        if (!builder.showSwipeRefreshLayout) {
            showLoadingView();
        }
        if (!TextUtils.isEmpty(builder.data)) {
            if (!TextUtils.isEmpty(builder.url)) {
                webView.loadDataWithBaseURL(builder.baseUrl, builder.data, builder.mimeType, builder.encoding, builder.url);
            } else {
                webView.loadData(builder.data, builder.mimeType, builder.encoding);
                showContentView();
            }
        } else if (builder.url != null) {
            loadUrl(builder.url);
        }
    }

    /**
     * Ignores null or empty input. Forces an HTML UTF-8 MIME type and stores the data in the
     * builder, so a later loadWeb on the same builder replays it; unlike loadWeb it never shows
     * the loading view first.
     */
    public void loadData(String data) {
        if (!TextUtils.isEmpty(data)) {
            this.builder.mimeType = "text/html; charset=UTF-8";
            this.builder.setData(data);
            if (!TextUtils.isEmpty(this.builder.url)) {
                webView.loadDataWithBaseURL(this.builder.baseUrl, this.builder.data, this.builder.mimeType, this.builder.encoding, this.builder.url);
            } else {
                webView.loadData(this.builder.data, this.builder.mimeType, this.builder.encoding);
                showContentView();
            }
        }
    }

    /**
     * Stores the URL first so shouldOverrideUrlLoading's equality check and onPageStarted's
     * redirect see it, then resets cookies and loads with extraHeaders. URLs containing the
     * mobile-host marker also get resetCookies called for the variant with that part replaced.
     */
    public void loadUrl(String url) {
        builder.setUrl(url);
        resetCookies(url);
        if (url.contains("m.foody")) {
            resetCookies(url.replace("m.foody", "www.foody"));
        }
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Null is ignored. The new builder replaces the old one before reInitUI and loadWeb run, so
     * both see the new values; extraHeaders and the WebView settings applied earlier stay as they
     * were.
     */
    public void reloadBuilder(WebViewBuilder builder) {
        if (builder != null) {
            this.builder = builder;
            viewDataPresenter.reInitUI();
            loadWeb();
        }
    }

    /**
     * Starts from the headers CloudUtils builds for the builder's url and method, replaces any
     * Cookie entry with just the language cookie, and drops the client-version header.
     */
    private void initExtraHeaders() {
        extraHeaders = CloudUtils.initExtraHeaders(null, builder.url, builder.method, null);
        extraHeaders.put("Cookie", "flg=" + FoodySettings.getInstance().getLanguageCode());
        extraHeaders.remove(CloudConst.FOODY_CLIENT_VERSION);
    }

    /**
     * Both navigation helpers delegate straight to the WebView and depend on initPageScrollUI
     * having assigned it.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Override points called from initializeViews; a subclass returning its own client bypasses
     * all the handling in the default inner classes.
     */
    protected WebViewClient createWebViewClient() {
        return new DefaultWebViewClient();
    }

    protected WebChromeClient createWebChromeClient() {
        return new DefaultWebChromeClient();
    }

    /**
     * Receives a full URL, which CookieManager.setCookie accepts. Removes every stored cookie,
     * then sets one language cookie; with language code "en" the value is "flg=en". API 22 and
     * later use removeAllCookies and flush; older versions clear through CookieSyncManager.
     */
    private void resetCookies(String domain) {
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getContext());
            cookieSyncMngr.startSync();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
        cookieManager.setCookie(domain, "flg=" + FoodySettings.getInstance().getLanguageCode());
        CookieSyncManager.getInstance().sync();

    }


    /**
     * Handles page lifecycle and navigation for the WebView, reporting to builder.listener.
     */
    private class DefaultWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any URL ending in .pdf is reloaded inside the embedded document viewer. The host
            // check stops recursion: the viewer URL for "a.pdf" itself ends in ".pdf" but contains
            // the viewer host, so it passes through.
            if (!url.contains("docs.google.com") && url.endsWith(".pdf")) {
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
            }
            Log.d(TAG, url);
            // Runs on every page start and tests the builder's stored URL, not the page URL; when
            // CommonFUtils handles it and returns true, the listener is told to finish.
            if (builder.canRedirectApiLink && !android.text.TextUtils.isEmpty(builder.getUrl())) {
                boolean top = CommonFUtils.redirectFromLink(getActivity(), builder.getUrl());
                if (top && builder.listener != null) {
                    builder.listener.onFinish();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            FLog.d(TAG, "onPageFinished: " + url);
            try {
                // Asks the page to pass its full HTML to PrintContentInterface, which only logs
                // it.
                String js = "javascript:var html = document.getElementsByTagName('html')[0].innerHTML;PrintContentInterface.outputHTML(html);";
                webView.loadUrl(js);
            } catch (Exception ex) {
                FLog.e(Log.getStackTraceString(ex));
            }
            try {
                // Sends the body height in CSS pixels to ResizeWebviewInterface, which converts it
                // to device pixels.
                webView.loadUrl("javascript:ResizeWebviewInterface.resize(document.body.getBoundingClientRect().height)");
            } catch (Exception ex) {
                FLog.e(Log.getStackTraceString(ex));
            }
            if (builder.listener != null && builder.updateTitleFromHtml) {
                builder.listener.onReceivedTitle(view.getTitle());
            }
            // Passed to loadUrl, so it runs as script only when it is a javascript: URL.
            if (builder.injectJavaScript != null) {
                webView.loadUrl(builder.injectJavaScript);
            }
            if (builder.listener != null) {
                boolean top = builder.listener.onPageFinished(url);
                // A true result removes every child from the refresh layout, the WebView included.
                if (top) {
                    multiSwipeRefreshLayout.removeAllViews();
                }
            }
            // With refresh on, the spinner is managed by onProgressChanged instead.
            if (!builder.showSwipeRefreshLayout) {
                showContentView();
            }
            // Forces a redraw and re-layout so a size set by the resize bridge is applied.
            webView.invalidate();
            webView.requestLayout();
        }

        /**
         * Returning true means the app handled the URL and the WebView does not load it. http and
         * https always load in the WebView, so an https URL ending in .mp4 plays in the page
         * rather than going to the video-intent branch.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = true;
            if (url.startsWith("http:") || url.startsWith("https:")) {
                override = false;
            } else if (url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves the intent resolved by its action and
                    // data, and the BROWSABLE category limits it to activities that accept links;
                    // on success the hosting activity is finished.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } catch (Exception ex) {
                    // A parse or launch failure is only logged and override stays true, so the
                    // WebView does not try to load the intent URL.
                    FLog.e(Log.getStackTraceString(ex));
                }
            } else {
                if (url.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        FLog.e(Log.getStackTraceString(ex));
                    }
                } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                        || url.startsWith("market:") || url.startsWith("mms:") || url.startsWith("mmsto:") ||
                        url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        FLog.e(Log.getStackTraceString(ex));
                    }
                } else {
                    if (!builder.showSwipeRefreshLayout) {
                        showLoadingView();
                    } else {
                        if (!url.equalsIgnoreCase(builder.getUrl())) {
                            loadUrl(url);
                        }
                    }
                    override = super.shouldOverrideUrlLoading(view, url);
                }
            }

            return override;
        }

        /**
         * Showing the content view keeps the loading view from staying up after a failure; the
         * listener receives the failing URL.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            FLog.d(TAG, "onReceivedError " + errorCode + " ___ " + failingUrl + " ___ " + description);
            if (!builder.showSwipeRefreshLayout) {
                showContentView();
            }
            if (builder.listener != null) {
                builder.listener.onPageError(failingUrl);
            }
        }

        /**
         * Newer API callback that unpacks its objects and delegates to the older overload. It also
         * fires for failed subresources such as images or scripts, so onPageError can receive
         * those URLs too.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }
    }

    /**
     * Syncs the refresh spinner with load progress and forwards page titles.
     */
    class DefaultWebChromeClient extends WebChromeClient {
        private DefaultWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Only when pull-to-refresh is on: progress below 100 starts the spinner if idle, and
            // exactly 100 stops it if running. A reload reporting 10, then 100, turns it on and
            // then off.
            if (builder.showSwipeRefreshLayout) {
                if (multiSwipeRefreshLayout.isRefreshing() && progress == 100) {
                    multiSwipeRefreshLayout.post(() -> multiSwipeRefreshLayout.setRefreshing(false));
                }

                if (!multiSwipeRefreshLayout.isRefreshing() && progress != 100) {
                    multiSwipeRefreshLayout.post(() -> multiSwipeRefreshLayout.setRefreshing(true));
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Also reported from onPageFinished when updateTitleFromHtml is set, so the listener
            // can receive the same title more than once.
            if (builder.listener != null && builder.updateTitleFromHtml) {
                builder.listener.onReceivedTitle(title);
            }
        }
    }

    /**
     * Bridge invoked from page script, which runs its methods off the UI thread; the work is
     * therefore posted to the UI thread before touching views.
     */
    final class ResizeWebviewInterface {
        @JavascriptInterface
        public void resize(final float height) {
            getActivity().runOnUiThread(() -> {
                // Converts CSS pixels to device pixels: height 300 at density 2 gives 600.
                int realHeight = (int) (webView.getResources().getDisplayMetrics().density * height);
                // Floors the height at twice the screen height: with a 1920 px screen, 600 becomes
                // 3840, and the WebView and container are sized to screen width by 3840.
                realHeight = Math.max(realHeight, FUtils.getScreenHeight() * 2);
                if (realHeight >= FUtils.getScreenHeight()) {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(FUtils.getScreenWidth(), realHeight));
                    if (mainWebView != null) mainWebView.getLayoutParams().height = realHeight;
                }
            });
        }
    }

    /**
     * Bridge receiving the page HTML from onPageFinished and writing it to the debug log.
     */
    final class PrintContentInterface {
        @JavascriptInterface
        public void outputHTML(final String html) {
            FLog.d(html);
        }
    }

}
