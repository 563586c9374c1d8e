/*
 * Holds the shared key string under which the web builder is stored.
 */
package com.pellavio.common.view.webview;

public class WebConstants {
    public static final String EXTRA_WEB_BUILDER = "builder";
}
