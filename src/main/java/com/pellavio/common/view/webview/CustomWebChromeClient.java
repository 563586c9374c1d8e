package com.pellavio.common.view.webview;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A chrome client that lets a page's video go full screen: the video view covers the activity's
 * window while the web view is hidden, and the callback hears each switch.
 */
public abstract class CustomWebChromeClient extends WebChromeClient {

    /**
     * Told when the page enters or leaves full screen.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final WebView webView;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public CustomWebChromeClient(WebView webView) {
        this.webView = webView;
    }

    /**
     * The activity whose window holds the full screen video.
     */
    public abstract FragmentActivity getActivity();

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        FragmentActivity activity = getActivity();
        if (customView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) {
            parent.removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }
}
