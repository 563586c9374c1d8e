/*
 * Holds every option for a web view screen (target URL or inline data, title, layout,
 * swipe-refresh colors, listeners and a long list of WebSettings values), set through chained
 * calls that each store one value and return the same builder. Both constructors set a default
 * URL, zero padding and UTF-8 encoding, pass the context to Base.initialize, and then fill the
 * swipe-refresh palette. Most WebSettings options are boxed and start null, so an option that was
 * never set stays distinct from an explicit false or zero, while a few start with fixed defaults.
 * The builder is Serializable, with the context kept out as transient, and its listener type is
 * itself Serializable.
 */
package com.pellavio.common.view.webview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;
import com.thefinestartist.Base;
import com.thefinestartist.utils.content.Res;

import java.io.Serializable;

public class WebViewBuilder implements Serializable {
    /**
     * A fixed serial version keeps a serialized builder readable while its serialized fields stay
     * compatible; without it, Java computes a default that changes with almost any member edit.
     */
    private static final long serialVersionUID = 7746213403135937221L;
    /**
     * Transient, so it is not written out: a builder restored from its serialized form has a null
     * context, and because the field is final nothing in this class can set it again.
     */
    protected final transient Context context;
    protected String url;
    protected String baseUrl;
    protected String title;
    protected int padding;
    protected View rootWebView;
    protected Boolean updateTitleFromHtml = false;
    protected Boolean canRedirectApiLink = true;
    /**
     * Zero until setContentId is called; the id is stored without any check.
     */
    protected int contentId;
    protected String data;
    protected String mimeType;
    protected String encoding;
    public WebViewListener listener;
    protected boolean resetCookiesWhenOpenNewPage = true;
    /**
     * Read through isShowSwipeRefreshLayout, which unboxes it; the setter takes a primitive, so
     * this class never makes it null.
     */
    protected Boolean showSwipeRefreshLayout = true;
    public NeedRedirectListenser needRedirectListenser;
    /**
     * A single color and a palette are kept side by side: initSwipeRefreshColor fills both during
     * construction, and the setters below replace either one on its own.
     */
    protected int swipeRefreshColor;
    protected int[] swipeRefreshColors;
    /**
     * A WebSettings option without an initializer, like this one, stays null until its setter
     * runs; the setters take primitives, so once set an option cannot be put back to null through
     * this class.
     */
    protected Boolean webViewSupportZoom;
    /**
     * Options with an initializer, such as this one and JavaScript, DOM storage, database, app
     * cache and geolocation below, start with that value rather than null, so they carry a setting
     * even if the caller never touches them.
     */
    protected Boolean webViewMediaPlaybackRequiresUserGesture = false;
    protected Boolean webViewBuiltInZoomControls = true;
    protected Boolean webViewDisplayZoomControls = true;
    protected Boolean webViewAllowFileAccess = true;
    protected Boolean webViewAllowContentAccess;
    protected Boolean webViewLoadWithOverviewMode = true;
    protected Boolean webViewSaveFormData;
    protected Integer webViewTextZoom;
    protected Boolean webViewUseWideViewPort;
    protected Boolean webViewSupportMultipleWindows;
    protected WebSettings.LayoutAlgorithm webViewLayoutAlgorithm;
    protected String webViewStandardFontFamily;
    protected String webViewFixedFontFamily;
    protected String webViewSansSerifFontFamily;
    protected String webViewSerifFontFamily;
    protected String webViewCursiveFontFamily;
    protected String webViewFantasyFontFamily;
    protected Integer webViewMinimumFontSize;
    protected Integer webViewMinimumLogicalFontSize;
    protected Integer webViewDefaultFontSize;
    protected Integer webViewDefaultFixedFontSize;
    protected Boolean webViewLoadsImagesAutomatically;
    protected Boolean webViewBlockNetworkImage;
    protected Boolean webViewBlockNetworkLoads;
    protected Boolean webViewJavaScriptEnabled = true;
    protected Boolean webViewAllowUniversalAccessFromFileURLs;
    protected Boolean webViewAllowFileAccessFromFileURLs;
    protected String webViewGeolocationDatabasePath;
    protected Boolean webViewAppCacheEnabled = true;
    protected String webViewAppCachePath;
    protected Boolean webViewDatabaseEnabled = true;
    protected Boolean webViewDomStorageEnabled = true;
    protected Boolean webViewGeolocationEnabled = true;
    protected Boolean webViewJavaScriptCanOpenWindowsAutomatically;
    protected String webViewDefaultTextEncodingName;
    protected String webViewUserAgentString;
    protected Boolean webViewNeedInitialFocus;
    protected Integer webViewCacheMode;
    /**
     * Starts at WebSettings.MIXED_CONTENT_NEVER_ALLOW, the mode that blocks insecure subresources
     * on secure pages; webViewMixedContentMode overwrites it with whatever int it is given.
     */
    protected Integer webViewMixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    protected Boolean webViewOffscreenPreRaster;
    /**
     * HTTP method kept as a plain string, "GET" by default; setMethod replaces it without checking
     * case or value.
     */
    protected String method = "GET";
    protected String injectJavaScript = null;
    /**
     * Defaults to the library's own web view layout; setWebviewResourceLayoutId can point it at
     * another layout resource.
     */
    protected int webviewResourceLayoutId = R.layout.simple_webview_common_layout;
    /**
     * Starts true and is read back through isIncludeExtraHeaders, which unboxes it; the setter
     * takes a primitive, so it cannot become null here.
     */
    protected Boolean includeExtraHeaders = true;

