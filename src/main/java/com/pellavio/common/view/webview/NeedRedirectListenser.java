/*
 * Serializable callback that decides whether a given link needs redirecting.
 */
package com.pellavio.common.view.webview;

import java.io.Serializable;

public interface NeedRedirectListenser extends Serializable {
    boolean isNeedRedirectLink(String link);
}
