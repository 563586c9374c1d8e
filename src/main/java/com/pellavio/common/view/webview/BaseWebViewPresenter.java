/*
 * Hosts a configurable Android WebView inside a refreshable presenter. The constructor stores a
 * WebViewBuilder and builds the request headers. The nested view presenter inflates the layout,
 * finds the CustomWebview, applies each non-null builder setting the device SDK supports and wires
 * pull-to-refresh, then its initData calls loadWeb, which either renders the builder's inline HTML
 * or goes through loadUrl, where the language cookie is rewritten before loading.
 * DefaultWebViewClient sorts each navigation into in-app redirects, external activities or loads
 * in the view, and its page callbacks update the loading state and notify builder.listener. The
 * builder is shared mutable state: loadData(String), loadUrl and reloadBuilder all change it, and
 * the clients read it again on every callback.
 */
package com.pellavio.common.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.net.URISyntaxException;
import java.util.Map;

/**
 * Web screen presenter whose server responses flow through handleDataReceived, which hands valid
 * ones to the DI interactor before the status hooks run.
 */
public class BaseWebViewPresenter<Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseRefreshViewPresenter<BaseViewDIPresenter<Response, DI>, Response, DI> {

    /**
     * Uses the fully qualified class name, so subclasses that log with it still report this class.
     */
    protected static final String TAG = BaseWebViewPresenter.class.getName();


    /**
     * Stays null until the nested presenter's initUI runs; loadWeb, loadUrl, canGoBack and goBack
     * dereference it without a check, so they must only run after the UI is initialized.
     */
    protected CustomWebview webView;


    /**
     * Read live by the nested presenter and both clients on every callback, so a builder swapped
     * in by reloadBuilder takes effect at once.
     */
    protected @NonNull
    WebViewBuilder builder;


    /**
     * Computed once in the constructor from the builder's url and method at that moment;
     * reloadBuilder keeps the same map.
     */
    protected Map<String, String> extraHeaders;
    private boolean isFirstLoad = true;


    /**
     * initExtraHeaders must come after the builder assignment because it reads builder.url and
     * builder.method.
     */
    public BaseWebViewPresenter(FragmentActivity activity, @NonNull WebViewBuilder builder) {
        super(activity);
        this.builder = builder;
        initExtraHeaders();
    }

    public @NonNull
    WebViewBuilder getBuilder() {
        return builder;
    }

    @Override
    public boolean needAddViewDataPresenterView() {
        // A separate data-presenter view is added only when the builder does not supply its own
        // root web view.
        return builder == null || builder.rootWebView == null;
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        // Falls back to the parent's answer when no builder has been assigned yet.
        return builder != null ? builder.showSwipeRefreshLayout : super.hasSwipeRefreshLayout();
    }

