/*
 * Callbacks for page finish, received title, errors and final close; Serializable so a builder can
 * carry one.
 */
package com.pellavio.common.view.webview;

import java.io.Serializable;

public interface WebViewListener extends Serializable {
    boolean onPageFinished(String url);

    void onReceivedTitle(String title);

    void onPageError(String error);

    void onPageError(String error, String url);

    void onFinish();
}
