package com.pellavio.common.view.webview;

public class CustomWebChromeClient {
}