    /**
     * Takes an Activity, which is a Context, and does the same work as the Context constructor
     * below; a change to the defaults has to be made in both.
     */
    public WebViewBuilder(@NonNull Activity activity) {
        this.context = activity;
        this.url = "https://www.homepage.example/";
        this.padding = 0;

        encoding = "UTF-8";
        Base.initialize(activity);
        initSwipeRefreshColor();
    }

    /**
     * Same setup as the Activity overload, but it also accepts a context that is not an Activity,
     * such as the application context.
     */
    public WebViewBuilder(@NonNull Context context) {
        this.context = context;
        this.url = "https://www.homepage.example/";
        this.padding = 0;

        encoding = "UTF-8";
        Base.initialize(context);
        initSwipeRefreshColor();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the string as given, with no validation; null or empty is accepted and replaces the
     * constructor default.
     */
    public WebViewBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTitle() {
        return title;
    }

    public WebViewBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Kept as a raw int; no unit conversion happens in this class.
     */
    public WebViewBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public WebViewBuilder setRootWebView(View rootWebView) {
        this.rootWebView = rootWebView;
        return this;
    }

    public WebViewBuilder setWebviewResourceLayoutId(int webviewResourceLayoutId) {
        this.webviewResourceLayoutId = webviewResourceLayoutId;
        return this;
    }

    public WebViewBuilder setIncludeExtraHeaders(boolean includeExtraHeaders) {
        this.includeExtraHeaders = includeExtraHeaders;
        return this;
    }

    public boolean isIncludeExtraHeaders() {
        return includeExtraHeaders;
    }

    /**
     * Stored apart from url; nothing in this class combines the two.
     */
    public WebViewBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public WebViewBuilder setUpdateTitleFromHtml(boolean updateTitleFromHtml) {
        this.updateTitleFromHtml = updateTitleFromHtml;
        return this;
    }

    /**
     * Has no set prefix but works like the other setters; the flag starts as true.
     */
    public WebViewBuilder canRedirectApiLink(boolean canRedirectApiLink) {
        this.canRedirectApiLink = canRedirectApiLink;
        return this;
    }

    public WebViewBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public WebViewBuilder showSwipeRefreshLayout(boolean showSwipeRefreshLayout) {
        this.showSwipeRefreshLayout = showSwipeRefreshLayout;
        return this;
    }

    public boolean isShowSwipeRefreshLayout() {
        return this.showSwipeRefreshLayout;
    }

    public WebViewBuilder swipeRefreshColor(@ColorInt int swipeRefreshColor) {
        this.swipeRefreshColor = swipeRefreshColor;
        return this;
    }

    /**
     * Resolves the resource through Res.getColor at call time, so the field always holds a color
     * value and never the resource id; it overwrites the default set during construction.
     */
    public WebViewBuilder swipeRefreshColorRes(@ColorRes int colorResId) {
        this.swipeRefreshColor = Res.getColor(colorResId);
        return this;
    }

    /**
     * Keeps a reference to the caller's array without copying it, so later changes to that array
     * show through; null is accepted.
     */
    public WebViewBuilder swipeRefreshColors(int[] swipeRefreshColors) {
        this.swipeRefreshColors = swipeRefreshColors;
        return this;
    }

    /**
     * Resolves the array resource once and then goes through swipeRefreshColors, so both ways of
     * setting the palette store it in the same way.
     */
    public WebViewBuilder swipeRefreshColorsRes(@ArrayRes int colorsResId) {
        int[] colors = Res.getIntArray(colorsResId);
        return swipeRefreshColors(colors);
    }

    /**
     * Turns the field from null into an explicit true or false, marking zoom support as chosen by
     * the caller.
     */
    public WebViewBuilder webViewSupportZoom(boolean webViewSupportZoom) {
        this.webViewSupportZoom = webViewSupportZoom;
        return this;
    }

    public WebViewBuilder webViewMediaPlaybackRequiresUserGesture(boolean webViewMediaPlaybackRequiresUserGesture) {
        this.webViewMediaPlaybackRequiresUserGesture = webViewMediaPlaybackRequiresUserGesture;
        return this;
    }

    public WebViewBuilder webViewBuiltInZoomControls(boolean webViewBuiltInZoomControls) {
        this.webViewBuiltInZoomControls = webViewBuiltInZoomControls;
        return this;
    }

    public WebViewBuilder webViewDisplayZoomControls(boolean webViewDisplayZoomControls) {
        this.webViewDisplayZoomControls = webViewDisplayZoomControls;
        return this;
    }

    public WebViewBuilder webViewAllowFileAccess(boolean webViewAllowFileAccess) {
        this.webViewAllowFileAccess = webViewAllowFileAccess;
        return this;
    }

    public WebViewBuilder webViewAllowContentAccess(boolean webViewAllowContentAccess) {
        this.webViewAllowContentAccess = webViewAllowContentAccess;
        return this;
    }

    public WebViewBuilder webViewLoadWithOverviewMode(boolean webViewLoadWithOverviewMode) {
        this.webViewLoadWithOverviewMode = webViewLoadWithOverviewMode;
        return this;
    }

    public WebViewBuilder webViewSaveFormData(boolean webViewSaveFormData) {
        this.webViewSaveFormData = webViewSaveFormData;
        return this;
    }

    /**
     * Text zoom in WebSettings is a percentage, so 100 is normal size and 150 makes text half
     * again as large; no range check is done here.
     */
    public WebViewBuilder webViewTextZoom(int webViewTextZoom) {
        this.webViewTextZoom = webViewTextZoom;
        return this;
    }

    public WebViewBuilder webViewUseWideViewPort(boolean webViewUseWideViewPort) {
        this.webViewUseWideViewPort = webViewUseWideViewPort;
        return this;
    }

    public WebViewBuilder webViewSupportMultipleWindows(boolean webViewSupportMultipleWindows) {
        this.webViewSupportMultipleWindows = webViewSupportMultipleWindows;
        return this;
    }

    public WebViewBuilder webViewLayoutAlgorithm(WebSettings.LayoutAlgorithm webViewLayoutAlgorithm) {
        this.webViewLayoutAlgorithm = webViewLayoutAlgorithm;
        return this;
    }

    public WebViewBuilder webViewStandardFontFamily(String webViewStandardFontFamily) {
        this.webViewStandardFontFamily = webViewStandardFontFamily;
        return this;
    }

    public WebViewBuilder webViewFixedFontFamily(String webViewFixedFontFamily) {
        this.webViewFixedFontFamily = webViewFixedFontFamily;
        return this;
    }

    public WebViewBuilder webViewSansSerifFontFamily(String webViewSansSerifFontFamily) {
        this.webViewSansSerifFontFamily = webViewSansSerifFontFamily;
        return this;
    }

    public WebViewBuilder webViewSerifFontFamily(String webViewSerifFontFamily) {
        this.webViewSerifFontFamily = webViewSerifFontFamily;
        return this;
    }

    public WebViewBuilder webViewCursiveFontFamily(String webViewCursiveFontFamily) {
        this.webViewCursiveFontFamily = webViewCursiveFontFamily;
        return this;
    }

    public WebViewBuilder webViewFantasyFontFamily(String webViewFantasyFontFamily) {
        this.webViewFantasyFontFamily = webViewFantasyFontFamily;
        return this;
    }

    /**
     * Font sizes are stored unchecked: any int, including zero or a negative value, is kept as
     * given.
     */
    public WebViewBuilder webViewMinimumFontSize(int webViewMinimumFontSize) {
        this.webViewMinimumFontSize = webViewMinimumFontSize;
        return this;
    }

    public WebViewBuilder webViewMinimumLogicalFontSize(int webViewMinimumLogicalFontSize) {
        this.webViewMinimumLogicalFontSize = webViewMinimumLogicalFontSize;
        return this;
    }

    public WebViewBuilder webViewDefaultFontSize(int webViewDefaultFontSize) {
        this.webViewDefaultFontSize = webViewDefaultFontSize;
        return this;
    }

    public WebViewBuilder webViewDefaultFixedFontSize(int webViewDefaultFixedFontSize) {
        this.webViewDefaultFixedFontSize = webViewDefaultFixedFontSize;
        return this;
    }

    public WebViewBuilder webViewLoadsImagesAutomatically(boolean webViewLoadsImagesAutomatically) {
        this.webViewLoadsImagesAutomatically = webViewLoadsImagesAutomatically;
        return this;
    }

    public WebViewBuilder webViewBlockNetworkImage(boolean webViewBlockNetworkImage) {
        this.webViewBlockNetworkImage = webViewBlockNetworkImage;
        return this;
    }

    public WebViewBuilder webViewBlockNetworkLoads(boolean webViewBlockNetworkLoads) {
        this.webViewBlockNetworkLoads = webViewBlockNetworkLoads;
        return this;
    }

    public WebViewBuilder webViewJavaScriptEnabled(boolean webViewJavaScriptEnabled) {
        this.webViewJavaScriptEnabled = webViewJavaScriptEnabled;
        return this;
    }

    public WebViewBuilder webViewAllowUniversalAccessFromFileURLs(boolean webViewAllowUniversalAccessFromFileURLs) {
        this.webViewAllowUniversalAccessFromFileURLs = webViewAllowUniversalAccessFromFileURLs;
        return this;
    }

    public WebViewBuilder webViewAllowFileAccessFromFileURLs(boolean webViewAllowFileAccessFromFileURLs) {
        this.webViewAllowFileAccessFromFileURLs = webViewAllowFileAccessFromFileURLs;
        return this;
    }

    public WebViewBuilder webViewGeolocationDatabasePath(String webViewGeolocationDatabasePath) {
        this.webViewGeolocationDatabasePath = webViewGeolocationDatabasePath;
        return this;
    }

    public WebViewBuilder webViewAppCacheEnabled(boolean webViewAppCacheEnabled) {
        this.webViewAppCacheEnabled = webViewAppCacheEnabled;
        return this;
    }

    public WebViewBuilder webViewAppCachePath(String webViewAppCachePath) {
        this.webViewAppCachePath = webViewAppCachePath;
        return this;
    }

    public WebViewBuilder webViewDatabaseEnabled(boolean webViewDatabaseEnabled) {
        this.webViewDatabaseEnabled = webViewDatabaseEnabled;
        return this;
    }

    public WebViewBuilder webViewDomStorageEnabled(boolean webViewDomStorageEnabled) {
        this.webViewDomStorageEnabled = webViewDomStorageEnabled;
        return this;
    }

    public WebViewBuilder webViewGeolocationEnabled(boolean webViewGeolocationEnabled) {
        this.webViewGeolocationEnabled = webViewGeolocationEnabled;
        return this;
    }

    public WebViewBuilder webViewJavaScriptCanOpenWindowsAutomatically(boolean webViewJavaScriptCanOpenWindowsAutomatically) {
        this.webViewJavaScriptCanOpenWindowsAutomatically = webViewJavaScriptCanOpenWindowsAutomatically;
        return this;
    }

    public WebViewBuilder webViewDefaultTextEncodingName(String webViewDefaultTextEncodingName) {
        this.webViewDefaultTextEncodingName = webViewDefaultTextEncodingName;
        return this;
    }

    public WebViewBuilder webViewUserAgentString(String webViewUserAgentString) {
        this.webViewUserAgentString = webViewUserAgentString;
        return this;
    }

    public WebViewBuilder webViewNeedInitialFocus(boolean webViewNeedInitialFocus) {
        this.webViewNeedInitialFocus = webViewNeedInitialFocus;
        return this;
    }

    /**
     * Meant to hold one of the WebSettings LOAD_* cache constants, but any int is stored without
     * checking.
     */
    public WebViewBuilder webViewCacheMode(int webViewCacheMode) {
        this.webViewCacheMode = webViewCacheMode;
        return this;
    }

    /**
     * Replaces the never-allow default; the int is not checked against the WebSettings mixed
     * content constants.
     */
    public WebViewBuilder webViewMixedContentMode(int webViewMixedContentMode) {
        this.webViewMixedContentMode = webViewMixedContentMode;
        return this;
    }

    public WebViewBuilder webViewOffscreenPreRaster(boolean webViewOffscreenPreRaster) {
        this.webViewOffscreenPreRaster = webViewOffscreenPreRaster;
        return this;
    }

    public WebViewBuilder setContentId(int id) {
        this.contentId = id;
        return this;
    }

    /**
     * Inline content kept apart from url, to be paired with mimeType, which starts null, and
     * encoding, which starts as UTF-8.
     */
    public WebViewBuilder setData(String data) {
        this.data = data;
        return this;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained and has to be called as a
     * separate statement.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Same non-chaining form as setEncoding.
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The listener type extends Serializable, so it is written out with the builder; the field is
     * also public and can be assigned directly.
     */
    public WebViewBuilder setListener(WebViewListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Also backed by a public field, so callers can bypass this setter.
     */
    public WebViewBuilder setNeedRedirectListenser(NeedRedirectListenser needRedirectListenser) {
        this.needRedirectListenser = needRedirectListenser;
        return this;
    }

    /**
     * Starts as true; this only records the choice.
     */
    public WebViewBuilder setResetCookiesWhenOpenNewPage(boolean resetCookiesWhenOpenNewPage) {
        this.resetCookiesWhenOpenNewPage = resetCookiesWhenOpenNewPage;
        return this;
    }

    // Always sets a desktop user agent; the flag is not consulted.
    public WebViewBuilder webViewDesktopMode(boolean webViewDesktopMode) {
        return webViewUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
    }

    /**
     * Kept word for word, null by default; nothing here checks or wraps the script.
     */
    public WebViewBuilder injectJavaScript(String injectJavaScript) {
        this.injectJavaScript = injectJavaScript;
        return this;
    }

    /**
     * Both constructors call this, so a subclass override runs before that subclass's own field
     * initializers and sees only fields of this class already set.
     */
    protected void initSwipeRefreshColor() {
        // The default single color comes from the library's color resources through
        // FUtils.getColor.
        this.swipeRefreshColor = FUtils.getColor(R.color.color_49739c);
        // Each run replaces the palette with a new six-entry array in the listed order, dropping
        // any array set earlier.
        this.swipeRefreshColors = new int[]{FUtils.getColor(R.color.red_flash),
                FUtils.getColor(R.color.green_rating),
                FUtils.getColor(R.color.dialog_button_pressed),
                FUtils.getColor(R.color.color_status_delivery_assigned),
                FUtils.getColor(R.color.color_status_delivery_picked),
                FUtils.getColor(R.color.color_status_delivery_verified)};
    }
}
