/*
 * Base for dialogs that render an HTML string in a WebView. initUI reads the string from the
 * fragment arguments under Constants.EXTRA_STRING, finds the webview, enables JavaScript and loads
 * the content. Subclasses only have to supply those arguments.
 */
package com.pellavio.ui.functions.ecoupon.dialogs;

import android.webkit.WebView;

import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.BaseAlertDialogFragment;

public abstract class BaseWebViewDialog extends BaseAlertDialogFragment {

    protected String content;

    protected WebView webView;

    @Override
    protected int layoutId() {
        return R.layout.base_dialog_webview;
    }

    @Override
    protected void initUI() {
        // Without arguments, content stays null and that null is still handed to
        // setContentWebView.
        if (getArguments() != null) {
            content = getArguments().getString(Constants.EXTRA_STRING);
        }
        webView = (WebView) findViewId(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentWebView(content);
    }

    protected void setContentWebView(String strHtml) {
        // Before initUI has assigned webView, this silently does nothing.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, strHtml, "text/html; charset=UTF-8", null, null);
        }
    }
}