    @NonNull
    @Override
    protected BaseViewDIPresenter<Response, DI> createViewDataPresenter() {
        // The anonymous presenter binds to builder.rootWebView and handles the view side:
        // setUpDefault, then initUI, then initData.
        return new BaseViewDIPresenter<Response, DI>(getActivity(), builder.rootWebView) {

            @Override
            protected int layoutId() {
                return builder.webviewResourceLayoutId;
            }

            @Override
            protected void setUpDefault() {
                super.setUpDefault();
                // Updates the security provider during default setup, before any page is
                // requested.
                updateAndroidSecurityProvider();
            }

            @SuppressLint("JavascriptInterface")
            @Override
            protected void initUI(View viewRoot) {
                // The inflated layout must contain a view with id webView of type CustomWebview,
                // otherwise the cast throws.
                webView = (CustomWebview) findViewById(viewRoot, R.id.webView);

                // Settings and clients are applied right after the lookup, so the first load from
                // initData already sees a configured view.
                initializeViews();
            }

            @Override
            public void initData() {
                // Triggers the first page load once the views exist.
                loadWeb();
            }

            @Override
            public void onDataReceived(Response data) {

            }

            @Override
            public void handleDataReceived(Response data) {

            }

            @Override
            public int[] getSwipeRefreshViewId() {
                // The pull-to-refresh gesture is attached to the view with id llMainView.
                return new int[]{
                        R.id.llMainView};
            }

            @SuppressLint("SetJavaScriptEnabled")
            protected void initializeViews() {
                // Cache and history are wiped each time the views are initialized, so the first
                // page loaded afterwards has nothing to go back to.
                webView.clearCache(true);
                webView.clearHistory();
                webView.setWebChromeClient(createWebChromeClient());
                webView.setWebViewClient(createWebViewClient());

                // Each builder setting is nullable: null leaves the WebView default in place, and
                // some setters are additionally gated on the SDK level where that setter first
                // appeared.
                WebSettings settings = webView.getSettings();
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

                // The single padding value is applied to all four sides of the web view.
                webView.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
                // Only configured when the parent created a swipe layout; otherwise the spinner
                // logic here and in the chrome client is skipped.
                if (multiSwipeRefreshLayout != null) {
                    multiSwipeRefreshLayout.setEnabled(builder.showSwipeRefreshLayout);
                    if (builder.showSwipeRefreshLayout) {
                        // Posting defers setRefreshing until the layout has been laid out, so the
                        // spinner is visible while the first page loads.
                        multiSwipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                multiSwipeRefreshLayout.setRefreshing(true);
                            }
                        });
                    }
                    // The single color is used only when no color array was supplied.
                    if (builder.swipeRefreshColors == null) {
                        multiSwipeRefreshLayout.setColorSchemeColors(builder.swipeRefreshColor);
                    } else {
                        multiSwipeRefreshLayout.setColorSchemeColors(builder.swipeRefreshColors);
                    }
                    multiSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull reloads whatever page is current, not necessarily
                            // builder.url.
                            webView.reload();
                        }
                    });
                    // At scroll position 0 the layout follows the builder flag; anywhere lower it
                    // is disabled, so dragging down inside a scrolled page scrolls the page
                    // instead of starting a refresh.
                    webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (webView.getScrollY() == 0) multiSwipeRefreshLayout.setEnabled(builder.showSwipeRefreshLayout);
                            else multiSwipeRefreshLayout.setEnabled(false);

                        }
                    });
                }

                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {
                        // Returns early when the presenter has no activity, because resolving the
                        // intent needs the activity's package manager.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                        }
                    }
                });

            }
        };
    }

    @Override
    public void destroy() {
        // The parent is torn down first; the web view itself is paused now and destroyed later.
        super.destroy();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Pausing first stops page activity while the destroy is pending.
                webView.onPause();
            }

            // The Handler binds to the calling thread's Looper, so destroy must be called on a
            // thread that has one, normally the UI thread; the delay outlasts the zoom-controls
            // timeout by one second before the view is destroyed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.destroy();
                    }
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000);
            if (getTaskManager() != null) {
                getTaskManager().destroy();
            }
        }

    }

    @Override
    public void loadData() {
        // Runs the parent's data load, then reloads the page five seconds later regardless of when
        // the parent's request completes.
        super.loadData();


        // The no-argument Handler needs a Looper on the calling thread, as in destroy.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWeb();
            }
        }, 5000);
    }

    /**
     * Inline data wins over url: with data "<p>Hi</p>" and a url, the HTML is rendered with
     * builder.baseUrl and url as history entry and the loading view stays until onPageFinished;
     * with data but an empty url, it renders with no base and shows content immediately; with no
     * data, a non-null url, even an empty one, goes through loadUrl; with neither, nothing loads.
     */
    protected void loadWeb() {
        // The full-screen loading view is shown only when the swipe spinner is off, so the two
        // indicators never appear together.
        if (!builder.showSwipeRefreshLayout) {
            showLoadingView();
        }
        if (!TextUtils.isEmpty(builder.data)) {
            if (!TextUtils.isEmpty(builder.url)) {
                webView.loadDataWithBaseURL(builder.baseUrl, builder.data, builder.mimeType, builder.encoding, builder.url);
            } else {
                webView.loadDataWithBaseURL(null, builder.data, builder.mimeType, builder.encoding, null);
                showContentView();
            }

        } else if (builder.url != null) {
            loadUrl(builder.url);
        }
    }

    /**
     * Null or empty data is ignored. Otherwise the MIME type is forced to UTF-8 HTML and the data
     * is stored in the builder, so a later loadWeb or reloadBuilder renders it again; unlike
     * loadWeb, no loading view is shown here.
     */
    public void loadData(String data) {
        if (!TextUtils.isEmpty(data)) {
            builder.mimeType = "text/html; charset=UTF-8";
            builder.setData(data);
            if (!TextUtils.isEmpty(builder.url)) {
                webView.loadDataWithBaseURL(builder.baseUrl, builder.data, builder.mimeType, builder.encoding, builder.url);
            } else {
                webView.loadDataWithBaseURL(null, builder.data, builder.mimeType, builder.encoding, null);
                showContentView();
            }
        }
    }

    /**
     * url must be non-null, because contains would throw. It is stored in the builder, where
     * loadWeb, shouldOverrideUrlLoading and onPageStarted read it later as the current page.
     */
    public void loadUrl(String url) {
        builder.setUrl(url);
        // For a URL on the hard-coded mobile host, the cookie is written for the same URL with the
        // mobile host fragment swapped for the www one; any other URL gets its cookie under
        // itself.
        if (url.contains("m.foody")) {
            resetCookies(url.replace("m.foody", "www.foody"));
        } else {
            resetCookies(url);
        }
        // Extra headers are sent only when the builder asks for them; they are the map built in
        // the constructor.
        if (builder.includeExtraHeaders) {
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * A null builder is ignored. Otherwise the UI is rebuilt against the new builder and its
     * content loaded, while extraHeaders still reflect the old builder.
     */
    public void reloadBuilder(WebViewBuilder builder) {
        if (builder != null) {
            this.builder = builder;
            viewDataPresenter.reInitUI();
            loadWeb();
        }
    }

    /**
     * The CloudUtils headers are completed with a language cookie; for a language code "en" the
     * Cookie value becomes "flg=en; path=/", replacing any Cookie entry the map already held.
     */
    private void initExtraHeaders() {
        extraHeaders = CloudUtils.initExtraHeaders(null, builder.url, builder.method, null);
        StringBuilder cookieString = new StringBuilder();
        cookieString.append("flg=").append(FoodySettings.getInstance().getLanguageCode());
        cookieString.append("; path=/");
        extraHeaders.put("Cookie", cookieString.toString());
    }

    public boolean canGoBack() {
        // Delegates to the web view's own history, which initializeViews clears.
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * A valid response is passed to the interactor and the success hook. The status hook then runs
     * whether or not the response was valid, and any exception is printed and swallowed, which
     * also skips finishDataReceived.
     */
    @Override
    public void handleDataReceived(Response response) {
        try {
            beginDataReceived(response);
            if (CloudUtils.isResponseValid(response)) {
                if (getDataInteractor() != null) {
                    getDataInteractor().handleDataReceived(response);
                }
                handleSuccessDataReceived(response);
            }
            // These defaults apply only to a null response, which therefore ends up in the empty
            // view with the localized generic error title and message.
            int code = 404;
            String titleErr = FUtils.getString(R.string.L_ERROR);
            String msgErr = FUtils.getString(R.string.SERVERERROR);
            if (response != null) {
                code = response.getHttpCode();
                titleErr = response.getErrorTitle();
                msgErr = response.getErrorMsg();
            }
            handleStatusResponse(code, titleErr, msgErr);

            finishDataReceived(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hook for subclasses; it runs only for responses CloudUtils accepts as valid.
     */
    protected void handleSuccessDataReceived(Response response) {

    }

    /**
     * Each protected hook forwards to a public default method, so an override can still call the
     * default behaviour.
     */
    protected void beginDataReceived(Response response) {
        defaultBeginDataReceived(response);
    }

    protected void finishDataReceived(Response response) {
        defaultFinishDataReceived(response);
    }

    protected void handleStatusResponse(int code, String titleErr, String msgErr) {
        defaultHandleStatusResponse(code, titleErr, msgErr);
    }

    public void defaultBeginDataReceived(Response response) {

    }

    public void defaultFinishDataReceived(Response response) {
    }

    /**
     * Maps the HTTP code to a state: 200 shows content, 404 shows the empty view, and anything
     * else, such as 500, shows the error view with the code; it does nothing when there is no
     * loading-state view.
     */
    public void defaultHandleStatusResponse(int code, String titleErr, String msgErr) {
        if (getLoadingStateView() != null) {
            if (code == 200) {
                showContentView();
            } else if (code == 404) {
                getLoadingStateView().showEmptyView(titleErr, msgErr);
            } else {
                getLoadingStateView().showErrorView(titleErr, msgErr, code);
            }
        }
    }

    /**
     * Subclasses override this to change navigation handling; initializeViews installs whatever it
     * returns.
     */
    protected WebViewClient createWebViewClient() {
        return new DefaultWebViewClient();
    }

    protected WebChromeClient createWebChromeClient() {
        // The client is constructed around webView, so this must run after initUI has looked the
        // view up, as initializeViews does.
        CustomWebChromeClient webChromeClient = new CustomWebChromeClient(webView) {
            @Override
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {

                    WebView.HitTestResult result = view.getHitTestResult();
                    String data = result.getExtra();
                    Context context = view.getContext();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    context.startActivity(browserIntent);

                } catch (Exception ex) {
                    FLog.e(Log.getStackTraceString(ex));
                }
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Keeps the spinner in step with loading: progress 40 while idle posts a start,
                // and 100 while refreshing posts a stop; nothing happens when swipe refresh is
                // disabled or absent.
                if (builder.showSwipeRefreshLayout) {
                    if (multiSwipeRefreshLayout != null) {
                        if (multiSwipeRefreshLayout.isRefreshing() && newProgress == 100) {
                            multiSwipeRefreshLayout.post(new Runnable() {

                                @Override
                                public void run() {
                                    multiSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                        if (!multiSwipeRefreshLayout.isRefreshing() && newProgress != 100) {
                            multiSwipeRefreshLayout.post(new Runnable() {

                                @Override
                                public void run() {
                                    multiSwipeRefreshLayout.setRefreshing(true);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles reach the listener only when the builder opts in with
                // updateTitleFromHtml.
                if (builder.listener != null && builder.updateTitleFromHtml) {
                    builder.listener.onReceivedTitle(title);
                }
            }

            // Exposes the presenter's activity to the client.
            @Override
            public FragmentActivity getActivity() {
                return BaseWebViewPresenter.this.getActivity();
            }
        };

        // Entering fullscreen ORs the FULLSCREEN and KEEP_SCREEN_ON bits into the window flags and
        // dims the system bars; leaving clears the same two bits with AND-NOT and restores visible
        // bars. Both paths need a live activity.
        webChromeClient.setOnToggledFullscreen(new CustomWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });

        return webChromeClient;
    }

    /**
     * Wipes every stored cookie, not only those of url, then sets the language cookie for url. API
     * 22 and later use the asynchronous removal and flush; older devices use the legacy calls and
     * CookieSyncManager.
     */
    private void resetCookies(String url) {
        // The sync manager instance must exist before CookieSyncManager.getInstance is called in
        // the legacy branch.
        CookieSyncManager.createInstance(webView.getContext());


        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            cookieManager.setAcceptCookie(true);
            // Third-party cookies are enabled for this web view only.
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            CookieManager.getInstance().removeAllCookies(null);

            cookieManager.setCookie(url, "flg=" + FoodySettings.getInstance().getLanguageCode());
            cookieManager.setCookie(url, "path=/");

            cookieManager.flush();

        } else {
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();

            cookieManager.setCookie(url, "flg=" + FoodySettings.getInstance().getLanguageCode());
            cookieManager.setCookie(url, "path=/");

            CookieSyncManager.getInstance().sync();
        }

    }

    /**
     * Re-applies the cookies already stored for url with the language part refreshed. Both callers
     * in this class pass reset false, so the clearing block is skipped there.
     */
    private void setCookies(String url, boolean reset) {
        CookieSyncManager.createInstance(webView.getContext());


        CookieManager cookieManager = CookieManager.getInstance();
        // The existing cookies are read before any reset, so even with reset true they are written
        // back afterwards.
        String cookiestring = cookieManager.getCookie(url);

        if (reset) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);

                CookieManager.getInstance().removeAllCookies(null);

                cookieManager.flush();

            } else {
                cookieManager.setAcceptCookie(true);
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                CookieSyncManager.getInstance().sync();
            }

        }


        // For "a=1; flg=en" and a current language "fr", the part "a=1" is set back unchanged,
        // while " flg=en" contains flg and is replaced by "flg=fr"; with no stored cookies, the
        // language cookie and path are set fresh.
        if ((!TextUtils.isEmpty(cookiestring))) {

            String cookies[] = cookiestring.split(";");
            for (int i = 0; i < cookies.length; i++) {
                try {

                    String cookiepart = cookies[i];
                    // The check is a substring match, so any part containing flg, in its name or
                    // value, is replaced by the language cookie.
                    if (!TextUtils.isEmpty(cookiepart.trim()) && cookiepart.contains("flg")) {
                        cookieManager.setCookie(url, "flg=" + FoodySettings.getInstance().getLanguageCode());
                    } else {
                        cookieManager.setCookie(url, cookiepart);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else {

            cookieManager.setCookie(url, "flg=" + FoodySettings.getInstance().getLanguageCode());
            cookieManager.setCookie(url, "path=/");
        }

        // flush exists only on newer APIs, while the legacy sync runs on every device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieManager.flush();

        }

        CookieSyncManager.getInstance().sync();


    }

    /**
     * JavaScript bridge whose method logs the HTML it receives; onPageFinished runs script that
     * calls it by the name PrintContentInterface.
     */
    final class PrintContentInterface {


        /**
         * The annotation is what exposes the method to page script on API 17 and later.
         */
        @JavascriptInterface
        public void outputHTML(String html) {
            FLog.d(html);
        }
    }

    /**
     * Decides for each navigation whether the presenter handles it (true, so the WebView does not
     * load it) or leaves it to the WebView (false), and drives loading state and listener calls
     * around page start, finish and error.
     */
    public class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FLog.d(TAG, "shouldOverrideUrlLoading: " + url);
            // The language cookie is refreshed for every URL before any routing decision.
            setCookies(url, false);
            boolean isOverrideUrlLoading;
            if ((url.startsWith("http:") || url.startsWith("https:"))) {
                Uri uri = null;
                try {

                    uri = Uri.parse(url);
                    // Store links on play.google.com that carry a query string open in an external
                    // activity and are not loaded here.
                    if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().contains("play.google.com")
                            && !TextUtils.isEmpty(uri.getQuery())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        return true;
                    }
                } catch (Exception ex) {
                    FLog.e(Log.getStackTraceString(ex));
                }


                // For the hard-coded payment URL the listener is consulted; if it claims the URL,
                // the swipe layout's children are removed. Either way the WebView goes on to load
                // it.
                if (url.contains("toppay.vn/pay")) {
                    if (!(builder.listener != null && builder.listener.onPageFinished(url))) {


                    } else {
                        if (multiSwipeRefreshLayout != null) {
                            multiSwipeRefreshLayout.removeAllViews();
                        }

                    }
                    isOverrideUrlLoading = false;
                } else {

                    if (builder.needRedirectListenser != null &&
                            builder.needRedirectListenser.isNeedRedirectLink(url)
                            && !TextUtils.isEmpty(builder.getUrl())
                            && !builder.getUrl().replace("http:", "").replace("https:", "").equalsIgnoreCase(url.replace("http:", "").replace("https:", ""))) {
                        OpenInAppModel inAppModel = new OpenInAppModel();
                        inAppModel.setStrUri(url);
                        ApplicationConfigs.getInstance().getBaseApplication().redirectTo(getActivity(), inAppModel);
                        return true;
                    }
                    isOverrideUrlLoading = false;
                }


            } else if (url.startsWith("deliverynow") || url.startsWith("tablenow") || url.startsWith("foody") || url.startsWith("nowth")
                    || url.startsWith(ApplicationConfigs.getInstance().getSchemaApp())) {
                // App-scheme links always go to the in-app router and are consumed; the host
                // activity is finished unless the redirect listener wants to keep it.
                OpenInAppModel inAppModel = new OpenInAppModel();
                inAppModel.setStrUri(url);
                ApplicationConfigs.getInstance().getBaseApplication().redirectTo(getActivity(), inAppModel);
                if (builder.needRedirectListenser == null || !builder.needRedirectListenser.isNeedRedirectLink(url)) {
                    getActivity().finish();
                }
                return true;

            } else {
                // For any other scheme the listener's onPageFinished is asked first, and a true
                // answer consumes the URL without further handling.
                boolean isShowing = false;
                if (builder.listener != null) {
                    isShowing = builder.listener.onPageFinished(url);
                }

                if (!isShowing) {
                    if (url.startsWith("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            Activity host = (Activity) view.getContext();
                            host.startActivity(intent);
                            isOverrideUrlLoading = true;
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse(url);
                            view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?"
                                    + uri.getQuery());
                            isOverrideUrlLoading = false;
                        }
                    } else if (url.startsWith("intent:")) {

                        try {

                            Context context = view.getContext();
                            Intent intent = new Intent();

                            // The intent URL is parsed into an Intent; the browsable category and
                            // the cleared component and selector make it resolve through intent
                            // filters instead of a named component.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    intent.setSelector(null);
                                }
                                view.stopLoading();

                                PackageManager packageManager = context.getPackageManager();
                                // If an activity matches, it is started and this screen finishes;
                                // otherwise the page loads the browser_fallback_url extra carried
                                // in the intent URL.
                                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (info != null) {
                                    context.startActivity(intent);
                                    if (getActivity() != null) getActivity().finish();
                                } else {
                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                    view.loadUrl(fallbackUrl);
                                }

                                isOverrideUrlLoading = true;
                            } else {
                                isOverrideUrlLoading = false;
                            }


                        } catch (URISyntaxException ex) {
                            FLog.e(Log.getStackTraceString(ex));
                            isOverrideUrlLoading = false;
                        } catch (ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse(url);
                            view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?"
                                    + uri.getQuery());
                            isOverrideUrlLoading = false;
                        }
                    } else if (url.endsWith(".mp4")) {
                        // Video files are handed to an external player in a new task; the URL is
                        // consumed even when no player exists.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            FLog.e(Log.getStackTraceString(ex));
                        }
                        isOverrideUrlLoading = true;
                    } else if (url.startsWith("tel:")
                            || url.startsWith("sms:")
                            || url.startsWith("smsto:")
                            || url.startsWith("mms:")
                            || url.startsWith("mmsto:")
                            || url.startsWith("mailto:")) {
                        // Phone, messaging and mail schemes go to their system handlers in a new
                        // task; the URL is consumed even when none can handle it.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            FLog.e(Log.getStackTraceString(ex));
                        }
                        isOverrideUrlLoading = true;
                    } else {
                        // Remaining schemes are loaded here with the extra headers unless the URL
                        // equals the builder URL ignoring case, and the base class's answer is
                        // returned.
                        if (!builder.showSwipeRefreshLayout)
                            showLoadingView();
                        if (!url.equalsIgnoreCase(builder.getUrl()))
                            webView.loadUrl(url, extraHeaders);
                        isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    isOverrideUrlLoading = true;
                }
            }

            return isOverrideUrlLoading;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.contains("docs.google.com") && url.endsWith(".pdf")) {
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
            }


            Log.d(TAG, url);
            // When API-link redirects are enabled, the builder's URL, not the page URL, is offered
            // to CommonFUtils.redirectFromLink, and the listener's onFinish runs only if that
            // redirect happened.
            if (builder.canRedirectApiLink && !android.text.TextUtils.isEmpty(builder.getUrl())) {
                if (CommonFUtils.redirectFromLink(getActivity(), builder.getUrl())) {
                    if (builder.listener != null) {
                        builder.listener.onFinish();
                    }
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            FLog.d(TAG, "onPageFinished: " + url);
            // After the cookie refresh come the HTML-logging script, the title update, the
            // builder's injected script, and finally the listener's verdict on the loading state.
            setCookies(url, false);
            try {
                String javascript = "javascript:var html = document.getElementsByTagName('html')[0].innerHTML;PrintContentInterface.outputHTML(html);";
                webView.loadUrl(javascript);
            } catch (Exception ex) {
                FLog.e(Log.getStackTraceString(ex));
            }

            if (builder.listener != null && builder.updateTitleFromHtml) {
                builder.listener.onReceivedTitle(view.getTitle());
            }
            // The injected script is passed to loadUrl, so it has to be a javascript: URL.
            if (builder.injectJavaScript != null) {
                webView.loadUrl(builder.injectJavaScript);
            }
            // A listener claiming the finished URL keeps the loading view up and empties the swipe
            // layout; otherwise the content view is shown.
            if (builder.listener != null && builder.listener.onPageFinished(url)) {
                showLoadingView();
                if (multiSwipeRefreshLayout != null) {
                    multiSwipeRefreshLayout.removeAllViews();
                }
            } else {
                showContentView();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            FLog.d(TAG, "onReceivedError " + errorCode + " ___ " + failingUrl + " ___ " + description);
            // With the swipe spinner on, the loading indicator is left to the progress callback;
            // otherwise the loading view is replaced by content. The listener is told the failing
            // URL in both cases.
            if (!builder.showSwipeRefreshLayout) {
                showContentView();
            }
            if (builder.listener != null) {
                builder.listener.onPageError(failingUrl);
            }
        }


        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }


    }

    /**
     * Asks Google Play services to update the platform security provider; the call is synchronous,
     * and when Play services are missing or unavailable the failure is only logged.
     */
    final void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(getActivity());
        } catch (GooglePlayServicesRepairableException e) {
            // Thrown when Google Play Services is not installed, up-to-date, or enabled
            FLog.e("Test321", "PlayServices not installed");
        } catch (GooglePlayServicesNotAvailableException e) {
            FLog.e("Test321", "Google Play Services not available.");
        }
    }

}
