package com.pellavio.common.view.webview;

public class CustomWebview {
}
