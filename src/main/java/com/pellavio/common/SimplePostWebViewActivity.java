package com.pellavio.common;

public class SimplePostWebViewActivity {
}
